package refs

import androidx.compose.ui.viewinterop.ViewFactoryHolder

/**
 * A reference to a view factory holder, empty until one is set.
 */
class ViewFactoryRef(@JvmField var value: ViewFactoryHolder<*>? = null)
