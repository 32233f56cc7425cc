/*
 * Reads zip central directory headers one at a time and indexes the entries by their path below /.
 * Each readEntry call must start at a header signature and leaves the source at the next header,
 * so calls run back to back, once per entry; buildIndex then keys the results by path.
 */
package classpath

import androidx.activity.s_2
import files.SystemFileSystem
import java.io.IOException
import java.nio.file.Path
import java.nio.file.Paths

/**
 * A file system over the roots of [classLoader]: its jars and its directories.
 */
class ClassLoaderFileSystem(
    @JvmField val classLoader: ClassLoader,
    @JvmField val systemFileSystem: SystemFileSystem = SystemFileSystem(),
) {
    companion object {
        /**
         * Entry names resolve against this root, so "a/b.txt" becomes /a/b.txt.
         */
        @JvmField val ROOT: Path = Paths.get("/")
    }
}

/**
 * An entry of a zip central directory: its [path] below the archive's root and the [offset] of
 * its local header.
 */
data class ZipArchiveEntry(@JvmField val path: Path, @JvmField val offset: Long)

/**
 * Reads zip central directory entries and indexes them.
 */
object ZipSupport {
    private const val CENTRAL_DIRECTORY_SIGNATURE = 0x02014b50
    private const val ZIP64_EXTRA_ID = 0x0001
    /**
     * Used both as the mask that reads 32-bit fields as unsigned and as the marker meaning the
     * real value sits in the zip64 extra field.
     */
    private const val MAX_INT = 0xffffffffL

    /**
     * Integer.toHexString prints the unsigned form without leading zeros: the header signature
     * prints as 0x2014b50.
     */
    fun hex(value: Int): String = "0x" + Integer.toHexString(value)

    /**
     * Reads one central directory header; a local header offset of 0xffffffff is taken from the
     * zip64 extra field, after the sizes that are also marked there.
     */
    fun readEntry(source: s_2.BufferedSource): ZipArchiveEntry {
        val signature = source.readInt()
        if (signature != CENTRAL_DIRECTORY_SIGNATURE) {
            throw IOException("bad zip: expected " + hex(CENTRAL_DIRECTORY_SIGNATURE) + " but was " + hex(signature))
        }
        // Skips version made by, version needed, flags, method, time, date and CRC: 16 bytes.
        source.skip(16L)
        // Masking keeps values of 2^31 and up positive: a stored -1 reads as 4294967295, the zip64
        // marker.
        val compressedSize = source.readInt().toLong() and MAX_INT
        val size = source.readInt().toLong() and MAX_INT
        val nameLength = source.readShort().toInt() and 0xffff
        val extraLength = source.readShort().toInt() and 0xffff
        val commentLength = source.readShort().toInt() and 0xffff
        // Skips disk number start, internal attributes and external attributes: 8 bytes.
        source.skip(8L)
        var offset = source.readInt().toLong() and MAX_INT
        val name = source.readString(nameLength)
        var extraLeft = extraLength.toLong()
        // Each extra field starts with a 4-byte id and length header; fewer than 4 bytes left
        // cannot hold one.
        while (extraLeft >= 4) {
            val id = source.readShort().toInt() and 0xffff
            val length = (source.readShort().toInt() and 0xffff).toLong()
            var fieldLeft = length
            if (id == ZIP64_EXTRA_ID) {
                // Zip64 values appear only for marked fields, in the order uncompressed size,
                // compressed size, offset; the sizes are read only to get past them.
                if (size == MAX_INT) { source.readLong(); fieldLeft -= 8 }
                if (compressedSize == MAX_INT) { source.readLong(); fieldLeft -= 8 }
                if (offset == MAX_INT) { offset = source.readLong(); fieldLeft -= 8 }
            }
            // Skips what is left of the field, such as a disk number or another field's data.
            source.skip(fieldLeft)
            extraLeft -= 4 + length
        }
        // Skipping any leftover extra bytes and the comment leaves the source at the next header.
        source.skip(extraLeft + commentLength)
        return ZipArchiveEntry(ClassLoaderFileSystem.ROOT.resolve(name), offset)
    }

    /**
     * associateBy keeps the last entry when two share a path.
     */
    fun buildIndex(entries: List<ZipArchiveEntry>): Map<Path, ZipArchiveEntry> = entries.associateBy { it.path }
}
