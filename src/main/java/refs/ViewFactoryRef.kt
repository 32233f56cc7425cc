package refs

/**
 * A reference to a view factory holder, empty until one is set.
 */
class ViewFactoryRef(@JvmField var value: Any? = null)
