/*
 * Copies a WebView's load progress onto the progress bar of a wrapping view, fetched through a
 * static accessor on each callback, then passes on to default handling.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.miveren.sdk.pay.payment.yibao.ProgressWebView;

public final class ProgressWebChromeClient extends WebChromeClient {

	private ProgressWebView progressView;

	public ProgressWebChromeClient(ProgressWebView progressWebView) {
		this.progressView = progressWebView;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden; a lower value first shows a hidden bar again, so a later page
		// load displays progress anew.
		if (newProgress == 100) {
			ProgressWebView.getProgressBar(progressView).setVisibility(View.GONE);
		} else {
			if (ProgressWebView.getProgressBar(progressView).getVisibility() == View.GONE) {
				ProgressWebView.getProgressBar(progressView).setVisibility(View.VISIBLE);
			}
			ProgressWebView.getProgressBar(progressView).setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
