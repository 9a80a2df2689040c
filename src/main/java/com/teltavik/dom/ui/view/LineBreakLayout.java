/*
 * Lays out a list of text chips, built from strings, left to right and wraps to a new row when the
 * next chip would pass the right edge. It can highlight one chip as selected. onMeasure counts the
 * rows to work out its height, and onLayout places the chips using the same spacing values. When
 * isCheck is set, setStatusView highlights the chip at pos. After that, clicks move the highlight
 * with setNewState, with oldpos tracking the selected index. setOnThemeChanged repaints every chip
 * and restores the highlight at oldpos.
 */
package com.teltavik.dom.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class LineBreakLayout extends ViewGroup {
    private Activity activity;
    //每一行文字左右的间隔
    private final int LEFT_RIGHT_SPACE;
    /**
     * Extra left inset in pixels for the first chip only.
     */
    private final int FIRST_LEFT_RIGHT_SPACE;
    //上下每行之间的间隔
    private final int ROW_SPACE;

    private List<String> list; //文字列表
    private List<TextView> textViewList = new ArrayList<>();

    private IOnclickListener iOnclickListener;
    private int oldpos = 0;
    private boolean isCheck;
    /**
     * Index highlighted when setStatusView builds chips with isCheck set. It is set through
     * setcurrentpos.
     */
    private int pos;

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        // The indices point into the R.styleable.LineBreakLayout attribute array. The defaults are
        // raw pixel values: 10 px for the gaps and 0 px for the first-row inset.
        LEFT_RIGHT_SPACE=ta.getDimensionPixelSize(1, 10);
        FIRST_LEFT_RIGHT_SPACE=ta.getDimensionPixelSize(0, 0);
        ROW_SPACE=ta.getDimensionPixelSize(2, 10);
        ta.recycle();
    }

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public List<TextView> getTextViewList() {
        return textViewList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because the row count below depends on each child's measured
        // width.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Despite the w_ prefix, this is the height mode. With an exact height the given height is
        // used as is, and rows are counted only otherwise.
        int w_mode = MeasureSpec.getMode(heightMeasureSpec);
        int w_height = MeasureSpec.getSize(heightMeasureSpec);

        int w_width = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        int height = w_height;

        //临时行数
        int line = 1;
        int w_left = w_width - FIRST_LEFT_RIGHT_SPACE;
        if (w_mode != MeasureSpec.EXACTLY) {
            int count = getChildCount();
            if (count > 0) {
                //第一行的可用宽度要扣除FIRST_LEFT_RIGHT_SPACE，之后各行为完整宽度
                int line_w = w_left;
                for (int i = 0; i < count; i++) {
                    if (line != 1) {
                        line_w = w_width;
                    }
                    View child = getChildAt(i);
                    int child_w_w = child.getMeasuredWidth();
                    // Trace with width 300, no first inset, a 10 px gap and three 100 px chips.
                    // w_left goes 300, then 190, then 80. The third chip fails the check because
                    // 70 is less than 100, so line becomes 2 and w_left restarts from line_w.
                    if (w_left - LEFT_RIGHT_SPACE >= child_w_w) {
                        w_left -= child_w_w;
                    } else {
                        line += 1;
                        w_left = line_w - child_w_w;
                    }
                    w_left -= LEFT_RIGHT_SPACE;
                }
                //换算出来最大的行数后，得到TextView上下间隔的距离之和，然后加上所有textView的measureheight,就是height
                height = (ROW_SPACE) * (line - 1) + getChildAt(0).getMeasuredHeight() * line;
            } else {
                height = 0;
            }
        }
        // The width always takes the size from the spec, whatever the mode.
        width = w_width;
        setMeasuredDimension(width, height);
    }

    /**
     * child的MeasureWidth是wrap_content，mode是最多不超过boundwidth的宽度
     * child.Right=child.Left+child.MeasureWidth
     * if(Right>boundWidth)
     * leftChild.Right=leftChild.MeasureWidth;
     * 找出所有child的位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int line = 0;
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (i == 0) {
                right = right + FIRST_LEFT_RIGHT_SPACE;
            }
            View child = getChildAt(i);
            int measureW = child.getMeasuredWidth();
            int measureH = child.getMeasuredHeight();
            int child_l, child_r, child_t, child_b;
            right = right + measureW;
            // child_t holds the chip's bottom edge and child_b its top edge. For example, with 40
            // px chips and a 10 px ROW_SPACE, row 0 spans 0 to 40 and row 1 spans 50 to 90.
            child_t = (ROW_SPACE + measureH) * line + measureH;
            // A row ends LEFT_RIGHT_SPACE before the view's right edge (r - l). A child wider than
            // that still moves to a new row alone and overflows it.
            if (right > r - l - LEFT_RIGHT_SPACE) {
                line += 1;
                child_t = (ROW_SPACE + measureH) * line + measureH;
                // A wrapped row starts at x = 0, so only the very first chip gets
                // FIRST_LEFT_RIGHT_SPACE.
                right = measureW;
            }
            child_l = right - measureW;
            child_r = right;
            child_b = child_t - measureH;
            child.layout(child_l, child_b, child_r, child_t);
            right = right + LEFT_RIGHT_SPACE;
        }
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * A null list leaves the existing chips untouched, while an empty list clears them. setCheck
     * and setcurrentpos must be called before this because the initial colors are chosen here.
     */
    public void setStatusView(final Activity activity, List<String> list) {
        this.list = list;
        this.activity = activity;
        //列表为空则不处理
        if (list == null) {
            return;
        }
        //先移除掉已存在的控件
        if (textViewList != null) {
            textViewList.clear();
        }
        removeAllViews();
        if (list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(ImageUtil.dp2px(activity, 15), ImageUtil.dp2px(activity, 5), ImageUtil.dp2px(activity, 15), ImageUtil.dp2px(activity, 5));

            if (isCheck) {
                if (SystemUtil.isAppDarkMode(activity)) {
                    tv.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.black_49)));
                    tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    tv.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.gray_ce)));
                    tv.setTextColor(ContextCompat.getColor(activity, R.color.gray_8c));
                }

                // The selected chip's main_color background replaces the theme background just set
                // above it.
                if (i == pos) {
                    tv.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.main_color)));
                    tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                }
            } else {
                if (SystemUtil.isAppDarkMode(activity)) {
                    tv.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.black_49)));
                    tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    tv.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.gray_ce)));
                    tv.setTextColor(ContextCompat.getColor(activity, R.color.gray_8c));
                }

            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.setText(list.get(i));
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks change nothing until a listener is set. The listener gets the
                    // previous index before oldpos moves to the clicked one.
                    if (iOnclickListener != null) {
                        setNewState(oldpos, index);
                        iOnclickListener.onclick(oldpos, index, tv);
                        oldpos = index;
                    }
                }
            });
            addView(tv);
            textViewList.add(tv);
        }
    }

    /**
     * Both indices index textViewList directly, so they must be within the current chip count.
     * Clicking the already selected chip does nothing here.
     */
    public void setNewState(int oldPos, int curPos) {
        if (oldPos == curPos) {
            return;
        }

        TextView oldTv = textViewList.get(oldPos);
        TextView newTv = textViewList.get(curPos);
        if (SystemUtil.isAppDarkMode(activity)) {
            newTv.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.main_color)));
            newTv.setTextColor(ContextCompat.getColor(activity, R.color.white));

            oldTv.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.black_49)));
            oldTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            oldTv.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.gray_ce)));
            oldTv.setTextColor(ContextCompat.getColor(activity, R.color.gray_8c));

            newTv.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.main_color)));
            newTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {
        void onclick(int oldPos, int curPos, TextView tv);
    }

    public void setOnThemeChanged(Activity activity) {
        if (textViewList != null) {
            for (int i = 0; i < textViewList.size(); i++) {
                TextView textView = textViewList.get(i);
                if (SystemUtil.isAppDarkMode(activity)) {
                    textView.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.black_49)));
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    textView.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.gray_ce)));
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.gray_8c));
                }
                // The highlight follows oldpos, the last clicked or set index, not pos.
                if (oldpos == i && isCheck) {
                    textView.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.main_color)));
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                }
            }
        }
    }

    /**
     * Sets both the initial highlight index and the starting "previous" index, so the first click
     * un-highlights this chip.
     */
    public void setcurrentpos(int pos) {
        this.pos = pos;
        oldpos = pos;
    }

}
