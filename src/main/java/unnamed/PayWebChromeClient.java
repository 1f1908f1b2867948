/*
 * Relays WebView load progress to a single WebProgressListener.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

// 把页面加载进度交给WebProgressListener
public final class PayWebChromeClient extends WebChromeClient {

	private WebProgressListener progressListener;

	public final void setProgressListener(WebProgressListener listener) {
		this.progressListener = listener;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// There is no null check here, so setProgressListener must run before the WebView starts
		// loading.
		progressListener.onProgressChanged(newProgress);
	}
}
