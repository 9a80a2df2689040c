/*
 * Shows a list of strings as tappable rows in a dialog anchored to the bottom of the screen, with
 * a separate cancel button below the rows. Each call builds a new Dialog and fills a container
 * with one inflated row per string. Each row reports its index and text to the given listener,
 * then dismisses the dialog. The window is then sized to the full screen width, given bottom
 * gravity and an animation, and shown. Tapping outside it also closes it.
 */
package com.teltavik.dom.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.ScreenSizeUtils;

public class BottomMenuDialog {

    /**
     * Replaced on every call, and the click handlers read this field only when tapped, so they act
     * on the latest dialog built here.
     */
    public Dialog bottomDialog;

    /*
    底部出现列表弹窗
        String[] str 要显示的内容
        SCOnItemClickListener scOnItemClickListener 回调方法，返回点击的位置和内容
     */
    public void showBottomMenuDialog(final Activity activity, final String[] str, final SCOnItemClickListener scOnItemClickListener) {
        bottomDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottommenu, null);
        final LinearLayout dialog_bottommenu_layout = (LinearLayout) contentView.findViewById(R.id.dialog_bottommenu_layout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int x = 0; x < str.length; x++) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ImageUtil.dp2px(activity, 54.0f));
            View item_layout = inflater.inflate(R.layout.item_dialog_bottommenu, null);
            TextView dialog_bottommenu_text = (TextView) item_layout.findViewById(R.id.dialog_bottommenu_text);
            View dialog_bottommenu_view = item_layout.findViewById(R.id.dialog_bottommenu_view);
            // The divider under a row is hidden only for the last row. With three strings, rows 0
            // and 1 keep their separator and row 2 does not. An empty array adds no rows and
            // leaves only the cancel button.
            if (x == str.length - 1) {
                dialog_bottommenu_view.setVisibility(View.GONE);
            }
            dialog_bottommenu_text.setText(str[x]);
            dialog_bottommenu_layout.addView(item_layout, linearParams);

            // Copied into a final local so the anonymous listener can capture it, since the loop
            // variable itself changes on each pass.
            final int finalX = x;
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first argument is always 0, the second is the row index and the third is
                    // that row's string.
                    scOnItemClickListener.OnItemClickListener(0, finalX, str[finalX]);
                    bottomDialog.dismiss();
                }
            });
        }
        dialog_bottommenu_layout.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        TextView dialog_bottommenu_cancle = (TextView) contentView.findViewById(R.id.dialog_bottommenu_cancle);
        dialog_bottommenu_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        dialog_bottommenu_cancle.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        //将视图设置进去
        bottomDialog.setContentView(contentView);
        // The view was inflated with no parent, so it only has layout params once setContentView
        // attaches it; reading them before that call would give null.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        //设置宽度
        lp.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        contentView.setLayoutParams(lp);
        //设置从底部出现
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置动画
        bottomDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        bottomDialog.show();
        bottomDialog.onWindowFocusChanged(false);
        bottomDialog.setCanceledOnTouchOutside(true);
    }
}
