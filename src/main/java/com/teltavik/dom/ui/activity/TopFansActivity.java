/*
 * Shows the fan ranking of one book. initView reads book_id from the launching intent and wires
 * the podium views and the list, initData posts book_id to /rank/book-fans, and initInfo parses
 * the JSON result into TopFansUser entries. Entries 0, 1 and 2 fill the fixed "one", "two" and
 * "th" podium slots, and every later entry is appended to topFansUsers, the list handed to
 * TopFansAdapter. bindView must run before initView, which shows and wires the top-bar views that
 * bindView finds. initView must run before initData and initInfo, which use book_id, the views and
 * the adapter.
 */
package com.teltavik.dom.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.model.TopFansUser;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.TopFansAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 土豪榜
 */
public class TopFansActivity extends BaseActivity {
    private LinearLayout layout;
    private ImageView activity_top_fans_rank, activityTopFansTwoIcon, activityTopFansTwoHead;
    private TextView activityTopFansTwoName, activityTopFansTwoNum;
    private LinearLayout activityTopFansOneIconLay;
    private ImageView activityTopFansOneIcon, activityTopFansOneHead;
    private TextView activityTopFansOneName, activityTopFansOneNum;
    private ImageView activityTopFansThIcon, activityTopFansThHead;
    private TextView activityTopFansThName, activityTopFansThNum;
    private SCRecyclerView activityTopFansThList;
    /**
     * Holds only ranks four onward. It is the list given to TopFansAdapter, so it is filled in
     * place and never replaced.
     */
    private List<TopFansUser> topFansUsers;
    private TopFansAdapter topFansAdapter;
    private long book_id;
    private View public_sns_topbar_right_other;
    private TextView public_sns_topbar_right_tv;
    private ImageView public_sns_topbar_right_img;

    @Override
    public int initContentView() {
        FULL_CCREEN = true;
        USE_PUBLIC_BAR = true;
        public_sns_topbar_title_id = R.string.top_fans;
        return R.layout.activity_top_fans;
    }

