/*
 * Connects the reward and comment layouts under a chapter to a TouchListener, which receives the
 * chapter the holder was built with. Both layouts share one handler that drops any tap within 400
 * ms of the last accepted one, so a quick double tap fires a single callback.
 */
package com.teltavik.dom.ui.read.readviewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.ui.read.manager.TouchListener;

public class ViewHolderRewardMonthlyComment {
    public LinearLayout reward, comment;//打赏 ，评论
    public TextView rewardTopTv, rewardBottomTv, commentTopTv, commentBottomTv;
    public View firstLine;
    private View mBookBottomRewardLayout, mBookBottomCommentLayout;
    /**
     * ClickTime starts at 0, so the first tap always passes the 400 ms check. It is shared by both
     * layouts, so a comment tap right after a reward tap is dropped too.
     */
    public BookChapter bookChapter;private long ClickTime;private TouchListener mTouchListener;
    /**
     * Example: a tap accepted at 1000 ms; a tap at 1300 is ignored and leaves ClickTime at 1000,
     * so a tap at 1401 is accepted.
     */
    private void onAudioInfoClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - ClickTime > 400) {
            ClickTime = clickTime;
            switch (v.getId()){
                case R.id.book_bottom_comment_layout:
                    mTouchListener.onComment(bookChapter);
                    break;
                case R.id.book_bottom_reward_layout:
                     mTouchListener.onReward(bookChapter);
                    break;
            }
        }
    }

    public ViewHolderRewardMonthlyComment(View view, BookChapter bookChapter, TouchListener touchListener){
        this.bookChapter=bookChapter;
        mTouchListener=touchListener;
        bindView(view);
    }
    private void bindView(View view) {
        firstLine = view.findViewById(R.id.book_bottom_first_line);
        reward = view.findViewById(R.id.book_bottom_reward_layout);
        comment = view.findViewById(R.id.book_bottom_comment_layout);
        rewardTopTv = view.findViewById(R.id.book_bottom_reward_top_tv);
        rewardBottomTv = view.findViewById(R.id.book_bottom_reward_bottom_tv);
        commentTopTv = view.findViewById(R.id.book_bottom_comment_top_tv);
        commentBottomTv = view.findViewById(R.id.book_bottom_comment_bottom_tv);
        // These look up the same ids as reward and comment, so the listeners are attached to those
        // public layouts.
        mBookBottomRewardLayout = view.findViewById(R.id.book_bottom_reward_layout);
        mBookBottomCommentLayout = view.findViewById(R.id.book_bottom_comment_layout);
        mBookBottomRewardLayout.setOnClickListener(v -> onAudioInfoClick(v));
        mBookBottomCommentLayout.setOnClickListener(v -> onAudioInfoClick(v));
    }


}
