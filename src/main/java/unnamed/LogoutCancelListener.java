/*
 * Handles the exit dialog's negative button: it reports SDK_EXIT_CONTINUE with the localized
 * "Exit_Cancel" text and then dismisses the dialog. The callback runs before dismiss(), while the
 * owner's dialog is still set.
 */
package unnamed;

import android.content.DialogInterface;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;

final class LogoutCancelListener implements DialogInterface.OnClickListener
{
	private LogoutDialog owner;
	private final QikeCallbackListener listener;
	
	LogoutCancelListener(LogoutDialog dialog, QikeCallbackListener<?> listener)
	{
		this.owner = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		listener.callback(QikeSDKStatusCode.SDK_EXIT_CONTINUE, owner.getContext().getResources().getString(AppUtils.getStringId(this.owner.context, "Exit_Cancel")));
		this.owner.dialog.dismiss();
	}

}
