// Stand-in for helpers that the shrinker merged into this class, which no registry serves in this
// form: a buffered little-endian source over an InputStream, and packed offsets.
package androidx.activity

import java.io.BufferedInputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.EOFException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Merged helpers: buffered zip sources and packed offsets.
 */
object s_2 {
    /** Buffers [source] for reading little-endian values, as zip files hold them. */
    fun v(source: InputStream): BufferedSource = BufferedSource(source)

    /** Packs an offset: the float bits of [x] high, those of [y] low. */
    fun d(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    /** Reads little-endian values and strings from a buffered stream. */
    class BufferedSource(source: InputStream) : Closeable {
        private val input = DataInputStream(BufferedInputStream(source))

        private fun read(count: Int): ByteBuffer =
            ByteBuffer.wrap(ByteArray(count).also { input.readFully(it) }).order(ByteOrder.LITTLE_ENDIAN)

        fun readShort(): Short = read(2).short

        fun readInt(): Int = read(4).int

        fun readLong(): Long = read(8).long

        fun readString(byteCount: Int): String = String(read(byteCount).array(), Charsets.UTF_8)

        fun skip(byteCount: Long) {
            var left = byteCount
            while (left > 0) {
                val skipped = input.skip(left)
                if (skipped <= 0) throw EOFException()
                left -= skipped
            }
        }

        override fun close() = input.close()
    }
}
