/*
 * Holds a request's retry settings and the contract for client plugins. RetryConfig starts with
 * null conditions, policy and modifier and 0 retries.
 */
package http

import client.ClientScope

/**
 * How a request is retried: which responses and exceptions call for a retry, how often, after
 * what delay, and how the request is changed before it is sent again.
 */
class RetryConfig {
    @JvmField var responseCondition: Any? = null
    @JvmField var exceptionCondition: Any? = null
    @JvmField var maxRetries: Int = 0
    @JvmField var delayPolicy: DelayPolicy? = null
    @JvmField var requestModifier: Any? = null
}

/**
 * The delay between retries.
 */
class DelayPolicy private constructor() {
    /**
     * The private constructor makes standard the only DelayPolicy, so policies compare by
     * identity.
     */
    companion object {
        /** The delay that requests use unless they set their own. */
        @JvmField val standard = DelayPolicy()
    }
}

/**
 * A client plugin: [prepare] builds it from its configuration block and [install] adds it to a
 * client.
 */
interface ClientPlugin {
    val key: Any

    fun prepare(configure: (Any?) -> Unit): Any

    /**
     * Takes the value that prepare returned, so prepare runs first for the same plugin.
     */
    fun install(prepared: Any, scope: ClientScope)
}

/**
 * Attribute keys of a client.
 */
object PluginKeys {
    /** The map of installed plugins, by plugin key. */
    const val installed = "installed plugins"
}
