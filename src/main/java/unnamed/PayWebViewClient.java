/*
 * Relays WebView page start, finish and error events to one WebPageListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 把页面开始、结束和错误交给WebPageListener
public final class PayWebViewClient extends WebViewClient {

	private WebPageListener pageListener;

	public final void setPageListener(WebPageListener listener) {
		this.pageListener = listener;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// WebViewClient does its default work first, and then the listener is called without a
		// null check, so setPageListener must come before any load.
		pageListener.onPageStarted();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		pageListener.onPageFinished();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Only errorCode is passed on. The description and the failing URL stay here.
		pageListener.onReceivedError(errorCode);
	}
}
