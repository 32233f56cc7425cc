/*
 * Runs one of many unrelated small jobs when invoked with no arguments, choosing the job by the
 * integer kind and casting the single stored target to the type that job expects. A target of the
 * wrong type for its kind fails with ClassCastException at the cast. The jobs include building
 * eagerly started StateFlows, resuming a recomposer frame awaiter, saving a view hierarchy,
 * reading a debug system property, decoding JSON, draining queued listener values, grouping
 * entries, and listing class-loader roots, with jar roots found by reading each archive's central
 * directory. Any kind without its own branch is handled as an event registry.
 */
package app.dispatch

import actions.DeferredAction
import actions.ObservableState
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.j0_2
import androidx.compose.ui.platform.s_2
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import androidx.lifecycle.S_2
import androidx.lifecycle.d0_2
import archive.EndRecord
import classpath.ClassLoaderFileSystem
import classpath.ZipArchiveEntry
import classpath.ZipSupport
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.e_2
import com.moloco.sdk.internal.ilrd.l_2
import com.moloco.sdk.internal.ortb.model.f_2
import com.moloco.sdk.internal.publisher.E_2
import com.moloco.sdk.internal.publisher.nativead.model.m_2
import com.moloco.sdk.internal.services.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.M_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.o_2
import files.FileSystemUtil
import fs.ZipArchiveFileSystem
import holders.ModelHolder
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.Json
import nodes.SourceNode
import observation.ListenerEntry
import refs.ViewFactoryRef
import registry.EventRegistry
import runtime.CompositeKey
import runtime.EntryList
import runtime.IndexedEntry
import runtime.Recomposer
import runtime.RecomposerState
import state.ToggleState
import support.DebugSettings
import support.ObserverRegistry
import tls.CertificateHolder
import tracking.ActivityState
import tracking.ActivityTracker
import wrappers.SourceNodeWrapper
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.X509Certificate
import java.util.Collections

/**
 * Function object whose behaviour is selected by [kind] and which acts on [target].
 */
