/*
 * Opens local files for reading at any position and decides which archive entries are shown. A
 * FileHandle wraps one channel; each source it gives out keeps its own position, so several
 * readers do not disturb one another.
 */
package files

import java.io.Closeable
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.Path

/**
 * The rule for which archive entries a file system shows.
 */
object FileSystemUtil {
    /** Compiled classes are left out; every other entry is shown. */
    fun isIncluded(path: Path): Boolean = !path.toString().endsWith(".class", ignoreCase = true)
}

/**
 * The local file system, opened one file at a time.
 */
class SystemFileSystem {
    /**
     * With no open options FileChannel.open opens for reading; a missing file throws
     * NoSuchFileException.
     */
    fun openHandle(path: Path): FileHandle = FileHandle(FileChannel.open(path))
}

/**
 * An open file read at any offset; sources read from it by position, so several may be used in
 * turn while the handle stays open.
 */
class FileHandle(private val channel: FileChannel) : Closeable {
    fun size(): Long = channel.size()

    fun source(offset: Long): InputStream = object : InputStream() {
        private var position = offset

        override fun read(): Int {
            val one = ByteArray(1)
            return if (read(one, 0, 1) < 0) -1 else one[0].toInt() and 0xff
        }

        override fun read(buffer: ByteArray, start: Int, length: Int): Int {
            // The positional read leaves the channel's own position alone and returns -1 at end of
            // file.
            val count = channel.read(ByteBuffer.wrap(buffer, start, length), position)
            if (count > 0) position += count
            return count
        }
    }

    /**
     * Closing a source does nothing to the channel; only closing the handle ends every source.
     */
    override fun close() = channel.close()
}
