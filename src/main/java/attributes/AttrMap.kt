/*
 * Stores a client's attributes by key in a concurrent map, so puts and lazy creation may run on
 * several threads at once.
 */
package attributes

import java.util.concurrent.ConcurrentHashMap

/**
 * Attributes of a client, by key; safe to use from several threads.
 */
class AttrMap {
    /**
     * getOrCreate goes through getOrPut for concurrent maps: under a race the factory may run more
     * than once, but only the first stored value is kept and returned.
     */
    @JvmField val values = ConcurrentHashMap<Any, Any>()

    fun put(key: Any, value: Any) {
        values[key] = value
    }

    /** The value under [key], made by [factory] and stored when there is none. */
    fun getOrCreate(key: Any, factory: () -> Any): Any = values.getOrPut(key, factory)
}
