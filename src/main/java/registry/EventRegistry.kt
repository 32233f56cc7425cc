package registry

/**
 * The events that a template renderer knows.
 */
class EventRegistry(@JvmField val events: Set<*>)
