/*
 * Shows tags in a fixed number of horizontal rows inside a horizontally scrolling view. The
 * constructor reads the row count and the home flag from XML attributes, then builds one empty row
 * for each row. setBookInfoTagsAdapter clears every row, deals the tags out round-robin through
 * getBaseTagList, and inflates one item per tag. It styles each item in onHolder and forwards its
 * clicks to the given listener. The styling depends on the home flag, the app's dark mode and
 * whether a tag is the first one placed.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.model.OptionTagItem;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class TagsView extends HorizontalScrollView {

    private int rowNum = 3;
    private int marginRight;
    private int marginTop;
    private int rowHeight;
    private LayoutInflater layoutInflater;
    private List<LinearLayout> linearLayoutList;
    private Context activity;
    private boolean isHome;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attributes are read by index in the ViewTag array: 4 is the row count (default 3), 1 and
        // 2 are the margins, 3 is the row height (default 40 dp in px) and 0 is the home flag.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewTag);
        rowNum = ta.getInteger(4, 3);
        marginRight = ta.getInteger(1, 0);
        marginTop = ta.getInteger(2, 0);
        rowHeight = ta.getInteger(3, ImageUtil.dp2px(context, 40));
        isHome = ta.getBoolean(0, false);
        activity = context;
        ta.recycle();
        // init builds the rows from rowNum, so it has to run after the attributes are read.
        init(context);
    }

    private void init(Context context) {
        layoutInflater = LayoutInflater.from(context);
        linearLayoutList = new ArrayList<>();
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The rows are built once, so rowNum must not change afterwards, because the adapter
        // indexes linearLayoutList up to rowNum - 1. A row count of 0 leaves the list empty, and
        // the adapter then does nothing.
        for (int i = 0; i < rowNum; i++) {
            LinearLayout rLl = new LinearLayout(context);
            rLl.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutList.add(rLl);
            ll.addView(rLl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    //适配数据
    private SCOnItemClickListener scOnItemClickListener;
    private List<OptionTagItem.SearchBoxBean> baseTagList;

    public void setBookInfoTagsAdapter(FragmentActivity activity, List<OptionTagItem.SearchBoxBean> baseTagList,
                                       SCOnItemClickListener scOnItemClickListener) {
        this.baseTagList = baseTagList;
        this.scOnItemClickListener = scOnItemClickListener;
        // Each new data set starts scrolled back to the left edge.
        this.scrollTo(0, 0);
        if (!linearLayoutList.isEmpty()) {
            // isFirst is true only for the first tag placed, which is item 0 in row 0.
            boolean isFirst = true;
            for (int i = 0; i < rowNum; i++) {
                LinearLayout rLl = linearLayoutList.get(i);
                // Old tags are removed first, so repeated calls do not pile up views.
                rLl.removeAllViews();
                List<OptionTagItem.SearchBoxBean> bookTags = getBaseTagList(i);
                for (OptionTagItem.SearchBoxBean baseBookTag : bookTags) {
                    // Inflating without a parent drops the root's layout parameters. lp supplies a
                    // wrap-content width and the full row height instead.
                    View childView = layoutInflater.inflate(R.layout.item_book_tags, null, false);
                    ViewHolder holder = new ViewHolder(childView);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    onHolder(holder, baseBookTag, isFirst);
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Always reports positions 0, 0, so the tag object is what identifies
                            // the item. The listener is called without a null check.
                            scOnItemClickListener.OnItemClickListener(0, 0, baseBookTag);
                        }
                    });
                    rLl.addView(childView, lp);
                    isFirst = false;
                }
            }
        }
    }


    /**
     * Collects every rowNum-th tag starting at postion, so item i lands in row i % rowNum. With
     * rowNum 3 and seven tags, row 0 gets items 0, 3 and 6, row 1 gets 1 and 4, and row 2 gets 2
     * and 5. baseTagList must be non-null.
     */
    private List<OptionTagItem.SearchBoxBean> getBaseTagList(int postion) {
        List<OptionTagItem.SearchBoxBean> list = new ArrayList<>();
        for (int i = 0; i < baseTagList.size(); i++) {
            if (postion <= i && (i - postion) % rowNum == 0) {
                list.add(baseTagList.get(i));
            }
        }
        return list;
    }

    /**
     * Outside the home style, the first tag gets MyShape's gradient with white text, and the
     * others get a MyShape background whose color depends on dark mode. The home style ignores
     * isFirst and instead adds padding, a bottom margin and bold text.
     */
    public void onHolder(ViewHolder holder, OptionTagItem.SearchBoxBean bookTag, boolean isFirst) {
        holder.itemTvTagBookInfo.setText(bookTag.getTitle());
        if (!isHome) {
            if (SystemUtil.isAppDarkMode(activity)) {
                if (isFirst) {
                    MyShape.setGradient(activity, holder.itemTvTagBookInfo);
                    holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    holder.itemTvTagBookInfo.setBackground(MyShape.setMyShape(activity, 50,
                            ContextCompat.getColor(activity, R.color.black_24242E)));
                    holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(activity, R.color.black_727285));
                }
            } else {
                if (isFirst) {
                    MyShape.setGradient(activity, holder.itemTvTagBookInfo);
                    holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    holder.itemTvTagBookInfo.setBackground(MyShape.setMyShape(activity, 50,
                            ContextCompat.getColor(activity, R.color.white)));
                    holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(activity, R.color.gray_8c));
                }
            }
        } else {
            // The cast needs item_constraint_book_info_tags to sit in a ConstraintLayout,
            // otherwise it throws ClassCastException. setLayoutParams is what applies the new
            // margin.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.itemConstraintBookInfoTags.getLayoutParams();
            layoutParams.bottomMargin = ImageUtil.dp2px(activity, 5);
            holder.itemConstraintBookInfoTags.setLayoutParams(layoutParams);
            holder.itemTvTagBookInfo.setPadding(ImageUtil.dp2px(activity, 9), ImageUtil.dp2px(activity, 7),
                    ImageUtil.dp2px(activity, 9), ImageUtil.dp2px(activity, 7));
            holder.itemTvTagBookInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (SystemUtil.isAppDarkMode(activity)) {
                holder.itemTvTagBookInfo.setBackground(MyShape.setMyShape(activity, 50,
                        ContextCompat.getColor(activity, R.color.gray_4250)));
                holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(activity, R.color.black_B1B1C3));
            } else {
                holder.itemTvTagBookInfo.setBackground(MyShape.setMyShape(activity, 50,
                        ContextCompat.getColor(activity, R.color.white)));
                holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(activity, R.color.gray_8c));
            }
        }
    }

    /**
     * Looks up the two views of one inflated item_book_tags layout once.
     */
    public class ViewHolder {
        TextView itemTvTagBookInfo;
        RelativeLayout itemConstraintBookInfoTags;

        public ViewHolder(View view) {
            itemTvTagBookInfo = view.findViewById(R.id.item_tv_tag_book_info);
            itemConstraintBookInfoTags = view.findViewById(R.id.item_constraint_book_info_tags);

        }
    }
}
