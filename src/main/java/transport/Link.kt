/*
 * A connection whose failed flag starts false.
 */
package transport

/**
 * A connection that is marked [failed] when it breaks.
 */
class Link {
    @JvmField var failed: Boolean = false
}
