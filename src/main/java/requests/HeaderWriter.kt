/*
 * Adds the bid token to a request's header list.
 */
package requests

import headers.HeaderList

/**
 * Writes the bid token into request headers.
 */
object HeaderWriter {
    const val BID_TOKEN_HEADER = "X-Bid-Token"

    /** Appends [token] under [name], or under [BID_TOKEN_HEADER] when no name is given. */
    fun write(headers: HeaderList, token: String, name: String?) {
        // Appends rather than replaces, so an earlier header with the same name stays.
        headers.append(name ?: BID_TOKEN_HEADER, token)
    }
}
