package app.providers

/**
 * Zero-argument function whose result depends on [kind]: kind 0 yields null,
 * any other kind yields [ProviderDefaults.fallback].
 */
class ProviderFunction(
    private val kind: Int,
) : () -> Any? {
    /**
     * Any nonzero kind, not only 1, returns the shared fallback value.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> null
        else -> ProviderDefaults.fallback
    }

    companion object {
        @JvmField val NULL_PROVIDER = ProviderFunction(0)
        @JvmField val FALLBACK_PROVIDER = ProviderFunction(1)
    }
}
