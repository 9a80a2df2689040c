/*
 * Shows the detail page for one book, whose id comes from the launching intent, and lets the user
 * read it, add it to the shelf, download, share, comment and open related screens. initView binds
 * every view, builds the tag, comment, fan and recommendation adapters over empty lists, and loads
 * or creates the local Book held in mBook. initData posts a "/book/info" request, and initInfo
 * parses the returned JSON, copies server fields into mBook and refills those same lists in place.
 * Scrolling and theme changes only restyle the toolbar, while onclick sends each tap to its
 * action. Clicks stay ignored until mBook has a name.
 */
package com.teltavik.dom.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.constant.Constant
import com.teltavik.dom.eventbus.RefreshBookSelf
import com.teltavik.dom.eventbus.RefreshShelf
import com.teltavik.dom.model.BaseBookTag
import com.teltavik.dom.model.BaseLabelBean
import com.teltavik.dom.model.Book
import com.teltavik.dom.model.Comment
import com.teltavik.dom.model.InfoBook
import com.teltavik.dom.model.InfoBookItem
import com.teltavik.dom.model.TopFansUser
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.ui.adapter.BookInfoTagsAdapter
import com.teltavik.dom.ui.adapter.CommentAdapter
import com.teltavik.dom.ui.adapter.PublicMainAdapter
import com.teltavik.dom.ui.adapter.TopFansInfoAdapter
import com.teltavik.dom.ui.dialog.BookCatalogMarkDialog
import com.teltavik.dom.ui.dialog.BookDownDialogFragment
import com.teltavik.dom.ui.dialog.BookInfoInputCommentDialogFragment
import com.teltavik.dom.ui.fragment.RewardFragment
import com.teltavik.dom.ui.link.EventReportUtils
import com.teltavik.dom.ui.read.manager.ChapterManager
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.ui.utils.ShelfOperationUtil
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.ui.view.AutoTextView
import com.teltavik.dom.ui.view.DrawableTextView
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.MyShare
import com.teltavik.dom.utils.ObjectBoxUtils
import com.teltavik.dom.utils.SystemUtil

import org.greenrobot.eventbus.EventBus

import kotlin.math.max
import kotlin.math.min

/**
 * The lateinit views and lists are assigned in initView, so initInfo, onThemeChanged and the click
 * handlers rely on initView having run first.
 */
class BookInfoActivity : BaseActivity() {

    /**
     * The four lists below are the backing lists handed to their adapters, so they are refilled
     * with clear and addAll rather than replaced.
     */
    private lateinit var baseBookTags: MutableList<BaseBookTag>
    private lateinit var topFansUserList: MutableList<TopFansUser>
    private lateinit var commentList: MutableList<Comment>
    /**
     * Nullable, unlike the other backing lists, and checked before use in setRecommendBean.
     */
    private var baseLabelBeanList: MutableList<BaseLabelBean>? = null
    private var commentDialogFragment: BookInfoInputCommentDialogFragment? = null
    /**
     * Read from the "book_id" intent extra, so it is 0 when the extra is absent.
     */
    private var bookId: Long = 0
    /**
     * True while the description is expanded, and reset to collapsed on each load and on resume.
     */
    private var isOpenDesc = false
    /**
     * The working copy of the book: local read and collect flags plus server fields copied in by
     * setbookBean. It is non-null once initView has run, which the many !! uses rely on.
     */
    private var mBook: Book? = null

    /**
     * Reports an "open_info" event carrying the book id and a fixed novel_type of 1.
     */
    fun EventReport(mBookId: Long) {
        val parameters: MutableMap<String, Any> = HashMap()
        parameters["novel_id"] = mBookId
        parameters["novel_type"] = 1
        EventReportUtils.EventReport(activity, "open_info", parameters)
    }

    /**
     * Sets the base class's FULL_CCREEN flag before handing back the layout to inflate.
     */
    override fun initContentView(): Int {
        FULL_CCREEN = true
        return R.layout.test_activity_bookinfo
    }

