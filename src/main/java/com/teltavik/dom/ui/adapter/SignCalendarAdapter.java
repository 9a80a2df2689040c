/*
 * Styles one cell of a sign-in calendar per SignCalendarBean, showing a day label, award text and
 * a coin icon, all chosen by the day's sign_status. getViewByRes names the item layout. getOwnView
 * receives a view, finds its children, and sets text, colors, icon and day background in place
 * before returning that same view.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseListAdapter;
import com.teltavik.dom.model.SignCalendarBean;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyShape;

import java.util.List;

public class SignCalendarAdapter extends BaseListAdapter<SignCalendarBean> {

    public SignCalendarAdapter(Activity activity, List<SignCalendarBean> list) {
        super(activity, list);
    }

    @Override
    public View getOwnView(int position, SignCalendarBean mData, View view, ViewGroup parent) {
        // A fresh holder is built on every call, so the child views are looked up again each time
        // rather than cached on the view.
        ViewHolder holder = new ViewHolder(view);
        holder.itemSignCalendarDay.setText(mData.days);
        holder.itemSignCalendarTv.setText(mData.award);
        //0可签到，1漏签，2已签到
        if (mData.sign_status == 0) {
            // In the can-sign state, the award text is white on the coin, the day color follows
            // the theme, and the day label has no background.
            holder.itemSignCalendarTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.imageView.setImageResource(R.mipmap.img_sign_gold);
            holder.itemSignCalendarDay.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            holder.itemSignCalendarDay.setBackground(null);
        } else if (mData.sign_status == 1) {
            // In the missed state, the award text is grey, the coin uses the not-successful image,
            // and the day label is grey with no background.
            holder.itemSignCalendarTv.setTextColor(Color.parseColor("#AEAEB3"));
            holder.imageView.setImageResource(R.mipmap.img_sign_gold_no_success);
            holder.itemSignCalendarDay.setTextColor(ContextCompat.getColor(activity, R.color.gray_a9));
            holder.itemSignCalendarDay.setBackground(null);
        } else if (mData.sign_status == 2) {
            // Only the signed-in state sets a background on the day label. The other branches
            // clear it.
            holder.imageView.setImageResource(R.mipmap.img_sign_gold);
            holder.itemSignCalendarDay.setTextColor(ContextCompat.getColor(activity, R.color.white));
            // The day label gets a gradient from one orange tone to another, which is what marks a
            // signed day.
            holder.itemSignCalendarDay.setBackground(MyShape.setGradient(Color.parseColor("#FF7A39"), Color.parseColor("#FF952E"), 40, 270));
            holder.itemSignCalendarTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
        // A sign_status other than 0, 1 or 2 matches no branch, so the view keeps whatever text
        // colors, icon and day background it already had.
        return view;
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_sign_calendar;
    }

    /**
     * Holds the four child views found in the item_sign_calendar layout.
     */
    public class ViewHolder {
        private RelativeLayout itemSignCalendarLayout;
        private TextView itemSignCalendarTv;
        private ImageView imageView;
        private TextView itemSignCalendarDay;

        ViewHolder(View view) {
            itemSignCalendarTv = (TextView) view.findViewById(R.id.item_sign_calendar_tv);
            itemSignCalendarLayout = (RelativeLayout) view.findViewById(R.id.item_sign_calendar_layout);
            imageView = (ImageView) view.findViewById(R.id.item_sign_calendar_image);
            itemSignCalendarDay = (TextView) view.findViewById(R.id.item_sign_calendar_day);
        }
    }

}
