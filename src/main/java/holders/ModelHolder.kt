package holders

/**
 * Holds the ad response model that a reader takes its bid from.
 */
class ModelHolder(@JvmField val model: Any?)
