/*
 * Keeps, for each listener, the values waiting for its callback and the scopes that read each
 * value.
 */
package observation

/**
 * A listener of an observer: the values waiting to be passed to [callback], and the scopes in
 * which values were read.
 */
class ListenerEntry(@JvmField val callback: (Any?) -> Unit) {
    /**
     * A linked set: a value queued twice is kept once, in first-added order.
     */
    @JvmField val pending: MutableSet<Any?> = LinkedHashSet()
    @JvmField val scopeMap = ScopeMap()
    @JvmField var currentScope: Any? = null
}

/**
 * For each value, the scopes that read it, in order.
 */
class ScopeMap {
    @JvmField val scopes = LinkedHashMap<Any?, MutableSet<Any>>()

    fun add(value: Any?, scope: Any) {
        // Creates a value's scope set on its first read; a scope added twice is kept once.
        scopes.getOrPut(value) { LinkedHashSet() }.add(scope)
    }
}
