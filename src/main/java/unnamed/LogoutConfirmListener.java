/*
 * Handles the exit dialog's positive button by dismissing the dialog, clearing AppContext and
 * resetting the stored session flags before it reports SDK_EXIT to the caller's listener. The
 * owner's dialog field is set to null here, so a later dialog needs another show() call.
 */
package unnamed;

import android.content.DialogInterface;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	
	private LogoutDialog owner;
	private final QikeCallbackListener listener;

	LogoutConfirmListener(LogoutDialog dialog,QikeCallbackListener<?> listener)
	{
		owner = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		this.owner.dialog.dismiss();
		this.owner.dialog = null;
		AppContext.clearAll();
		ConfigReader.getInstance(this.owner.context).put("isUserLogined", false);
		// The second put to "status" overwrites the first, so status is stored as true.
		ConfigReader.getInstance(this.owner.context).put("status", false);
		ConfigReader.getInstance(this.owner.context).put("status", true);
		ConfigReader.getInstance(this.owner.context).put("isUserReg", false);
		listener.callback(QikeSDKStatusCode.SDK_EXIT, owner.getContext().getResources().getString(AppUtils.getStringId(this.owner.context, "Exit_Sdk")));
		
	}
	
}
