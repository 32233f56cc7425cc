package media

/**
 * A request for the media file at [url].
 */
class MediaRequest(@JvmField val url: String)
