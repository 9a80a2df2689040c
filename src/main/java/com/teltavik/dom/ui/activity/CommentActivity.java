/*
 * Shows a paged list of comments on one book or comic, or on one chapter of it, and lets the user
 * post a comment from an inline text field or from an input dialog. initView reads the intent
 * extras and wires the adapter and listeners. initData requests the page in current_page, and
 * initInfo merges each response into commentList and switches between the list and the empty view.
 * Posting goes through the static sendComment, which shows a toast, posts refresh events and hands
 * the parsed Comment to a SendSuccess callback. commentCount is shared by the title, the event
 * handlers and the result sent back on the back key.
 */
package com.teltavik.dom.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.eventbus.BookBottomTabRefresh;
import com.teltavik.dom.eventbus.CommentInfoEventbus;
import com.teltavik.dom.eventbus.CommentRefresh;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.model.Comment;
import com.teltavik.dom.model.CommentItem;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.CommentAdapter;
import com.teltavik.dom.ui.dialog.BookInfoInputCommentDialogFragment;
import com.teltavik.dom.ui.link.EventReportUtils;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.LoginUtils;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.ui.utils.StatusBarUtil;
import com.teltavik.dom.ui.view.EditTextMaxLength;
import com.teltavik.dom.ui.view.Input;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentActivity extends BaseActivity {

    private RelativeLayout layout;
    private ImageView backImg;
    private RelativeLayout recyclerViewLayout, addCommentLayout;
    private LinearLayout noResultLayout;
    private TextView fragment_option_noresult_text;
    private SCRecyclerView publicRecycleview;
    /**
     * Book or comic id from the "current_id" extra. A value of 0 means the extra was missing, and
     * the commit button then opens no dialog.
     */
    private long currentId;
    /**
     * Chapter id, or 0 for comments on the whole work. A nonzero value adds chapter_id to requests
     * and selects the audio_comment title format.
     */
    private long chapterId;
    /**
     * Product type: 0 for a novel and 1 for a comic, as noted in sendComment. It selects the
     * endpoints and the id parameter name.
     */
    private int productType;
    /**
     * Last parsed page. While it is null, onRefreshMine(Comment) removes the item but leaves the
     * count unchanged.
     */
    private CommentItem commentItem;
    /**
     * The same list instance is passed to the adapter and is only changed in place, so
     * notifyDataSetChanged shows every change.
     */
    private List<Comment> commentList;
    private CommentAdapter mAdapter;
    private TextView activity_comment_info_commit;
    private EditTextMaxLength editText;
    /**
     * Total comments reported by the server. Post responses update it, Comment events decrement
     * it, and it is returned to the caller on back.
     */
    private int commentCount;
    /**
     * When true, the title keeps a fixed text and never shows the count.
     */
    private boolean isComicClickComment;


    /**
     * Sets the base-class flags for full screen, EventBus and the public top bar, then returns
     * this screen's layout.
     */
    @Override
    public int initContentView() {
        FULL_CCREEN = true;
        USE_EventBus = true;
        USE_PUBLIC_BAR = true;
        return R.layout.activity_comment;
    }

    @Override
    public void bindView(View view) {
        layout = view.findViewById(R.id.activity_comment_layout);
        backImg = view.findViewById(R.id.public_sns_topbar_back_img);
        recyclerViewLayout = view.findViewById(R.id.piblic_recycleview_layout);
        publicRecycleview = view.findViewById(R.id.public_recycleview);
        noResultLayout = view.findViewById(R.id.fragment_option_noresult);
        fragment_option_noresult_text = view.findViewById(R.id.fragment_option_noresult_text);

        addCommentLayout = view.findViewById(R.id.activity_comment_list_add_comment_layout);
        editText = view.findViewById(R.id.activity_comment_list_add_comment);
        activity_comment_info_commit = view.findViewById(R.id.activity_comment_info_commit);

    }

    @Override
    public void initView() {
        fragment_option_noresult_text.setText(LanguageUtil.getString(activity, R.string.app_no_pinglun));
        // Missing extras default to 0 or false, so a missing chapter id is treated as comments on
        // the whole work.
        currentId = getIntent().getLongExtra("current_id", 0);
        chapterId = getIntent().getLongExtra("chapter_id", 0);
        productType = getIntent().getIntExtra("productType", 0);
        isComicClickComment = getIntent().getBooleanExtra("is_from_comic", false);
        initSCRecyclerView(publicRecycleview, 1, 0);
        commentList = new ArrayList<>();
        // A row tap opens CommentInfoActivity with the input shown. Null comments and comments
        // whose id is "-1" are ignored.
        mAdapter = new CommentAdapter(activity, commentList, 1, comment -> {
            if (comment != null && !comment.comment_id.equals("-1")) {
                Intent intent = new Intent();
                intent.putExtra("productType", productType);
                intent.putExtra("comment_id", comment.comment_id);
                intent.putExtra("is_show_input", true);
                intent.putExtra("comment", comment);
                intent.setClass(activity, CommentInfoActivity.class);
                startActivity(intent);
            }
        });
        publicRecycleview.setAdapter(mAdapter, true);
        editText.setBackground(MyShape.setMyShape(activity, 20, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        // A comic entry gets a fixed title. Otherwise the book or chapter format is filled with
        // "--" until initInfo supplies the real count.
        if (isComicClickComment) {
            public_sns_topbar_title.setText(LanguageUtil.getString(activity, R.string.CommentListActivity_title));
        } else {
            if (chapterId == 0) {
                public_sns_topbar_title.setText(String.format(LanguageUtil.getString(activity, R.string.commentListActivityBookPing), "--"));
            } else {
                public_sns_topbar_title.setText(String.format(LanguageUtil.getString(activity, R.string.audio_comment), "--"));
            }
        }
        // Starts with the list hidden and the empty view shown until the first page arrives.
        init();
        MyShape.setGradient(activity, activity_comment_info_commit);
        activity_comment_info_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the dialog returns a non-null comment, the list is requested again through
                // initData.
                if (currentId != 0) {
                    new BookInfoInputCommentDialogFragment(activity, productType, currentId, null, new SendSuccess() {
                        @Override
                        public void Success(Comment comment) {
                            if (comment != null) {
                                initData();
                            }
                        }
                    }).show(getSupportFragmentManager(), "bookInfoInputCommentDialogFragment");
                }
            }
        });
    }

    /**
     * Wires the IME send action of the inline field. Posting from here uses reply_id 0, so the
     * comment is top-level.
     */
    private void init() {
        publicRecycleview.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Builds the text without dereferencing a null Editable, then clears the field
                // whenever it held text. Whitespace-only input is therefore wiped too, even though
                // it is rejected next.
                String content = "";
                if (editText.getText() != null) {
                    content += editText.getText().toString();
                }
                if (!content.isEmpty()) editText.setText("");
                // Empty or whitespace-only text only shows an error toast. Returning true consumes
                // the action so nothing else handles it.
                if (TextUtils.isEmpty(content) || Pattern.matches("\\s*", content)) {
                    MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.CommentListActivity_some));
                    return true;
                }
                // Hides the keyboard only when it is showing, before the request is sent.
                if (Input.getInstance().isKeyboardVisible(activity))
                    Input.getInstance().hindInput(editText, activity);
                sendComment(activity, productType, currentId, chapterId, 0, content, comment -> {
                    editText.setText("");
                    if (comment != null && comment.comment_id != null) {
                        // Only a positive comment_num replaces the count. For chapter comments on
                        // novels, the new count is also posted with chapterId in a
                        // BookBottomTabRefresh event.
                        if (comment.comment_num > 0) {
                            commentCount = comment.comment_num;
                            if (chapterId == 0) {
                                if (!isComicClickComment) {
                                    public_sns_topbar_title.setText(String.format(LanguageUtil.getString(activity, R.string.commentListActivityBookPing), commentCount));
                                }
                            } else {
                                if (!isComicClickComment) {
                                    public_sns_topbar_title.setText(String.format(LanguageUtil.getString(activity, R.string.audio_comment), commentCount));
                                }
                                if (productType == 0)
                                    EventBus.getDefault().post(new BookBottomTabRefresh(3, commentCount + "", chapterId));
                            }

                        }
                        // Going back to page 1 makes initInfo clear the list, so the new comment
                        // appears in a fresh first page and is not appended to the stale one.
                        current_page = 1;
                        initData();
                    }
                });
                // Only the send action is consumed; other editor actions fall through to the
                // default handling.
                return true;
            }
            return false;
        });
    }

    @Override
    public void initData() {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("page_num", current_page);
        String url = "";
        if (chapterId != 0) {
            params.putExtraParams("chapter_id", chapterId + "");
        }

        if (productType == 0) {
            params.putExtraParams("book_id", currentId + "");
            url = "/comment/list";
        } else if (productType == 1) {
            params.putExtraParams("comic_id", currentId + "");
            url = "/comic/comment-list";
        }
        HttpUtils.getInstance().sendRequestRequestParams(activity, url, params.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String response) {
        if (!TextUtils.isEmpty(response)) {
            commentItem = gson.fromJson(response, CommentItem.class);
            if (commentItem != null) {
                commentCount = commentItem.total_count;
                if (!isComicClickComment) {
                    if (chapterId == 0) {
                        public_sns_topbar_title.setText(String.format(LanguageUtil.getString(activity, R.string.commentListActivityBookPing), commentCount));
                    } else {
                        public_sns_topbar_title.setText(String.format(LanguageUtil.getString(activity, R.string.audio_comment), commentCount));
                    }
                }

                if (!commentItem.list.isEmpty() && commentItem.current_page <= commentItem.total_page) {
                    if (current_page == 1) {
                        mAdapter.NoLinePosition = -1;
                        publicRecycleview.setLoadingMoreEnabled(true);
                        commentList.clear();
                    }
                    commentList.addAll(commentItem.list);
                }
                if (!commentList.isEmpty() && commentItem.current_page >= commentItem.total_page) {
                    mAdapter.NoLinePosition = commentList.size() - 1;
                    publicRecycleview.setLoadingMoreEnabled(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
        // Runs even for an empty response or a failed parse, so an empty list always ends on the
        // empty view.
        if (commentList.isEmpty()) {
            publicRecycleview.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            publicRecycleview.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity));
        StatusBarUtil.setStatusWithTheme(activity);
        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        public_sns_topbar_layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        public_sns_topbar_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        recyclerViewLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        noResultLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));

        addCommentLayout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        editText.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        editText.setBackground(MyShape.setMyShape(activity, 20, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Static so other screens can post comments. When goToLogin returns false, it returns at once
     * without calling sendSuccess.
     */
    public static void sendComment(Activity activity, int productType, long current_id, long chapterId, long reply_id, String content, SendSuccess sendSuccess) {
        if (!LoginUtils.goToLogin(activity)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String url = "";
        ReaderParams params = new ReaderParams(activity);
        // 0 = novel, 1 = comic
        switch (productType) {
            case 0:
                url = "/comment/post";
                params.putExtraParams("book_id", current_id);
                map.put("novel_type", 1);
                break;
            case 1:
                url = "/comic/post";
                map.put("novel_type", 2);
                params.putExtraParams("comic_id", current_id);
                break;
        }


        // chapter_id and comment_id are sent only when nonzero. A nonzero reply_id makes the post
        // a reply to that comment.
        if (chapterId != 0)
            params.putExtraParams("chapter_id", chapterId);
        if (reply_id != 0)
            params.putExtraParams("comment_id", reply_id);

        map.put("novel_id", current_id);
        // The analytics event is sent before the request, so it is recorded even if posting fails.
        EventReportUtils.EventReport(activity, "write_comment", map);
        params.putExtraParams("content", content);
        HttpUtils.getInstance().sendRequestRequestParams(activity, url, params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // This activity also subscribes to CommentRefresh, so a successful post reloads
                // page 1 here as well as through the callback.
                MyToast.ToashSuccess(activity, R.string.CommentListActivity_success);
                EventBus.getDefault().post(new RefreshMine(3));
                EventBus.getDefault().post(new CommentRefresh(productType, current_id));
                if (sendSuccess != null)
                    sendSuccess.Success(HttpUtils.getGson().fromJson(response, Comment.class));
            }

            @Override
            public void onErrorResponse(String message) {
                // Failure is passed as a null comment, and every caller here treats null as "do
                // nothing".
                sendSuccess.Success(null);
            }
        });
    }


    /**
     * Reloads page 1 for every CommentRefresh event, without comparing its product or id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMine(CommentRefresh eventbus) {
        current_page = 1;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMine(Comment eventbus) {
        if (commentList.indexOf(eventbus) != -1) {
            commentList.remove(eventbus);
            mAdapter.notifyDataSetChanged();
            if (commentItem != null) {
                commentCount = commentCount - 1;
                if (!isComicClickComment) {
                    if (chapterId == 0) {
                        public_sns_topbar_title.setText(String.format(LanguageUtil.getString(activity, R.string.commentListActivityBookPing), commentCount));
                    } else {
                        public_sns_topbar_title.setText(String.format(LanguageUtil.getString(activity, R.string.audio_comment), commentCount));
                    }
                }
            }
            noResultLayout.setVisibility(commentCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentRefresh(CommentInfoEventbus eventbus) {
        if (eventbus.productType == productType && eventbus.currentId == currentId) {
            current_page = 1;
            initData();
        }
    }


    /**
     * Receives the parsed Comment from the post response, or null when the request fails.
     */
    public interface SendSuccess {
        void Success(Comment comment);
    }

    // Return the current comment count to the caller when leaving
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled here. It returns result code 111 with
        // comment_count, and returning true skips the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("comment_count", commentCount);
            setResult(111, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Every close path, including the back key above, ends here. The close animation must be set
     * after super.finish to take effect for this transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_top_bottom_close);
    }
}
