/*
 * Holds a client's attribute map and its plugins' configuration blocks.
 */
package client

import attributes.AttrMap

/**
 * A client's configuration: each plugin's configuration block, under the plugin's key.
 */
class ClientConfig {
    /**
     * Insertion ordered; storing a block under an existing key replaces it but keeps its first
     * position.
     */
    @JvmField val pluginConfigs = LinkedHashMap<Any, (Any?) -> Unit>()
}

/**
 * A client that plugins are installed into.
 */
class ClientScope(
    @JvmField val attributes: AttrMap = AttrMap(),
    @JvmField val config: ClientConfig = ClientConfig(),
)

/**
 * Makes the attribute maps that a client keeps.
 */
object DefaultAttributes {
    /**
     * Each call makes a new, empty map.
     */
    @JvmField val factory: () -> Any = { AttrMap() }
}
