/*
 * Defines drawers, drawing put off until a scope exists, and dispose results; this DeferredAction
 * is not the one in actions.
 */
package ui

import drawing.DrawingScope

/**
 * Draws into a drawing scope.
 */
fun interface Drawer {
    fun draw(scope: DrawingScope)
}

/**
 * Drawing put off until a scope is handed in.
 */
class DeferredAction(@JvmField val drawer: Drawer)

/**
 * The result of an effect that is to release [target]; [kind] tells what the target is.
 */
class DisposeResult(@JvmField val target: Any, @JvmField val kind: Int)
