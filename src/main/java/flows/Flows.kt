package flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Turns flows into state flows.
 */
object FlowUtil {
    fun <T> stateIn(flow: Flow<T>, scope: CoroutineScope, started: SharingStarted, initial: T): StateFlow<T> =
        flow.stateIn(scope, started, initial)
}

/**
 * The sharing start that the renderer's state flows use: collection begins at once.
 */
object DispatcherHolder {
    @JvmField val instance: SharingStarted = SharingStarted.Eagerly
}
