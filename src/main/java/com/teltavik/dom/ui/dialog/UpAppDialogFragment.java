/*
 * Shows the server's app-update message in a centred dialog as wide as the screen less 80 dp, with
 * "later" and "update" buttons. BaseDialogFragment's hooks build it: bindView finds the views,
 * initView styles them, decides whether the update is required and wires both buttons, and
 * initData does nothing. When the update is required, the dialog cannot be cancelled, "later" is
 * hidden and "update" opens the store page without dismissing, so the prompt stays on screen.
 */
package com.teltavik.dom.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseDialogFragment;
import com.teltavik.dom.model.AppUpdate;
import com.teltavik.dom.ui.activity.SettingActivity;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.utils.ScreenSizeUtils;

/**
 * The update prompt of the cached settings: the server's message, "update" opens the app's
 * store page. Status 2 is a required update: the prompt cannot be put off.
 */
public class UpAppDialogFragment extends BaseDialogFragment {

    private AppUpdate.VersionUpdateBean versionUpdateBean;
    private View layout;
    private TextView message;
    private TextView later;
    private TextView update;

    public UpAppDialogFragment() {
    }

    /**
     * The bean may be null; initView then keeps the layout's own text and treats the update as
     * optional.
     */
    public UpAppDialogFragment(FragmentActivity activity, AppUpdate.VersionUpdateBean versionUpdateBean) {
        super(Gravity.CENTER, activity);
        this.versionUpdateBean = versionUpdateBean;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_up_app;
    }

    @Override
    public void bindView(View view) {
        layout = view.findViewById(R.id.dialog_up_app_layout);
        message = view.findViewById(R.id.dialog_up_app_msg);
        later = view.findViewById(R.id.dialog_up_app_later);
        update = view.findViewById(R.id.dialog_up_app_update);
    }

    @Override
    public void initView() {
        layout.getLayoutParams().width = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 80);
        layout.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        message.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        MyShape.setGradient(activity, update);
        // A null bean counts as optional. For example, status 1 leaves "later" visible and the
        // dialog cancellable, while status 2 hides "later" and blocks back-press and outside-tap
        // dismissal.
        boolean required = versionUpdateBean != null && versionUpdateBean.status == 2;
        setCancelable(!required);
        later.setVisibility(required ? View.GONE : View.VISIBLE);
        if (versionUpdateBean != null) {
            message.setText(versionUpdateBean.getMsg());
        }
        // The listener is set even when "later" is hidden, but it is only reachable on an optional
        // update.
        later.setOnClickListener(v -> dismissAllowingStateLoss());
        update.setOnClickListener(v -> {
            SettingActivity.openGooglePlay(activity);
            // A required prompt is not dismissed after opening the store, so returning to the app
            // without updating still finds it in front.
            if (!required) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void initData() {
    }
}
