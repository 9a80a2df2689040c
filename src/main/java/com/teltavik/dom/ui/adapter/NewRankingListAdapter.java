/*
 * Binds ranked book or comic entries into recycler rows, each shown either as a content row or as
 * an ad slot, chosen by the entry's ad_type. A content row shows the cover, name, HTML-joined
 * tags, rank number and heat text. Taps on a content row go to the OnItemClick callback passed to
 * the constructor. Ad rows hand their container to the entry, which fills it itself.
 */
package com.teltavik.dom.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.BaseBookComic;
import com.teltavik.dom.model.BaseTag;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyGlide;

import java.util.List;

public class NewRankingListAdapter extends BaseRecAdapter<BaseBookComic, NewRankingListAdapter.ViewHolder> {
    private OnItemClick onItemClick;
    private int productType;

    /**
     * onItemClick must be non-null, because the row click handler calls it without a check.
     */
    public NewRankingListAdapter(Activity context, List<BaseBookComic> list, int productType, OnItemClick onItemClick) {
        super(list, context);
        this.productType = productType;
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_ranking));
    }

    @Override
    public void onHolder(final ViewHolder holder, final BaseBookComic optionBeen, final int position) {
        // A null entry returns before any view is touched, so the holder keeps whatever it showed
        // last.
        if (optionBeen == null) return;

        // Only ad_type 0 renders as content; every other value takes the ad branch.
        if (optionBeen.ad_type == 0) {
            // Both containers are toggled in each branch because a holder can be reused for an ad
            // row and then a content row, or the other way round.
            holder.listAdLayout.setVisibility(View.GONE);
            holder.item_layout.setVisibility(View.VISIBLE);
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position and optionBeen are the values captured when this row was bound, so
                    // the callback receives the position as of that bind.
                    onItemClick.OnItemClick(position, optionBeen);
                }
            });
            MyGlide.GlideImageNoSize(activity,
                    optionBeen.getCover(),
                    holder.imageView);

            holder.name.setText(optionBeen.getName());
            holder.name.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));

            StringBuilder sb = new StringBuilder();
            // Empty tabs are skipped. If tag is null, the tag text is cleared.
            if (optionBeen.tag != null) {
                for (BaseTag be : optionBeen.tag) {
                    if (!TextUtils.isEmpty(be.getTab())) {
                        // Each tag is wrapped in font tags and followed by two non-breaking
                        // spaces. For example, tags "A" and "B" give
                        // "<font>A</font>&nbsp&nbsp<font>B</font>&nbsp&nbsp".
                        sb.append("<font>" + be.getTab() + "</font>&nbsp&nbsp");
                    }
                }
            }
            // Html.fromHtml turns the built markup into styled text. When no tag is added the
            // empty string clears the old tags on a reused row.
            holder.item_fenleipaihang_tag.setText(Html.fromHtml(sb.toString()));
            holder.item_fenleipaihang_righttop_paihang.setText(optionBeen.display_no + "");
            // Ranks below 4 are red and the rest gray: display_no 3 is red and 4 is gray, and zero
            // or negative values are also red.
            if (optionBeen.display_no < 4) {
                holder.item_fenleipaihang_righttop_paihang.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                holder.item_fenleipaihang_righttop_paihang.setTextColor(ContextCompat.getColor(activity, R.color.gray_be));
            }

            // heat_number is written when it is non-empty; otherwise the text is cleared.
            if (!TextUtils.isEmpty(optionBeen.heat_number)) {
                holder.item_fenleipaihang_hot.setText(optionBeen.heat_number);
            } else {
                holder.item_fenleipaihang_hot.setText("");
            }
        } else {
            holder.item_layout.setVisibility(View.GONE);
            holder.listAdLayout.setVisibility(View.VISIBLE);
            // Ad rendering is delegated to the entry, which gets the container, the row position
            // and the adapter's viewList.
            optionBeen.setAd(activity, holder.listAdLayout,4,position,viewList);
        }
    }

    public interface OnItemClick {
        void OnItemClick(int position, BaseBookComic bean);
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends BaseRecViewHolder {
        private ImageView imageView;
        private TextView name;

        private TextView item_fenleipaihang_tag;
        private TextView item_fenleipaihang_righttop_paihang;
        private TextView item_fenleipaihang_hot;

        private RelativeLayout item_layout;

        private FrameLayout listAdLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_fenleipaihang_img);
            name = (TextView) itemView.findViewById(R.id.item_fenleipaihang_name);
            item_fenleipaihang_tag = (TextView) itemView.findViewById(R.id.item_fenleipaihang_tag);
            item_fenleipaihang_righttop_paihang = (TextView) itemView.findViewById(R.id.item_fenleipaihang_righttop_paihang);
            item_fenleipaihang_hot = (TextView) itemView.findViewById(R.id.item_fenleipaihang_hot);

            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            listAdLayout = (FrameLayout) itemView.findViewById(R.id.list_ad_view_layout);
        }
    }
}
