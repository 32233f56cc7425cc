/*
 * Holds a bitmap image and the mutable properties of a graphics layer. Scale and alpha start at 1,
 * translation, rotation and shadow at 0, and the 0L transformOrigin reads through Sizes as
 * fractions 0 and 0.
 */
package graphics

import android.graphics.Bitmap

/**
 * An image drawn from a bitmap.
 */
class BitmapImage(@JvmField val bitmap: Bitmap)

/**
 * The properties of a graphics layer.
 */
open class LayerScope {
    @JvmField var scaleX: Float = 1f
    @JvmField var scaleY: Float = 1f
    @JvmField var alpha: Float = 1f
    @JvmField var translationX: Float = 0f
    @JvmField var translationY: Float = 0f
    @JvmField var shadowElevation: Float = 0f
    @JvmField var rotationX: Float = 0f
    @JvmField var rotationY: Float = 0f
    @JvmField var rotationZ: Float = 0f
    @JvmField var cameraDistance: Float = 8f
    /** Pivot as fractions of the size, packed as geometry.Sizes reads them. */
    @JvmField var transformOrigin: Long = 0L
    /**
     * Null while no shape has been set.
     */
    @JvmField var shape: Any? = null
    /**
     * Starts false: content is not clipped unless this is set.
     */
    @JvmField var clip: Boolean = false
    @JvmField var ambientShadowColor: Long = 0L
    @JvmField var spotShadowColor: Long = 0L
}

/**
 * A modifier holding the layer properties that it applies to a [LayerScope].
 */
class LayerModifier : LayerScope()
