/*
 * Checks that kind 0 gives null, while every other kind, named or not, gives the one shared
 * ProviderDefaults.fallback instance.
 */
package app.providers

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ProviderFunctionTest {
    @Test
    fun kindZeroGivesNullAndOtherKindsTheSharedFallback() {
        assertNull(ProviderFunction.NULL_PROVIDER())
        assertSame(ProviderDefaults.fallback, ProviderFunction.FALLBACK_PROVIDER())
        assertSame(ProviderDefaults.fallback, ProviderFunction(2)())
    }
}
