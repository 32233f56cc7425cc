// Stand-in for the lifecycle library's owner and its lookup, which no registry serves in this
// form (shrunk, renamed): only the members that this library calls.
package androidx.lifecycle

/**
 * A lifecycle owner; [holder] is made the first time it is asked for.
 */
class d0_2 {
    @JvmField var holder: Holder? = null

    /** What belongs to one lifecycle owner. */
    class Holder(@JvmField val owner: d0_2)
}

/**
 * Lifecycle lookups.
 */
object S_2 {
    /** The owner's holder, made and kept on the first call. */
    fun g(owner: d0_2): d0_2.Holder = owner.holder ?: d0_2.Holder(owner).also { owner.holder = it }
}
