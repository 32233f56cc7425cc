package state

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A checked flag that a control toggles.
 */
class ToggleState {
    @JvmField val checked = MutableStateFlow(false)
}

/**
 * A state value that is replaced atomically: [updateState] with a null expected value sets it
 * outright, otherwise only while it still equals the expected one.
 */
class StateHolder<T>(initial: T) {
    private val flow = MutableStateFlow(initial)

    val value: T get() = flow.value

    fun updateState(expected: T?, new: T): Boolean =
        if (expected == null) {
            flow.value = new
            true
        } else {
            flow.compareAndSet(expected, new)
        }
}
