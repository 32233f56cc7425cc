package registry

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.a_2

/**
 * The events that a template renderer knows.
 */
class EventRegistry(@JvmField val events: Set<a_2>)
