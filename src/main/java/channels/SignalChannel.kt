package channels

import kotlinx.coroutines.channels.Channel

/**
 * A conflated channel of signals: any number of offers before a receive count as one.
 */
class SignalChannel(@JvmField val channel: Channel<Unit> = Channel(Channel.CONFLATED)) {
    fun offer(signal: Unit): Boolean = channel.trySend(signal).isSuccess
}
