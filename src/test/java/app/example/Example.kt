/*
 * Drives the library as an app would under Robolectric and prints each result instead of asserting
 * it. It first serves a creative file to a VpaidWebViewClient for three request names. It then
 * runs DispatchingThunk and CallbackHandler with a few target and kind pairs, printing groups, a
 * boolean, a toggle's checked value, written headers and a wrapper's child count.
 */
package app.example

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import app.dispatch.DispatchingThunk
import app.handlers.CallbackHandler
import com.moloco.sdk.internal.publisher.t_2
import com.moloco.sdk.internal.services.bidtoken.h_2
import com.moloco.sdk.internal.services.r_2
import headers.HeaderList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import runtime.EntryList
import runtime.IndexedEntry
import sg.bigo.ads.core.vpaid.VpaidWebViewClient
import state.ToggleState
import java.io.File

/**
 * Calls the library as its app would and prints what comes back; README tells how to run it.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val creative = File(context.cacheDir, "creative.js")
        val client = VpaidWebViewClient(creative.path)
        // Writing after the client is built still works, because the client serves whatever the
        // path holds when the request arrives.
        creative.writeText("console.log('creative loaded');")
        val view = WebView(context)
        for (name in listOf("VPAID_IFRAME.html?v=1", "vpaid_creative.js", "other.js")) {
            // Only the wrapper page and the creative name are intercepted; other.js gives null and
            // falls to the printed fallback text.
            val response = client.shouldInterceptRequest(view, "https://ads.host/v/$name")
            // Shows the MIME type and at most the first four body lines joined by spaces, so the
            // long wrapper page prints on one short line.
            val body = response?.let { it.mimeType + ": " + it.data.reader().readText().lines().take(4).joinToString(" ") }
            println("$name -> ${body ?: "null, left to the base client"}")
        }

        // Two entries share index 0 and one has index 1, with null and non-null values mixed, so
        // the printed groups show both cases.
        val entries = EntryList(listOf(IndexedEntry(0, null), IndexedEntry(0, "x"), IndexedEntry(1, null)))
        println("DispatchingThunk 5, groups: " + DispatchingThunk(entries, 5).invoke())
        println("DispatchingThunk 23, app bool: " + DispatchingThunk(r_2(context), 23).invoke())
        val toggle = ToggleState()
        // Kind 4 changes the toggle in place, so its effect is read back from checked rather than
        // from invoke's result.
        DispatchingThunk(toggle, 4).invoke()
        println("DispatchingThunk 4, checked: " + toggle.checked.value)

        val headers = HeaderList()
        CallbackHandler(t_2(h_2("token-123")), 17).invoke(headers)
        println("CallbackHandler 17, headers: " + headers.entries)
        // Kind 24 returns a new FrameLayout holding the view, so the cast holds and the child
        // count is one.
        val wrapper = CallbackHandler(View(context), 24).invoke(context) as FrameLayout
        println("CallbackHandler 24, wrapper children: " + wrapper.childCount)
    }
}
