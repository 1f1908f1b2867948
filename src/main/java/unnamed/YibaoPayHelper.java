/*
 * Holds no state. The constructor takes an activity and keeps nothing from it.
 */
package unnamed;

import android.app.Activity;

// 易宝支付结果监听：MWebView.setOnResultListener不使用它
public final class YibaoPayHelper {

	public YibaoPayHelper(Activity activity) {
	}
}
