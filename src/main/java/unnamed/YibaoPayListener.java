/*
 * Reacts to payment page events. Start and finish are only logged, and progress is ignored. Any
 * load error, whatever its code, shows a short network-error toast.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

// 易宝支付界面对网页事件的反应：加载失败时提示网络错误
public final class YibaoPayListener implements WebPageListener {

	private final Activity activity;

	public YibaoPayListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted() {
		Log.i("YibaoPay", "page started");
	}

	@Override
	public final void onPageFinished() {
		Log.i("YibaoPay", "page finished");
	}

	@Override
	public final void onReceivedError(int errorCode) {
		// The string id is looked up by name at run time and then turned into text through the
		// activity's resources.
		AppUtils.showShortToast(activity, activity.getResources().getString(
				AppUtils.getStringId(activity, "networkNotPresent")));
	}

	@Override
	public final void onProgressChanged(int newProgress) {
	}
}