class DispatchingThunk(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Builds a kind 15 thunk around the view layer; the platform argument is not stored anywhere.
     */
    constructor(viewLayer: j0_2, platform: s_2) : this(viewLayer, 15)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        24 -> {
            val host = target as o_2
            val flow = com.moloco.sdk.internal.publisher.t_2(host.g, host.e.h, g_2(3, null, 1))
            // SharingStarted.Eagerly begins collecting at once in the given scope, and the
            // StateFlow reads false until the upstream emits.
            flow.stateIn(host.d, SharingStarted.Eagerly, false)
        }
        25 -> {
            val host = target as M_2
            val flow = com.moloco.sdk.internal.publisher.t_2(host.h, host.g.m(), g_2(3, null, 2))
            flow.stateIn(host.d, SharingStarted.Eagerly, false)
        }
        23 -> {
            val services = target as r_2
            // Reads a boolean resource through the stored object's resources; the id is passed as
            // it stands.
            services.a.resources.getBoolean(0x7f050007)
        }
        // Returns the target unchanged, so the cast only checks its type.
        0 -> target as ProvidedValue
        6 -> {
            target as Recomposer
            // Taking the awaiter and checking the state under stateLock keeps both steps atomic
            // with respect to other code that holds the same lock.
            val awaiter = synchronized(target.stateLock) {
                val awaiter = target.takeFrameAwaiter()
                // compareTo <= 0 is true for ShuttingDown and every state ordered before it; the
                // CancellationException carries closeCause as its cause.
                if (target.stateFlow.value.compareTo(RecomposerState.ShuttingDown) <= 0) {
                    throw CancellationException(
                        "Recomposer shutdown; frame clock awaiter will never resume", target.closeCause,
                    )
                }
                awaiter
            }
            // Resuming after the synchronized block means the lock is no longer held while the
            // awaiter's continuation resumes; a null awaiter means nobody was waiting.
            if (awaiter != null) {
                awaiter.resumeWith(Result.success(Unit))
            }
            Unit
        }
        1 -> {
            val holder = target as AndroidViewHolder
            // The call runs only while the flag e is true; otherwise the branch just returns Unit.
            if (holder.e) {
                holder.l.i(holder, holder.m, holder.update)
            }
            Unit
        }
        2 -> {
            // A fresh container is filled on each call; if typedView is null it comes back empty,
            // and a null reference value throws from the !! operator.
            val container = SparseArray<Parcelable>()
            (target as ViewFactoryRef).value!!.typedView?.saveHierarchyState(container)
            container
        }
        17 -> {
            target as DebugSettings
            val result: String? = try {
                // Looks up SystemProperties.get(String) by reflection; any failure here, such as a
                // missing class or method or a non-String result, makes the result null.
                val cls = Class.forName("android.os.SystemProperties")
                val method = cls.getMethod("get", String::class.java)
                val originalValue = method.invoke(null, "debug.moloco.internal_logging") as String
                try {
                    // An empty property value is turned into null, so empty and unset are treated
                    // the same.
                    if (!TextUtils.isEmpty(originalValue)) originalValue else null
                } catch (e: Exception) {
                    originalValue
                }
            } catch (e: Exception) {
                null
            }
            // parseBoolean gives true only for "true" in any letter case; for example "TRUE" gives
            // true, while "1", "yes" or null give false.
            target.internalLoggingEnabled = java.lang.Boolean.parseBoolean(result)
            Unit
        }
        20 -> {
            val model = target as f_2
            model.d.d
        }
        21 -> {
            val model = (target as ModelHolder).model
            val bid = model.c
            // Wraps c in E_2 only when c is non-null; otherwise the result is null.
            if (bid != null) E_2(bid) else null
        }
        19 -> {
            // A null string returns null straight away without logging anything.
            val sessionData = target as String?
            var session: l_2? = null
            if (sessionData != null) {
                try {
                    // A decode failure is logged and swallowed, so the caller sees null, the same
                    // as for missing input.
                    session = Json.decodeFromString<l_2>(sessionData)
                } catch (e: Exception) {
                    MolocoLogger.error(
                        "IlrdActiveSession",
                        "Error deserializing session data",
                        e,
                    )
                }
            }
            session
        }
        22 -> {
            val nativeAdModel = target as m_2
            // The four fields are combined with + from left to right, and the result has whatever
            // type that operator gives.
            nativeAdModel.a + nativeAdModel.b + nativeAdModel.c + nativeAdModel.d
        }
        18 -> {
            target as e_2
            target.a.k()
        }
        16 -> S_2.g(target as d0_2)
        15 -> {
            // Only the cast is checked; this is the kind the secondary constructor selects, and it
            // returns Unit.
            target as j0_2
            Unit
        }
        14 -> {
            target as AndroidComposeView
            // When the stored event f0 is a hover move or hover enter, the current uptime goes
            // into g0 and j0 is posted to the view's queue; no event, or any other action, leaves
            // both untouched.
            val lastEvent = target.f0
            if (lastEvent != null) {
                val actionMasked = lastEvent.actionMasked
                if (actionMasked == MotionEvent.ACTION_HOVER_MOVE || actionMasked == MotionEvent.ACTION_HOVER_ENTER) {
                    target.g0 = SystemClock.uptimeMillis()
                    target.post(target.j0)
                }
            }
            Unit
        }
        13 -> {
            target as ObservableState
            target.ready.value = true
            Unit
        }
        12 -> {
            target as DeferredAction
            // The flag is set before the action runs, so it stays true even if the action throws.
            target.invoked = true
            target.action.invoke()
            Unit
        }
        11 -> {
            target as ClassLoaderFileSystem
            // Each class-path root URL with the file protocol becomes a pair of the system file
            // system and that directory's path; other protocols are dropped here.
            val baseClassLoader = target.classLoader
            val fileSystem = target.systemFileSystem
            val directoryRoots =
                Collections.list(baseClassLoader.getResources("")).mapNotNull {
                    if (it.protocol == "file") {
                        Pair(fileSystem, File(it.toURI()).toPath())
                    } else {
                        null
                    }
                }
            // Every manifest resource marks one jar on the class path; only jar:file: URLs that
            // contain a "!" separator are kept.
            val jarRoots =
                Collections.list(baseClassLoader.getResources("META-INF/MANIFEST.MF"))
                    .mapNotNull {
                        val uri = it.toString()
                        if (!uri.startsWith("jar:file:")) return@mapNotNull null
                        val index = uri.indexOf("!")
                        if (index == -1) return@mapNotNull null
                        // Strips the "jar:" prefix and everything from "!" onward; for example
                        // "jar:file:/libs/a.jar!/META-INF/MANIFEST.MF" becomes "file:/libs/a.jar".
                        val path = File(URI.create(uri.substring(4, index))).toPath()
                        val zipFileSystem = fileSystem.openHandle(path).use { fileHandle ->
                            var scanOffset = fileHandle.size() - 22
                            if (scanOffset < 0L) {
                                throw IOException("not a zip: size=" + fileHandle.size())
                            }
                            // A zip comment holds at most 65535 bytes, so the backward search
                            // stops about 64 KiB before the first probe, or at offset 0 for small
                            // files.
                            val stopOffset = Math.max(scanOffset - 65536L, 0L)
                            var record: EndRecord
                            var commentLength: Int
                            // Scan backwards for the end of central directory record.
                            while (true) {
                                // Each probe opens a fresh source at the current offset, and the
                                // finally block closes it whether or not the signature matched.
                                val source = androidx.activity.s_2.v(fileHandle.source(scanOffset))
                                try {
                                    if (source.readInt() == 0x06054b50) {
                                        val diskNumber = source.readShort().toInt() and 0xffff
                                        val directoryDisk = source.readShort().toInt() and 0xffff
                                        val entryCount = (source.readShort().toInt() and 0xffff).toLong()
                                        val totalEntryCount = (source.readShort().toInt() and 0xffff).toLong()
                                        // Multi-disk archives are rejected: the counts must agree
                                        // and both disk numbers must be zero.
                                        if (entryCount != totalEntryCount || diskNumber != 0 || directoryDisk != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips the 4-byte central directory size, which is not
                                        // used.
                                        source.skip(4L)
                                        // Masking with 0xffffffffL reads the 32-bit offset as
                                        // unsigned.
                                        val directoryOffset = source.readInt().toLong() and 0xffffffffL
                                        commentLength = source.readShort().toInt() and 0xffff
                                        record = EndRecord(entryCount, directoryOffset, commentLength)
                                        // Reads past the comment; its text is discarded.
                                        source.readString(commentLength)
                                        break
                                    }
                                } finally {
                                    source.close()
                                }
                                // Steps back one byte; for a 100-byte file the probes run 78, 77,
                                // down to 0, and the next step to -1 falls below stopOffset 0 and
                                // throws.
                                scanOffset -= 1L
                                if (scanOffset < stopOffset) {
                                    throw IOException("not a zip: end of central directory signature not found")
                                }
                            }
                            // A zip64 locator, if present, sits just before the end record.
                            val locatorOffset = scanOffset - 20
                            // The locator is 20 bytes long, so it is looked for only when there is
                            // room before the end record.
                            if (locatorOffset > 0L) {
                                androidx.activity.s_2.v(fileHandle.source(locatorOffset)).use { locator ->
                                    if (locator.readInt() == 0x07064b50) {
                                        val locatorDisk = locator.readInt()
                                        val zip64RecordOffset = locator.readLong()
                                        // The total disk count must be exactly 1 and the locator
                                        // disk must be 0.
                                        if (locator.readInt() != 1 || locatorDisk != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        androidx.activity.s_2.v(fileHandle.source(zip64RecordOffset)).use { zip64 ->
                                            val signature = zip64.readInt()
                                            if (signature != 0x06064b50) {
                                                throw IOException(
                                                    "bad zip: expected " + ZipSupport.hex(0x06064b50) +
                                                        " but was " + ZipSupport.hex(signature),
                                                )
                                            }
                                            // Skips the 8-byte record size and the two 2-byte
                                            // version fields.
                                            zip64.skip(12L)
                                            val diskNumber = zip64.readInt()
                                            val directoryDisk = zip64.readInt()
                                            val entryCount = zip64.readLong()
                                            // Applies the same spanning checks as the classic
                                            // record, with 64-bit entry counts.
                                            if (entryCount != zip64.readLong() || diskNumber != 0 || directoryDisk != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // Skips the 8-byte central directory size.
                                            zip64.skip(8L)
                                            val directoryOffset = zip64.readLong()
                                            // The zip64 count and offset replace the classic ones,
                                            // and the comment length is kept.
                                            record = EndRecord(entryCount, directoryOffset, commentLength)
                                        }
                                    }
                                }
                            }
                            val directoryOffset = record.directoryOffset
                            val entries = ArrayList<ZipArchiveEntry>()
                            androidx.activity.s_2.v(fileHandle.source(directoryOffset)).use { directory ->
                                for (entryIndex in 0L until record.entryCount) {
                                    val entry = ZipSupport.readEntry(directory)
                                    // A local header must lie before the central directory;
                                    // otherwise the whole archive is refused.
                                    if (entry.offset >= directoryOffset) {
                                        throw IOException("bad zip: local file header offset >= central directory offset")
                                    }
                                    // Every entry is still read so the stream stays aligned, but
                                    // only included paths are indexed.
                                    if (FileSystemUtil.isIncluded(entry.path)) {
                                        entries.add(entry)
                                    }
                                }
                            }
                            ZipArchiveFileSystem(path, fileSystem, ZipSupport.buildIndex(entries))
                        }

                        // Jar roots are paired with ROOT, so lookups start at the top of the
                        // archive.
                        Pair(
                            zipFileSystem,
                            ClassLoaderFileSystem.ROOT,
                        )

                    }

            // Jar roots come before directory roots in the returned list.
            jarRoots + directoryRoots
        }
        8 -> {
            val vector = (target as ObserverRegistry).entries
            // The size is read once, so entries added while the loop runs are not visited in this
            // pass.
            val size = vector.size
            if (size > 0) {
                val content = vector.content
                var index = 0
                do {
                    val entry = content[index] as ListenerEntry
                    val pending =
                        entry.pending
                    // Queued values are delivered in list order and then cleared, so each one is
                    // delivered at most once per pass.
                    if (pending.isNotEmpty()) {
                        for (value in pending) {
                            entry.callback.invoke(value)
                        }
                        pending.clear()
                    }
                    index++
                } while (index < size)
            }
            Unit
        }
        9 -> SourceNodeWrapper(target as SourceNode)
        7 -> {
            // A null holder value throws from the !! operator, and any certificate that is not
            // X509 throws at the cast.
            val certificateSource = (target as CertificateHolder).certificates!!
            val certificates = certificateSource.get()
            certificates.map { it as X509Certificate }
        }
        5 -> {
            val groups =
                HashMap<Any, LinkedHashSet<IndexedEntry>>()
            target as EntryList
            val size = target.entries.size
            for (i in 0 until size) {
                val indexedValue = target.entries[i]
                // Entries with data are keyed by index and data together, and entries without data
                // by index alone; for example (1, null) and (1, "a") land in different groups.
                val key = if (indexedValue.data != null) {
                    CompositeKey(indexedValue.index, indexedValue.data)
                } else {
                    indexedValue.index
                }
                var group =
                    groups[key]
                if (group == null) {
                    group = LinkedHashSet()
                    groups[key] = group
                }
                // LinkedHashSet keeps insertion order within a group and drops entries equal to
                // ones already added; the HashMap itself gives no order between groups.
                group.add(indexedValue)
            }
            groups
        }
        3 -> {
            val viewHolder = target as ViewFactoryHolder<View>
            val typedView =
                viewHolder.typedView
            // The update block runs only once the view exists; before that the call does nothing.
            if (typedView != null) {
                viewHolder.updateBlock.invoke(
                    typedView,
                )
            }
            Unit
        }
        4 -> {
            target as ToggleState
            // Each call flips the value, so two calls restore the original.
            target.checked.value = !target.checked.value
            Unit
        }
        10 -> {
            target as ActivityTracker
            // Inactive is sent only when the condition is met; otherwise nothing is reported.
            if (target.condition.isMet()) {
                target.onStateChanged.invoke(
                    ActivityState.Inactive,
                )
            }
            Unit
        }
        26 -> {
            target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2
            // Clears all three references in one call.
            target.c = null
            target.d = null
            target.e = null
            Unit
        }
        27 -> {
            val adView = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t_2
            val adShowListener = adView.adShowListener
            // The safe call skips notification when no listener is set.
            adShowListener?.a()
            Unit
        }
        28 -> {
            val template = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.c_2
            // Follows the same pattern as kinds 24 and 25, with this template's own scope and
            // sources.
            val flow = com.moloco.sdk.internal.publisher.t_2(template.g, template.d.g, g_2(3, null, 3))
            flow.stateIn(template.b, SharingStarted.Eagerly, false)
        }
        else -> {
            // Handles every kind without its own branch, including negative values and values
            // above 28. Each element that a() returns for any event becomes a key mapped to the
            // events whose a() contains it; for example, X giving [p, q] and Y giving [p] yields p
            // to [X, Y] and q to [X].
            val registry = target as EventRegistry
            registry.events.flatMap { it.a() }.associateWith { name ->
                registry.events.filter { event -> event.a().contains(name) }
            }
        }
    }
}
