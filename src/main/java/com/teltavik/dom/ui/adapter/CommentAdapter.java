/*
 * Shows comments as list rows. An entry whose comment_id is "-1" is drawn as a status row instead
 * of a comment card. The status row reports either that there are no comments or how many other
 * entries the list holds. A normal comment shows an avatar, a VIP badge, content, time, a capped
 * reply count, nested replies through a CommentReplyAdapter, and a report button. Three public
 * page flags change the layout: isMyCommentPage, isFromCommentPage and isFromCommentInfoPage. Taps
 * on the status row or the comment card go to one OnCommentClickListener.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.Comment;
import com.teltavik.dom.ui.dialog.ReportDialog;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseRecAdapter<Comment, CommentAdapter.ViewHolder> {

    /**
     * May be null; both click handlers check it before calling.
     */
    private final OnCommentClickListener commentClickListener;
    /**
     * Set by no constructor; a caller must assign it before rows are bound, because it is only
     * read inside onHolder.
     */
    public boolean isMyCommentPage;
    /**
     * When true, a comment's content is shown in full and every reply is passed to the nested
     * list.
     */
    public boolean isFromCommentPage;
    /**
     * When true, the reply-count area is hidden.
     */
    public boolean isFromCommentInfoPage;

    // fromPage: 1 = comment list page, 2 = comment info page
    public CommentAdapter(Activity activity, List<Comment> list, int fromPage, OnCommentClickListener commentClickListener) {
        // Delegates first so the base list and listener are in place; a fromPage other than 1 or 2
        // leaves both page flags false.
        this(activity, list, commentClickListener);
        if (fromPage == 1) {
            isFromCommentPage = true;
        } else if (fromPage == 2) {
            isFromCommentInfoPage = true;
        }
    }

    public CommentAdapter(Activity activity, List<Comment> list, OnCommentClickListener commentClickListener) {
        super(list, activity);
        this.commentClickListener = commentClickListener;
    }

    @Override
    public void onHolder(ViewHolder holder, Comment comment, int position) {
        if (comment == null) {
            return;
        }
        // The "-1" id marks the status row, and its count excludes that row. For example, a list
        // of 4 entries shows the count text formatted with 3, and a list holding only this row
        // shows the no-comments text.
        if (comment.comment_id.equals("-1")) {
            holder.itemInfoContentCommentContentLayout.setVisibility(View.GONE);
            holder.itemInfoContentCommentStatusLayout.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = holder.itemInfoContentCommentStatusLayout.getLayoutParams();
            // Forced to full screen width on each bind, in the same way as the bookmark rows.
            layoutParams.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            holder.itemInfoContentCommentStatusLayout.setLayoutParams(layoutParams);

            holder.itemInfoContentCommentStatus.setBackground(MyShape.setMyShapeOneStroke(activity, 20, 1, ContextCompat.getColor(activity, R.color.main_color)));
            if (list.size() <= 1) {
                holder.itemInfoContentCommentStatus.setText(LanguageUtil.getString(activity, R.string.CommentListActivity_no_pinglun));
            } else {
                holder.itemInfoContentCommentStatus.setText(String.format(LanguageUtil.getString(activity, R.string.CommentListActivity_lookpinglun), list.size() - 1));
            }

            // The status row hands its own placeholder Comment to the listener, so the listener
            // sees the "-1" id.
            holder.itemInfoContentCommentStatusLayout.setOnClickListener(view -> {
                if (commentClickListener != null) commentClickListener.onClick(comment);
            });
        } else {
            // Comment lists show the author's nickname. The "my comments" page reuses slot 0 for
            // the book title in smaller grey text, and moves the rounded background and padding
            // from the bg view to the content layout.
            if (!isMyCommentPage) {
                holder.itemInfoContentCommentTextList.get(0).setText(comment.getNickname());
                holder.itemInfoContentCommentTextList.get(0).setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
                holder.item_info_content_comment_bg.setBackground(MyShape.setMyShape(activity, 10, ContextCompat.getColor(activity, SystemUtil.isAppDarkMode(activity) ? R.color.black_24242E : R.color.gray_f9)));
            } else {
                holder.itemInfoContentCommentTextList.get(0).setText("《" + comment.book_name + "》");
                holder.itemInfoContentCommentTextList.get(0).setTextColor(ContextCompat.getColor(activity, R.color.gray_8c));
                holder.itemInfoContentCommentTextList.get(0).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                // 10dp, converted to pixels for the current density, is applied on all four sides.
                int p10 = ImageUtil.dp2px(activity, 10);
                holder.itemInfoContentCommentContentLayout.setPadding(p10, p10, p10, p10);
                holder.item_info_content_comment_bg.setPadding(0, 0, 0, 0);
                holder.itemInfoContentCommentContentLayout.setBackground(MyShape.setMyShape(activity, 10, ContextCompat.getColor(activity, SystemUtil.isAppDarkMode(activity) ? R.color.black_24242E : R.color.gray_f9)));

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemInfoContentCommentContentLayout.getLayoutParams();
                // Casting to LinearLayout.LayoutParams assumes the content layout's parent is a
                // LinearLayout; it gets 15dp margins on the left and right.
                layoutParams.leftMargin = layoutParams.rightMargin = ImageUtil.dp2px(activity, 15);
                holder.itemInfoContentCommentContentLayout.setLayoutParams(layoutParams);
            }

            // Only dark mode recolors the time (slot 2) and the content (slot 1); light mode keeps
            // the colors from the layout.
            if (SystemUtil.isAppDarkMode(activity)) {
                holder.itemInfoContentCommentTextList.get(2).setTextColor(Color.parseColor("#535362"));
                holder.itemInfoContentCommentTextList.get(1).setTextColor(ContextCompat.getColor(activity, R.color.black_626262));
            }

            // Both visibilities are set because the same holder may have shown the status row
            // before.
            holder.itemInfoContentCommentStatusLayout.setVisibility(View.GONE);
            holder.itemInfoContentCommentContentLayout.setVisibility(View.VISIBLE);

            MyGlide.GlideCicleHead(activity, comment.getAvatar(), holder.itemInfoContentCommentAvatar);
            // The badge shows only for is_vip equal to 1; any other value hides it.
            holder.itemInfoContentCommentIsVip.setVisibility(comment.getIs_vip() == 1 ? View.VISIBLE : View.GONE);

            if (isFromCommentPage) {
                // Removes the line limit so long comments show in full; on other pages the
                // layout's own limit applies.
                holder.itemInfoContentCommentTextList.get(1).setMaxLines(Integer.MAX_VALUE);
            }

            holder.itemInfoContentCommentTextList.get(1).setText(comment.getContent());
            holder.itemInfoContentCommentTextList.get(2).setText(comment.getTime());
            // A reply count of 0 gives blank text, 1 to 99 is shown as is, and anything larger is
            // capped: 42 shows "42", 150 shows "99+".
            holder.itemInfoContentCommentTextList.get(3).setText(comment.getReply_num() != 0 ? comment.getReply_num() > 99 ? "99+" : String.valueOf(comment.getReply_num()) : "");
            holder.itemInfoContentCommentCountLayout.setVisibility(isFromCommentInfoPage ? View.GONE : View.VISIBLE);

            if (comment.getReplay_commons() != null && !comment.getReplay_commons().isEmpty()) {
                holder.itemInfoContentCommentReplyLayout.setVisibility(View.VISIBLE);
                holder.itemInfoContentCommentReplyLayout.setBackground(MyShape.setMyShape(activity, 6, ColorsUtil.getCommentBgColor(activity)));

                // A new layout manager and a new CommentReplyAdapter are built on every bind,
                // replacing whatever the recycled holder had.
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                holder.itemInfoContentCommentRecyclerView.setLayoutManager(layoutManager);

                // Outside the comment list page, at most three replies are passed as a subList
                // view of the original list: 5 replies give entries 0 to 2, and 2 replies give
                // both.
                CommentReplyAdapter adapter = new CommentReplyAdapter(activity, isFromCommentPage ? comment.getReplay_commons() : comment.getReplay_commons().subList(0, Math.min(3, comment.getReplay_commons().size())), isFromCommentPage);
                holder.itemInfoContentCommentRecyclerView.setAdapter(adapter);
            } else {
                holder.itemInfoContentCommentReplyLayout.setVisibility(View.GONE);
            }

            // The whole content area is the tap target, and it reports the bound comment.
            holder.itemInfoContentCommentContentLayout.setOnClickListener(view -> {
                if (commentClickListener != null) commentClickListener.onClick(comment);
            });

            // Requires the adapter's activity to be a FragmentActivity; the cast runs only when
            // report is tapped.
            holder.item_info_content_comment_report.setOnClickListener(view -> ReportDialog.showReportDialog((FragmentActivity) activity, comment));
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        // Uses the base class's getViewByRes helper to inflate the row layout.
        return new ViewHolder(getViewByRes(R.layout.item_info_content_comment));
    }

    /**
     * Static, so holders hold no reference to the adapter; onHolder reads their private fields
     * from the enclosing class.
     */
    static class ViewHolder extends BaseRecViewHolder {
        private TextView item_info_content_comment_item_nickname, item_info_content_comment_content, item_info_content_comment_time, item_info_content_comment_count;
        private View item_info_content_comment_bg;
        private LinearLayout itemInfoContentCommentLayout;
        private LinearLayout itemInfoContentCommentContentLayout;
        private ImageView itemInfoContentCommentAvatar, itemInfoContentCommentIsVip;
        private LinearLayoutCompat itemInfoContentCommentCountLayout;
        private FrameLayout itemInfoContentCommentReplyLayout;
        private RecyclerView itemInfoContentCommentRecyclerView;
        private FrameLayout itemInfoContentCommentStatusLayout;
        private TextView itemInfoContentCommentStatus;

        private ImageView item_info_content_comment_report;


        /**
         * Index order matters because onHolder addresses entries by index: 0 nickname, 1 content,
         * 2 time, 3 reply count.
         */
        List<TextView> itemInfoContentCommentTextList;

        public ViewHolder(View itemView) {
            super(itemView);
            item_info_content_comment_item_nickname = itemView.findViewById(R.id.item_info_content_comment_item_nickname);
            item_info_content_comment_content = itemView.findViewById(R.id.item_info_content_comment_content);
            item_info_content_comment_time = itemView.findViewById(R.id.item_info_content_comment_time);
            item_info_content_comment_count = itemView.findViewById(R.id.item_info_content_comment_count);
            item_info_content_comment_bg = itemView.findViewById(R.id.item_info_content_comment_bg);
            itemInfoContentCommentLayout = itemView.findViewById(R.id.item_info_content_comment_layout);
            itemInfoContentCommentContentLayout = itemView.findViewById(R.id.item_info_content_comment_content_layout);
            itemInfoContentCommentAvatar = itemView.findViewById(R.id.item_info_content_comment_avatar);
            itemInfoContentCommentIsVip = itemView.findViewById(R.id.item_info_content_comment_is_vip);
            itemInfoContentCommentCountLayout = itemView.findViewById(R.id.item_info_content_comment_count_layout);
            itemInfoContentCommentReplyLayout = itemView.findViewById(R.id.item_info_content_comment_reply_layout);
            itemInfoContentCommentRecyclerView = itemView.findViewById(R.id.item_info_content_comment_reply_recyclerView);
            itemInfoContentCommentStatusLayout = itemView.findViewById(R.id.item_info_content_comment_status_layout);
            itemInfoContentCommentStatus = itemView.findViewById(R.id.item_info_content_comment_status);

            item_info_content_comment_report = itemView.findViewById(R.id.item_info_content_comment_report);


            // Filled in the same order as the indexes onHolder uses; reordering these adds would
            // send text to the wrong views.
            itemInfoContentCommentTextList = new ArrayList<>();
            itemInfoContentCommentTextList.add(item_info_content_comment_item_nickname);
            itemInfoContentCommentTextList.add(item_info_content_comment_content);
            itemInfoContentCommentTextList.add(item_info_content_comment_time);
            itemInfoContentCommentTextList.add(item_info_content_comment_count);
        }
    }

    /**
     * Receives the tapped comment, which is the "-1" placeholder when the status row is tapped.
     */
    public interface OnCommentClickListener {
        void onClick(Comment comment);
    }
}
