package text

/**
 * Index searches in strings.
 */
object StringIndexUtils {
    /** The index of [target] in [text] at or after [start], or -1. */
    fun findIndex(start: Int, text: String, target: String): Int = text.indexOf(target, start)
}
