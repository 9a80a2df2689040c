/*
 * Shows help groups as tabs, with the chosen group's questions below. initView reads the
 * preselection from the intent, initInfo stores the /feedback/help-list groups, and showGroups
 * rebuilds the tabs and then calls showQuestions for the chosen group. Two fields carry the state
 * across rebuilds: groupIndex (the chosen tab) and openQuestion (the expanded question, -1 for
 * none). Each tap changes one of them and redraws.
 */
package com.teltavik.dom.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.model.FeedBackAnswerBean;
import com.teltavik.dom.model.FeedBackAnswerListBean;
import com.teltavik.dom.model.FeedBackAnswerNameBean;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyShape;

import java.util.ArrayList;
import java.util.List;

/**
 * The common questions and their answers (/feedback/help-list), group by group. Opened from a
 * question (extra "FeedBackAnswerNameBean", the groups with the chosen group and question marked
 * isClick) it shows that group with the question's answer open. "Send feedback" leads to
 * FeedBackPostActivity.
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Replaced wholesale by each answer and empty until then.
     */
    private List<FeedBackAnswerNameBean> groups = new ArrayList<>();
    private int groupIndex;
    /**
     * -1 means no answer is shown.
     */
    private int openQuestion = -1;
    private LinearLayout groupLayout;
    private LinearLayout questionLayout;
    private TextView post;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        public_sns_topbar_title_id = R.string.FeedBackActivity_title;
        return R.layout.activity_feed_back;
    }

    @Override
    public void bindView(View view) {
        groupLayout = view.findViewById(R.id.activity_feed_back_groups);
        questionLayout = view.findViewById(R.id.activity_feed_back_questions);
        post = view.findViewById(R.id.activity_feed_back_post);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        List<FeedBackAnswerNameBean> chosen = (List<FeedBackAnswerNameBean>) formIntent.getSerializableExtra("FeedBackAnswerNameBean");
        if (chosen != null) {
            for (int i = 0; i < chosen.size(); i++) {
                FeedBackAnswerNameBean group = chosen.get(i);
                // If several groups are marked, the last one wins; the same holds for questions
                // within the group.
                if (group.isClick) {
                    groupIndex = i;
                    for (int j = 0; group.list != null && j < group.list.size(); j++) {
                        if (group.list.get(j).isClick) {
                            openQuestion = j;
                        }
                    }
                }
            }
        }
        MyShape.setGradient(activity, post);
        post.setOnClickListener(v -> startActivity(new Intent(activity, FeedBackPostActivity.class)));
    }

    @Override
    public void initData() {
        httpUtils.sendRequestRequestParams(activity, "/feedback/help-list", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        FeedBackAnswerBean helpList = TextUtils.isEmpty(json) ? null : gson.fromJson(json, FeedBackAnswerBean.class);
        if (helpList == null || helpList.help_list == null) {
            return;
        }
        groups = helpList.help_list;
        // An index past the end of the fetched groups falls back to the first group.
        if (groupIndex >= groups.size()) {
            groupIndex = 0;
        }
        showGroups();
    }

    private void showGroups() {
        groupLayout.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            // Tabs are inflated anew on each call after removeAllViews, so their colours follow
            // groupIndex and the current theme.
            TextView tab = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_feed_back_group, groupLayout, false);
            tab.setText(groups.get(i).name);
            boolean chosen = i == groupIndex;
            tab.setTextColor(chosen ? ContextCompat.getColor(activity, R.color.white) : ColorsUtil.getFontWhiteOrBlackColor(activity));
            tab.setBackground(MyShape.setMyShape(activity, 15, chosen ? ContextCompat.getColor(activity, R.color.main_color) : ColorsUtil.getAppLineBgColor(activity)));
            // A copy of i, because the lambda needs an effectively final value.
            int index = i;
            tab.setOnClickListener(v -> {
                groupIndex = index;
                // Switching groups collapses any open answer, because that index belonged to the
                // old group's list.
                openQuestion = -1;
                showGroups();
            });
            groupLayout.addView(tab);
        }
        showQuestions();
    }

    private void showQuestions() {
        questionLayout.removeAllViews();
        // Nothing is listed when there are no groups or the group has no questions.
        if (groups.isEmpty() || groups.get(groupIndex).list == null) {
            return;
        }
        List<FeedBackAnswerListBean> questions = groups.get(groupIndex).list;
        for (int i = 0; i < questions.size(); i++) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_feed_back_question, questionLayout, false);
            TextView title = row.findViewById(R.id.item_feed_back_question_title);
            TextView answer = row.findViewById(R.id.item_feed_back_question_answer);
            // Numbered from 1, e.g. the first question reads "(1) " before its title.
            title.setText("(" + (i + 1) + ") " + questions.get(i).title);
            title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            answer.setText(questions.get(i).content);
            answer.setVisibility(i == openQuestion ? View.VISIBLE : View.GONE);
            int index = i;
            row.setOnClickListener(v -> {
                // Tapping the open question closes it, and tapping another opens that one instead,
                // so at most one answer shows.
                openQuestion = openQuestion == index ? -1 : index;
                showQuestions();
            });
            questionLayout.addView(row);
        }
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onThemeChanged() {
        // Redraws the tabs and questions with the new theme colours.
        showGroups();
    }
}
