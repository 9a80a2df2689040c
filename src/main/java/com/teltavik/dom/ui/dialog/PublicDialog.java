/*
 * Static helpers that build and show small confirmation dialogs and report the user's choice
 * through the two listener interfaces at the end. publicDialogVoid and permissionDialog inflate
 * the same dialog_publicchoose layout into a borderless Dialog. Each sizes the window to 80% of
 * the screen width, centers it, and lets a touch outside close it. Those two dismiss the dialog
 * before calling the listener. IsOperation uses a stock AlertDialog instead, and isHasPermission
 * returns true whatever its arguments.
 */
package com.teltavik.dom.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.teltavik.dom.R;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;

import java.util.List;

public class PublicDialog {
    /**
     * Shows a two-button dialog with caller-supplied texts and returns it already shown, so the
     * caller can dismiss it later.
     */
    public static Dialog publicDialogVoid(Activity activity, String tips, String title, String cancel, String confirm, OnPublicListener isOperationInterface) {
        Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle); //去边框弹出
        View inflate = View.inflate(activity, R.layout.dialog_publicchoose, null);
        dialog.setContentView(inflate); //将布局设置给Dialog

        Window dialogWindow = dialog.getWindow(); //获取Dialog的窗体
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On a 1080px-wide screen the window is (int) (1080 * 0.8) = 864px wide, and its height
        // follows the content.
        lp.width = (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth() * 0.8f); //宽度为屏幕宽度的80%
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;//设置屏幕中心显示
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true); //点击外部 可隐藏提示框
        inflate.setBackground(MyShape.setMyShape(activity, 5, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        TextView Tv_cancel = inflate.findViewById(R.id.cancel);
        TextView Tv_confirm = inflate.findViewById(R.id.confirm);
        TextView Tv_title = inflate.findViewById(R.id.title);
        TextView public_dialog_tips = inflate.findViewById(R.id.public_dialog_tips);
        View dialog_add_shelf_finish = inflate.findViewById(R.id.dialog_add_shelf_finish);
        // An empty or null tips string leaves whatever text the layout already holds in that view.
        if (!TextUtils.isEmpty(tips)) {
            public_dialog_tips.setText(tips);
        }
        Tv_title.setText(title);
        Tv_confirm.setText(confirm);
        Tv_cancel.setText(cancel);
        // The close view and a touch outside both dismiss without calling the listener, so the
        // caller hears nothing in those cases.
        dialog_add_shelf_finish.setOnClickListener(v -> {
                    dialog.dismiss();
                }
        );
        Tv_cancel.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (isOperationInterface != null) {
                        // Cancel reports false and confirm reports true, so one listener method
                        // serves both buttons.
                        isOperationInterface.onClickConfirm(false);
                    }
                }
        );
        Tv_confirm.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (isOperationInterface != null) {
                        isOperationInterface.onClickConfirm(true);
                    }
                }
        );
        dialog.show();
        return dialog;
    }

    /**
     * Returns true whatever the activity and flag are, so callers always see the permission as
     * held.
     */
    public static boolean isHasPermission(final Activity activity, boolean hasGranted) {

        return true;
    }

    /**
     * Asks the user to open permission settings, using localized texts instead of caller-supplied
     * ones, and reports the outcome through PermissionListener codes.
     */
    public static void permissionDialog(final Activity activity, PermissionListener isOperationInterface) {
        Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle); //去边框弹出
        View inflate = View.inflate(activity, R.layout.dialog_publicchoose, null);
        inflate.setBackground(MyShape.setMyShape(activity, 5, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        dialog.setContentView(inflate); //将布局设置给Dialog
        Window dialogWindow = dialog.getWindow(); //获取Dialog的窗体
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth() * 0.8f); //宽度为屏幕宽度的80%
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;//设置屏幕中心显示
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true); //点击外部 可隐藏提示框
        TextView public_dialog_tips = inflate.findViewById(R.id.public_dialog_tips);
        TextView Tv_cancel = inflate.findViewById(R.id.cancel);
        TextView Tv_confirm = inflate.findViewById(R.id.confirm);
        TextView Tv_title = inflate.findViewById(R.id.title);
        View dialog_add_shelf_finish = inflate.findViewById(R.id.dialog_add_shelf_finish);
        public_dialog_tips.setText(LanguageUtil.getString(activity, R.string.app_opnen_permission));
        Tv_title.setText(LanguageUtil.getString(activity, R.string.app_opnen_permission_need));
        Tv_confirm.setText(LanguageUtil.getString(activity, R.string.app_set));
        Tv_cancel.setText(LanguageUtil.getString(activity, R.string.app_cancle));
        Tv_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (isOperationInterface != null) {
                isOperationInterface.callBack(0);
            }
        });
        Tv_confirm.setOnClickListener(v -> {
            dialog.dismiss();
            // With a listener the confirm button goes straight to the app's permission settings
            // and reports 1025. Without one, it requests the storage permission group instead.
            if (isOperationInterface != null) {
                XXPermissions.startPermissionActivity(activity);
                isOperationInterface.callBack(1025);
            } else {
                XXPermissions.with(activity).permission(Permission.Group.STORAGE)
                        .request(new OnPermissionCallback() {
                            // A grant needs no further step, so this handler is left empty.
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {

                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                                // If storage access is refused, the settings page is opened so the
                                // user can grant it there.
                                XXPermissions.startPermissionActivity(activity);
                            }
                        });
            }
        });
        // The close view reports 0, the same code as cancel, while a touch outside dismisses
        // silently.
        dialog_add_shelf_finish.setOnClickListener(v -> {
            dialog.dismiss();
            if (isOperationInterface != null) {
                isOperationInterface.callBack(0);
            }
        });
        dialog.show();
    }


    public static void IsOperation(Activity cxt, String title, String content, OnPublicListener isOperationInterface) {
        // A null activity returns at once, so no dialog is built or shown.
        if (cxt == null) return;
        new AlertDialog.Builder(cxt).setTitle(title)
                .setMessage(content)
                .setPositiveButton(LanguageUtil.getString(cxt, R.string.app_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isOperationInterface.onClickConfirm(true);
                    }
                })
                .setNegativeButton(LanguageUtil.getString(cxt, R.string.app_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    /**
     * publicDialogVoid passes true or false, while IsOperation only ever passes true.
     */
    public interface OnPublicListener {
        void onClickConfirm(boolean isConfirm);
    }

    public interface PermissionListener {
        // type 0=取消 1025=已跳转权限设置
        void callBack(int type);
    }
}
