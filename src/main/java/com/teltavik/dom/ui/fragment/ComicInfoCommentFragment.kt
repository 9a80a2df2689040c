/*
 * Fills the comment section of a comic info page: the expandable description, the comment list, a
 * list of interest labels and an optional ad slot. bindView finds the views and sends four
 * clickable views to onCommentClick. initView then builds the two RecyclerView adapters over
 * commentList and labelBeans, and uses the RecyclerViews set by bindView, so bindView has to run
 * first. The host pushes content through sendData, which stores baseComic and changes those lists
 * in place before it notifies the adapters. Both the description toggle and the comment dialog do
 * nothing until baseComic has been set.
 */
package com.teltavik.dom.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseFragment
import com.teltavik.dom.model.BaseBookComic
import com.teltavik.dom.model.BaseLabelBean
import com.teltavik.dom.model.Comment
import com.teltavik.dom.ui.activity.CommentActivity
import com.teltavik.dom.ui.adapter.CommentAdapter
import com.teltavik.dom.ui.adapter.PublicMainAdapter
import com.teltavik.dom.ui.bwad.BaseAd
import com.teltavik.dom.ui.dialog.BookInfoInputCommentDialogFragment
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.view.AutoTextView
import com.teltavik.dom.utils.SystemUtil

class ComicInfoCommentFragment : BaseFragment<Any>() {

    private var desLayout: View? = null
    private var descTv: AutoTextView? = null
    private var descBtnTitle: TextView? = null
    private var descBtn: ImageView? = null

    //评论标题
    private var commentTitle: TextView? = null

    //评论
    private var commentRecyclerView: RecyclerView? = null

    //兴趣标签
    private var recommendRecyclerView: RecyclerView? = null
    private var list_ad_view_layout: FrameLayout? = null


    private var commentList: MutableList<Comment>? = null

    //兴趣标签
    private val labelBeans: MutableList<BaseLabelBean?> = arrayListOf()

    private var commentAdapter: CommentAdapter? = null
    private var publicMainAdapter: PublicMainAdapter? = null

    private var commentDialogFragment: BookInfoInputCommentDialogFragment? = null

    private var baseComic: BaseBookComic? = null
    /**
     * Starts collapsed, and each description click flips it. The flag stays the same across later
     * sendData calls, and setDesc passes it inverted as the open flag.
     */
    private var isCloseDesc = true

    override fun initContentView(): Int {
        return R.layout.fragment_comicinfo_comment
    }

    override fun initView() {

        commentList = arrayListOf()

        // The row callback passes the tapped Comment to the input dialog, while the write-comment
        // layout opens the same dialog with null.
        commentAdapter =
            CommentAdapter(activity, commentList) { comment -> showCommentDialogFragment(comment) }
        commentRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        commentRecyclerView!!.adapter = commentAdapter

        recommendRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        // The adapter gets the same list object, so the clear and add in sendData show up once
        // notifyDataSetChanged runs.
        publicMainAdapter = PublicMainAdapter(labelBeans as List<BaseLabelBean>, 1, activity, true)

        recommendRecyclerView!!.adapter = publicMainAdapter
    }

    override fun initData() {
    }

    private fun onCommentClick(view: View) {
        when (view.id) {
            R.id.fragment_comic_info_add_comment -> intentComment()
            R.id.fragment_comic_info_content_write_comment_layout -> showCommentDialogFragment(null)
            // The description toggles only after sendData has stored a comic with a non-empty
            // description. Otherwise the click is ignored.
            R.id.fragment_comic_info_des_layout, R.id.fragment_comic_info_des_img -> if (baseComic != null && !TextUtils.isEmpty(
                    baseComic!!.description
                )
            ) {
                isCloseDesc = !isCloseDesc
                setDesc(isCloseDesc, baseComic!!.description)
            }
        }
    }

