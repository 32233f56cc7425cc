package holders

import com.moloco.sdk.internal.ortb.model.f_2

/**
 * Holds the ad response model that a reader takes its bid from.
 */
class ModelHolder(@JvmField val model: f_2)
