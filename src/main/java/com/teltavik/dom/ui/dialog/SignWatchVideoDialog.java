/*
 * Shows a centered sign-in bonus dialog whose title, description and button texts come from a JSON
 * string. Tapping play shows a wait dialog and loads a rewarded video ad. If the reward is
 * granted, it posts to the sign-video task endpoint. Every outcome (ad failure, request error or
 * response) dismisses both this dialog and the wait dialog. A successful response also posts a
 * RefreshMine event and may show a tips toast.
 */
package com.teltavik.dom.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.base.BaseDialogFragment;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.bwad.IUnityAdSDK;
import com.teltavik.dom.ui.bwad.TTAdShow;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SignWatchVideoDialog extends BaseDialogFragment {

    /**
     * May be null; initView then parses it as an empty object.
     */
    private String json;

    private ImageView dialogSignWatchVideoClose ;
    private TextView dialogSignWatchVideoTitle;
    private TextView dialogSignWatchVideoDesc;
    private LinearLayout dialogSignWatchVideoPlay;
    private TextView dialogSignWatchVideoWatch;

    public SignWatchVideoDialog() {
    }

    public SignWatchVideoDialog(FragmentActivity activity, String json){
        super(Gravity.CENTER,activity);
        this.json = json;
    }

    /**
     * Builds the dialog and shows it with state loss allowed, so it can be called after the
     * activity has saved its state.
     */
    public static void showSignWatchVideoDialog(FragmentActivity activity, String json){
        SignWatchVideoDialog dialog = new SignWatchVideoDialog(activity, json);
        dialog.showAllowingStateLoss();
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_sign_watch_video;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String info) {

    }

    @Override
    public void initView() {

        // Gives the root view a rounded background, radius 10, in the app's white or black
        // background color.
        view.setBackground(MyShape.setMyShape(activity,10,ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        dialogSignWatchVideoClose = view.findViewById(R.id.dialog_sign_watch_video_close);
        dialogSignWatchVideoTitle = view.findViewById(R.id.dialog_sign_watch_video_title);
        dialogSignWatchVideoDesc = view.findViewById(R.id.dialog_sign_watch_video_desc);
        dialogSignWatchVideoPlay = view.findViewById(R.id.dialog_sign_watch_video_play);
        dialogSignWatchVideoWatch = view.findViewById(R.id.dialog_sign_watch_video_watch);

        // The play button gets a gradient between the two main colors with a 22dp corner radius.
        dialogSignWatchVideoPlay.setBackground(MyShape.setGradient(ContextCompat.getColor(activity,R.color.main_color_s),ContextCompat.getColor(activity,R.color.main_color_e),ImageUtil.dp2px(activity,22),0));

        // getString throws when a key is missing, and the catch stops there, so the texts already
        // set stay and the rest keep their layout defaults. A null json becomes "{}", so
        // "sign_award" fails at once and none of the texts change.
        try {
            JSONObject jsonObject = new JSONObject(json == null ? "{}" : json);
            dialogSignWatchVideoTitle.setText(jsonObject.getString("sign_award"));
            dialogSignWatchVideoDesc.setText(jsonObject.getString("sub_award"));
            dialogSignWatchVideoWatch.setText(jsonObject.getString("button"));
        } catch (JSONException e) {

        }

        dialogSignWatchVideoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        dialogSignWatchVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog is shown before the ad loads and is closed on each of the three
                // outcome paths below.
                WaitDialogUtils.showDialog(BWNApplication.applicationContext.getActivity());
                IUnityAdSDK iUnityAdSDK = new IUnityAdSDK(BWNApplication.applicationContext.getActivity(),"","1", new TTAdShow.OnRewardVerify() {
                    @Override
                    public void onReward(boolean success, String msg) {
                        if (success) {
                            // Runs only after the ad reports a granted reward; the request body is
                            // the common parameter JSON built from this dialog's activity.
                            HttpUtils.getInstance().sendRequestRequestParams(BWNApplication.applicationContext.getActivity(), "/task/sign-video", new ReaderParams(activity).generateParamsJson(), new HttpUtils.ResponseListener() {
                                @Override
                                public void onResponse(String response) {
                                    // Both dialogs close before the body is parsed, so a malformed
                                    // response cannot leave them open.
                                    dismissAllowingStateLoss();
                                    WaitDialogUtils.dismissDialog();
                                    // Posted for any successful response, whether or not it
                                    // carries tips, so listeners can refresh their data.
                                    EventBus.getDefault().post(new RefreshMine(1));
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // The toast appears only when the response has a "tips"
                                        // key.
                                        if(jsonObject.has("tips")){
                                            MyToast.ToashSuccess(BWNApplication.applicationContext.getActivity(), jsonObject.getString("tips"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onErrorResponse(String error) {
                                    // A failed request closes the dialogs silently, with no toast
                                    // or event.
                                    dismissAllowingStateLoss();
                                    WaitDialogUtils.dismissDialog();
                                }
                            });
                        } else {
                            // Ad not rewarded: close both dialogs without calling the server.
                            dismissAllowingStateLoss();
                            WaitDialogUtils.dismissDialog();
                        }
                    }
                });
                iUnityAdSDK.loadRewardVideoAd();
            }
        });
    }
}
