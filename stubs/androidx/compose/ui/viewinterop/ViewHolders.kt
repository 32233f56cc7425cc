// Stand-in for the UI toolkit's view interop holders, which no registry serves in this form:
// only the members that this library calls.
package androidx.compose.ui.viewinterop

import android.view.View
import androidx.compose.ui.platform.SnapshotObserver

/**
 * Holds an Android view inside composed UI; [e] tells whether it has an [update] to run, which
 * runs under read observation by [l], with [m] called when what it read changes.
 */
class AndroidViewHolder(
    @JvmField val l: SnapshotObserver,
    @JvmField val update: () -> Unit,
    @JvmField val m: (AndroidViewHolder) -> Unit,
) {
    @JvmField var e: Boolean = true
}

/**
 * Holds a view made by a factory, and the block that updates it.
 */
class ViewFactoryHolder<T : View>(@JvmField var typedView: T?, @JvmField var updateBlock: (T) -> Unit)
