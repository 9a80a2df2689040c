/*
 * Shows a shadowed drop-down list of feedback answer items in a popup window, reports the tapped
 * row to a listener and then closes. The constructor stores the list and listener, sizes the popup
 * and calls the base class's onCreate. bindView looks up the ListView that initView later styles
 * and fills, so bindView has to run before initView.
 */
package com.teltavik.dom.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BasePopupWindow;
import com.teltavik.dom.model.FeedBackAnswerNameBean;
import com.teltavik.dom.ui.adapter.FaceBackSpinnerAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class FaceBackPop extends BasePopupWindow{

    private List<FeedBackAnswerNameBean> feedBackQuestionClassifyList;
    private ListView dialog_backface_list;
    private FaceBackSpinnerAdapter faceBackSpinnerAdapter;
    private SCOnItemClickListener scOnItemClickListener;

    public FaceBackPop(List<FeedBackAnswerNameBean> feedBackQuestionClassifyList, Activity mActivity, SCOnItemClickListener scOnItemClickListener) {
        this.scOnItemClickListener=scOnItemClickListener;
        this.feedBackQuestionClassifyList = feedBackQuestionClassifyList;
        // Width is the screen width less a 20 dp margin. On a 1080 px screen where dp2px gives 60
        // for 20 dp, the popup is 1020 px wide.
        setWidth(ScreenSizeUtils.getInstance(mActivity).getScreenWidth() - ImageUtil.dp2px(mActivity, 20));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        onCreate(mActivity);
    }

    @Override
    public void initView() {
        // The background colour follows the app's white or black theme, with 6 dp corners and a 6
        // dp shadow in the 20% black colour, offset 0 on both axes.
        ShadowDrawable.setShadowDrawable(dialog_backface_list, ColorsUtil.getAppBgWhiteOrBlackColor(activity),
                ImageUtil.dp2px(activity, 6),
                ContextCompat.getColor(activity, R.color.black_alpha_20),
                ImageUtil.dp2px(activity, 6),
                0, 0);

        faceBackSpinnerAdapter=new FaceBackSpinnerAdapter(activity,feedBackQuestionClassifyList);
        dialog_backface_list.setAdapter(faceBackSpinnerAdapter);
        dialog_backface_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Unlike BottomMenuDialog, the third argument here is the adapter's row id, not
                // the item text; the first argument is always 0.
                scOnItemClickListener.OnItemClickListener(0,i,l);
                dismiss();
            }
        });
    }

    /**
     * Nothing is loaded in these hooks; the list comes in through the constructor.
     */
    @Override
    public void initData() {

    }

    @Override
    public void startHttp() {

    }

    @Override
    public void initInfo(String showMessage) {

    }

    @Override
    public void bindView(View view) {
        dialog_backface_list=view.findViewById(R.id.dialog_backface_list);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_backface;
    }
}
