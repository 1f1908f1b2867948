/*
 * WebView subclass that lays a thin horizontal progress bar across its top edge and keeps it
 * pinned there while the page scrolls. A ProgressWebChromeClient built with this view is installed
 * as its chrome client, and the static getter exposes the private bar to callers outside the
 * class.
 */
package com.miveren.sdk.pay.payment.yibao;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import unnamed.ProgressWebChromeClient;

public class ProgressWebView extends WebView {
	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// Full width, 10 px high, placed at (0,0) in the WebView's absolute layout.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 10, 0, 0);
		progressBar.setLayoutParams(lp);
		addView(progressBar);
		setWebChromeClient(new ProgressWebChromeClient(this));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 当屏幕滚动的时候，进度条的View也随着变化
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		// Moving the bar by the scroll offset keeps it at the visible top; for example, after
		// scrolling 300 px down, y becomes 300.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public static ProgressBar getProgressBar(ProgressWebView webview) {
		return webview.progressBar;
	}
}
