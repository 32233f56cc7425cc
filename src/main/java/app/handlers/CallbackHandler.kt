/*
 * Runs one of many callback bodies on a single target captured at construction, with the integer
 * kind choosing the body each time it is invoked. invoke casts the target and the argument to the
 * types its branch expects, so a kind paired with the wrong target or argument type fails with a
 * ClassCastException at that cast. Most branches return Unit, but some return a value: a Boolean
 * for focus moves, a DisposeResult, a wrapping FrameLayout, or whatever the list handler returns.
 * Any kind outside 0 to 28 treats the target as a Continuation and resumes it.
 */
package app.handlers

import android.content.Context
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.ui.platform.Q_2
import androidx.compose.ui.platform.j0_2

import attributes.AttrMap

import callbacks.CompletionCallback

import client.ClientScope
import client.DefaultAttributes

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.r_2

import app.dispatch.DispatchingThunk

import drawing.DrawingScope
import drawing.PaintStyle

import engine.ClientEngine

import errors.ErrorMapping

import events.InputEvent

import focus.FocusTarget

import geometry.Sizes

import graphics.BitmapImage
import graphics.LayerModifier
import graphics.LayerScope

import headers.HeaderList

import http.ClientPlugin
import http.DelayPolicy
import http.PluginKeys
import http.RetryConfig

import input.AwaitState

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.SendChannel

import media.MediaRequest

import node.EventTarget

import observer.SharedState

import requests.HeaderWriter

import runtime.ChoreographerClock
import runtime.DisposeTarget
import runtime.ReadObserver
import runtime.Recomposer
import runtime.RecomposerState

import storage.FailedState
import storage.FileStore

import support.FocusSupport

import transport.Link

import ui.DeferredAction
import ui.DisposeResult

/**
 * Function of one argument whose body is selected by [kind]; [target] is the
 * captured value that the selected body works on.
 */