    /**
     * Binds the views, applies backgrounds, wires the adapters and resolves mBook. The order
     * matters, because the adapters must exist before initInfo fills their lists.
     */
    override fun initView() {
        lottieAnimationView = findViewById<LottieAnimationView>(R.id.dialog_httping_animation)
        loadView = findViewById(R.id.activity_bookinfo_loadingView)
        scrollView = findViewById<NestedScrollView>(R.id.activity_bookinfo_scrollview)
        activityBookinfoTopBackground = findViewById(R.id.activity_bookinfo_top_background)
        activityBookinfoBookname = findViewById(R.id.activity_bookinfo_bookname)
        activityBookinfoWriterName = findViewById(R.id.activity_bookinfo_writer_name)
        activityBookinfoWriterValue =
            findViewById<TextView>(R.id.activity_bookinfo_writer_value)
        activityBookinfoClassifyValue =
            findViewById<TextView>(R.id.activity_bookinfo_classify_value)
        activityBookinfoViewdata = findViewById<LinearLayout>(R.id.activity_bookinfo_viewdata)
        activityBookinfoViewsValue = findViewById<TextView>(R.id.activity_bookinfo_views_value)
        activityBookinfoViewdataCenter =
            findViewById<View>(R.id.activity_bookinfo_viewdata_center)
        activityBookinfoAddsValue = findViewById<TextView>(R.id.activity_bookinfo_adds_value)
        activityBookinfoBody = findViewById<ConstraintLayout>(R.id.activity_bookinfo_body)
        activityBookinfoDescTitle =
            findViewById<DrawableTextView>(R.id.activity_bookinfo_desc_title)
        activityBookinfoDescContent =
            findViewById<AutoTextView>(R.id.activity_bookinfo_desc_content)
        activityBookinfoDescIcon = findViewById<ImageView>(R.id.activity_bookinfo_desc_icon)
        activityBookinfoTagsTitle =
            findViewById<DrawableTextView>(R.id.activity_bookinfo_tags_title)
        activityBookinfoTagsRecycler =
            findViewById<RecyclerView>(R.id.activity_bookinfo_tags_recycler)
        activityBookinfoChapterTitle =
            findViewById<DrawableTextView>(R.id.activity_bookinfo_chapter_title)
        activityBookinfoChapterValue =
            findViewById<TextView>(R.id.activity_bookinfo_chapter_value)
        activityBookinfoChapterMore =
            findViewById<DrawableTextView>(R.id.activity_bookinfo_chapter_more)
        activityBookinfoFansTitle =
            findViewById<DrawableTextView>(R.id.activity_bookinfo_fans_title)
        activityBookinfoFansRecycler =
            findViewById<RecyclerView>(R.id.activity_bookinfo_fans_recycler)
        activityBookinfoFansMore =
            findViewById<DrawableTextView>(R.id.activity_bookinfo_fans_more)
        activityBookinfoCommentsTitle =
            findViewById<DrawableTextView>(R.id.activity_bookinfo_comments_title)
        activity_bookinfo_comments_more =
            findViewById<DrawableTextView>(R.id.activity_bookinfo_comments_more)
        activityBookinfoCommentsRecycler =
            findViewById<RecyclerView>(R.id.activity_bookinfo_comments_recycler)
        activityBookinfoAddcomment = findViewById<LinearLayout>(R.id.activity_bookinfo_addcomment)
        activityBookinfoRecommendtitle =
            findViewById<DrawableTextView>(R.id.activity_bookinfo_recommend_title)
        activityBookinfoRecommendRecycler =
            findViewById<RecyclerView>(R.id.activity_bookinfo_recommend_recycler)
        activityBookinfoCover = findViewById<ImageView>(R.id.activity_bookinfo_cover)

        activityBookInfoToolbarLayout =
            findViewById<RelativeLayout>(R.id.activity_book_info_toolbar_layout)
        activityBookInfoToolbarBackLayout =
            findViewById<LinearLayout>(R.id.activity_book_info_toolbar_back_layout)
        activityBookInfoToolbarBackImg =
            findViewById<AppCompatImageView>(R.id.activity_book_info_toolbar_back_img)
        toolBarTitle = findViewById<TextView>(R.id.activity_bookinfo_toolbar_title)
        activityBookInfoToolbarDownLayout =
            findViewById<ConstraintLayout>(R.id.activity_bookinfo_toolbar_down_layout)
        activity_bookinfo_toolbar_down_img =
            findViewById<AppCompatImageView>(R.id.activity_bookinfo_toolbar_down_img)
        activityBookinfoDownDiscount =
            findViewById<TextView>(R.id.activity_bookinfo_down_discount)
        activity_bookinfo_toolbar_add_layout =
            findViewById<RelativeLayout>(R.id.activity_bookinfo_toolbar_add_layout)
        activity_bookinfo_toolbar_add_img =
            findViewById<AppCompatImageView>(R.id.activity_bookinfo_toolbar_add_img)
        activityBookInfoToolbarShareLayout =
            findViewById<RelativeLayout>(R.id.activity_bookinfo_toolbar_share_layout)
        activity_bookinfo_toolbar_share_img =
            findViewById<AppCompatImageView>(R.id.activity_bookinfo_toolbar_share_img)

        bottomUtil = findViewById<ConstraintLayout>(R.id.activity_bookinfo_bottom_util)
        activityBookinfoBottomAdd = findViewById<TextView>(R.id.activity_bookinfo_bottom_add)
        activityBookinfoStartread = findViewById<TextView>(R.id.activity_bookinfo_startread)
        // When Constant.getCheck() is true, the whole comments section is hidden: its title, list,
        // "more" link and add button.
        if(Constant.getCheck()){
            activity_bookinfo_comments_more.setVisibility(View.GONE)
            activityBookinfoCommentsTitle.setVisibility(View.GONE)
            activityBookinfoCommentsRecycler.setVisibility(View.GONE)
            activityBookinfoAddcomment.setVisibility(View.GONE)
        }


        StatusBarUtil.setStatusTextColor(true, activity)

        // bookId must be read here, before EventReport, the fans adapter and the local lookup
        // below, all of which use it.
        bookId = formIntent.getLongExtra("book_id", 0)
        EventReport(bookId)
        scrollHeight =
            activityBookinfoBookname.getBottom() + ImageUtil.dp2px(activity,70f)

        // Tapping a tag opens BaseOptionActivity with OPTION 5 and that tag's tag_id. The clicked
        // item is force-unwrapped, so a null item would throw.
        baseBookTags = ArrayList<BaseBookTag>()
        bookInfoTagsAdapter =
            BookInfoTagsAdapter(activity, baseBookTags,
                object : SCOnItemClickListener<BaseBookTag> {
                    override fun OnItemClickListener(
                        flag: Int,
                        position: Int,
                        data: BaseBookTag?
                    ) {
                        val intent = Intent(activity, BaseOptionActivity::class.java)
                        intent.putExtra("OPTION", 5)
                        intent.putExtra("TAGID", data!!.tag_id)
                        startActivity(intent)
                    }

                    override fun OnItemLongClickListener(
                        flag: Int,
                        position: Int,
                        data: BaseBookTag?
                    ) {
                    }
                })
        // Tags scroll horizontally in one row.
        activityBookinfoTagsRecycler.setLayoutManager(
            LinearLayoutManager(
                activity, RecyclerView.HORIZONTAL, false
            )
        )
        activityBookinfoTagsRecycler.setAdapter(bookInfoTagsAdapter)

        commentList = ArrayList<Comment>()
        // Tapping a comment opens the comment input dialog for that comment, while the add-comment
        // button opens it with null.
        myCommentAdapter =
            CommentAdapter(activity, commentList,
                { comment -> showCommentDialogFragment(comment) })
        activityBookinfoCommentsRecycler.setLayoutManager(LinearLayoutManager(activity))
        activityBookinfoCommentsRecycler.setAdapter(myCommentAdapter)

        // The recommendation adapter keeps this list, which setRecommendBean later clears and
        // refills in place.
        baseLabelBeanList = ArrayList<BaseLabelBean>()
        publicMainAdapter =
            PublicMainAdapter(baseLabelBeanList, 0, activity, false)
        activityBookinfoRecommendRecycler.setLayoutManager(LinearLayoutManager(activity))
        activityBookinfoRecommendRecycler.setAdapter(publicMainAdapter)

        // The body gets 6dp rounding on its first two radius arguments only and takes the
        // white-or-black app background. onThemeChanged rebuilds the same shape.
        activityBookinfoBody.setBackground(
            MyShape.setMyShapeRadiusWithBg(
                activity,
                ImageUtil.dp2px(activity, 6f),
                ImageUtil.dp2px(activity, 6f),
                0,
                0,
                ColorsUtil.getAppBgWhiteOrBlackColor(activity)
            )
        )
        activityBookinfoViewdata.setBackground(
            MyShape.setMyShapeWithAlpha(
                ImageUtil.dp2px(activity, 12f), getColor(R.color.white), 50
            )
        )
        activityBookinfoBottomAdd.setBackground(
            MyShape.setMyshapeStroke(
                activity,
                ImageUtil.dp2px(activity, 26f), 1, getColor(R.color.main_color)
            )
        )
        MyShape.setGradient(activity, activityBookinfoStartread)
        activityBookinfoAddcomment.setBackground(
            MyShape.setMyshapeStroke(
                activity,
                ImageUtil.dp2px(activity, 26f), 1, getColor(R.color.main_color),
                ColorsUtil.getAppBgWhiteOrBlackColor(activity)
            )
        )

        activityBookinfoFansRecycler.setLayoutManager(
            LinearLayoutManager(
                activity, RecyclerView.HORIZONTAL, false
            )
        )
        topFansUserList = ArrayList<TopFansUser>()
        // The fans adapter also receives bookId, so bookId has to be set before this point.
        topFansInfoAdapter =
            TopFansInfoAdapter(bookId, topFansUserList, activity)
        activityBookinfoFansRecycler.setAdapter(topFansInfoAdapter)

        // Merges the locally stored book into mBook. On a first entry mBook is null, so the stored
        // book is used as is. If mBook already exists, only is_read and is_collect are refreshed
        // from the store.
        val book: Book? = ObjectBoxUtils.getBook(bookId)
        if (book != null) {
            if (mBook == null) {
                mBook = book
            } else {
                mBook!!.is_read = book.is_read
                mBook!!.is_collect = book.is_collect
            }
        } else {
            // With no stored copy, a fresh Book carrying only book_id is created so that mBook is
            // never null afterwards. Its name stays null until setbookBean runs, which keeps
            // onclick inert until then.
            if (mBook == null) {
                mBook = Book()
                mBook!!.book_id = bookId
            }
        }
        // A book already on the shelf starts with the "added" styling of the shelf buttons.
        if (mBook!!.is_collect == 1) {
            yetAddBookShelf()
        }
        // Each scroll stores the vertical offset and restyles the toolbar, and events are skipped
        // while mBook is null.
        scrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(
                view: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                if (mBook == null) {
                    return
                }
                onScrolled_y = scrollY
                setOnScrolledLayout(false)
            }
        })
    }

    private lateinit var lottieAnimationView: LottieAnimationView
    private lateinit var loadView: ConstraintLayout
    private lateinit var scrollView: NestedScrollView
    /**
     * Records whether the scroll offset has passed the 300px threshold, so that setToolBar runs
     * only when the offset crosses it, not on every scroll event.
     */
    private var is_black = false

    /**
     * The last vertical scroll offset, which drives the toolbar colour and opacity.
     */
    private var onScrolled_y = 0

    private lateinit var activityBookinfoTopBackground: ImageView
    private lateinit var activityBookinfoBookname: TextView
    private lateinit var activityBookinfoWriterName: TextView
    private lateinit var activityBookinfoWriterValue: TextView
    private lateinit var activityBookinfoClassifyValue: TextView
    private lateinit var activityBookinfoViewdata: LinearLayout
    private lateinit var activityBookinfoViewsValue: TextView
    private lateinit var activityBookinfoViewdataCenter: View
    private lateinit var activityBookinfoAddsValue: TextView
    private lateinit var activityBookinfoBody: ConstraintLayout
    private lateinit var activityBookinfoDescTitle: DrawableTextView
    private lateinit var activityBookinfoDescContent: AutoTextView
    private lateinit var activityBookinfoDescIcon: ImageView
    private lateinit var activityBookinfoTagsTitle: DrawableTextView
    private lateinit var activityBookinfoTagsRecycler: RecyclerView
    private lateinit var activityBookinfoChapterTitle: DrawableTextView
    private lateinit var activityBookinfoChapterValue: TextView
    private lateinit var activityBookinfoChapterMore: DrawableTextView
    private lateinit var activityBookinfoFansTitle: DrawableTextView
    private lateinit var activityBookinfoFansRecycler: RecyclerView
    private lateinit var activityBookinfoFansMore: DrawableTextView
    private lateinit var activityBookinfoCommentsTitle: DrawableTextView
    private lateinit var activity_bookinfo_comments_more: DrawableTextView
    private lateinit var activityBookinfoCommentsRecycler: RecyclerView
    private lateinit var activityBookinfoAddcomment: LinearLayout
    private lateinit var activityBookinfoRecommendtitle: DrawableTextView
    private lateinit var activityBookinfoRecommendRecycler: RecyclerView
    private lateinit var activityBookinfoCover: ImageView


    private lateinit var activityBookInfoToolbarLayout: RelativeLayout

    private lateinit var activityBookInfoToolbarBackLayout: LinearLayout
    private lateinit var activityBookInfoToolbarBackImg: AppCompatImageView
    private lateinit var toolBarTitle: TextView
    private lateinit var activityBookInfoToolbarDownLayout: ConstraintLayout
    private lateinit var activity_bookinfo_toolbar_down_img: AppCompatImageView
    private lateinit var activityBookinfoDownDiscount: TextView
    private lateinit var activity_bookinfo_toolbar_add_layout: RelativeLayout
    private lateinit var activity_bookinfo_toolbar_add_img: AppCompatImageView
    private lateinit var activityBookInfoToolbarShareLayout: RelativeLayout
    private lateinit var activity_bookinfo_toolbar_share_img: AppCompatImageView

    private lateinit var bottomUtil: ConstraintLayout
    private lateinit var activityBookinfoBottomAdd: TextView
    private lateinit var activityBookinfoStartread: TextView
    private var scrollHeight = 0

    /**
     * Switches the toolbar icons between white and black at 300px of scroll and fades the toolbar
     * in across the first 300px. isChangeMord forces the black tint to be applied again when the
     * offset is already past the threshold, which a theme change needs.
     */
    private fun setOnScrolledLayout(isChangeMord: Boolean) {
        // Going back above the threshold always restores the white icons. Going below it sets
        // is_black even in dark mode, where the icons are left white.
        if (onScrolled_y <= 300) {
            if (is_black) {
                is_black = false
                setToolBar(false)
            }
        } else {
            if (!is_black) {
                is_black = true
                if (!SystemUtil.isAppDarkMode(activity)) {
                    setToolBar(true)
                }
            } else {
                // Without this branch, a theme change past the threshold would leave the icons
                // tinted for the old theme, because is_black is already true and no crossing
                // happens.
                if (isChangeMord) {
                    if (!SystemUtil.isAppDarkMode(activity)) {
                        setToolBar(true)
                    }
                }
            }
        }
        // 设置透明度
        val alphas = min(max(onScrolled_y, 0), 300).toFloat() / 300
        // The offset is clamped to 0..300 and scaled to 0..1, then to 0..255. For example, 150
        // gives 0.5 and then 127, a negative offset gives 0, and 450 gives 1.0 and then 255.
        val alpha = (255 * alphas).toInt()
        // In light mode the toolbar fades to white, and in dark mode to a dark grey of 27,27,27,
        // both with the same alpha.
        if (!SystemUtil.isAppDarkMode(activity)) {
            activityBookInfoToolbarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        } else {
            activityBookInfoToolbarLayout.setBackgroundColor(Color.argb(alpha, 27, 27, 27))
        }
        // The title fades in step with the toolbar background, so it is hidden at the top of the
        // page.
        toolBarTitle.setAlpha(alphas)
    }

    /**
     * Tints the back, share, add and download icons together with the status bar style: all black
     * on a light toolbar, or all white over the cover background.
     */
    private fun setToolBar(isBlack: Boolean) {
        if (isBlack) {
            StatusBarUtil.setBlackStatus(activity)
            ColorsUtil.setTintColor(activityBookInfoToolbarBackImg, getColor(R.color.black))
            ColorsUtil.setTintColor(activity_bookinfo_toolbar_share_img, getColor(R.color.black))
            ColorsUtil.setTintColor(activity_bookinfo_toolbar_add_img, getColor(R.color.black))
            ColorsUtil.setTintColor(activity_bookinfo_toolbar_down_img, getColor(R.color.black))
        } else {
            StatusBarUtil.setWhiteStatus(activity)
            ColorsUtil.setTintColor(activityBookInfoToolbarBackImg, getColor(R.color.white))
            ColorsUtil.setTintColor(activity_bookinfo_toolbar_share_img, getColor(R.color.white))
            ColorsUtil.setTintColor(activity_bookinfo_toolbar_add_img, getColor(R.color.white))
            ColorsUtil.setTintColor(activity_bookinfo_toolbar_down_img, getColor(R.color.white))
        }
    }

    private lateinit var publicMainAdapter: PublicMainAdapter
    private lateinit var bookInfoTagsAdapter: BookInfoTagsAdapter
    private lateinit var topFansInfoAdapter: TopFansInfoAdapter
    private lateinit var myCommentAdapter: CommentAdapter

    /**
     * Replaces the recommendations only when the first label has a non-empty list. Otherwise the
     * current recommendations are left unchanged, so an empty or null response does not clear
     * them.
     */
    private fun setRecommendBean(label: List<BaseLabelBean>?) {
        if (label != null) {
            if (!label.isEmpty()) {
                if (label.get(0).list != null) {
                    if (!label.get(0).list.isEmpty()) {
                        // The list is cleared in place so the adapter created in initView keeps
                        // seeing the same instance.
                        if (baseLabelBeanList != null) {
                            baseLabelBeanList!!.clear()
                        } else {
                            baseLabelBeanList = ArrayList<BaseLabelBean>()
                        }
                        baseLabelBeanList!!.addAll(label)
                        publicMainAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Both stay null until initInfo parses a response. onResume, startReading and the description
     * toggle check for that before using them.
     */
    private var infoBookItem: InfoBookItem? = null
    private var infoBook: InfoBook? = null

    /**
     * Requests the book's details for bookId through the base class's responseListener. It also
     * runs again after a comment is submitted, which reloads the whole page.
     */
    override fun initData() {
        readerParams = ReaderParams(activity)
        readerParams!!.putExtraParams("book_id", bookId)
        HttpUtils.getInstance()
            .sendRequestRequestParams(
                activity, "/book/info",
                readerParams!!.generateParamsJson(), responseListener
            )
    }

    /**
     * Parses the JSON into InfoBookItem and fills every section. setbookBean must run before the
     * last line, because the toolbar title is read from mBook's name.
     */
    override fun initInfo(json: String) {
        lottieAnimationView.pauseAnimation()
        loadView.setVisibility(View.VISIBLE)
        infoBookItem = HttpUtils.getGson().fromJson<InfoBookItem>(json, InfoBookItem::class.java)
        // The discount badge on the download button is shown only when batch_buy_off has text, and
        // that text is displayed in it.
        if (!TextUtils.isEmpty(infoBookItem!!.batch_buy_off)) {
            activityBookinfoDownDiscount.setVisibility(View.VISIBLE)
            activityBookinfoDownDiscount.setBackground(
                MyShape.setMyShapeRadius(
                    activity,
                    getColor(R.color.red_ff6950),
                    8,
                    8,
                    8,
                    0
                )
            )
            activityBookinfoDownDiscount.setText(infoBookItem!!.batch_buy_off)
        }
        infoBook = infoBookItem!!.book
        // A null or empty top_fans hides the fans title, list and "more" link. Otherwise the
        // backing list is replaced in place.
        if (infoBookItem!!.top_fans != null) {
            if (!infoBookItem!!.top_fans.isEmpty()) {
                topFansUserList.clear()
                topFansUserList.addAll(infoBookItem!!.top_fans)
                topFansInfoAdapter.notifyDataSetChanged()
            } else {
                activityBookinfoFansRecycler.setVisibility(View.GONE)
                activityBookinfoFansMore.setVisibility(View.GONE)
                activityBookinfoFansTitle.setVisibility(View.GONE)
            }
        } else {
            activityBookinfoFansRecycler.setVisibility(View.GONE)
            activityBookinfoFansMore.setVisibility(View.GONE)
            activityBookinfoFansTitle.setVisibility(View.GONE)
        }
        // Copies the server fields into mBook. This also gives mBook a name, which lets onclick
        // start handling taps.
        setbookBean()
        MyGlide.GlideImageRoundedGasoMohu(
            activity,
            infoBookItem!!.book.cover,
            activityBookinfoTopBackground
        )
        // The cover is drawn again, processed by MyGlide, as the header background at 75% opacity,
        // behind the sharp 2dp-rounded cover below.
        activityBookinfoTopBackground.setAlpha(0.75f);

        val cornerRadius: Int = ImageUtil.dp2px(activity, 2f)
        MyGlide.GlideImageRoundedCorners(
            cornerRadius,
            activity,
            infoBookItem!!.book.cover,
            activityBookinfoCover,
            R.mipmap.placeholder
        )
        activityBookinfoBookname.setText(infoBook!!.name)
        activityBookinfoWriterValue.setText(infoBook!!.author)
        // A missing view count or favourite count is shown as "0" instead of blank.
        val hot_num: CharSequence =
            if (TextUtils.isEmpty(infoBook!!.hot_num)) (("0")) else infoBook!!.hot_num
        activityBookinfoViewsValue.setText(hot_num)
        val favors: CharSequence =
            if (TextUtils.isEmpty(infoBook!!.favors)) (("0")) else infoBook!!.favors
        activityBookinfoAddsValue.setText(favors)
        activityBookinfoClassifyValue.setText(infoBook!!.category_text)
        // Every load starts with the description collapsed.
        isOpenDesc = false
        setDesc(false, infoBook!!.description)
        // With no tags, the tag title and list are hidden instead of leaving an empty row.
        if (!infoBook!!.book_tags.isEmpty()) {
            baseBookTags.clear()
            baseBookTags.addAll(infoBook!!.book_tags)
            bookInfoTagsAdapter.notifyDataSetChanged()
        } else {
            activityBookinfoTagsTitle.setVisibility(View.GONE)
            activityBookinfoTagsRecycler.setVisibility(View.GONE)
        }
        activityBookinfoChapterValue.setText(infoBook!!.last_chapter)
        activityBookinfoChapterMore.setText(infoBook!!.finished)
        val CommentListActivity_title: String =
            LanguageUtil.getString(activity, R.string.CommentListActivity_title)
        // The comment header shows the total in parentheses, for example a title followed by
        // "(12)" when total_comment is 12.
        activityBookinfoCommentsTitle.setText(CommentListActivity_title + "(" + infoBook!!.total_comment + ")")
        // The comments list is replaced with this response's comments, which is how a reload after
        // posting shows the new comment.
        commentList.clear()
        commentList.addAll(infoBookItem!!.comment)
        myCommentAdapter.notifyDataSetChanged()
        setRecommendBean(infoBookItem!!.label)
        // Reads mBook's name, which setbookBean has just set from infoBook.
        toolBarTitle.setText(mBook!!.name)
    }

    /**
     * Copies the server's descriptive fields onto mBook. is_collect, is_read and the reading
     * position are left untouched, so local shelf and progress state survives a reload. Both
     * infoBook and mBook must be non-null.
     */
    private fun setbookBean() {
        mBook!!.book_id = infoBook!!.book_id
        mBook!!.name = infoBook!!.name
        mBook!!.author = infoBook!!.author
        mBook!!.hot_num = infoBook!!.hot_num
        mBook!!.description = infoBook!!.description
        mBook!!.language = infoBook!!.language
        mBook!!.total_chapter = infoBook!!.total_chapter
        mBook!!.update_time = infoBook!!.update_time
        mBook!!.cover = infoBook!!.cover
    }

    /**
     * Re-applies the theme and redraws every colour that depends on it: adapters, section titles,
     * backgrounds, toolbar and bottom bar.
     */
    override fun onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity))
        // Passing true re-tints the icons black if the page is already scrolled past the threshold
        // under a light theme.
        setOnScrolledLayout(true)
        publicMainAdapter.notifyDataSetChanged()
        myCommentAdapter.notifyDataSetChanged()
        bookInfoTagsAdapter.notifyDataSetChanged()
        activityBookinfoCommentsTitle.setTextColor(
            ColorsUtil.getFontWhiteOrBlackColor(activity)
        )
        activityBookinfoFansTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        activityBookinfoTagsTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        activityBookinfoRecommendtitle.setTextColor(
            ColorsUtil.getFontWhiteOrBlackColor(activity)
        )
        activityBookinfoDescTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        activityBookinfoChapterTitle.setTextColor(
            ColorsUtil.getFontWhiteOrBlackColor(activity)
        )
        activityBookinfoBody.setBackground(
            MyShape.setMyShapeRadiusWithBg(
                activity,
                ImageUtil.dp2px(activity, 6f),
                ImageUtil.dp2px(activity, 6f),
                0,
                0,
                ColorsUtil.getAppBgWhiteOrBlackColor(activity)
            )
        )
        activityBookinfoAddcomment.setBackground(
            MyShape.setMyshapeStroke(
                activity,
                ImageUtil.dp2px(activity, 26f), 1, getColor(R.color.main_color),
                ColorsUtil.getAppBgWhiteOrBlackColor(activity)
            )
        )
        // The toolbar background is reset to a transparent shape, and the next call restores the
        // scroll-based colour and alpha for the new theme.
        activityBookInfoToolbarLayout.setBackground(
            MyShape.setMyShape(
                activity, 0,
                getColor(R.color.transparent)
            )
        )
        setOnScrolledLayout(false)

        if (SystemUtil.isAppDarkMode(activity)) {
            bottomUtil.setBackground(MyShape.setMyShape(activity, 0, getColor(R.color.black_24242E)))
        } else {
            bottomUtil.setBackground(MyShape.setMyShape(activity, 0, getColor(R.color.white)))
        }
        // For a book already on the shelf, the theme change redraws the bottom add button with the
        // main_color_80 stroke instead of the gray_6c stroke set by yetAddBookShelf.
        if (mBook!!.is_collect == 1) {
            activityBookinfoBottomAdd.setBackground(
                MyShape.setMyshapeStroke(
                    activity,
                    ImageUtil.dp2px(activity, 26f),
                    1,
                    getColor(R.color.main_color_80)
                )
            )
        } else {
            activityBookinfoBottomAdd.setBackground(
                MyShape.setMyshapeStroke(
                    activity,
                    ImageUtil.dp2px(activity, 26f),
                    1,
                    getColor(R.color.main_color)
                )
            )
        }
    }

    /**
     * Guards startReading against a second tap while a book is being opened.
     */
    private var onclickTwo = false

    /**
     * The description view reports back two flags, and the expand icon is visible only when both
     * isShow and isOpen are true. The toggle in onclick reads that visibility to decide whether it
     * may expand.
     */
    private val setAutoTextOver: AutoTextView.SetAutoTextOver =
        AutoTextView.SetAutoTextOver { isOpen, isShow ->
            if (isShow) {
                if (isOpen) {
                    activityBookinfoDescIcon.setVisibility(View.VISIBLE)
                } else {
                    activityBookinfoDescIcon.setVisibility(View.GONE)
                }
            } else {
                activityBookinfoDescIcon.setVisibility(View.GONE)
            }
        }

    private fun setDesc(isOpenDesc: Boolean, description: String) {
        activityBookinfoDescContent.setAutoText(description, isOpenDesc, setAutoTextOver)
    }

    /**
     * Collapses the description each time the page returns to the foreground, but only once book
     * info has loaded and the description has text.
     */
    override fun onResume() {
        super.onResume()
        if (infoBookItem != null && infoBook != null) {
            if (!TextUtils.isEmpty(
                    infoBook!!.description
                )
            ) {
                isOpenDesc = false
                setDesc(false, infoBook!!.description)
            }
        }
    }


    /**
     * Fetches the downloadable chapters for mBook, and the dialog is built and shown only from the
     * callback that receives them. showAllowingStateLoss lets it appear even after the activity
     * state has been saved.
     */
    fun openDownDialog() {
        BookDownDialogFragment.getDownBookChapters(activity, mBook!!, null) { bookChapters ->
            BookDownDialogFragment(activity, mBook, null, bookChapters)
                .showAllowingStateLoss(supportFragmentManager, "BookDownDialogFragment")
        }
    }

    /**
     * Handles every tap wired to this method. Before mBook has a name, every tap is ignored, the
     * back button included.
     */
    fun onclick(view: View) {
        if (mBook == null) {
            return
        }
        if (mBook!!.name == null) {
            return
        }
        when (view.getId()) {
            R.id.activity_book_info_toolbar_back_layout -> {
                finish()
            }

            R.id.activity_bookinfo_desc_content, R.id.activity_bookinfo_desc_icon -> {
                if (infoBook == null) {
                    return
                }
                if (!TextUtils.isEmpty(infoBook!!.description)) {
                    // The description toggles only when it is already expanded or when the expand
                    // icon is showing. So a short description that needs no expanding does not
                    // react to taps.
                    if (isOpenDesc || activityBookinfoDescIcon.getVisibility() == View.VISIBLE) {
                        isOpenDesc = !isOpenDesc
                        setDesc(isOpenDesc, infoBook!!.description)
                    }
                }
            }

            R.id.activity_bookinfo_toolbar_down_layout -> {
                openDownDialog()
            }

            R.id.activity_bookinfo_bottom_add, R.id.activity_bookinfo_toolbar_add_layout -> {
                addBookShelf()
            }

            // Shares with flag 0 and the book id.
            R.id.activity_bookinfo_toolbar_share_layout -> {
                val share =
                    MyShare(activity)
                        .setFlag(0)
                share.setId(mBook!!.book_id).Share()
            }

            // Reuses the single catalog dialog and gives it the current mBook just before showing
            // it.
            R.id.activity_bookinfo_chapter_more, R.id.activity_bookinfo_chapter_value -> {
                if (mBook != null) {
                    bookCatalogMarkDialog.setData(activity, false, mBook)
                    bookCatalogMarkDialog.show(activity.supportFragmentManager, "bookCatalogMarkDialog")
                }
            }

            R.id.activity_bookinfo_startread -> {
                startReading()
            }

            R.id.activity_bookinfo_addcomment -> {
                showCommentDialogFragment(null)
            }

            // Opens the full comment list for bookId with productType 0.
            R.id.activity_bookinfo_comments_more -> {
                if (mBook != null) {
                    val intent = Intent(activity, CommentActivity::class.java)
                    intent.putExtra("current_id", bookId)
                    intent.putExtra(
                        "productType",
                        0
                    )
                    startActivity(intent)
                }
            }

            // Opens the reward sheet for this book from the fans "more" link.
            R.id.activity_bookinfo_fans_more -> {
                val bookReadDialogFragment = RewardFragment(activity, bookId)
                bookReadDialogFragment.show(
                    this.supportFragmentManager,
                    "BookReadDialogFragment"
                )
            }
        }
    }

    /**
     * Built together with the activity, while mBook is still null. setData in onclick supplies the
     * real book each time the dialog is shown.
     */
    val bookCatalogMarkDialog: BookCatalogMarkDialog =
        BookCatalogMarkDialog(activity, false, mBook)

    /**
     * Adds the book to the shelf only while is_collect is 0, so repeated taps after the first do
     * nothing.
     */
    private fun addBookShelf() {
        if (mBook!!.is_collect == 0) {
            MyToast.ToashSuccess(
                activity,
                LanguageUtil.getString(this, R.string.BookInfoActivity_jiarushujias)
            )
            // The button is restyled first. Then the flag is set to 1 before the book is saved, so
            // the stored copy records it as collected.
            yetAddBookShelf()
            mBook!!.is_collect = 1
            ObjectBoxUtils.addData(mBook, Book::class.java)
            // Notifies shelf screens through EventBus with the updated book, then passes the id to
            // ShelfOperationUtil.
            EventBus.getDefault()
                .post(
                    RefreshShelf(
                        0,
                        RefreshBookSelf(mBook, 1)
                    )
                )
            ShelfOperationUtil.addBeanIntoShelf(
                activity,
                0,
                mBook!!.book_id.toString(),
                true, false, null
            )
        }
    }

    /**
     * Shows the collected state: it hides the toolbar add button and turns the bottom add button
     * grey with a matching stroke.
     */
    private fun yetAddBookShelf() {
        activity_bookinfo_toolbar_add_layout.setVisibility(View.GONE)
        activityBookinfoBottomAdd.setText(
            LanguageUtil.getString(
                activity,
                R.string.BookInfoActivity_jiarushujias
            )
        )
        activityBookinfoBottomAdd.setTextColor(getColor(R.color.gray_6c))
        activityBookinfoBottomAdd.setBackground(
            MyShape.setMyshapeStroke(
                activity,
                ImageUtil.dp2px(activity, 26f), 1, getColor(R.color.gray_6c)
            )
        )
    }

    /**
     * Opens the comment input dialog. A null comment starts a new comment, and a given comment
     * passes that comment to the dialog. Each call creates a new dialog instance.
     */
    private fun showCommentDialogFragment(comment: Comment?) {
        if (mBook == null) {
            return
        }
        if (commentDialogFragment != null) {
            commentDialogFragment = null
        }
        commentDialogFragment =
            BookInfoInputCommentDialogFragment(
                activity,
                0,
                bookId,
                comment
            ) { obj ->
                if (obj != null) {
                    // A non-null result from the dialog reloads the page so the comment list and
                    // count update.
                    initData()
                }
            }
        commentDialogFragment!!.show(activity.supportFragmentManager, "bookInfoInputCommentDialogFragment")
    }

    /**
     * When the page was opened with From set to "ReadActivity", it just closes and goes back to
     * the reader. Otherwise it opens the book in the reader.
     */
    fun startReading() {
        if (formIntent.getStringExtra("From") != null && formIntent.getStringExtra("From") == "ReadActivity") {
            activity.finish()
        } else {
            // onclickTwo is set before any work, so taps during an open return at once. Every exit
            // path clears it again.
            if (onclickTwo) {
                return
            }
            onclickTwo = true
            if (infoBook == null) {
                // book info not loaded yet; release the double-click guard
                onclickTwo = false
                return
            }
            // Takes the reading position from the stored copy so the reader resumes at the saved
            // chapter instead of mBook's possibly older values.
            val bookLocal: Book? = ObjectBoxUtils.getBook(infoBook!!.book_id)
            if (bookLocal != null) {
                mBook!!.current_chapter_displayOrder = bookLocal.current_chapter_displayOrder
                mBook!!.current_chapter_id = bookLocal.current_chapter_id
            }
            ChapterManager.getInstance().openBook(activity, mBook)
            // Released only after openBook returns, so taps made during the call are dropped.
            onclickTwo = false
        }
    }
}
