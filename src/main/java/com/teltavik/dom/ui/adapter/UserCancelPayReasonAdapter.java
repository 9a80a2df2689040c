/*
 * Keeps the chosen row's index in chosen and draws every row's check image from it. A tap moves
 * chosen, redraws the list and reports flag 0 with that row's bean. Only the index is tracked, so
 * a new list in the same adapter keeps the old index.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseListAdapter;
import com.teltavik.dom.model.UserCancelPayModel;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;

import java.util.List;

/**
 * The reasons of the cancelled-payment popup, one chosen at a time (the first at the start). A
 * tap chooses the row and reports it.
 */
public class UserCancelPayReasonAdapter extends BaseListAdapter<UserCancelPayModel.OptionsBean> {

    /**
     * Starts at 0, so the first reason shows as ticked before any tap.
     */
    private int chosen = 0;

    public UserCancelPayReasonAdapter(Activity activity, List<UserCancelPayModel.OptionsBean> list, SCOnItemClickListener<UserCancelPayModel.OptionsBean> scOnItemClickListener) {
        super(activity, list, scOnItemClickListener);
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_user_cancel_pay_reason;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getOwnView(int position, UserCancelPayModel.OptionsBean bean, View convertView, ViewGroup parent) {
        // Works on convertView directly and looks the views up on every call, so it relies on the
        // base class passing a view inflated from getViewByRes's layout.
        TextView reason = convertView.findViewById(R.id.item_user_cancel_pay_reason_text);
        ImageView check = convertView.findViewById(R.id.item_user_cancel_pay_reason_check);
        reason.setText(bean.getReason());
        reason.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        check.setImageResource(position == chosen ? R.mipmap.book_checked : R.mipmap.book_unchecked);
        // A new listener is attached on every bind, so it captures the current row's position and
        // bean.
        convertView.setOnClickListener(v -> {
            chosen = position;
            // Redraws every row so the previous tick clears.
            notifyDataSetChanged();
            if (scOnItemClickListener != null) {
                scOnItemClickListener.OnItemClickListener(0, position, bean);
            }
        });
        return convertView;
    }
}
