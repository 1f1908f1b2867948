/*
 * Static helpers that build the SDK's toasts and dialogs from resources looked up by name at run
 * time, plus a status-bar height probe. The loading dialog can carry a switch-account button bound
 * to a running task. The exit and cancel dialogs share one alert layout and pass their button
 * clicks to listener classes. The static payArgs field is shared state that PayInitTask fills with
 * order data.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import com.miveren.sdk.pay.bean.PayArgs;

/**
 * dialog弹窗类
 */
public class DialogUtils {
    /**
     * The last toast shown, kept so the next call can cancel it.
     */
    public static Toast toast;

    /**
     * 显示消息
     *
     * @param ctx  上下文对象
     * @param text 要显示的文本
     */
    public static void showToast(Context ctx, String text) {
        // Cancelling first means a quick second call replaces the visible message instead of
        // queueing behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 创建加载对话框
     */
    public static Dialog createLoadingDialog(final Context context, String msg, AsyncTask task) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(AppUtils.getLayoutId(context, "activity_anqusdk_loading_dialog"), null);
        // 获取整个布局
        RelativeLayout layout = (RelativeLayout) view.findViewById(AppUtils.getIdResourceId(context, "dialog_view"));
        // 页面中的LoadingView
        ImageView img = (ImageView) view.findViewById(AppUtils.getIdResourceId(context, "img"));
        // 页面中显示文本
        TextView tipTextView = (TextView) view.findViewById(AppUtils.getIdResourceId(context, "tipTextView"));
        // 创建自定义样式的Dialog
        final Dialog loadingDialog = new Dialog(context, AppUtils.getStyleId(context, "loading_dialog"));

        // A non-null task reveals the switch-account button and gives its listener the task, this
        // dialog and the context. LoginTask passes itself here; the GET base task passes null.
        if (task != null) {
            Button btn = (Button) view.findViewById(AppUtils.getIdResourceId(context, "switchaccount"));
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new SwitchAccountListener(task, loadingDialog, context));
        }

        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, context.getResources()
                .getIdentifier("anqusdk_loading_animation", "anim", context.getPackageName()));
        // 显示动画
        img.startAnimation(animation);
        // An empty msg keeps the layout's default text.
        if (!CodeGenerator.isEmpty(msg)) {
            tipTextView.setText(msg);// 设置加载信息
        }
        // The back key cannot close the dialog, so its owner must dismiss it.
        loadingDialog.setCancelable(false);// 可以控制返回键是否可以关闭
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity context) {
        // Returns 0 when the internal dimension class or field can't be read by reflection, so
        // callers never get an exception from this method.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is then converted to pixels for the current
            // display.
            int x = (Integer) field.get(o);
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /*
     * 创建退出对话框
     */
    public static Dialog createCancelDialog(Activity context, int status) {
        Log.v("DilogUtils", "createCancelDialog status==" + status);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(AppUtils.getLayoutId(context, "activity_anqusdk_dialog_alert_exit"), null);
        builder.setView(view);
        TextView showText = (TextView) view.findViewById(AppUtils.getIdResourceId(context, "textlable"));

        String msg = context.getResources().getString(AppUtils.getStringId(context, "Pay_cancelExit"));
        showText.setText(msg);
        final AlertDialog creatDialog = builder.create();
        creatDialog.setCancelable(false);

        // Hides the cancel button, so confirm, handled by CancelConfirmListener, is the only way
        // out of the dialog.
        Button button = (Button) view.findViewById(AppUtils.getIdResourceId(context, "exit_btn_cancel"));
        button.setVisibility(View.GONE);
        button = (Button) view.findViewById(AppUtils.getIdResourceId(context, "exit_btn_certain"));
        button.setOnClickListener(new CancelConfirmListener(creatDialog, context));
        return creatDialog;
    }

    /**
     * 创建退出的Dialog
     */
    public static Dialog createExitDialog(Activity context, Object object, int status) {
        Log.v("DialogUtils", "status==" + status);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(AppUtils.getLayoutId(context, "activity_anqusdk_dialog_alert_exit"), null);
        builder.setView(view);
        TextView showText = (TextView) view.findViewById(AppUtils.getIdResourceId(context, "textlable"));
        // Status 5000 sets a different message and also hides the cancel button below; any other
        // value keeps the layout's text and both buttons.
        if (status == 5000) {
            showText.setText(AppUtils.getStringId(context, "Pay_sucExit"));
        }

        final AlertDialog creatDialog = builder.create();

        Button button = (Button) view.findViewById(AppUtils.getIdResourceId(context, "exit_btn_cancel"));
        button.setOnClickListener(new ExitCancelListener(creatDialog));
        if (status == 5000) {
            button.setVisibility(View.GONE);
        }
        button = (Button) view.findViewById(AppUtils.getIdResourceId(context, "exit_btn_certain"));
        // The confirm listener receives the dialog, the object, the status and the activity.
        button.setOnClickListener(new ExitCertainListener(creatDialog, object, status, context));
        return creatDialog;
    }

    /**
     * Shared, mutable static state; PayInitTask writes order fields into it, so it must be
     * non-null before a pay-init response arrives.
     */
    public static PayArgs payArgs;
}
