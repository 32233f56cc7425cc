/*
 * A node in a focus tree, linked upward through parent, that starts unfocused.
 */
package focus

/**
 * A node that can hold focus; the root has no [parent].
 */
class FocusTarget(@JvmField val parent: FocusTarget?) {
    @JvmField var focused: Boolean = false
}
