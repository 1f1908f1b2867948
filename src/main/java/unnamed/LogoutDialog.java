/*
 * Builds and shows the exit dialog from a layout that holds a logout button, plus confirm and
 * cancel buttons. One instance is kept per process, together with the context it was first created
 * with. The three listener classes read the package-visible dialog and context fields, so show()
 * must run before any of them fires.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.miveren.sdk.iface.Listener.QikeCallbackListener;

public final class LogoutDialog
{
	private static LogoutDialog instance = null;
	Dialog dialog;
	private View view;
	Context context;
	private Button logoutButton;

	/**
	 * Later calls return the existing instance and ignore their context until clearInstance()
	 * drops it.
	 */
	public static LogoutDialog getInstance(Context context)
	{
		if (instance == null)
			instance = new LogoutDialog(context);
		return instance;
	}

	public static void clearInstance()
	{
		instance = null;
	}

	private LogoutDialog(Context context)
	{
		this.context = context;
	}

	/**
	 * Inflates a new view and dialog on every call; the confirm and cancel listeners both report
	 * to the listener passed here.
	 */
	public final void show(QikeCallbackListener<?> listener) 
	{
		LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);       
		DialogBuilder dialogBuilder = new DialogBuilder(this.context);
		dialogBuilder.title = this.context.getResources().getString(AppUtils.getStringId(this.context, "sdk_app_name"));
		this.view = layoutInflater.inflate(AppUtils.getLayoutId(this.context, "activity_anqusdk_logout"), null);        
		this.logoutButton = this.view.findViewById(AppUtils.getIdResourceId(this.context, "logout"));
		this.logoutButton.setOnClickListener(new LogoutClickListener(this));
		dialogBuilder.view = this.view;
		dialogBuilder.setPositiveButton(this.context.getResources().getString(AppUtils.getStringId(this.context, "Exit_OK")), new LogoutConfirmListener(this, listener));
		dialogBuilder.setNegativeButton(this.context.getResources().getString(AppUtils.getStringId(this.context, "Exit_Cancel")), new LogoutCancelListener(this, listener));
		this.dialog = dialogBuilder.create(false, false, null, 99, null);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.show();
	}

	public final Context getContext() {
		return this.context;
	}
}
