/*
 * Holds one shared fallback object; since a plain Any compares by reference, match against it by
 * identity.
 */
package app.providers

/**
 * Values shared by the providers: [fallback] is the one object that every nonzero
 * [ProviderFunction] kind hands back.
 */
object ProviderDefaults {
    @JvmField val fallback: Any = Any()
}
