/*
 * Renders a list of strings as rows of a side category menu, highlighting the single row whose
 * position equals the public choosepossition field. The base adapter supplies the row view
 * inflated from getViewByRes, and getOwnView restyles and fills it. choosepossition is read only
 * while binding, so changing it shows only once the rows are bound again.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseListAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;

import java.util.List;

public class NewRankingAdapter extends BaseListAdapter<String> {
    /**
     * Defaults to 0, so the first row is highlighted until the caller assigns another index.
     */
    public int choosepossition;

    public NewRankingAdapter(Activity context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_ranking_left;
    }

    @Override
    public View getOwnView(int position, String contentBeen, View convertView, ViewGroup parent) {
        RelativeLayout item_fenleipaihang_left_bg = (RelativeLayout) convertView.findViewById(R.id.item_fenleipaihang_left_bg);
        View item_fenleipaihang_left_line = convertView.findViewById(R.id.item_fenleipaihang_left_line);
        TextView item_fenleipaihang_left_text = (TextView) convertView.findViewById(R.id.item_fenleipaihang_left_text);

        // Both branches set background, line visibility and text colour, so a reused row never
        // keeps the previous row's highlight.
        if(choosepossition == position ){
            item_fenleipaihang_left_bg.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
            item_fenleipaihang_left_line.setVisibility(View.VISIBLE);
            item_fenleipaihang_left_text.setTextColor(ContextCompat.getColor(activity,R.color.main_color));
        }else{
            item_fenleipaihang_left_bg.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
            item_fenleipaihang_left_line.setVisibility(View.GONE);
            item_fenleipaihang_left_text.setTextColor(ContextCompat.getColor(activity,R.color.gray_6e));
        }
        item_fenleipaihang_left_text.setText(contentBeen);

        return convertView;
    }
}
