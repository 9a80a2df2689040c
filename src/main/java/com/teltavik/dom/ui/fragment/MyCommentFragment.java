/*
 * Shows the signed-in user's own comments on novels (productType 0) or comics (productType 1) as a
 * paged list, and opens a comment's detail screen when it is tapped. bindView looks up the views
 * and initView builds the adapter around the shared commentList. initData then requests the page
 * held in current_page, and initInfo merges each JSON reply into that list. When the list is
 * empty, a placeholder replaces it, offering a login button to signed-out users. EventBus events
 * for login changes or comment changes reset current_page to 1 and reload.
 */
package com.teltavik.dom.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseFragment;
import com.teltavik.dom.eventbus.CommentInfoEventbus;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.model.Comment;
import com.teltavik.dom.model.MyCommentItem;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.CommentInfoActivity;
import com.teltavik.dom.ui.adapter.CommentAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.LoginTypeJudge;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：评论Fragment
 */
public class MyCommentFragment extends BaseFragment<Object> {
    /**
     * Selects the request URL in initData: 0 means novel comments and 1 means comic comments. Any
     * other value leaves the URL empty.
     */
    private int productType;
    private RelativeLayout layout;
    private SCRecyclerView recyclerView;
    private List<Comment> commentList;
    private CommentAdapter commentAdapter;
    private LinearLayout fragment_option_noresult;
    private TextView noResult, goLogin;
    private View mFragmentOptionNoresultTry;

    public MyCommentFragment(int productType) {
        this.productType = productType;
    }

    /**
     * Leaves productType at 0, so this instance requests novel comments.
     */
    public MyCommentFragment() {

    }

    @Override
    public int initContentView() {
        // Set before the layout id is returned, so the base class can register the @Subscribe
        // handlers below.
        USE_EventBus = true;
        return R.layout.fragment_readhistory;
    }

    @Override
    public void initView() {
        // Created before the adapter, which is handed this same list. initInfo changes the list in
        // place and then calls notifyDataSetChanged.
        commentList = new ArrayList<>();
        initSCRecyclerView(recyclerView, 1, 0);
        goLogin.setText(LanguageUtil.getString(activity, R.string.app_login_now));
        goLogin.setBackground(MyShape.setMyshapeStroke(activity, 2, 1, ContextCompat.getColor(activity, R.color.main_color)));
        commentAdapter = new CommentAdapter(activity, commentList, new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onClick(Comment comment) {
                Intent intent = new Intent();
                // The detail screen gets the product type, the id and the whole Comment object,
                // and opens with its input box hidden.
                intent.putExtra("productType", productType);
                intent.putExtra("comment_id", comment.comment_id);
                intent.putExtra("is_show_input", false);
                intent.putExtra("comment", comment);
                intent.setClass(activity, CommentInfoActivity.class);
                startActivity(intent);
            }
        });
        commentAdapter.isMyCommentPage = true;
        recyclerView.setAdapter(commentAdapter, true);
        // Shows the placeholder until the first page arrives. Its text depends on whether the user
        // is logged in.
        setNoResult(true);

        initListener();
    }

    /**
     * 去登陆
     */
    private void onClick(View view) {
        new LoginTypeJudge().gotoLogin(activity);//跳转登录页面
    }

    @Override
    public void initData() {
        // Stays empty when productType is neither 0 nor 1.
        String requestUrl = "";
        if (productType == 0) {
            //说明:获取我的小说评论
            requestUrl = "/user/comments";
        } else if (productType == 1) {
            //说明:获取我的漫画评论
            requestUrl = "/user/comic-comments";
        }
        readerParams = new ReaderParams(activity);
        // current_page is kept by the base class. Both event handlers reset it to 1 before calling
        // this method.
        readerParams.putExtraParams("page_num", current_page);
        HttpUtils.getInstance().sendRequestRequestParams(activity, requestUrl,
                readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String result) {
        if (TextUtils.isEmpty(result)) return;
        MyCommentItem mCommentData = gson.fromJson(result, MyCommentItem.class);
        // Page 1 replaces the list and turns load-more back on, even when it is empty; later pages
        // append. A page past total_page adds nothing.
        if (current_page == 1) {
            commentList.clear();
            // -1 clears the adapter's last-item marker, so a fresh first page shows no item as the
            // end of the list.
            commentAdapter.NoLinePosition = -1;
            recyclerView.setLoadingMoreEnabled(true);
        }
        // A page past the end adds nothing. For example, current_page 3 with total_page 2 skips
        // the append.
        if (mCommentData.current_page <= mCommentData.total_page) {
            if (!mCommentData.list.isEmpty()) {
                commentList.addAll(mCommentData.list);
            }
        }
        // Reaching the last page marks the final item and stops load-more. For example, 25 items
        // on page 2 of 2 give NoLinePosition 24.
        if (!commentList.isEmpty() && mCommentData.current_page >= mCommentData.total_page) {
            commentAdapter.NoLinePosition = commentList.size() - 1;
            recyclerView.setLoadingMoreEnabled(false);
        }
        // Runs after every reply, so an empty first page switches back to the placeholder.
        setNoResult(commentList.isEmpty());
        commentAdapter.notifyDataSetChanged();
    }

    public void onThemeChanged() {
        // Repaints both the list container and the placeholder with the current theme background.
        // The adapter is then redrawn so its rows pick up the theme too.
        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        fragment_option_noresult.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        commentAdapter.notifyDataSetChanged();
    }

    private void initListener() {

    }

    /**
     * 登陆状态监听
     *
     * @param refresh
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMine refresh) {
        // Only types 1 and 3 trigger a reload from page 1. Other RefreshMine types are ignored.
        if (refresh.type == 1 || refresh.type == 3) {
            current_page = 1;
            initData();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentRefresh(CommentInfoEventbus eventbus) {
        // Ignores changes to comments of the other product type.
        if (eventbus.productType == this.productType) {
            current_page = 1;
            initData();
        }
    }

    private void setNoResult(boolean is) {
        if (is) {
            recyclerView.setVisibility(View.GONE);
            fragment_option_noresult.setVisibility(View.VISIBLE);
            // Signed-out users see the login prompt and button. Signed-in users see a plain
            // no-comments message with the button hidden.
            if (!UserUtils.isLogin(activity)) {
                goLogin.setVisibility(View.VISIBLE);
                noResult.setText(LanguageUtil.getString(activity, R.string.app_comment_no_login));
            } else {
                goLogin.setVisibility(View.GONE);
                noResult.setText(LanguageUtil.getString(activity, R.string.app_no_pinglun));
            }
        } else {
            fragment_option_noresult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView(View view) {
        layout = view.findViewById(R.id.piblic_recycleview_layout);
        recyclerView = view.findViewById(R.id.public_recycleview);
        fragment_option_noresult = view.findViewById(R.id.fragment_option_noresult);
        noResult = view.findViewById(R.id.fragment_option_noresult_text);
        goLogin = view.findViewById(R.id.fragment_option_noresult_try);
        // This is the same view as goLogin. Its click handler opens the login flow.
        mFragmentOptionNoresultTry = view.findViewById(R.id.fragment_option_noresult_try);
        mFragmentOptionNoresultTry.setOnClickListener(v -> onClick(v));
    }
}
