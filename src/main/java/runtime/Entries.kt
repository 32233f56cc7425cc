package runtime

/**
 * A list of entries, grouped by their index and data.
 */
class EntryList(@JvmField val entries: List<IndexedEntry>)

/**
 * An entry at [index] carrying optional [data].
 */
data class IndexedEntry(@JvmField val index: Int, @JvmField val data: Any?)

/**
 * The group key of an entry that carries data.
 */
data class CompositeKey(@JvmField val index: Int, @JvmField val data: Any?)
