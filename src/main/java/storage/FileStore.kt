/*
 * Keeps a store's file and state flow, and, in the companion, the set of paths in use that all
 * stores share.
 */
package storage

import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * A store kept in one file. The paths of all stores in use are in [activePaths], guarded by
 * [lock].
 */
class FileStore(private val file: File) {
    @JvmField val state = MutableStateFlow<Any?>(null)

    fun file(): File = file

    companion object {
        @JvmField val lock = Any()
        /**
         * A plain HashSet, so it is read and changed only while holding lock.
         */
        @JvmField val activePaths = HashSet<String>()
    }
}

/**
 * The state of a store that failed with [cause].
 */
data class FailedState(@JvmField val cause: Throwable)
