// Stand-in for the UI toolkit's platform classes, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package androidx.compose.ui.platform

import android.content.Context
import android.view.MotionEvent
import android.view.View

/**
 * Observes state reads made by a block: each scope observed is recorded with the callback to
 * call when what it read changes.
 */
class SnapshotObserver {
    @JvmField val observed = LinkedHashMap<Any, (Nothing) -> Unit>()

    /**
     * Compose's observer tracks the block's reads and calls onChanged on change; this stub only
     * stores the callback by scope, never calling it.
     */
    fun <T : Any> observeReads(scope: T, onChanged: (T) -> Unit, block: () -> Any?) {
        observed[scope] = onChanged
        block()
    }

    fun <T : Any> i(scope: T, onChanged: (T) -> Unit, block: () -> Any?) = observeReads(scope, onChanged, block)
}

/**
 * The view that hosts composed UI: [f0] is the last motion event, [g0] the time of the last
 * hover, and [j0] the action posted on a hover.
 */
class AndroidComposeView(context: Context, @JvmField val j0: Runnable) : View(context) {
    @JvmField var f0: MotionEvent? = null
    @JvmField var g0: Long = 0L
    @JvmField val snapshotObserver = SnapshotObserver()
}

/**
 * A drawing layer; [c] lists the layers that are still in use.
 */
class j0_2(@JvmField val c: MutableCollection<j0_2>)

/**
 * Redraws layers for the view [a], calling [v] when what a layer read changes.
 */
class s_2(@JvmField val a: AndroidComposeView, @JvmField val v: (j0_2) -> Unit)

/**
 * A view that an effect releases.
 */
class Q_2