    @Override
    public void initView() {
        // The right top-bar slot shows the Rules text with its image hidden; these views stay null
        // until bindView has run.
        public_sns_topbar_right_other.setVisibility(View.VISIBLE);
        public_sns_topbar_right_tv.setVisibility(View.VISIBLE);
        public_sns_topbar_right_img.setVisibility(View.GONE);
        public_sns_topbar_right_tv.setText(LanguageUtil.getString(activity, R.string.Rules));
        public_sns_topbar_right_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ranking rules page in WebViewActivity, built from
                // Constant.getBaseUrl() plus /site/ranking-rules, with the same Rules string as
                // its title.
                startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", Constant.getBaseUrl() + "/site/ranking-rules").putExtra("title", LanguageUtil.getString(activity, R.string.Rules)));
            }
        });
        topFansUsers = new ArrayList<>();
        topFansAdapter = new TopFansAdapter(topFansUsers, activity);
        // Defaults to 0 when the intent carries no book_id, and that 0 is then sent as-is by
        // initData.
        book_id = formIntent.getLongExtra("book_id", 0);
        layout = ((LinearLayout) findViewById(R.id.activity_top_fans_lay));
        activity_top_fans_rank = ((ImageView) findViewById(R.id.activity_top_fans_rank));
        //第二名
        activityTopFansTwoIcon = ((ImageView) findViewById(R.id.activity_top_fans_two_icon));
        activityTopFansTwoHead = ((ImageView) findViewById(R.id.activity_top_fans_two_head));
        activityTopFansTwoName = ((TextView) findViewById(R.id.activity_top_fans_two_name));
        activityTopFansTwoNum = ((TextView) findViewById(R.id.activity_top_fans_two_num));
        activityTopFansOneIconLay = ((LinearLayout) findViewById(R.id.activity_top_fans_one_icon_lay));
        activityTopFansOneIcon = ((ImageView) findViewById(R.id.activity_top_fans_one_icon));
        activityTopFansOneHead = ((ImageView) findViewById(R.id.activity_top_fans_one_head));
        activityTopFansOneName = ((TextView) findViewById(R.id.activity_top_fans_one_name));
        activityTopFansOneNum = ((TextView) findViewById(R.id.activity_top_fans_one_num));
        activityTopFansThIcon = ((ImageView) findViewById(R.id.activity_top_fans_th_icon));
        activityTopFansThHead = ((ImageView) findViewById(R.id.activity_top_fans_th_head));
        activityTopFansThName = ((TextView) findViewById(R.id.activity_top_fans_th_name));
        activityTopFansThNum = ((TextView) findViewById(R.id.activity_top_fans_th_num));
        activityTopFansThList = ((SCRecyclerView) findViewById(R.id.activity_top_fans_th_list));
        layout.setPadding(0, TOP_HEIGTH, 0, 0);
        // Dark mode swaps in the _n background and rank images; otherwise the layout's own images
        // stay.
        if (SystemUtil.isAppDarkMode(activity)) {
            layout.setBackgroundResource(R.mipmap.top_fans_bg_n);
            activity_top_fans_rank.setImageResource(R.mipmap.top_fans_rank_n);
        }
        // Each podium avatar gets its own ring colour: top_FFD76C for second, top_F67047 for first
        // and main_color for third.
        activityTopFansTwoHead.setBackground(MyShape.setMyshapeOVALStroke(activity, 0, ContextCompat.getColor(activity, R.color.top_FFD76C), 2));
        activityTopFansOneHead.setBackground(MyShape.setMyshapeOVALStroke(activity, 0, ContextCompat.getColor(activity, R.color.top_F67047), 2));
        activityTopFansThHead.setBackground(MyShape.setMyshapeOVALStroke(activity, 0, ContextCompat.getColor(activity, R.color.main_color), 2));
        // Refresh and load-more are off because initData sends no page parameter and the whole
        // ranking arrives in one response.
        activityTopFansThList.setLoadingMoreEnabled(false);
        activityTopFansThList.setPullRefreshEnabled(false);
        initSCRecyclerView(activityTopFansThList, 1, 0);
        activityTopFansThList.setBackground(MyShape.setMyShape(activity, 15, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        activityTopFansThList.setAdapter(topFansAdapter);
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("book_id", book_id);
        httpUtils.sendRequestRequestParams(activity, "/rank/book-fans", readerParams.generateParamsJson(), responseListener);

    }

    @Override
    public void initInfo(String result) {
        // Gson returns null for an empty result, and the null check below turns that into a no-op.
        List<TopFansUser> topFansUserList = gson.fromJson(result, new TypeToken<ArrayList<TopFansUser>>() {
        }.getType());
        if (topFansUserList != null) {
            int size = topFansUserList.size();
            // Slots fill by list size. With two users the first and second podium slots are set
            // and the third keeps its layout defaults.
            if (size >= 1) {
                MyGlide.GlideCicleHead(activity, topFansUserList.get(0).getAvatar(), activityTopFansOneHead);
                activityTopFansOneNum.setText(topFansUserList.get(0).getExpend_paid());
                activityTopFansOneName.setText(topFansUserList.get(0).getNickname());
            }
            if (size >= 2) {
                MyGlide.GlideCicleHead(activity, topFansUserList.get(1).getAvatar(), activityTopFansTwoHead);
                activityTopFansTwoNum.setText(topFansUserList.get(1).getExpend_paid());
                activityTopFansTwoName.setText(topFansUserList.get(1).getNickname());
            }
            if (size >= 3) {
                MyGlide.GlideCicleHead(activity, topFansUserList.get(2).getAvatar(), activityTopFansThHead);
                activityTopFansThNum.setText(topFansUserList.get(2).getExpend_paid());
                activityTopFansThName.setText(topFansUserList.get(2).getNickname());
            }
            // The guard keeps subList in range. With five users, subList(3, 5) appends ranks four
            // and five, while with two users subList(3, 2) would throw.
            if (size > 3) {
                // Entries are appended without clearing, so each call adds after whatever an
                // earlier call left.
                topFansUsers.addAll(topFansUserList.subList(3, size));
                topFansAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing, since the dark or light images are picked once in initView.
     */
    @Override
    public void onThemeChanged() {

    }

    @Override
    public void bindView(View view) {
        // Binds the top-bar views from the passed root view; initView then configures them.
        public_sns_topbar_right_other = view.findViewById(R.id.public_sns_topbar_right_other);
        public_sns_topbar_right_tv = ((TextView) view.findViewById(R.id.public_sns_topbar_right_tv));
        public_sns_topbar_right_img = ((ImageView) view.findViewById(R.id.public_sns_topbar_right_img));
    }
}
