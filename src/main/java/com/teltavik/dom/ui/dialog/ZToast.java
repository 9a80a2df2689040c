/*
 * Shows a custom toast as a full-width popup pinned to the top of the screen, sized to cover the
 * status bar. The shared instance's MakeText builds the popup and shows it at once. show() then
 * schedules message 100, which closes the popup after times milliseconds. Each MakeText dismisses
 * the previous popup first, so only one is visible at a time. clear() cancels the timer, closes
 * the popup and drops the instance, so the next getInstance builds a fresh one.
 */
package com.teltavik.dom.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.SystemUtil;

public class ZToast {

    private static ZToast mToastInstance;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the instance; message
     * 100 is the auto-dismiss timer.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Also runs if the user already closed the popup; the reference is cleared
                    // either way.
                    if(toastDialog!=null&&toastDialog.isShowing()){
                        toastDialog.dismiss();
                    }
                    toastDialog = null;
                    break;
                default:
                    break;
            }
        }
    };
    private PopupWindow toastDialog;
    private RelativeLayout dialog_toast_lay;
    private TextView toast_content;
    private ImageView toast_icon;
    /**
     * Delay in milliseconds between show() and the auto-dismiss.
     */
    private long times;
    private Activity mActivity;

    //布局的根view
    private View inflate;

    private MyToast.ToastDismissListener listener;

    public static ZToast getInstance() {
        if (mToastInstance == null) {
            mToastInstance = new ZToast();
        }
        return mToastInstance;
    }

    /**
     * Must be called before show(), because show() needs mActivity and toastDialog set here.
     */
    public ZToast MakeText(Activity activity, String content, long times, int res, MyToast.ToastDismissListener listener) {
        this.mActivity=activity;
        this.times=times;
        this.listener=listener;
        // Dismissing the old popup fires its own dismiss listener, so the previous caller is still
        // notified.
        if (null != toastDialog) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        //加载布局
        LayoutInflater mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(SystemUtil.isAppDarkMode(mActivity)){
            inflate = mInflater.inflate(R.layout.dialog_toast_black,null);
        }else {
            inflate = mInflater.inflate(R.layout.dialog_toast_white,null);
        }
        //加载控件
        dialog_toast_lay=inflate.findViewById(R.id.dialog_toast_layout);
        toast_content = inflate.findViewById(R.id.tv_content);
        toast_icon = inflate.findViewById(R.id.iv_icon);
        //测量控件的宽高
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec =  View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        dialog_toast_lay.measure(widthSpec,heightSpec);
        int itemHeight = dialog_toast_lay.getMeasuredHeight();
        // The height adds the status bar so the content sits below it. For example, 120px of
        // content plus a 72px bar gives 192px; with no bar resource it is 120 - 1 = 119.
        toastDialog=new PopupWindow(inflate, LinearLayout.LayoutParams.MATCH_PARENT,itemHeight+getStatusBarHeight());
        toast_content.setText(content);
        toast_icon.setImageResource(res);
        toastDialog.setFocusable(false);
        // Clipping is off so the popup can extend up into the status bar area from y = 0.
        toastDialog.setClippingEnabled(false);
        toastDialog.setOutsideTouchable(true);
        toastDialog.setAnimationStyle(R.style.popmenu_animation);
        toastDialog.showAtLocation(new View(activity), Gravity.TOP,0,0);
        // The anonymous class captures the listener parameter, not the field, so each popup
        // notifies the listener it was made with.
        toastDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener!=null){
                    listener.onDismiss();
                }
            }
        });
        return mToastInstance;
    }

    /**
     * Looks up the platform dimension by name and returns -1 when the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = -1;
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Does nothing unless MakeText has run. The popup is already visible, so this only schedules
     * its dismissal.
     */
    public ZToast show() {
        if(mActivity!=null){
            if (toastDialog != null) {
                toastDialog.isShowing();
                // Removing any pending message first means the latest times value decides when the
                // popup closes.
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100,times);
            }
        }
        return mToastInstance;
    }

    /**
     * After this, the instance's handler is null and getInstance creates a new ZToast.
     */
    public void clear(){
        if(handler!=null){
            handler.removeMessages(100);
            handler=null;
        }
        if (null != toastDialog) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        if(mActivity!=null){
            mActivity=null;
        }
        if(mToastInstance!=null){
            mToastInstance=null;
        }
    }
}
