/*
 * Collects feedback text and a contact and posts them. initInfo loads the help groups, and
 * showGroup makes one current by putting its name in groupName and its questions in a new
 * FaceBackQuestionAdapter. post sends the text with the current group's name. showGroup and post
 * share groupIndex, so the help_name sent is the group last picked in the FaceBackPop dropdown, or
 * the first group. When a screen started with REQUEST_HELP returns, onActivityResult resets the
 * isClick marks on all groups and questions.
 */
package com.teltavik.dom.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.model.AnswerFeedBackListBean;
import com.teltavik.dom.model.FeedBackAnswerBean;
import com.teltavik.dom.model.FeedBackAnswerListBean;
import com.teltavik.dom.model.FeedBackAnswerNameBean;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.FaceBackQuestionAdapter;
import com.teltavik.dom.ui.dialog.FaceBackPop;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the user's feedback (/feedback/post) with the question group it concerns, then shows it
 * with the server's answers (FeedBackReplyListActivity). Above the form the common questions of
 * the chosen group are listed; a tap opens FeedBackActivity on it.
 */
public class FeedBackPostActivity extends BaseActivity {

    /**
     * Only this request code is handled in onActivityResult.
     */
    private static final int REQUEST_HELP = 111;

    /**
     * Cleared and refilled by each help-list answer; the same objects go to FaceBackPop and to
     * each adapter.
     */
    private final List<FeedBackAnswerNameBean> groups = new ArrayList<>();
    /**
     * Index into groups of the group shown; it stays 0 until the user picks another.
     */
    private int groupIndex;
    private TextView groupName;
    private RecyclerView questions;
    private EditText content;
    private EditText contact;
    private TextView submit;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        public_sns_topbar_title_id = R.string.FeedBackPostActivity_title;
        return R.layout.activity_feed_back_post;
    }

    @Override
    public void bindView(View view) {
        groupName = view.findViewById(R.id.activity_feed_back_post_group);
        questions = view.findViewById(R.id.activity_feed_back_post_questions);
        content = view.findViewById(R.id.activity_feed_back_post_content);
        contact = view.findViewById(R.id.activity_feed_back_post_contact);
        submit = view.findViewById(R.id.activity_feed_back_post_submit);
    }

    @Override
    public void initView() {
        questions.setLayoutManager(new LinearLayoutManager(activity));
        groupName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        groupName.setBackground(MyShape.setMyshapeStroke(activity, 6, 1, ColorsUtil.getAppLineBgColor(activity)));
        content.setBackground(MyShape.setMyshapeStroke(activity, 6, 1, ColorsUtil.getAppLineBgColor(activity)));
        contact.setBackground(MyShape.setMyshapeStroke(activity, 6, 1, ColorsUtil.getAppLineBgColor(activity)));
        MyShape.setGradient(activity, submit);
        groupName.setOnClickListener(v -> {
            // Before the help list arrives there is nothing to choose from, so taps are ignored.
            if (!groups.isEmpty()) {
                new FaceBackPop(groups, activity, new SCOnItemClickListener<Object>() {
                    @Override
                    public void OnItemClickListener(int flag, int position, Object id) {
                        // position is used directly as the index into groups.
                        showGroup(position);
                    }

                    @Override
                    public void OnItemLongClickListener(int flag, int position, Object id) {
                    }
                }).showAsDropDown(groupName);
            }
        });
        submit.setOnClickListener(v -> post());
    }

    @Override
    public void initData() {
        httpUtils.sendRequestRequestParams(activity, "/feedback/help-list", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        FeedBackAnswerBean bean = TextUtils.isEmpty(json) ? null : gson.fromJson(json, FeedBackAnswerBean.class);
        // A missing or empty list leaves the form usable without a group, and post then omits
        // help_name.
        if (bean == null || bean.getHelp_list() == null || bean.getHelp_list().isEmpty()) {
            return;
        }
        groups.clear();
        groups.addAll(bean.getHelp_list());
        // The first group is shown by default.
        showGroup(0);
    }

    private void showGroup(int index) {
        groupIndex = index;
        FeedBackAnswerNameBean group = groups.get(index);
        groupName.setText(group.name);
        // A fresh adapter is made for each group; a group without questions gets an empty list
        // instead of null.
        FaceBackQuestionAdapter adapter = new FaceBackQuestionAdapter(groups,
                group.list != null ? group.list : new ArrayList<FeedBackAnswerListBean>(), activity);
        adapter.setFeedBackAnswerNameBean(group);
        questions.setAdapter(adapter);
    }

    private void post() {
        String text = content.getText().toString().trim();
        // The contact is optional; only empty content is refused.
        if (TextUtils.isEmpty(text)) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.FeedBackPostActivity_empty));
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("content", text);
        params.putExtraParams("contact", contact.getText().toString().trim());
        // help_name is sent only once the groups have loaded.
        if (!groups.isEmpty()) {
            params.putExtraParams("help_name", groups.get(groupIndex).name);
        }
        // The button stays disabled while the request runs, so repeated taps do not post twice; an
        // error re-enables it, and success closes the screen.
        submit.setEnabled(false);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/feedback/post", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.FeedBackPostActivity_sent));
                // The feedback sent, with the server's answers to it.
                startActivity(new Intent(activity, FeedBackReplyListActivity.class)
                        .putExtra("AnswerFeedBackListBean", HttpUtils.getGson().fromJson(response, AnswerFeedBackListBean.class)));
                // Closing the form means that going back from the answers does not return to it.
                finish();
            }

            @Override
            public void onErrorResponse(String error) {
                submit.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts; only the request code is checked.
        if (requestCode == REQUEST_HELP) {
            // The marks set by the question tapped are cleared for the next one.
            for (FeedBackAnswerNameBean group : groups) {
                group.isClick = false;
                if (group.list != null) {
                    for (FeedBackAnswerListBean question : group.list) {
                        question.isClick = false;
                    }
                }
            }
        }
    }

    @Override
    public void onThemeChanged() {
        groupName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
    }
}
