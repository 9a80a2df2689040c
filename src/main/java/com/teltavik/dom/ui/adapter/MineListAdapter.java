package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.MineModel;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyGlide;

import java.util.List;

/**
 * The entries of one Mine section: icon, title and description; a tap goes where the entry's
 * skip fields lead. Without icons (noIcon) the rows only carry text, as on the about page.
 */
public class MineListAdapter extends BaseRecAdapter<MineModel, MineListAdapter.ViewHolder> {

    /**
     * A listener for taps on entries, of the type MineAdapter keeps; the rows here open their
     * targets themselves.
     */
    public interface OnClickMineItemListener {
        void onClickMineItem(MineModel mineModel);
    }

    private final boolean noIcon;

    public MineListAdapter(Activity activity, List<MineModel> list, boolean noIcon) {
        super(list, activity);
        this.noIcon = noIcon;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_mine_list));
    }

    @Override
    public void onHolder(ViewHolder holder, MineModel bean, int position) {
        if (noIcon || TextUtils.isEmpty(bean.icon)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            MyGlide.GlideImageNoSize(activity, bean.icon, holder.icon);
        }
        holder.title.setText(bean.getTitle());
        holder.title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        holder.desc.setText(bean.desc);
        holder.line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        holder.line.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));
        holder.itemView.setOnClickListener(v -> bean.intentBannerTo(activity));
    }

    static class ViewHolder extends BaseRecViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView desc;
        final View line;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_mine_list_icon);
            title = view.findViewById(R.id.item_mine_list_title);
            desc = view.findViewById(R.id.item_mine_list_desc);
            line = view.findViewById(R.id.public_list_line_id);
        }
    }
}
