/*
 * Binds recharge offer items to pages of a banner carousel. The constructor reads the screen width
 * once and builds one Glide option set: placeholder and error image, center crop, 8 dp rounded
 * corners and full disk caching. onCreateHolder inflates item_recharge. onBindView sizes each card
 * from the stored width, fills its texts, and loads two bitmaps into the card's background. The
 * price label is the click target and forwards code 0, the position and the item to the optional
 * listener.
 */
package com.teltavik.dom.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RechargeAdapter extends BannerAdapter<PayBeen.ItemsBean, RechargeAdapter.ViewHolder> {

    /**
     * The same list reference is also handed to the banner base class in the constructor.
     */
    private List<PayBeen.ItemsBean> list;
    private FragmentActivity activity;
    /**
     * This is measured only in the constructor, so card sizes don't follow width changes that
     * happen after the adapter is built.
     */
    private int screenWidth;
    /**
     * This may be null, and clicks on the price label are then ignored.
     */
    private SCOnItemClickListener<PayBeen.ItemsBean> scOnItemClickListener;
    /**
     * Both image loads in onBindView use these options, so the placeholder and the remote
     * background get the same crop and corner rounding.
     */
    private RequestOptions options;


    public RechargeAdapter(FragmentActivity activity,List<PayBeen.ItemsBean> list, SCOnItemClickListener<PayBeen.ItemsBean> scOnItemClickListener) {
        super(list);
        this.activity = activity;
        this.list = list;
        screenWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        this.scOnItemClickListener = scOnItemClickListener;
        options = new RequestOptions()
                .placeholder(R.mipmap.placeholder1)
                .error(R.mipmap.placeholder1)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(activity, 8), 0));

    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_recharge, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindView(ViewHolder holder, PayBeen.ItemsBean data, int position, int size) {
        // The card is 81% of the screen width, and its height is 45.3% of that width. For example,
        // 1080 px gives a width of round(874.8) = 875 and a height of round(396.28) = 396.
        int width = (int) Math.round(screenWidth * 0.81);
        int height = (int) Math.round(screenWidth * 0.81 * 0.453);
        // The cast requires the card to sit inside a ConstraintLayout parent; any other parent's
        // params would throw a ClassCastException here.
        ConstraintLayout.LayoutParams l = (ConstraintLayout.LayoutParams) holder.itemConstraintRecharge.getLayoutParams();
        l.width = width;
        l.height = height;
        // Setting the params again is what makes the view re-layout at the new size.
        holder.itemConstraintRecharge.setLayoutParams(l);
        // A new listener replaces the old one on every bind, so the position and data it reports
        // are those of the item currently shown.
        holder.itemTvPriceRecharge.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(scOnItemClickListener != null){
                    scOnItemClickListener.OnItemClickListener(0,position,data);
                }
            }
        });
        holder.itemTvResultRecharge.setText(data.getTitle());
        holder.itemTvContentRecharge.setText(data.getSub_title());

        // This first loads the bundled placeholder through the same options, so the card gets a
        // rounded background from a local resource.
        Glide.with(activity)
                .asBitmap()
                .load(R.mipmap.placeholder1)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        holder.itemConstraintRecharge.setBackground(bitmapDrawable);
                    }
                });

        // This loads the item's bg_image. Only a successful load reaches onResourceReady and
        // replaces the card background.
        Glide.with(activity)
                .asBitmap()
                .load(data.bg_image)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        holder.itemConstraintRecharge.setBackground(bitmapDrawable);
                    }
                });

        holder.itemTvPriceRecharge.setText(data.getFat_price());
        // The rounded price pill (20) is rebuilt on each bind with the app's white-or-black color
        // for the current theme.
        holder.itemTvPriceRecharge.setBackground(MyShape.setMyShape(activity, 20, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
    }

    /**
     * Holds the card's child views, which are looked up once when an item layout is inflated.
     */
    public static class ViewHolder extends BaseRecViewHolder{
        private TextView itemTvResultRecharge;
        private TextView itemTvContentRecharge;
        private TextView itemTvPriceRecharge;
        private ConstraintLayout itemConstraintRecharge;
        private ImageView itemIvBackgroundRecharge;
        public ViewHolder(View view) {
            super(view);
            itemTvResultRecharge = (TextView) view.findViewById(R.id.item_tv_result_recharge);
            itemTvContentRecharge = (TextView) view.findViewById(R.id.item_tv_content_recharge);
            itemTvPriceRecharge = (TextView) view.findViewById(R.id.item_tv_price_recharge);
            itemConstraintRecharge = (ConstraintLayout) view.findViewById(R.id.item_constraint_recharge);
            itemIvBackgroundRecharge = (ImageView) view.findViewById(R.id.item_iv_background_recharge);

        }
    }

}
