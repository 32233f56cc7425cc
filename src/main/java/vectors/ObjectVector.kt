package vectors

/**
 * A vector of objects: the first [size] slots of [content] are in use.
 */
class ObjectVector<T>(@JvmField var content: Array<Any?>, @JvmField var size: Int)
