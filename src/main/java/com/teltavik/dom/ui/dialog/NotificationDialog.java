/*
 * Shows a centered dialog that asks the user to allow notifications, built from the
 * dialog_notication layout. bindView looks up the views, and initView then reads them, so views
 * must be bound before initView runs. initView sizes the header image to the screen width, places
 * the close button relative to it, and wires the two buttons. Both buttons dismiss the dialog, and
 * the OK button first opens the permission settings screen. onThemeChanged swaps the header image
 * and the title colour between light and dark variants.
 */
package com.teltavik.dom.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.XXPermissions;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseDialogFragment;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.DrawableTextView;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;

public class NotificationDialog extends BaseDialogFragment {
    private DrawableTextView dialogTvTitleNotication;
    private DrawableTextView dialogTvContentNotication;
    private TextView dialogTvOkNotication;
    private ImageView dialogIvTopNotication;
    private LinearLayout dialogLayoutNotication;
    private ImageView dialogIvCloseNotication;

    /**
     * Fixes the gravity to CENTER and hands the activity to the base class, which supplies the
     * activity field used throughout.
     */
    public NotificationDialog(FragmentActivity activity) {
        super(Gravity.CENTER, activity);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String info) {

    }

    @Override
    public void initView() {
        // The title colour follows the app's light or dark setting, the same call that
        // onThemeChanged repeats.
        dialogTvTitleNotication.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // The card is the screen width minus 40dp of horizontal room, in pixels.
        int width = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 40);
        // Keeps the header image at a 1164:468 aspect ratio, multiplying before dividing so
        // integer division loses little; for a 1000px width this gives 468000 / 1164 = 402px.
        int height = width * 468 / 1164;
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) dialogIvTopNotication.getLayoutParams();
        layoutParams2.height = height;
        layoutParams2.width = width;
        dialogIvTopNotication.setLayoutParams(layoutParams2);

        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) dialogIvCloseNotication.getLayoutParams();
        // The close button sits one and a half image heights below the image top plus 4dp; with a
        // 402px image that is 603px plus 4dp, and it is pinned to the panel's right edge.
        layoutParams3.topMargin = (int) (height * 1.5) + ImageUtil.dp2px(activity, 4);
        layoutParams3.topToTop = R.id.dialog_iv_top_notication;
        layoutParams3.rightToRight = R.id.dialog_layout_notication;
        dialogIvCloseNotication.setLayoutParams(layoutParams3);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialogLayoutNotication.getLayoutParams();
        // The panel takes the same width as the header image so the two line up as one card.
        layoutParams.width = width;
        dialogLayoutNotication.setLayoutParams(layoutParams);
        dialogLayoutNotication.setBackground(MyShape.setMyShapeRadiusWithBg(activity, 0, 0, 8, 8, ContextCompat.getColor(activity, R.color.white)));

        dialogTvOkNotication.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.red)));


        dialogIvCloseNotication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog even if the activity has already
                // saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        //允许通知
        dialogTvOkNotication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings page for the given permission string, then closes the dialog
                // straight away without waiting for a result.
                XXPermissions.startPermissionActivity(activity, new String[]{"android.permission.NOTIFICATION_SERVICE"});
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The header image is set only here, never in initView, so a dark or light variant appears
     * only after this call.
     */
    public void onThemeChanged() {
        boolean appDarkMode = SystemUtil.isAppDarkMode(activity);
        dialogTvTitleNotication.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        if (appDarkMode) {
            dialogIvTopNotication.setImageResource(R.mipmap.icon_notication_dark);
        } else {
            dialogIvTopNotication.setImageResource(R.mipmap.icon_notication);
        }
    }

    @Override
    public void bindView(View view) {
        dialogTvTitleNotication = view.findViewById(R.id.dialog_tv_title_notication);
        dialogTvContentNotication = view.findViewById(R.id.dialog_tv_content_notication);
        dialogTvOkNotication = view.findViewById(R.id.dialog_tv_ok_notication);
        dialogIvTopNotication = view.findViewById(R.id.dialog_iv_top_notication);
        dialogLayoutNotication = view.findViewById(R.id.dialog_layout_notication);
        dialogIvCloseNotication = view.findViewById(R.id.dialog_iv_close_notication);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_notication;
    }
}
