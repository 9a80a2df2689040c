/*
 * Renders one bookshelf promotion card inside a banner. createView inflates
 * item_bookshelfbannerholderview, and UpdateUI fills it with the item's cover image, title and
 * description using theme colors. UpdateUI writes through the holder that createView creates, so
 * createView must run on this instance first.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.model.PublicIntent;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.RoundImageView;
import com.teltavik.dom.ui.view.banner.holder.Holder;

/**
 * 书架广告
 * */

public class ShelfBannerHolderView implements Holder<PublicIntent> {

    private final int type;
    /**
     * This is created on the first createView call only and reused after that.
     */
    private ShelfViewHolder shelfViewHolder;
    public ShelfBannerHolderView(int type) {
        this.type = type;
    }

    @Override
    public View createView(Context context, int position) {
        // The layout is inflated with no parent, so the layout params declared on the XML root are
        // not applied here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_bookshelfbannerholderview, null);
        if(shelfViewHolder == null){
            shelfViewHolder = new ShelfViewHolder(inflate);
        }
        return inflate;
    }

    @Override
    public void UpdateUI(Context context, int position, PublicIntent data) {
        // The card background is a rounded shape (20) filled with the app background color for the
        // current theme.
        shelfViewHolder.shelfBannerLayout.setBackground(MyShape.setMyshape(20, ColorsUtil.getAppBackGroundColor(context)));
        // The context is cast to Activity, so UpdateUI must be given one. The cover is requested
        // at 66×88 dp converted to pixels, with 6 as the rounding argument.
        MyGlide.GlideImageRoundedCorners(6,(Activity) context, data.getImage(),shelfViewHolder.shelfBannerCover,
                ImageUtil.dp2px(context,66),ImageUtil.dp2px(context,88));
        shelfViewHolder.shelfBannerTitle.setText(data.title);
        shelfViewHolder.shelfBannerDes.setText(data.desc);
        // Only the title takes the theme font color; the description keeps the color set in the
        // layout.
        shelfViewHolder.shelfBannerTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(context));
    }

    public static class ShelfViewHolder {
        private LinearLayout shelfBannerLayout;
        private RoundImageView shelfBannerCover;
        private TextView shelfBannerTitle;
        private TextView shelfBannerDes;
        public ShelfViewHolder(View view) {
            shelfBannerLayout = view.findViewById(R.id.shelf_banner_layout);
            shelfBannerCover = view.findViewById(R.id.item_BookShelfBannerHolderView_img);
            shelfBannerTitle = view.findViewById(R.id.item_BookShelfBannerHolderView_title);
            shelfBannerDes = view.findViewById(R.id.item_BookShelfBannerHolderView_des);
        }
    }
}
