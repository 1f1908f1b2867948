/*
 * Assembles a Dialog from a layout looked up by name. The title goes into a TextView, an optional
 * content view into a LinearLayout, and each button either gets text and a listener or is hidden.
 * Callers either set the fields and call create, or call the static show, which resolves string
 * resource names, creates the dialog and shows it. Clicks are forwarded to a
 * DialogInterface.OnClickListener with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SDK通用对话框：标题、内容视图、确定和取消按钮（anqusdk_dialog_normal_layout）
 */
public final class DialogBuilder {

	private final Context context;
	/**
	 * title and view are public and are set directly before create.
	 */
	public String title;
	public View view;
	private String positiveText;
	private String negativeText;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public final void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
	}

	public final void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
	}

	/**
	 * 创建对话框。按钮不自行关闭对话框，由其监听器决定。
	 *
	 * @param cancelable 返回键能否取消对话框
	 * 其余参数没有调用者用到，不起作用
	 */
	public final Dialog create(boolean cancelable, boolean closable, String descTitle, int requestCode, String description) {
		// The theme is the style resource named "Dialog", found by name.
		final Dialog dialog = new Dialog(context, AppUtils.getStyleId(context, "Dialog"));
		View layout = AppUtils.inflate(context, "anqusdk_dialog_normal_layout");
		((TextView) AppUtils.findView(layout, "title")).setText(title);
		// With no content view, the content1 container stays as the layout defines it.
		if (view != null) {
			((LinearLayout) AppUtils.findView(layout, "content1")).addView(view);
		}
		bind(dialog, (Button) AppUtils.findView(layout, "positiveButton"), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
		bind(dialog, (Button) AppUtils.findView(layout, "negativeButton"), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
		dialog.setContentView(layout);
		// With cancelable false the back key does not close the dialog, as in LoginController's
		// recovery dialog. The login dialog passes true, so back reaches its OnCancelListener.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/**
	 * 创建并显示对话框；标题和按钮文字是字符串资源名
	 */
	static Dialog show(Context context, String title, View view, boolean cancelable,
					   String positive, DialogInterface.OnClickListener onPositive,
					   String negative, DialogInterface.OnClickListener onNegative) {
		DialogBuilder builder = new DialogBuilder(context);
		// All three texts are string resource names. An unknown name throws in AppUtils.getString,
		// so show cannot hide a button by passing null.
		builder.title = AppUtils.getString(context, title);
		builder.view = view;
		builder.setPositiveButton(AppUtils.getString(context, positive), onPositive);
		builder.setNegativeButton(AppUtils.getString(context, negative), onNegative);
		Dialog dialog = builder.create(cancelable, false, null, 0, null);
		dialog.show();
		return dialog;
	}

	private static void bind(final Dialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
		// Null text hides the button and attaches no listener. Otherwise the listener must be
		// non-null, because the click calls it directly.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the dialog rather than the button, so the listener can dismiss it.
				listener.onClick(dialog, which);
			}
		});
	}
}
