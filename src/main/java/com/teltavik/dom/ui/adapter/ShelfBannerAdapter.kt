/*
 * Feeds book covers into a banner, where each page is a full-size FrameLayout holding a centred
 * ImageView. The image is sized from the width given at construction. Binding loads the cover with
 * rounded corners and sets a tap handler that opens BookInfoActivity for that book. Only the
 * four-argument constructor sets activity and w, and pages need both, so the one-argument
 * constructor leaves the image at zero size and no activity to start from.
 */
package com.teltavik.dom.ui.adapter

import android.content.Intent
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.teltavik.dom.R
import com.teltavik.dom.base.BWNApplication
import com.teltavik.dom.model.BaseBookComic
import com.teltavik.dom.ui.activity.BookInfoActivity
import com.teltavik.dom.ui.utils.MyGlide
import com.youth.banner.adapter.BannerAdapter

class ShelfBannerAdapter : BannerAdapter<BaseBookComic, ShelfBannerAdapter.BannerViewHolder> {
    constructor(datas: List<BaseBookComic>?) : super(datas)
    /**
     * Width in pixels from which onCreateHolder derives the image size; it stays zero unless the
     * four-argument constructor sets it.
     */
    var w :Int = 0
    var h :Int = 0
    private var activity: FragmentActivity? = null
    constructor(activity: FragmentActivity?, datas: List<BaseBookComic>?, w :Int, h :Int) : super(datas) {
        this.w = w
        this.activity = activity
        this.h = h
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val constraintLayout = FrameLayout(parent.context)
        constraintLayout.setLayoutParams(ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        // 创建 ImageView
        val imageView = ImageView(parent.context)
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)

        // 设置 ImageView 的参数
        val w = this.w * 173 / 229
        val h = w * 4 / 3
        val params = FrameLayout.LayoutParams(w, h)
        // 将 ImageView 居中
        params.gravity = Gravity.CENTER
        constraintLayout.addView(imageView, params)
        return BannerViewHolder(imageView, constraintLayout)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BaseBookComic?, position: Int, size: Int) {
        // The listener is replaced on every bind so that it captures the book now shown on this
        // page; it needs activity from the four-argument constructor.
        holder!!.imageView.setOnClickListener {
            activity!!.startActivity(Intent(activity, BookInfoActivity::class.java).putExtra("book_id", data!!.book_id))
        }
        // The cover is loaded with corner value 10, passing R.mipmap.defaultimg, through the
        // application's stored activity rather than this adapter's activity.
        MyGlide.GlideImageRoundedCorners(10, BWNApplication.applicationContext.activity, data!!.cover, holder.imageView, R.mipmap.defaultimg)
    }

    /**
     * The ImageView is kept for binding while the FrameLayout becomes the item view; view must be
     * non-null.
     */
    inner  class BannerViewHolder(var imageView: ImageView, view: FrameLayout?) : RecyclerView.ViewHolder(view!!)

}
