/*
 * Shows a full-width popup after a purchase is cancelled, asks the user why, and reports the
 * answer together with the purchase through GoPay.httpErrorOrder. initUserCancelPayData fetches
 * the title and reason options from "/pay/cancel-popup" and caches them in a static field that
 * every dialog instance fills its views from. The selected option starts as the first one and
 * changes on each tap. Submit reports its reason type and may open the recharge or feedback
 * screen, while the close button reports "98"; both then dismiss.
 */
package com.teltavik.dom.ui.read.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BasePopupWindow;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.model.UserCancelPayModel;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.pay.GoPay;
import com.teltavik.dom.ui.activity.FeedBackPostActivity;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.adapter.UserCancelPayReasonAdapter;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;

public class UserCancelPayDialog extends BasePopupWindow implements DialogInterface.OnKeyListener {
    TextView dialogUserCancelPayTitle;
    ImageView dialogUserCancelPayCancel;
    View dialog_user_cancel_pay;
    ListView dialogUserCancelPayOptions;
    /**
     * Currently selected reason; stays null when the cached model is missing or has no options.
     */
    private UserCancelPayModel.OptionsBean optionsBean;
    private final Purchase purchase;
    private final boolean isReadPage;
    /**
     * Sent as text, e.g. 3 becomes "3", as the second argument of httpErrorOrder.
     */
    private final int code;
    private final PayBeen.ItemsBean currentPayItemsBean;


    public UserCancelPayDialog(boolean isReadPage, int code, FragmentActivity activity, Purchase currentPurchases, PayBeen.ItemsBean currentPayItemsBean) {
        // Width is the full screen width and height wraps the content.
        super(ScreenSizeUtils.getInstance(activity).getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.purchase = currentPurchases;
        this.isReadPage = isReadPage;
        this.code = code;
        this.currentPayItemsBean = currentPayItemsBean;
        // Called after every field is assigned, so anything it triggers already sees the purchase,
        // item and code.
        onCreate(activity);
    }

    /**
     * Shared by all instances and filled by at most one successful response, since
     * initUserCancelPayData returns early once it is set.
     */
    public static UserCancelPayModel userCancelPayModel;


    @Override
    public void initView() {
        dialogUserCancelPayTitle = view.findViewById(R.id.dialog_user_cancel_pay_title);
        dialogUserCancelPayCancel = view.findViewById(R.id.dialog_user_cancel_pay_cancel);
        dialog_user_cancel_pay = view.findViewById(R.id.dialog_user_cancel_pay);
        dialogUserCancelPayOptions = view.findViewById(R.id.dialog_user_cancel_pay_options);
        // Only the first two radius arguments are 15dp and the rest 0; the colour is white in
        // light mode and the dark colour resource in dark mode.
        dialog_user_cancel_pay.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 15), ImageUtil.dp2px(activity, 15), 0, 0, ContextCompat.getColor(activity, !SystemUtil.isAppDarkMode(activity) ? R.color.white : R.color.black_33333A)));
        dialogUserCancelPayCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorityClick(v);
            }
        });
        view.findViewById(R.id.dialog_user_cancel_pay_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorityClick(v);
            }
        });
        dialogUserCancelPayCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorityClick(v);
            }
        });

        if (SystemUtil.isAppDarkMode(activity)) {
            dialogUserCancelPayCancel.setImageResource(R.mipmap.close_night);
        }
        // Outside touches do not dismiss, so the popup closes through submit or close, and each of
        // these reports to the server.
        setOutsideTouchable(false);
    }

    public void authorityClick(View v) {
        // Stays empty when submit is pressed with no selected option, so the server then receives
        // "".
        String reason = "";
        switch (v.getId()) {
            default:
                break;
            case R.id.dialog_user_cancel_pay_submit: {
                if (optionsBean != null) {
                    // The reason is the numeric type as text, e.g. type 1 gives "1".
                    reason = reason + optionsBean.getReason_type();
                }
                if (optionsBean != null) {
                    // Type 1 opens recharge only when the host is ReadActivity, type 0 opens
                    // feedback from any host, and other types are only reported.
                    if (optionsBean.getReason_type() == 1) {
                        //请充值
                        if (activity instanceof ReadActivity) {
                            activity.startActivity(new Intent(activity, RechargeActivity.class));
                        }
                    } else if (optionsBean.getReason_type() == 0) {
                        //反馈
                        activity.startActivity(new Intent(activity, FeedBackPostActivity.class));
                    }
                }
            }
            break;
            case R.id.dialog_user_cancel_pay_cancel:
                // Close sends this fixed code instead of a reason type.
                reason = "98";
                break;
        }
        // Runs for every click, default included, after the switch; currentPayItemsBean must be
        // non-null here, and "2" is a fixed third argument.
        GoPay.httpErrorOrder(currentPayItemsBean.goods_id, code + "", "2", reason, purchase);
        dismiss();
    }

    @Override
    public void initData() {
        // Without cached data the title keeps its layout text and the list stays empty.
        if (userCancelPayModel == null)
            return;
        dialogUserCancelPayTitle.setText(userCancelPayModel.getTitle());
        if (userCancelPayModel.getOptions() == null || userCancelPayModel.getOptions().isEmpty())
            return;
        // Preselects the first option so that pressing submit without tapping still reports a
        // reason.
        optionsBean = userCancelPayModel.getOptions().get(0);
        UserCancelPayReasonAdapter userCancelPayReasonAdapter = new UserCancelPayReasonAdapter(activity, userCancelPayModel.getOptions(), new SCOnItemClickListener<UserCancelPayModel.OptionsBean>() {
            @Override
            public void OnItemClickListener(int position, int id, UserCancelPayModel.OptionsBean item) {
                // A tap replaces the selection, while a long press changes nothing.
                UserCancelPayDialog.this.optionsBean = item;
            }

            @Override
            public void OnItemLongClickListener(int position, int id, UserCancelPayModel.OptionsBean item) {
            }
        });
        dialogUserCancelPayOptions.setAdapter(userCancelPayReasonAdapter);
    }

    @Override
    public void initInfo(String url) {

    }

    @Override
    public void startHttp() {

    }

    @Override
    public int initContentView() {
        return R.layout.dialog_user_cancel_pay;
    }

    // Consume every key event
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    public static void initUserCancelPayData(FragmentActivity activity) {
        // A failed request leaves the cache null, so a later call sends the request again.
        if (userCancelPayModel != null)
            return;
        ReaderParams params = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/cancel-popup", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Parsed with the shared Gson instance; the error callback leaves the cache
                // unchanged.
                userCancelPayModel = HttpUtils.getGson().fromJson(response, UserCancelPayModel.class);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });

    }

}
