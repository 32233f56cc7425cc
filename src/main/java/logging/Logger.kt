/*
 * Sends one string to logcat.
 */
package logging

import android.util.Log

/**
 * Writes log lines to android.util.Log.
 */
object Logger {
    /**
     * Writes [prefix] followed by [value] under [tag] at [priority] (a Log priority such as
     * Log.DEBUG). [category] names the caller's group of lines and is not written.
     */
    @JvmStatic
    fun log(category: Int, priority: Int, value: String?, prefix: String, tag: String) {
        // String concatenation turns a null value into "null": prefix "id=" with null logs
        // "id=null".
        Log.println(priority, tag, prefix + value)
    }
}
