/*
 * Unpacks two floats from a Long; for example 0x4000000040400000 gives width 2.0 and height 3.0.
 */
package geometry

/**
 * Reads sizes (and offsets) packed into a Long: the width's float bits high, the height's low.
 */
object Sizes {
    fun width(size: Long): Float = Float.fromBits((size ushr 32).toInt())

    fun height(size: Long): Float = Float.fromBits(size.toInt())
}
