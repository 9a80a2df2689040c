/*
 * Binds PayGoldDetail rows into item_gold_record, both for the record lists and for the language
 * picker. option, fixed at construction, is the only thing telling the two uses apart. The click
 * listener is handed to BaseRecAdapter in the constructor.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.PayGoldDetail;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;

import java.util.List;

/**
 * Rows of a coin or reward record (the detail over its time), or, for OPTION
 * ACTION_LANGUAGE_SWITCH, the languages with a tick on the chosen one. A tap goes to the listener.
 */
public class GoldRecordAdapter extends BaseRecAdapter<PayGoldDetail, GoldRecordAdapter.ViewHolder> {

    /**
     * Compared with ACTION_LANGUAGE_SWITCH on each bind; any other value gives rows without a
     * tick.
     */
    private final int option;

    public GoldRecordAdapter(List<PayGoldDetail> list, Activity activity, int option, SCOnItemClickListener<PayGoldDetail> scOnItemClickListener) {
        super(list, activity, scOnItemClickListener);
        this.option = option;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_gold_record));
    }

    @Override
    public void onHolder(ViewHolder holder, PayGoldDetail bean, int position) {
        holder.detail.setText(bean.detail);
        holder.detail.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        holder.time.setText(bean.time);
        // An empty or null time hides the time view, so the row holds just the detail.
        holder.time.setVisibility(TextUtils.isEmpty(bean.time) ? View.GONE : View.VISIBLE);
        boolean isLanguage = option == IntentClickSkipUtils.ACTION_LANGUAGE_SWITCH;
        // The tick shows only in language mode and only on the row whose ChooseLanguage is set; in
        // record mode it stays hidden.
        holder.check.setVisibility(isLanguage && bean.ChooseLanguage ? View.VISIBLE : View.GONE);
        // The divider is hidden under the last row: with 5 rows, only position 4 has none.
        holder.line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        holder.line.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));
    }

    static class ViewHolder extends BaseRecViewHolder {
        final TextView detail;
        final TextView time;
        final ImageView check;
        final View line;

        ViewHolder(View view) {
            super(view);
            detail = view.findViewById(R.id.item_gold_record_detail);
            time = view.findViewById(R.id.item_gold_record_time);
            check = view.findViewById(R.id.item_gold_record_check);
            line = view.findViewById(R.id.public_list_line_id);
        }
    }
}