    /**
     * 显示输入评论窗口
     */
    private fun showCommentDialogFragment(comment: Comment?) {
        // Without a stored comic no dialog is shown, because the dialog needs comic_id.
        if (baseComic != null) {
            if (commentDialogFragment != null) {
                commentDialogFragment = null
            }

            // Each call builds a new dialog with product type 1 and the current comic_id. The
            // success callback reacts only to a non-null result.
            commentDialogFragment = BookInfoInputCommentDialogFragment(
                activity, 1, baseComic!!.comic_id, comment,
                CommentActivity.SendSuccess { comments ->
                    if (comments != null) {
                        initData()
                    }
                })
            commentDialogFragment!!.show(activity.supportFragmentManager, "bookInfoInputCommentDialogFragment")
        }
    }

    /**
     * 暗黑模式下字体颜色变化
     */
    fun onThemeChanged() {
        // Both title colours are read again from the current theme, and the expand icon is picked
        // by dark mode in the same way as setAutoTextOver does. The adapters are then notified so
        // their rows bind again in the new colours.
        descBtnTitle!!.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        commentTitle!!.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        if (SystemUtil.isAppDarkMode(activity)) {
            descBtn!!.setImageResource(R.mipmap.icon_desc_open_black)
        } else {
            descBtn!!.setImageResource(R.mipmap.icon_desc_open_white)
        }
        commentLine!!.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity))
        likeLine!!.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity))
        space!!.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity))
        if (commentAdapter != null) {
            commentAdapter!!.notifyDataSetChanged()
        }
        if (publicMainAdapter != null) {
            publicMainAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 传入基本数据， 要求不能为空
     */
    fun sendData(
        baseComic: BaseBookComic,
        bookInfoComments: List<Comment>?,
        baseLabelBean: BaseLabelBean?,
        baseAd: BaseAd?
    ) {
        // The label list is replaced with exactly one entry, which may be null when no label was
        // passed.
        if (!labelBeans.isEmpty()) {
            labelBeans.clear()
        }
        labelBeans.add(baseLabelBean)
        likeLine!!.visibility = if (labelBeans.isEmpty()) View.GONE else View.VISIBLE
        publicMainAdapter!!.notifyDataSetChanged()

        // Stored before setDesc runs, because setDesc reads the description from this field rather
        // than only from its argument.
        this.baseComic = baseComic

        if (!TextUtils.isEmpty(baseComic.description)) {
            desLayout!!.visibility = View.VISIBLE
            descBtnTitle!!.visibility = View.VISIBLE
            descTv!!.visibility = View.VISIBLE
            setDesc(isCloseDesc, baseComic.description)
        } else {
            desLayout!!.visibility = View.GONE
            descBtnTitle!!.visibility = View.GONE
            descTv!!.visibility = View.GONE
        }

        // An ad takes the place of the spacer. With an ad, space is hidden and the container is
        // filled. Without one, the container is hidden and space is shown.
        if (baseAd != null) {
            space!!.visibility = View.GONE
            list_ad_view_layout!!.visibility = View.VISIBLE
            baseAd.setAd(activity, list_ad_view_layout, 1)
        } else {
            list_ad_view_layout!!.visibility = View.GONE
            space!!.visibility = View.VISIBLE
        }

        setComment(bookInfoComments)
    }

    /**
     * Returns early when the stored comic has an empty description, whatever string was passed.
     * Otherwise AutoTextView lays out the text and reports back through setAutoTextOver.
     */
    private fun setDesc(isClose: Boolean, description: String) {
        if (TextUtils.isEmpty(baseComic!!.description)) {
            return
        }
        descTv!!.setAutoText(description, !isClose, setAutoTextOver)
    }

    /**
     * The expand icon is visible only when both flags from AutoTextView are true, for example
     * isOpen true with isCanOpen false still hides it. The drawable follows dark mode.
     */
    private val setAutoTextOver = AutoTextView.SetAutoTextOver { isCanOpen, isOpen ->
        if (isOpen) {
            if (isCanOpen) {
                descBtn!!.visibility = View.VISIBLE
                if (SystemUtil.isAppDarkMode(activity)) {
                    descBtn!!.setImageResource(R.mipmap.icon_desc_open_black)
                } else {
                    descBtn!!.setImageResource(R.mipmap.icon_desc_open_white)
                }
            } else {
                descBtn!!.visibility = View.GONE
            }
        } else {
            descBtn!!.visibility = View.GONE
        }
    }

    /**
     * A null or empty list leaves the comments already shown in place. A non-empty list replaces
     * the contents of the shared list in place, so the adapter sees the change after notification.
     */
    fun setComment(bookInfoComments: List<Comment>?) {
        if (bookInfoComments != null && !bookInfoComments.isEmpty()) {
            if (commentList != null) {
                if (!commentList!!.isEmpty()) {
                    commentList!!.clear()
                }
            }
            if (commentList == null) {
                commentList = ArrayList()
            }
            commentList!!.addAll(bookInfoComments)
            commentAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Opens CommentActivity with the extras "current_id" set to the comic id and "productType" set
     * to 1. It reads baseComic, so it expects sendData to have run.
     */
    private fun intentComment() {
        val intentComment = Intent(activity, CommentActivity::class.java)
        intentComment.putExtra("current_id", baseComic!!.comic_id)
        intentComment.putExtra("productType", 1)
        startActivity(intentComment)
    }

    /**
     * Spacer that is shown only when sendData gets no ad.
     */
    private var space: View? = null

    private var commentLine: View? = null
    private var likeLine: View? = null

    /**
     * The description image and layout are also held in descBtn and desLayout. Here they are bound
     * a second time so that their click listeners can be attached.
     */
    override fun bindView(bindSource: View) {
        descBtnTitle = bindSource.findViewById<TextView>(R.id.fragment_comic_info_title)
        desLayout = bindSource.findViewById<View>(R.id.fragment_comic_info_des_layout)
        descTv = bindSource.findViewById<AutoTextView>(R.id.fragment_comic_info_des_tv)
        descBtn = bindSource.findViewById<ImageView>(R.id.fragment_comic_info_des_img)
        space = bindSource.findViewById<View>(R.id.fragment_comic_comment_space)

        //评论标题
        commentTitle = bindSource.findViewById<TextView>(R.id.fragment_comic_info_comment_title)
        commentLine = bindSource.findViewById<View>(R.id.public_list_line_id)
        //评论
        commentRecyclerView = bindSource.findViewById<RecyclerView>(R.id.activity_book_info_content_comment_container)

        //兴趣标签
        likeLine = bindSource.findViewById<View>(R.id.fragment_comic_info_content_label_line)
        recommendRecyclerView = bindSource.findViewById<RecyclerView>(R.id.activity_book_info_content_label_container)

        list_ad_view_layout = bindSource.findViewById<FrameLayout>(R.id.list_ad_view_layout)

        fragmentComicInfoAddComment =
            bindSource.findViewById<View>(R.id.fragment_comic_info_add_comment)
        fragmentComicInfoContentWriteCommentLayout =
            bindSource.findViewById<View>(R.id.fragment_comic_info_content_write_comment_layout)
        fragmentComicInfoDesImg = bindSource.findViewById<View>(R.id.fragment_comic_info_des_img)
        fragmentComicInfoDesLayout =
            bindSource.findViewById<View>(R.id.fragment_comic_info_des_layout)

        // All four listeners pass the clicked view to onCommentClick, which picks the action by
        // view id.
        fragmentComicInfoAddComment!!.setOnClickListener {
            onCommentClick(it)
        }
        fragmentComicInfoContentWriteCommentLayout!!.setOnClickListener {
            onCommentClick(it)
        }
        fragmentComicInfoDesImg!!.setOnClickListener {
            onCommentClick(it)
        }
        fragmentComicInfoDesLayout!!.setOnClickListener {
            onCommentClick(it)
        }
    }

    /**
     * These views are kept only so the click listeners in bindView can be registered.
     */
    private var fragmentComicInfoAddComment: View? = null
    private var fragmentComicInfoContentWriteCommentLayout: View? = null
    private var fragmentComicInfoDesImg: View? = null
    private var fragmentComicInfoDesLayout: View? = null
}
