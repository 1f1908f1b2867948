/*
 * WebView for the payment page that enables JavaScript and geolocation and installs its own
 * PayWebViewClient and PayWebChromeClient, which report back to this view as page and progress
 * listener. Each page event is then passed on to an optional WebPageListener set through
 * setOnWebViewListener, and progress also drives a thin bar pinned to the top. The view itself is
 * exposed to page scripts as wapPayCallBack.
 */
package com.miveren.sdk.pay.payment.yibao.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import unnamed.PayWebChromeClient;
import unnamed.PayWebViewClient;
import unnamed.WebPageListener;
import unnamed.WebProgressListener;
import unnamed.YibaoPayHelper;
import unnamed.TypePair;

@SuppressLint("SetJavaScriptEnabled")
public class MWebView extends WebView implements WebProgressListener,
		WebPageListener {
	private WebSettings settings;
	private ProgressBar progressBar;
	private PayWebViewClient webViewClient;
	private PayWebChromeClient webChromeClient;

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Handler();
		settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultFixedFontSize(5);
		settings.setBuiltInZoomControls(false);
		settings.setGeolocationEnabled(true);

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 10, 0, 0);
		progressBar.setLayoutParams(lp);
		// The bar starts hidden and is shown only by onProgressChanged while a load is below 100.
		progressBar.setVisibility(View.GONE);
		addView(progressBar);

		webViewClient = new PayWebViewClient();
		webChromeClient = new PayWebChromeClient();
		setWebViewClient(webViewClient);
		setWebChromeClient(webChromeClient);
		// Registering this view on both clients routes their callbacks into the overrides below.
		webChromeClient.setProgressListener(this);
		webViewClient.setPageListener(this);
		addJavascriptInterface(this, "wapPayCallBack");
	}

	// The result listener is not used.
	public void setOnResultListener(YibaoPayHelper helper) {
	}

	/**
	 * These setters only change the cache mode; none is called here, so the WebView's default mode
	 * applies.
	 */
	public void setNoCache() {
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	public void setOnlyCache() {
		settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
	}

	public void setCache() {
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}

	public void setDefaultCache() {
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	public void setOnJsShareListener(TypePair typePair) {
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 当屏幕滚动的时候，进度条的View也随着变化
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		// Follows the scroll offset so the bar stays at the top of the visible area.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/** 设置web监听 */
	private WebPageListener webViewListener;

	/**
	 * May be null; each forwarding method below checks for null, so events are dropped until a
	 * listener is set.
	 */
	public void setOnWebViewListener(WebPageListener listener) {
		this.webViewListener = listener;
	}

	@Override
	public final void onPageStarted() {
		if (null != webViewListener)
			webViewListener.onPageStarted();
	}

	@Override
	public final void onPageFinished() {
		if (null != webViewListener)
			webViewListener.onPageFinished();
	}

	@Override
	public final void onReceivedError(int errorCode) {
		if (null != webViewListener)
			webViewListener.onReceivedError(errorCode);
	}

	@Override
	public final void onProgressChanged(int newProgress) {
		// At 100 the bar is hidden; a lower value such as 40 shows it if hidden and sets it to 40
		// of the bar's default maximum of 100.
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			if (progressBar.getVisibility() == GONE)
				progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
		}
		if (null != webViewListener)
			webViewListener.onProgressChanged(newProgress);
	}
}
