/*
 * Full-screen activity that loads the URL passed in the intent extra "yibaourl" into an MWebView
 * and sends that view's page events to a YibaoPayListener. The static PayCenterCallback is set
 * through setResultCallback, and releasing the back key reports -1 through it.
 */
package com.miveren.sdk.pay.payment.yibao;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.miveren.sdk.pay.payment.yibao.widgets.webview.MWebView;

import unnamed.AppUtils;
import unnamed.YibaoPayListener;
import unnamed.PayCenterCallback;
import unnamed.YibaoPayHelper;

/**
 * 易宝支付中心
 */
public class YibaoPayActivity extends Activity {
	private MWebView webView;
	private String payUrl = null;
	/**
	 * Static, so every instance shares it and it outlives the activity; it stays null until
	 * setResultCallback is called, and then the back key reports nothing.
	 */
	private static PayCenterCallback resultCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested and the fullscreen flag is set before setContentView,
		// since requestWindowFeature must come before any content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(AppUtils.getLayoutId(getApplicationContext(),
				"activity_yibao_pay"));
		webView = (MWebView) findViewById(AppUtils.getIdResourceId(
				getApplicationContext(), "yibaoview"));
		payUrl = getIntent().getStringExtra("yibaourl");
		webView.loadUrl(payUrl);
		webView.setOnResultListener(new YibaoPayHelper(this));
		webView.setOnWebViewListener(new YibaoPayListener(this));
	}

	public static void setResultCallback(PayCenterCallback resultCallback) {
		YibaoPayActivity.resultCallback = resultCallback;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}

	/**
	 * The -1 result is sent when the back key is released, and the event is still passed to the
	 * default handler afterwards.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (resultCallback != null) {
				resultCallback.sendPayMessage(-1);
			}
		}
		return super.onKeyUp(keyCode, msg);
	}
}
