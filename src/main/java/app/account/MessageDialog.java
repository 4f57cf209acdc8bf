/*
 * Builds the app's dialogs from a layout, a size, a gravity and a window animation, then fills in
 * their text and buttons. Each factory sizes the window as a fraction of the activity's display
 * width and lets the height wrap the content. Each one also dismisses on the back key, even where
 * the dialog is not cancelable. Button results reach callers through ConfirmListener, which always
 * receives true.
 */
package app.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import hfy.duanxing.qunfa.R;

/**
 * 显示 信息层
 */
public class MessageDialog extends Dialog {

    public interface ConfirmListener {
        /**
         * Called only from a submit button, so confirmed is always true; cancelling never calls
         * it.
         */
        void onConfirm(boolean confirmed);
    }

    /**
     * Width and height are pixels or LayoutParams constants; the window attributes are changed
     * after setContentView, once the window exists.
     */
    public MessageDialog(Context context, int width, int height, int layout, int style, int gravity, int anim) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
        window.setWindowAnimations(anim);
    }

    /**
     * 加载中对话框（不自动显示）
     */
    public static Dialog createLoadingDialog(final Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        // On a display 1080 pixels wide the loading dialog is 324 pixels wide.
        Integer width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.3);
        Integer height = WindowManager.LayoutParams.WRAP_CONTENT;
        final MessageDialog dialog = new MessageDialog(context, width, height, R.layout.dialog_loading, R.style.Theme_dialog, Gravity.CENTER, 0);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Returned without being shown, so the caller calls show() and later dismiss().
        return dialog;
    }

    /**
     * 同意确认框
     */
    public static MessageDialog showAgreeDialog(final Context context, String content, ConfirmListener l) {
        final Activity activity = (Activity) context;
        Integer width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        Integer height = WindowManager.LayoutParams.WRAP_CONTENT;
        final MessageDialog dialog = new MessageDialog(context, width, height, R.layout.dialog_agree_confirm, R.style.Theme_dialog, Gravity.CENTER, 0);
        // When the dialog is not cancelable, the back key would not close it, so the key listener
        // below dismisses it instead. This is a dismiss, not a cancel, so no cancel listener runs.
        dialog.setCancelable(false); //设置点击dialog外无法取消模式

        // The dialog is shown before its views are found and filled, and the text shows as soon as
        // it is set.
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The layout must contain these ids, or findViewById returns null and the setText or
        // setOnClickListener call below throws.
        TextView msgText = dialog.findViewById(R.id.alterMsg);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);

        msgText.setText(content);
        // Cancel only dismisses, and the listener is not told.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (l != null) {
                    l.onConfirm(true);
                    dialog.dismiss();
                }
            }
        });

        // Returned already showing, so the caller can dismiss it in code.
        return dialog;
    }

    /**
     * 顶部提示框
     */
    public static Dialog showTopDialog(final Context context, String title, String content) {
        Activity activity = (Activity) context;
        // At 98% of the width, a 1080-pixel display gives 1058 pixels (1058.4 truncated), and the
        // dialog is placed at the top.
        Integer width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.98);
        Integer height = WindowManager.LayoutParams.WRAP_CONTENT;
        final MessageDialog dialog = new MessageDialog(context, width, height, R.layout.dialog_top, R.style.Theme_dialog, Gravity.TOP, 0);
        dialog.setCancelable(false); //设置点击dialog外无法取消模式
        dialog.show();
        dialog.setOnKeyListener(new BackKeyListener(dialog));

        TextView titleText = dialog.findViewById(R.id.alterTitle);
        TextView msgText = dialog.findViewById(R.id.alterMsg);

        titleText.setText(title);
        msgText.setText(content);

        // There is no button, so the dialog stays until the back key is pressed or the caller
        // dismisses the returned dialog.
        return dialog;
    }

    /**
     * A single-button alert that returns nothing, so only the user can close it.
     */
    public static void showAlertDialog(final Context context, String content, ConfirmListener l) {
        Activity activity = (Activity) context;
        Integer width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        Integer height = WindowManager.LayoutParams.WRAP_CONTENT;
        final MessageDialog dialog = new MessageDialog(context, width, height, R.layout.dialog_alert, R.style.Theme_dialog, Gravity.CENTER, 0);
        dialog.setCancelable(false); //设置点击dialog外无法取消模式

        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        TextView msgText = dialog.findViewById(R.id.alterMsg);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);

        msgText.setText(content);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional here: callbacks pass null when only the message
                // matters.
                if (l != null) {
                    l.onConfirm(true);

                }
                // The dismiss sits outside the null check, so submit always closes the alert.
                dialog.dismiss();
            }
        });
    }

    /**
     * Works like showAgreeDialog with the dialog_confirm layout, but the dialog is not returned.
     */
    public static void showConfirmDialog(final Context context, String content, ConfirmListener l) {
        Activity activity = (Activity) context;
        Integer width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        Integer height = WindowManager.LayoutParams.WRAP_CONTENT;
        final MessageDialog dialog = new MessageDialog(context, width, height, R.layout.dialog_confirm, R.style.Theme_dialog, Gravity.CENTER, 0);
        dialog.setCancelable(false); //设置点击dialog外无法取消模式

        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        TextView msgText = dialog.findViewById(R.id.alterMsg);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);

        msgText.setText(content);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (l != null) {
                    l.onConfirm(true);
                    dialog.dismiss();
                }
            }
        });
    }
}
