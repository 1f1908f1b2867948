/*
 * Handles the logout button inside the exit dialog's layout. It dismisses the dialog, stores
 * isUserLogined as false and asks the SDK to log out. The owner's context must be an Activity for
 * the cast, and a missing logout listener only prints its exception.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.miveren.sdk.QikeGameSDK;
import com.miveren.sdk.iface.Listener.QikeCallbackListenerNullException;

final class LogoutClickListener implements View.OnClickListener
{
	private LogoutDialog owner;

	LogoutClickListener(LogoutDialog dialog)
	{
		this.owner = dialog;
	}
	
	@Override
	public final void onClick(View view)
	{
		this.owner.dialog.dismiss();
		try 
		{
			ConfigReader.getInstance(owner.context).put("isUserLogined", false);
			QikeGameSDK.defaultSDK().logout((Activity)this.owner.context, QikeGameSDK.defaultSDK().getLogoutCallbackListener());
		}
		catch (QikeCallbackListenerNullException e)
		{
			e.printStackTrace();
		}
	}

}
