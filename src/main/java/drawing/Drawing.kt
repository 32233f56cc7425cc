/*
 * Lets a drawer read the area's size and draw bitmaps with a paint style, a color filter and a
 * blend mode.
 */
package drawing

import graphics.BitmapImage

/**
 * The area that a drawer draws into. Sizes and offsets are packed as geometry.Sizes reads them.
 */
interface DrawingScope {
    fun size(): Long

    fun drawImage(image: BitmapImage, offset: Long, alpha: Float, style: PaintStyle, colorFilter: Any?, blendMode: Int)
}

/**
 * How shapes and images are painted.
 */
class PaintStyle private constructor() {
    /**
     * The private constructor makes fill the only PaintStyle, so styles compare by identity.
     */
    companion object {
        /** Paints the whole area of the shape or image. */
        @JvmField val fill = PaintStyle()
    }
}
