/*
 * Collects request headers as name and value pairs in order, keeping repeats of a name.
 */
package headers

/**
 * The headers of a request, in the order they were appended.
 */
class HeaderList {
    @JvmField val entries = ArrayList<Pair<String, String>>()

    fun append(name: String, value: String) {
        entries.add(name to value)
    }
}