class CallbackHandler(
    private val target: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { (target as EventTarget).onEvent(p1 as InputEvent); Unit }
        // Unregisters the captured frame callback from the shared choreographer, so it is not
        // called on later frames.
        1 -> { ChoreographerClock.choreographer.removeFrameCallback(target as Choreographer.FrameCallback); Unit }
        2 -> {
            // The argument is the completion cause of the recomposer's effect job, or null on
            // normal completion, and it becomes the cause of the cancellation built below.
            val failure = p1 as Throwable?
            val cancellation = CancellationException("Recomposer effect job completed", failure)
            val recomposer = target as Recomposer
            // State changes happen under stateLock, the same lock that guards runnerJob,
            // workContinuation and closeCause.
            synchronized(recomposer.stateLock) {
                val job = recomposer.runnerJob
                // With a runner job still present, the state moves only to ShuttingDown and the
                // final step is left to the job's completion callback. Without one, the cause is
                // stored and the state goes straight to ShutDown.
                if (job != null) {
                    recomposer.state.value = RecomposerState.ShuttingDown
                    job.cancel(cancellation)
                    recomposer.workContinuation = null
                    job.invokeOnCompletion(CompletionCallback(6, recomposer, failure))
                } else {
                    recomposer.closeCause = cancellation
                    recomposer.state.value = RecomposerState.ShutDown
                }
            }
            Unit
        }
        3 -> { (target as ReadObserver).onRead(p1); Unit }
        4 -> { (target as MutableSet<Any?>).add(p1); Unit }
        5 -> {
            (target as Link).failed = true
            Unit
        }
        6 -> {
            val holder = target as SharedState
            // While the holder is paused, reads are not recorded.
            if (!holder.paused) {
                synchronized(holder.lock) {
                    // When not paused, current and its currentScope must both be set, or the !!
                    // throws a NullPointerException. The value that was read is mapped to the
                    // active scope.
                    val entry = holder.current!!
                    entry.scopeMap.add(p1, entry.currentScope!!)
                }
            }
            Unit
        }
        7 -> {
            val value = p1 as FocusTarget
            // Returns false when the candidate is the captured starting target, so no move
            // happens. Otherwise the candidate must have a parent, or an IllegalStateException is
            // thrown, and it is given focus before true is returned.
            if (value == target as FocusTarget) {
                false
            } else {
                if (value.parent == null) error("Move focus landed at the root.")
                FocusSupport.takeFocus(value)
                true
            }
        }
        8 -> {
            val dst = p1 as LayerScope
            val src = target as LayerModifier
            // Copies each layer property from the modifier onto the layer scope. Any property not
            // listed here keeps whatever value the scope already held.
            dst.scaleX = src.scaleX; dst.scaleY = src.scaleY; dst.alpha = src.alpha; dst.translationX = src.translationX
            dst.translationY = src.translationY; dst.shadowElevation = src.shadowElevation; dst.rotationX = src.rotationX; dst.rotationY = src.rotationY
            dst.rotationZ = src.rotationZ; dst.cameraDistance = src.cameraDistance; dst.transformOrigin = src.transformOrigin; dst.shape = src.shape
            dst.clip = src.clip; dst.ambientShadowColor = src.ambientShadowColor; dst.spotShadowColor = src.spotShadowColor
            Unit
        }
        9 -> { (target as DeferredAction).drawer.draw(p1 as DrawingScope); Unit }
        // Wraps the captured target in a new DisposeResult with selector 0. Kind 12 builds the
        // same type with selector 1.
        10 -> DisposeResult(target as DisposeTarget, 0)
        11 -> {
            val host = p1 as j0_2
            val view = target as androidx.compose.ui.platform.s_2
            if (host.c.contains(host)) {
                view.a.snapshotObserver.observeReads(host, view.v, DispatchingThunk(host, view))
            }
            Unit
        }
        12 -> DisposeResult(target as Q_2, 1)
        // trySend does not suspend, so if the channel cannot take the signal right now, it is
        // dropped and the result is ignored.
        13 -> { (target as SendChannel<Unit>).trySend(Unit); Unit }
        14 -> {
            val holder = target as androidx.work.l_2
            val failure = p1 as Throwable?
            if (failure == null) {
                require(holder.b.isDone)
            } else {
                if (failure is CancellationException) {
                    holder.b.cancel(true)
                } else {
                    holder.b.fail(failure.cause ?: failure)
                }
            }
            Unit
        }
        15 -> {
            (target as com.moloco.sdk.internal.publisher.m_2).r.a(
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2,
            )
            Unit
        }
        16 -> {
            (target as r_2).a(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
            Unit
        }
        17 -> {
            val source = target as t_2
            HeaderWriter.write(
                p1 as HeaderList,
                (source.d as com.moloco.sdk.internal.services.bidtoken.h_2).b,
                null,
            )
            Unit
        }
        18 -> {
            val drawScope = p1 as DrawingScope
            val image = target as BitmapImage
            // Example: a 100x50 bitmap on a 250x120 area draws columns at x = 0, 100 and 200 and
            // rows at y = 0, 50 and 100. That makes 9 draws, and the last row and column run past
            // the area's edge.
            val width = image.bitmap.width.toFloat()
            val height = image.bitmap.height.toFloat()
            val areaWidth = Sizes.width(drawScope.size())
            val areaHeight = Sizes.height(drawScope.size())
            // Tiles the image over the whole drawing area.
            var x = 0.0f
            while (x < areaWidth) {
                var y = 0.0f
                while (y < areaHeight) {
                    val offset = androidx.activity.s_2.d(x, y)
                    drawScope.drawImage(image, offset, 1f, PaintStyle.fill, null, 3)
                    y += height
                }
                x += width
            }
            Unit
        }
        19 -> {
            // Kinds 19 and 20 set up retries the same way, up to 10 with the standard delay
            // policy. They differ only in the response condition and in the object captured by the
            // request modifier.
            val config = p1 as RetryConfig
            val condition = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.c_2.h
            config.responseCondition = com.moloco.sdk.internal.i_2(2, condition, true)
            config.exceptionCondition =
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.e_2(true, 1)
            config.maxRetries = 10
            config.delayPolicy = DelayPolicy.standard
            config.requestModifier =
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.c_2(target as MediaRequest, 2)
            Unit
        }
        20 -> {
            val config = p1 as RetryConfig
            val condition = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.c_2.i
            config.responseCondition = com.moloco.sdk.internal.i_2(2, condition, true)
            config.exceptionCondition =
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.e_2(true, 1)
            config.maxRetries = 10
            config.delayPolicy = DelayPolicy.standard
            config.requestModifier =
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.c_2(target as t_2, 3)
            Unit
        }
        21 -> {
            val adShowListener =
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t_2).adShowListener
            // The error is mapped to a show error and reported only when a show listener is set;
            // with none, the error is dropped.
            adShowListener?.a(
                ErrorMapping.toShowError(
                    p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2,
                ),
            )
            Unit
        }
        22 -> {
            // Unlike most branches, this one returns the handler's result for the list.
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.C_2.b(
                p1 as List<*>,
            )
        }
        23 -> {
            val enabled = p1 as Boolean
            val action =
                target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
            // When enabled, x.a is called with x.f, but only if x.f is above zero. When disabled,
            // x.e is cancelled if present, after a log line.
            if (enabled) {
                val x = action.x
                if (x.f > 0u) {
                    x.a(x.f.toLong())
                }
            } else {
                val x = action.x
                MolocoLogger.info("LinearGoNextActionImpl", "Canceling timer")
                x.e?.cancel(null)
            }
            Unit
        }
        24 -> {
            val context = p1 as Context
            val wrapper = FrameLayout(context)
            // MATCH_PARENT in both dimensions, so the view fills the wrapper.
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val view = target as View
            // addView throws IllegalStateException if the view already has a parent. The new
            // wrapper is the branch's return value.
            wrapper.addView(view, layoutParams)
            wrapper
        }
        25 -> {
            val failure = p1 as Throwable?
            if (failure != null) {
                (target as FileStore).state.value = FailedState(failure)
            }
            synchronized(FileStore.lock) {
                FileStore.activePaths.remove((target as FileStore).file().absolutePath)
            }
            Unit
        }
        26 -> {
            val scope = p1 as ClientScope
            // The installed-plugin registry is created in the client's attributes on first use.
            val registry = scope.attributes.getOrCreate(PluginKeys.installed, DefaultAttributes.factory) as AttrMap
            val plugin = target as ClientPlugin
            // The plugin's config must already be registered under its key, or the !! throws a
            // NullPointerException.
            val configure = scope.config.pluginConfigs[plugin.key]!!
            val prepared = plugin.prepare(configure)
            // install runs before the prepared config is put into the registry, so the plugin is
            // not yet listed while it installs.
            plugin.install(prepared, scope)
            registry.put(plugin.key, prepared)
            Unit
        }
        27 -> { (target as ClientEngine).close(); Unit }
        28 -> {
            val holder = target as AwaitState
            // Cancels any waiting continuation with the given cause, which may be null, and clears
            // it so a later call finds nothing to cancel.
            holder.continuation?.cancel(p1 as Throwable?)
            holder.continuation = null
            Unit
        }
        else -> {
            (target as Continuation<Unit>).resumeWith(Result.success(Unit))
            Unit
        }
    }
}
