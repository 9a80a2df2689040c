/*
 * Shows a banner of books, one image page per Book. onCreateHolder builds each page as a
 * full-size, center-cropped ImageView held by BannerViewHolder. onBindView then loads that book's
 * cover into the page through MyGlide, with a corner radius of 10 and a default placeholder image.
 * The book list passed to the constructor is handed to the library base adapter, which supplies
 * the data for each page.
 */
package com.teltavik.dom.ui.read.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ExitRecommendBannerAdapter extends BannerAdapter<Book, ExitRecommendBannerAdapter.BannerViewHolder> {


    /**
     * The list goes straight to the base banner adapter, which decides how many pages exist and
     * passes each Book to onBindView.
     */
    public ExitRecommendBannerAdapter(List<Book> mDatas) {
        super(mDatas);
    }

    //创建ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        ImageView imageView = new ImageView(parent.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        ScreenSizeUtils.getInstance(parent.getContext()).getScreenWidth();
        BannerUtils.dp2px(40f);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER_CROP fills the whole page and crops any overflow, so covers with different aspect
        // ratios never leave empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageParams.gravity = Gravity.CENTER;
        // The ImageView itself becomes the holder's root view, so the page is exactly that image.
        return new BannerViewHolder(imageView,container);
    }

    //绑定数据
    @Override
    public void onBindView(BannerViewHolder holder, Book data, int position, int size) {
        // The image request uses the activity held by the application object rather than the
        // parent's context; position and size are not needed because each page depends only on its
        // Book.
        MyGlide.GlideImageRoundedCorners(10, BWNApplication.applicationContext.getActivity(), data.cover,
                holder.imageView,R.mipmap.defaultimg);
    }

    /**
     * Keeps the page's ImageView so binding can load into it without looking views up again.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView imageView,FrameLayout layout) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
