package archive

/**
 * The parts of a zip end of central directory record that locate the entries.
 */
data class EndRecord(
    @JvmField val entryCount: Long,
    @JvmField val directoryOffset: Long,
    @JvmField val commentLength: Int,
)
