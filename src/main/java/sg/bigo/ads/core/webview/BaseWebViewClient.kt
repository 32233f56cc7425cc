/*
 * Turns WebView's two-argument render-process-gone callback into a one-argument hook that every ad
 * web view client implements.
 */
package sg.bigo.ads.core.webview

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient base of the ad web views: it hands the WebView's render-process-gone call on to
 * the one-argument [onRenderProcessGone] that each client implements.
 */
abstract class BaseWebViewClient : WebViewClient() {

    abstract fun onRenderProcessGone(detail: RenderProcessGoneDetail?)

    /**
     * Returns true: the client has handled the loss, so the app is not ended with the renderer.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // The hook receives only detail, which may be null; the WebView itself is not passed on.
        onRenderProcessGone(detail)
        return true
    }
}
