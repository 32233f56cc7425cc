/*
 * Exercises VpaidWebViewClient's request interception under Robolectric, with the creative file in
 * a temporary folder. The wrapper page and the bridge script are served by the client itself, and
 * the creative name is streamed from the path given at construction. Everything else returns null
 * for the base client, including other names, URLs without a path and non-network schemes. It also
 * checks that a render-process crash reaches the one-argument handler.
 */
package sg.bigo.ads.core.vpaid

import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VpaidWebViewClientTest {
    @get:Rule val folder = TemporaryFolder()

    /**
     * Lazy, because folder.root can only be used after the TemporaryFolder rule has created the
     * folder before the test runs.
     */
    private val creative by lazy { File(folder.root, "creative.js") }
    private val client by lazy { VpaidWebViewClient(creative.path) }
    private val view by lazy { WebView(RuntimeEnvironment.getApplication()) }

    /**
     * Reads the whole body as UTF-8; the !! makes a null response fail the test.
     */
    private fun body(url: String) = client.shouldInterceptRequest(view, url)!!.data.readBytes().toString(Charsets.UTF_8)

    @Test
    fun wrapperPageIsServedForAnyCaseAndQueryAndTheRequestIsLogged() {
        val response = client.shouldInterceptRequest(view, "https://host/x/VPAID_IFRAME.html?v=1")!!
        assertEquals("text/html", response.mimeType)
        assertEquals("UTF-8", response.encoding)
        assertTrue(response.data.readBytes().toString(Charsets.UTF_8).contains("<script src=\"vpaid_creative.js\""))
        // Exactly one debug line under the tag VPAIDWebView, holding the full URL with its query.
        val line = ShadowLog.getLogsForTag("VPAIDWebView").single()
        assertEquals(Log.DEBUG, line.type)
        assertEquals("shouldInterceptRequest, url=https://host/x/VPAID_IFRAME.html?v=1", line.msg)
    }

    @Test
    fun bridgeScriptIsServedAsJavascript() {
        assertEquals("text/javascript", client.shouldInterceptRequest(view, "http://host/vpaid.js")!!.mimeType)
        assertTrue(body("http://host/vpaid.js").contains("VPAIDWrapper.prototype.getAdIcons"))
    }

    @Test
    fun creativeIsStreamedFromAFileWrittenAfterTheClientWasBuiltAndMissingGivesNull() {
        // Before the file exists the creative request gives null; after the write, the same client
        // serves the new text.
        assertNull(client.shouldInterceptRequest(view, "https://host/vpaid_creative.js"))
        creative.writeText("creative();")
        assertEquals("creative();", body("https://host/vpaid_creative.js"))
    }

    @Test
    fun otherNamesPathlessAndNonNetworkUrlsGoToTheBaseClient() {
        // Covers a network URL with another name, a host with no path, and file and data URLs that
        // end in a served name; all of them give null.
        for (url in listOf("https://host/other.js", "https://host", "file:///a/vpaid.js", "data:text/html,vpaid.js")) {
            assertNull(url, client.shouldInterceptRequest(view, url))
        }
    }

    @Test
    fun renderProcessGoneReachesTheOneArgumentHandler() {
        val received = ArrayList<RenderProcessGoneDetail?>()
        val detail = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        val client = object : VpaidWebViewClient(creative.path) {
            override fun onRenderProcessGone(detail: RenderProcessGoneDetail?) {
                received.add(detail)
            }
        }
        // The two-argument callback passes the detail on to the one-argument overload and returns
        // true.
        assertTrue(client.onRenderProcessGone(view, detail))
        assertSame(detail, received.single())
    }
}
