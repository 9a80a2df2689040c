/*
 * Shows a comment with its replies. initView puts the comment from the intent first, initData
 * requests page current_page of the replies, and initInfo merges each answer into the comments
 * list that CommentAdapter displays. Page 1 rebuilds the list from the comment and turns loading
 * more back on; later pages append, and reaching total_page stops loading more. sendReply posts
 * through CommentActivity.sendComment, and on success resets to page 1 and calls initData again.
 */
package com.teltavik.dom.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.eventbus.CommentInfoEventbus;
import com.teltavik.dom.model.Comment;
import com.teltavik.dom.model.CommentItem;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.CommentAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.ui.utils.SoftInputUtil;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment (intent extra "comment", with "comment_id" and "productType") over its replies, page
 * by page from /comment/info (novels) or /comic/comment-info (comics). With "is_show_input" a
 * reply can be written; a reply sent reloads the list and tells the comment lists.
 */
public class CommentInfoActivity extends BaseActivity {

    /** The answer of the comment info endpoints: the comment and a page of its replies. */
    static class CommentInfo extends CommentItem {
        Comment comment;
    }

    private int productType;
    private String commentId;
    private Comment comment;
    private final List<Comment> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private SCRecyclerView recyclerView;
    private View inputLayout;
    private EditText input;
    private TextView send;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        public_sns_topbar_title_id = R.string.CommentInfoActivity_title;
        return R.layout.activity_comment_info;
    }

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.activity_comment_info_list);
        inputLayout = view.findViewById(R.id.activity_comment_info_input_layout);
        input = view.findViewById(R.id.activity_comment_info_input);
        send = view.findViewById(R.id.activity_comment_info_send);
    }

    @Override
    public void initView() {
        // productType 1 means comic and anything else means novel; it picks both the endpoint and
        // the id that currentId returns.
        productType = formIntent.getIntExtra("productType", 0);
        commentId = formIntent.getStringExtra("comment_id");
        comment = (Comment) formIntent.getSerializableExtra("comment");
        if (comment != null) {
            // Its replies are listed below it in full, so their preview is dropped.
            comment.replay_commons = null;
            comments.add(comment);
        }
        initSCRecyclerView(recyclerView, 1, 0);
        // Tapping an item opens the keyboard only when the reply input is shown.
        adapter = new CommentAdapter(activity, comments, 2, c -> {
            if (inputLayout.getVisibility() == View.VISIBLE) {
                SoftInputUtil.showSoftInput(activity, input);
            }
        });
        recyclerView.setAdapter(adapter, true);
        recyclerView.setPullRefreshEnabled(false);
        boolean showInput = formIntent.getBooleanExtra("is_show_input", false);
        inputLayout.setVisibility(showInput ? View.VISIBLE : View.GONE);
        input.setBackground(MyShape.setMyShape(activity, 20, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        MyShape.setGradient(activity, send);
        send.setOnClickListener(v -> sendReply());
    }

    /**
     * Returns 0 without a comment; otherwise comic_id for comics and book_id for novels.
     */
    private long currentId() {
        if (comment == null) {
            return 0;
        }
        return productType == 1 ? comment.comic_id : comment.book_id;
    }

    private void sendReply() {
        String content = input.getText().toString().trim();
        // Input made only of whitespace is trimmed to empty and rejected with a toast.
        if (TextUtils.isEmpty(content)) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.CommentListActivity_some));
            return;
        }
        // A reply needs both the comment and its id; without either, the send is dropped silently.
        if (comment == null || TextUtils.isEmpty(commentId)) {
            return;
        }
        CommentActivity.sendComment(activity, productType, currentId(), 0, Long.parseLong(commentId), content, reply -> {
            // Only a non-null reply clears the input, notifies the comment lists and reloads.
            if (reply != null) {
                input.setText("");
                SoftInputUtil.hideSoftInput(activity, input);
                EventBus.getDefault().post(new CommentInfoEventbus(productType, currentId()));
                // Reloading from page 1 rebuilds the list, so the new reply appears among freshly
                // fetched pages.
                current_page = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Without a comment_id, no request is made.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("comment_id", commentId);
        readerParams.putExtraParams("page_num", current_page);
        httpUtils.sendRequestRequestParams(activity, productType == 1 ? "/comic/comment-info" : "/comment/info", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        CommentInfo info = gson.fromJson(json, CommentInfo.class);
        if (info == null) {
            return;
        }
        // A comment from the answer replaces the one from the intent, again without its reply
        // preview.
        if (info.comment != null) {
            comment = info.comment;
            comment.replay_commons = null;
        }
        // Page 1 clears the list, puts the comment back first and re-enables loading more, in case
        // a previous last page had turned it off.
        if (current_page == 1) {
            comments.clear();
            if (comment != null) {
                comments.add(comment);
            }
            recyclerView.setLoadingMoreEnabled(true);
        }
        if (info.list != null) {
            comments.addAll(info.list);
        }
        // On the last page (e.g. current_page 3 of total_page 3), loading more stops and
        // NoLinePosition is set to the last item's index.
        if (info.current_page >= info.total_page) {
            recyclerView.setLoadingMoreEnabled(false);
            adapter.NoLinePosition = comments.size() - 1;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged() {
        adapter.notifyDataSetChanged();
    }
}
