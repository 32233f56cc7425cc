package collections

import observation.ListenerEntry

/**
 * The listener entries of an observer; the list is also the lock that guards them.
 */
class EntryList : ArrayList<ListenerEntry>()
