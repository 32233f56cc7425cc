/*
 * Holds a run-once action with its started flag, and a readiness flag that starts false and is
 * watched as a flow.
 */
package actions

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * An action run once on demand; [invoked] tells whether it has been started.
 */
class DeferredAction(@JvmField val action: () -> Any?) {
    @JvmField var invoked: Boolean = false
}

/**
 * State that observers watch until it becomes [ready].
 */
class ObservableState {
    @JvmField val ready = MutableStateFlow(false)
}
