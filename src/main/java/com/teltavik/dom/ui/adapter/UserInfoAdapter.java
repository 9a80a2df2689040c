/*
 * Binds each MineModel row with its title and, on the right, either a round avatar picture or a
 * text value, depending on whether skip_type equals ACTION_USERINFO_AVATAR. Each time the avatar
 * row binds, its view is passed out through avatarCallBack, so the host can show a new picture
 * there without rebinding. Taps hand off to the bean's own intentBannerTo. The divider is hidden
 * under the last row.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.MineModel;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;
import com.teltavik.dom.ui.utils.MyGlide;

import java.util.List;

/**
 * The rows of the user info page: a title with its value on the right (the avatar row shows the
 * picture). A tap runs the row's action (IntentClickSkipUtils: avatar, nickname, gender, ...).
 */
public class UserInfoAdapter extends BaseRecAdapter<MineModel, UserInfoAdapter.ViewHolder> {

    /**
     * Handed the avatar view when it is bound, so a new picture can be shown in it.
     */
    public interface avatarCallBack {
        void onAvatarView(ImageView avatar);
    }

    /**
     * Null until set; the avatar row is still drawn without it.
     */
    private avatarCallBack avatarCallBack;

    public UserInfoAdapter(Activity activity, List<MineModel> list) {
        super(list, activity);
    }

    public void setAvatarCallBack(avatarCallBack avatarCallBack) {
        this.avatarCallBack = avatarCallBack;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_user_info));
    }

    @Override
    public void onHolder(ViewHolder holder, MineModel bean, int position) {
        holder.title.setText(bean.getTitle());
        holder.title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // Only a row whose skip_type matches the avatar action shows a picture, and every other
        // row shows desc.
        boolean isAvatar = bean.getSkip_type() == IntentClickSkipUtils.ACTION_USERINFO_AVATAR;
        holder.avatar.setVisibility(isAvatar ? View.VISIBLE : View.GONE);
        holder.desc.setVisibility(isAvatar ? View.GONE : View.VISIBLE);
        if (isAvatar) {
            MyGlide.GlideCicleHead(activity, bean.getImage(), holder.avatar);
            if (avatarCallBack != null) {
                // Called on every bind of the avatar row, so the host may receive the same view,
                // or a recycled one, more than once.
                avatarCallBack.onAvatarView(holder.avatar);
            }
        } else {
            holder.desc.setText(bean.desc);
        }
        // Hides the divider under the final row: with 4 rows, positions 0 to 2 show it and
        // position 3 does not.
        holder.line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        holder.line.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));
        // The bean decides where the tap leads, based on its own skip data.
        holder.itemView.setOnClickListener(v -> bean.intentBannerTo(activity));
    }

    static class ViewHolder extends BaseRecViewHolder {
        final TextView title;
        final TextView desc;
        final ImageView avatar;
        final View line;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_user_info_title);
            desc = view.findViewById(R.id.item_user_info_desc);
            avatar = view.findViewById(R.id.item_user_info_avatar);
            line = view.findViewById(R.id.public_list_line_id);
        }
    }
}
