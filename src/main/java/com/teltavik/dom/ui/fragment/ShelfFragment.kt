/*
 * Shows the user's shelf of either books (productType 0) or comics (productType 1) as a
 * three-column grid. It is filled first from the local ObjectBox store in initView, then updated
 * from the server through initData, initInfo and updateData. bookList or comicList holds the typed
 * entries, and objectList holds the same entries in the same order as ShelfAdapter's data, so
 * every insert, removal or move is applied to both at the same index. EventBus subscribers react
 * to shelf additions and removals, single-item refreshes, backup results and delete-mode
 * cancellation posted from elsewhere. An edit mode, entered by a flag -1 item click and left
 * through setCancelDelete, swaps the header, top bar and floating button for a delete bar.
 */
package com.teltavik.dom.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseFragment
import com.teltavik.dom.eventbus.RefreshBookSelf
import com.teltavik.dom.eventbus.RefreshComicShelf
import com.teltavik.dom.eventbus.RefreshShelf
import com.teltavik.dom.eventbus.RefreshShelfCurrent
import com.teltavik.dom.eventbus.ShelfBackupRefresh
import com.teltavik.dom.eventbus.ShelfDeleteRefresh
import com.teltavik.dom.eventbus.ToStore
import com.teltavik.dom.model.BaseBookComic
import com.teltavik.dom.model.Book
import com.teltavik.dom.model.Comic
import com.teltavik.dom.model.ShelfBookBeen
import com.teltavik.dom.model.ShelfComicBeen
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.MainHttpTask
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.ui.activity.ComicLookActivity
import com.teltavik.dom.ui.activity.SearchActivity
import com.teltavik.dom.ui.activity.TaskCenterActivity
import com.teltavik.dom.ui.adapter.ShelfAdapter
import com.teltavik.dom.ui.dialog.PublicDialog
import com.teltavik.dom.ui.dialog.ShelfEditMorePop
import com.teltavik.dom.ui.dialog.WaitDialogUtils
import com.teltavik.dom.ui.link.EventReportUtils
import com.teltavik.dom.ui.read.manager.ChapterManager
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.ui.utils.ShelfOperationUtil
import com.teltavik.dom.ui.view.FloatDragView
import com.teltavik.dom.ui.view.ShelfBannerView
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener
import com.teltavik.dom.utils.InternetUtils
import com.teltavik.dom.utils.ObjectBoxUtils
import com.teltavik.dom.utils.SystemUtil
import com.teltavik.dom.utils.UserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShelfFragment : BaseFragment<Any>() {

    /**
     * 1是comic  0是book
     */
    var productType: Int = 0

    /**
     * Select-all image; it is a click target for selectAll and is also handed to ShelfAdapter.
     */
    private var fragment_novel_all_chooseimg: ImageView? = null

    /**
     * Filled in bindView: index 0 is the select-all text and index 1 is the delete text. Index 1
     * gets the gradient and goes to the adapter, and index 0 is recoloured in dark mode.
     */
    var textViews: MutableList<TextView>? = null

    /**
     * 书架删除按钮
     */
    var shelfBookDeleteBtn: LinearLayout? = null

    /**
     * The normal top bar; setEditStatus always gives it the opposite visibility of
     * shelf_top_delete.
     */
    private var shelf_top: View? = null
    private var shelf_top_delete: View? = null
    private var topLayout: LinearLayout? = null
    private var shelf_layout: RelativeLayout? = null
    private var tabSearchLayout: RelativeLayout? = null
    /**
     * Created in initView; a tap opens TaskCenterActivity, and setEditStatus hides it during edit
     * mode.
     */
    var floatDragView: FloatDragView? = null
    private var shelf_top_delete_d: View? = null
    private var public_main_top_select_img: View? = null

    private var shelf_recyclerView_lay: RelativeLayout? = null
    private var shelfRecyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    var shelfAdapter: ShelfAdapter? = null
    /**
     * Banner container; setEditStatus hides it in edit mode. It is the same view that ViewHolder
     * exposes as shelfBannerView.
     */
    private var viewHead: View? = null
    /**
     * Visible only while objectList is empty; see noDataSetVisibility.
     */
    private var viewHeadNoData: View? = null  // 列表没数据提示

    /**
     * Assigned in initView, so initBannerAnnounce must not run before initView.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Restores productType before initView reads it, so a recreated fragment shows the same kind
     * of shelf. On first creation productType keeps whatever value was set before the fragment was
     * attached, or 0 if none was set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            productType = savedInstanceState.getInt("productType")

        }
    }

    /**
     * Non-null copy of the last recommendations passed to the banner; onThemeChanged replays it.
     */
    private val recommendList: MutableList<BaseBookComic> = ArrayList() // 无限轮播


    /**
     * The "productType" key must match the one read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("productType", productType)
        super.onSaveInstanceState(outState)
    }

    override fun initContentView(): Int {
        USE_EventBus = true
        return R.layout.fragment_shelf
    }

    /**
     * Every view is dereferenced with !!, so bindView must already have run. The steps run in this
     * order: floating button, header, dark mode, grid, local data, adapter, and finally the
     * empty-state check.
     */
    override fun initView() {
        floatDragView = FloatDragView(activity)
        floatDragView!!.addFloatDragView(activity, shelf_layout) { v ->
            activity!!.startActivity(
                Intent(activity, TaskCenterActivity::class.java)
            )
        }
        // Top padding is the status bar height plus 10dp, so the top bar clears the status bar.
        // For example, a 72px status bar plus 30px (10dp at density 3) gives 102px.
        val top =
            ImmersionBar.getStatusBarHeight(activity) + ImageUtil.dp2px(activity, 10f)
        topLayout!!.setPadding(0, top, 0, 0)
        MyShape.setGradient(activity, textViews!![1])

        val itemShelfHead = mView.findViewById<View>(R.id.item_shelf_head)
        viewHead = itemShelfHead.findViewById(R.id.fragment_Bookshelf_head_banner)
        // View.findViewById also matches the view it is called on, so ViewHolder finds viewHead
        // itself as the banner.
        viewHolder = ViewHolder(viewHead!!)

        viewHeadNoData = itemShelfHead.findViewById(R.id.item_shelf_head_nodata_lay)

        setAppDarkMode()
        // Three items per row.
        shelfRecyclerView!!.layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)

        // 没数据按钮
        val item_shelf_footer_nodata_discover =
            itemShelfHead.findViewById<TextView>(R.id.item_shelf_head_nodata_discover)
        // Pill-shaped background with radius 50 in main_color for the "discover" button of the
        // empty state.
        item_shelf_footer_nodata_discover.background =
            MyShape.setMyShape(
                activity, 50, ContextCompat.getColor(
                    activity!!, R.color.main_color
                )
            )
        item_shelf_footer_nodata_discover.setTextColor(Color.WHITE)
        // Pull-to-refresh reruns the server fetch; initInfo ends the refresh animation.
        refreshLayout!!.setOnRefreshListener { refreshLayout -> initData() }
        // Asks, through EventBus, to switch to the store for the same product type.
        item_shelf_footer_nodata_discover.setOnClickListener { v -> EventBus.getDefault().post(ToStore(productType)) }

        objectList = ArrayList()
        // Book shelf: sets the request key "ShelfBook", loads the stored shelf and sorts it by
        // Book's own compareTo before mirroring it into objectList.
        if (productType == 0) {
            bookList = ArrayList()
            product = "ShelfBook"
            http_URL = "/user/book-collect"
            bookList!!.addAll(ObjectBoxUtils.getBookShelfData())
            Collections.sort(bookList)
            objectList!!.addAll(bookList!!)
        } else if (productType == 1) {
            // 点击是漫画
            http_URL = "/fav/index"
            comicList = ArrayList()
            product = "ShelfComic"
            comicList!!.addAll(ObjectBoxUtils.getComicShelfData())
            Collections.sort(comicList)
            objectList!!.addAll(comicList!!)
        }

        // The adapter receives the objectList reference itself, so later edits to objectList
        // appear after notifyDataSetChanged.
        shelfAdapter = ShelfAdapter(
            activity,
            objectList,
            productType,
            scOnItemClickListener as SCOnItemClickListener<Any>,
            fragment_novel_all_chooseimg!!,
            textViews!![1] as TextView
        )
        shelfRecyclerView!!.adapter = shelfAdapter
        noDataSetVisibility()
    }

    /**
     * Shows exactly one of the two: the no-data header when objectList is empty, or the list
     * container otherwise. For example, deleting the last item hides the grid and shows the
     * discover prompt.
     */
    private fun noDataSetVisibility() {
        viewHeadNoData!!.visibility = if (objectList!!.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        shelf_recyclerView_lay!!.visibility = if (objectList!!.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Reapplies backgrounds and colours for the current theme. setEditStatus calls it when leaving
     * edit mode because edit mode clears the list container's background.
     */
    private fun setAppDarkMode() {
        if (SystemUtil.isAppDarkMode(activity)) {
            shelf_recyclerView_lay!!.background =
                MyShape.setMyshape(
                    ImageUtil.dp2px(activity, 10f),
                    ContextCompat.getColor(activity!!, R.color.black_24242E)
                )
            topLayout!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.black_181722))
            // 标题颜色
            (textViews!![0] as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.black_727285))
            shelfBookDeleteBtn!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.black_24242E))
            tabSearchLayout!!.background =
                MyShape.setMyshape(
                    ImageUtil.dp2px(activity, 20f),
                    ColorsUtil.getSearchBgColor(activity)
                )
        } else {
            tabSearchLayout!!.background =
                MyShape.setMyshape(
                    ImageUtil.dp2px(activity, 20f),
                    ColorsUtil.getSearchBgColor(activity)
                )
            topLayout!!.setBackgroundResource(R.mipmap.login_bg)
            shelf_recyclerView_lay!!.background =
                MyShape.setMyshape(ImageUtil.dp2px(activity, 10f), Color.WHITE)
        }
    }

    /**
     * Single click handler for the views wired in bindView, dispatched by view id.
     */
    private fun onViewClicked(view: View) {
        when (view.id) {
            // Passes productType on, so the search screen knows which kind of item to search for.
            R.id.public_main_top_select_search -> {
                val searchIntent = Intent()
                searchIntent.putExtra("productType", productType)
                searchIntent.setClass(activity, SearchActivity::class.java)
                startActivity(searchIntent)
            }
            // Opens the "more" popup below the top icon. Its item callback ignores flag and
            // position and always calls setDelete(null, 0, productType).
            R.id.public_main_top_select_welfare  // 更多
            -> ShelfEditMorePop(this, false, activity!!, object : SCOnItemClickListener<Any?> {
                override fun OnItemClickListener(flag: Int, position: Int, o: Any?) {
                    shelfAdapter!!.setDelete(null, 0, productType)
                }

                override fun OnItemLongClickListener(flag: Int, position: Int, o: Any?) {}
            }).showAsDropDownShelf(public_main_top_select_img)
            // The text and the image both trigger select-all.
            R.id.fragment_novel_all_choose, R.id.fragment_novel_all_chooseimg  // 全选
            -> shelfAdapter!!.selectAll()
            R.id.shelf_Book_delete_del  // 删除
            -> {
                // Delete flow: for each checked item, clear is_collect and the recommend flag,
                // save it locally and append ","+id. For example, ids 12 and 34 give ",12,34", and
                // substring(1) later turns this into "12,34" for the server.
                WaitDialogUtils.showDialog(activity, 1)
                val sb = StringBuilder()
                for (bookBean22 in shelfAdapter!!.checkedBookList) {
                    if (productType == 0) {
                        val bookBean: Book = bookBean22 as Book
                        bookBean.is_collect = 0
                        bookBean.setRecommend(false)
                        ObjectBoxUtils.addData(bookBean, Book::class.java)
                        sb.append(",")
                        sb.append(bookBean.getbook_id())

                    } else if (productType == 1) {

                        val bookBean: Comic = bookBean22 as Comic
                        bookBean.is_collect = 0
                        bookBean.isRecommend = false
                        ObjectBoxUtils.addData(bookBean, Comic::class.java)
                        sb.append(",")
                        sb.append(bookBean.getComic_id())
                    }
                }
                // The removals read checkedBookList, so they must run before it is cleared just
                // below.
                objectList!!.removeAll(shelfAdapter!!.checkedBookList)
                if (productType == 0) {
                    bookList!!.removeAll(shelfAdapter!!.checkedBookList)
                } else if (productType == 1) {
                    comicList!!.removeAll(shelfAdapter!!.checkedBookList)
                }
                shelfAdapter!!.checkedBookList.clear()
                shelfAdapter!!.notifyDataSetChanged()
                noDataSetVisibility()
                // The local store is always updated. The server is only told when a user is logged
                // in, and the request passes a null callback, so its result is not handled here.
                if (UserUtils.isLogin(activity)) {
                    val readerParams = ReaderParams(activity)
                    val book_ids = sb.substring(1)
                    if (productType == 0) {
                        readerParams.putExtraParams("book_id", book_ids)
                        HttpUtils.getInstance()
                            .sendRequestRequestParams(activity, "/user/collect-del", readerParams.generateParamsJson(), null)
                    } else if (productType == 1) {
                        readerParams.putExtraParams("comic_id", book_ids)
                        HttpUtils.getInstance()
                            .sendRequestRequestParams(activity, "/fav/del", readerParams.generateParamsJson(), null)
                    }
                }
                // The wait dialog closes straight away, without waiting for the request.
                WaitDialogUtils.dismissDialog()
                // Leaves edit mode once the items are gone.
                setCancelDelete()
            }
            R.id.shelf_top_delete_d  // 取消
            -> setCancelDelete()
            else -> {
            }
        }
    }

    /**
     * Passes http_flag != 0 to the task. Each response sets http_flag to 1, so every call after
     * the first result passes true, and the response text is handed to responseListener.
     */
    override fun initData() {
        MainHttpTask.getInstance().getResultString(activity, http_flag != 0, product) { value: String? ->
            http_flag = 1
            responseListener.onResponse(value)
        }
    }

    /**
     * Always stops the refresh animation. Null or empty text leaves the shelf as it was.
     */
    override fun initInfo(json: String) {
        if (refreshLayout != null) {
            refreshLayout!!.finishRefresh()
        }
        if (!TextUtils.isEmpty(json)) {
            updateData(json)
        }
    }

    /**
     * recommendList is copied first because initBannerAnnounce clears recommendList before adding
     * the data. Passing recommendList itself would empty the list being read and leave the banner
     * with nothing.
     */
    fun onThemeChanged() {
        // 会推荐改变颜色
        val data: List<BaseBookComic?> = ArrayList(recommendList)
        recommendList.clear()
        initBannerAnnounce(data)
        shelfAdapter!!.notifyDataSetChanged()
        noDataSetVisibility()
        setAppDarkMode()
    }

    /**
     * Does nothing unless the adapter is in delete mode, so repeated calls, such as from
     * onShelfDeleteRefresh, have no effect.
     */
    fun setCancelDelete() {
        if (shelfAdapter != null && shelfAdapter!!.mIsDeletable) {
            shelfAdapter!!.setDelStatus(false)
            setEditStatus(View.GONE, View.VISIBLE)
        }
    }

    /**
     * Time of the last accepted item click, used to drop clicks within 400ms of it.
     */
    private var ClickTime: Long = 0
    /**
     * Position of the last accepted click; setToTop reads it.
     */
    private var openPosition = 0

    /**
     * Handles item clicks by flag: -1 enters edit mode, 1 opens the item, and 2 asks to go to the
     * store.
     */
    private val scOnItemClickListener: SCOnItemClickListener<*> = object : SCOnItemClickListener<Any?> {
        override fun OnItemClickListener(flag: Int, position: Int, o: Any?) {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: clicks at 1000ms and 1300ms are 300ms apart, which is not more than 400, so
            // the second is dropped; a click at 1500ms is accepted. ClickTime is updated before
            // the permission check, so a refused click still starts a new window.
            if (currentTimeMillis - ClickTime > 400) {
                ClickTime = currentTimeMillis

                // 权限检查
                if (!PublicDialog.isHasPermission(activity, true)) {
                    return
                }
                // Recorded for every accepted flag, not only for opening, after the permission
                // check passes.
                openPosition = position
                when (flag) {
                    -1  // 选中
                    -> setEditStatus(View.VISIBLE, View.GONE)
                    1  // 点击 如果有添加
                    ->
                        if (productType == 0) {
                            ChapterManager.getInstance().openBook(activity, o as Book)
                        } else if (productType == 1) {
                            val baseComic = o as Comic
                            WaitDialogUtils.showDialog(activity, 1)
                            // The comic catalogue loads asynchronously and the wait dialog closes
                            // in its callback. A null or empty chapter list shows a toast;
                            // otherwise the comic is flagged isGetChapterBean = 1 and passed to
                            // the viewer as Serializable.
                            baseComic.GetCOMIC_catalog(activity) { bookChapters ->
                                WaitDialogUtils.dismissDialog()
                                if (bookChapters == null || bookChapters.isEmpty()) {
                                    MyToast.ToashError(activity, R.string.chapterupdateing)
                                } else {
                                    baseComic.isGetChapterBean = 1
                                    val intent =
                                        Intent(activity, ComicLookActivity::class.java)
                                    intent.putExtra("baseComic", baseComic as Serializable)
                                    startActivity(intent)
                                }
                            }
                        }
                    2  // 去书城
                    -> EventBus.getDefault().post(ToStore(productType))
                    else -> {
                    }
                }
            }
        }

        override fun OnItemLongClickListener(flag: Int, position: Int, o: Any?) {
            TODO("Not yet implemented")
        }
    }

    /**
     * 首部轮播
     */
    inner class ViewHolder(view: View) {
        /**
         * 首部轮播
         */
        val shelfBannerView: ShelfBannerView =
            view.findViewById(R.id.fragment_Bookshelf_head_banner)
    }

    /**
     * 将 openPosition 处的条目置顶
     */
    fun setToTop() {
        // Moves the item at openPosition to index 0 in the typed list and in objectList, giving it
        // position 10000 and the previous first item 0, both saved. Example: [A,B,C,D] with
        // openPosition 2 becomes [C,A,B,C,D] after add and [C,A,B,D] after removeAt(3). For
        // position 0 the same item would get 10000 and then 0, so refreshBookSelf skips calling it
        // there.
        if (productType == 0) {
            // 将选中的置顶
            val book = bookList!![openPosition]
            book.setBookselfPosition(10000)
            ObjectBoxUtils.addData(book, Book::class.java)
            // 将之前置顶的位置改为0
            val book2 = bookList!![0]
            book2.setBookselfPosition(0)
            ObjectBoxUtils.addData(book2, Book::class.java)
            bookList!!.add(0, book)
            bookList!!.removeAt(openPosition + 1)
            objectList!!.add(0, book)
            objectList!!.removeAt(openPosition + 1)
        } else if (productType == 1) {
            // 将选中的置顶
            val baseComic = comicList!![openPosition]
            baseComic.setBookselfPosition(10000)
            ObjectBoxUtils.addData(baseComic, Comic::class.java)
            // 将之前置顶的位置改为0
            val baseComic2 = comicList!![0]
            baseComic2.setBookselfPosition(0)
            ObjectBoxUtils.addData(baseComic2, Comic::class.java)
            comicList!!.add(0, baseComic)
            comicList!!.removeAt(openPosition + 1)
            objectList!!.add(0, baseComic)
            objectList!!.removeAt(openPosition + 1)
        }
    }

    /**
     * @param hide 删除栏的可见性
     * @param show 头部、顶部栏和悬浮按钮的可见性
     */
    private fun setEditStatus(hide: Int, show: Int) {
        // show == 0 means View.VISIBLE, so pull-to-refresh is only on outside edit mode.
        // setEditStatus(VISIBLE, GONE) enters edit mode; setEditStatus(GONE, VISIBLE) leaves it.
        refreshLayout!!.setEnableRefresh(show == 0)
        shelfBookDeleteBtn!!.visibility = hide
        viewHead!!.visibility = show
        shelf_top!!.visibility = show
        shelf_top_delete!!.visibility = hide
        floatDragView!!.setVisibility(show)
        // Leaving edit mode restores the 10dp padding and the themed background that entering edit
        // mode removed.
        if (show == 0) {
            // 显示
            val padding = ImageUtil.dp2px(activity, 10f)
            shelf_recyclerView_lay!!.setPadding(padding, padding, padding, padding)
            setAppDarkMode()
        } else {
            shelf_recyclerView_lay!!.setPadding(0, 0, 0, 0)
            shelf_recyclerView_lay!!.background = null
        }
    }

    /**
     * Parses the response for the current type and always refreshes the banner. The server list is
     * only compared when a user is logged in, the network is up and the list is non-empty. If
     * ShelfOperationUtil allows the dialog and sync, and the server has any item missing locally
     * (by equals), the backup dialog is shown and the server list is stashed for onBackupsRefresh.
     * Otherwise matching local entries are updated in place.
     */
    private fun updateData(string: String) {
        if (productType == 0) {
            val shelf = gson.fromJson(string, ShelfBookBeen::class.java) as ShelfBookBeen
            initBannerAnnounce(shelf.recommend_list)
            if (UserUtils.isLogin(activity) && InternetUtils.internet(activity)) {
                if (shelf.list != null && !shelf.list.isEmpty()) {
                    var isBackup = false
                    if (ShelfOperationUtil.judgeShowDialog(activity)) {
                        if (ShelfOperationUtil.isCanSynchronizationShelf(activity)) {
                            // 服务端有本地没有的收藏 提示同步
                            for (bookBean in shelf.list) {
                                if (!bookList!!.contains(bookBean)) {
                                    isBackup = true
                                    break
                                }
                            }
                            // Example: a local [A,B] against a server [A,C] finds C missing, so
                            // the dialog is shown and the local data is not merged yet.
                            if (isBackup) {
                                ShelfOperationUtil.getInstance().showBackupDialog(activity)
                                ShelfOperationUtil.getInstance().setBookList(shelf.list)
                            }
                        }
                    }
                    if (!isBackup) {
                        updateBookData(shelf.list)
                    }
                }
            }
        } else if (productType == 1) {
            val shelf = gson.fromJson(string, ShelfComicBeen::class.java) as ShelfComicBeen
            initBannerAnnounce(shelf.recommend_list)
            if (UserUtils.isLogin(activity) && InternetUtils.internet(activity)) {
                if (shelf.list != null && !shelf.list.isEmpty()) {
                    var isBackup = false
                    if (ShelfOperationUtil.judgeShowDialog(activity)) {
                        if (ShelfOperationUtil.isCanSynchronizationShelf(activity)) {
                            // 服务端有本地没有的收藏 提示同步
                            for (bookBean in shelf.list) {
                                if (!comicList!!.contains(bookBean)) {
                                    isBackup = true
                                    break
                                }
                            }
                            if (isBackup) {
                                ShelfOperationUtil.getInstance().showBackupDialog(activity)
                                ShelfOperationUtil.getInstance().setComicList(shelf.list)
                            }
                        }
                    }
                    if (!isBackup) {
                        updateComicData(shelf.list)
                    }
                }
            }
        }
        // Runs whatever branch was taken, including when only the banner changed.
        shelfAdapter!!.notifyDataSetChanged()
        noDataSetVisibility()
    }

    /**
     * 轮播
     */
    private fun initBannerAnnounce(data: List<BaseBookComic?>?) {
        // Null or empty data clears the stored recommendations and hides the banner. Otherwise
        // recommendList keeps only the non-null entries, while initBooks receives the list as
        // given.
        if (data == null || data.isEmpty()) {
            recommendList.clear()

            viewHolder!!.shelfBannerView.visibility = View.GONE
        } else {
            recommendList.clear()
            recommendList.addAll(data.filterNotNull())
            viewHolder!!.shelfBannerView.initBooks(activity, data)
        }
    }

    /**
     * 刷新当前数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBookSelf(s: RefreshShelfCurrent) {
        // Ignores events for the other product type and items not on this shelf, matched by
        // equals. A match replaces the entry at the same index in both lists with the event's
        // copy, clears its recommend flag and moves it to the top unless it is already first. For
        // example, an item at index 3 ends at index 0.
        if (s.productType == productType) {
            when (productType) {
                0 -> {
                    // 当前是小说列表
                    val position = bookList!!.indexOf(s.book)
                    if (position != -1) {
                        // 包含当前数据 修改
                        s.book.isRecommend = false
                        bookList!![position] = s.book
                        objectList!![position] = s.book
                        if (position != 0) {
                            openPosition = position
                            setToTop()
                        }
                        shelfAdapter!!.notifyDataSetChanged()
                        noDataSetVisibility()
                    }
                }
                1 -> {
                    // 当前是列表
                    val position = comicList!!.indexOf(s.comic)
                    if (position != -1) {
                        // 包含当前数据 修改
                        s.comic.isRecommend = false
                        comicList!![position] = s.comic
                        objectList!![position] = s.comic
                        if (position != 0) {
                            openPosition = position
                            setToTop()
                        }
                        shelfAdapter!!.notifyDataSetChanged()
                        noDataSetVisibility()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 刷新首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBookSelf(refresh: RefreshShelf) {
        // Ignores the other product type and any event within 200ms of the last accepted one. If
        // the event carries neither book nor comic data, the whole shelf is refetched from the
        // server; otherwise the local lists are edited and the grid is refreshed.
        if (refresh.productType != productType) {
            return
        }
        val l = System.currentTimeMillis()
        if (l - lod_time < 200) {
            return
        }
        lod_time = l
        if (refresh.refreshBookSelf == null && refresh.refreshComicShelf == null) {
            initData()
        } else {
            if (refresh.refreshBookSelf != null) {
                if (bookList == null) {
                    return
                }
                // ADD == -1 removes entries whose ids match the single Book, or else any id in
                // Books. The loop walks from the end so each removal does not shift indices it has
                // yet to visit. The inner break only leaves the id loop, so several matches can be
                // removed.
                if (refresh.refreshBookSelf.ADD == -1) {
                    // -1取消收藏 就直接删除
                    for (count in bookList!!.indices.reversed()) {
                        val bookBean = bookList!![count]
                        if (refresh.refreshBookSelf.Book != null) {
                            if (bookBean.book_id == refresh.refreshBookSelf.Book.book_id) {
                                bookList!!.removeAt(count)
                                objectList!!.removeAt(count)
                                break
                            }
                        } else if (refresh.refreshBookSelf.Books != null) {
                            val length = refresh.refreshBookSelf.Books.size
                            for (i in 0 until length) {
                                if (bookBean.book_id == refresh.refreshBookSelf.Books[i].book_id) {
                                    bookList!!.removeAt(count)
                                    objectList!!.removeAt(count)
                                    break
                                }
                            }
                        }
                    }
                } else if (refresh.refreshBookSelf.Books != null && !refresh.refreshBookSelf.Books.isEmpty()) {
                    setBookBean(true, refresh.refreshBookSelf)
                } else if (!bookList!!.contains(refresh.refreshBookSelf.Book)) {
                    // 小说列表    稍微有差异
                    setBookBean(false, refresh.refreshBookSelf)
                }
            } else if (refresh.refreshComicShelf != null) {
                if (comicList == null) {
                    return
                }
                // Same removal rule as for books, matched on comic_id; each match leaves comicList
                // by equals and objectList by index.
                if (refresh.refreshComicShelf.ADD == -1) {
                    // -1取消收藏 就直接删除
                    for (j in comicList!!.indices.reversed()) {
                        val bookBean = comicList!![j]
                        if (refresh.refreshComicShelf.baseComic != null) {
                            if (bookBean.comic_id == refresh.refreshComicShelf.baseComic.comic_id) {
                                comicList!!.remove(bookBean)
                                objectList!!.removeAt(j)
                                break
                            }
                        } else if (refresh.refreshComicShelf.baseComics != null) {
                            val length = refresh.refreshComicShelf.baseComics.size
                            for (i in 0 until length) {
                                if (bookBean.comic_id == refresh.refreshComicShelf.baseComics[i].comic_id) {
                                    comicList!!.remove(bookBean)
                                    objectList!!.removeAt(j)
                                    break
                                }
                            }
                        }
                    }
                } else if (refresh.refreshComicShelf.baseComics != null) {
                    setComicBean(true, refresh.refreshComicShelf)
                } else if (!comicList!!.contains(refresh.refreshComicShelf.baseComic)) {
                    setComicBean(false, refresh.refreshComicShelf)
                }
            }
            shelfAdapter!!.notifyDataSetChanged()
            noDataSetVisibility()
        }
    }

    /**
     * Time of the last RefreshShelf event that passed the 200ms throttle.
     */
    private var lod_time: Long = 0

    /**
     * Leaves edit mode whenever this event is posted; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShelfDeleteRefresh(refresh: ShelfDeleteRefresh?) {
        setCancelDelete()
    }

    /**
     * When isOtherSynchronization is false, the server list stashed by updateData is merged into
     * matching local entries and then cleared. Otherwise the shelf is rebuilt from the local store
     * and resorted, exactly as in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackupsRefresh(shelfBackupRefresh: ShelfBackupRefresh) {
        if (!shelfBackupRefresh.isOtherSynchronization) {
            if (productType == 0) {
                // 小说
                updateBookData(ShelfOperationUtil.getInstance().bookList)
                ShelfOperationUtil.getInstance().clearBookList()
            } else if (productType == 1) {
                // 漫画
                updateComicData(ShelfOperationUtil.getInstance().comicList)
                ShelfOperationUtil.getInstance().clearComicList()
            }
        } else {
            objectList!!.clear()
            if (productType == 0) {
                // 小说
                bookList!!.clear()
                bookList!!.addAll(ObjectBoxUtils.getBookShelfData())
                Collections.sort(bookList)
                objectList!!.addAll(bookList!!)
            } else if (productType == 1) {
                // 漫画
                comicList!!.clear()
                comicList!!.addAll(ObjectBoxUtils.getComicShelfData())
                Collections.sort(comicList)
                objectList!!.addAll(comicList!!)
            }
        }
        shelfAdapter!!.notifyDataSetChanged()
        noDataSetVisibility()
    }

    /**
     * 更新数据（网络接口（主要用于遍历网络结果修改数据和本地相同的数据））
     */
    private fun updateBookData(bookList1: List<Book>?) {
        // Null or empty input does nothing. Each server book that equals a local entry is passed,
        // together with that entry, to ShelfOperationUtil.setBook. Nothing is added or removed, so
        // the order and the adapter indices stay the same.
        if (bookList1 == null || bookList1.isEmpty()) {
            return
        }
        var position: Int
        for (bookBean in bookList1) {
            position = bookList!!.indexOf(bookBean)
            if (position != -1) {
                ShelfOperationUtil.setBook(bookBean, bookList!![position])
            }
        }
    }

    /**
     * 更新数据（网络接口（主要用于遍历网络结果修改数据和本地相同的数据））
     */
    private fun updateComicData(comics: List<Comic>?) {
        // Same as updateBookData for comics: comics not on the local shelf are ignored, and only
        // matched entries are passed to setComic.
        if (comics == null || comics.isEmpty()) {
            return
        }
        for (comic in comics) {
            val position = comicList!!.indexOf(comic)
            if (position != -1) {
                ShelfOperationUtil.setComic(comic, comicList!![position])
            }
        }
    }

    /**
     * 是否是列表
     * false直接是 true是列表
     */
    private fun setBookBean(isList: Boolean, refresh_bookBean: RefreshBookSelf) {
        // The current first book gets position 0 and the new first book gets 10000, both saved. In
        // the list case only Books[0] gets 10000, but the whole batch is inserted at the front in
        // order. For example, [X,Y] added to [A,B] gives [X,Y,A,B]. Each added book is reported as
        // "add_shelf" with novel_type 1.
        if (!bookList!!.isEmpty()) {
            bookList!![0].setBookselfPosition(0)
            ObjectBoxUtils.addData(bookList!![0], Book::class.java)
        }
        val bookBean = if (isList) refresh_bookBean.Books[0] else refresh_bookBean.Book
        bookBean.setBookselfPosition(10000)
        ObjectBoxUtils.addData(bookBean, Book::class.java)
        if (isList) {
            objectList!!.addAll(0, refresh_bookBean.Books)
            bookList!!.addAll(0, refresh_bookBean.Books)
            for (i in refresh_bookBean.Books.indices) {
                val bookBean1 = refresh_bookBean.Books[i]
                val hashMap = HashMap<String, Any>()
                hashMap["novel_id"] = bookBean1.book_id
                hashMap["novel_type"] = 1
                EventReportUtils.EventReport(activity, "add_shelf", hashMap)
            }
        } else {
            objectList!!.add(0, bookBean)
            bookList!!.add(0, bookBean)
            val map = HashMap<String, Any>()
            map["novel_id"] = refresh_bookBean.Book.book_id
            map["novel_type"] = 1
            EventReportUtils.EventReport(activity, "add_shelf", map)
        }
    }

    /**
     * 是否是列表
     * false直接是 true是列表
     */
    private fun setComicBean(isList: Boolean, refresh_comic: RefreshComicShelf) {
        // Mirrors setBookBean for comics: the previous head gets 0 and the new head gets 10000,
        // and it reports "add_shelf" with novel_type 2 for each added comic.
        if (!comicList!!.isEmpty()) {
            comicList!![0].setBookselfPosition(0)
            ObjectBoxUtils.addData(comicList!![0], Comic::class.java)
        }
        val bookBean = if (isList) refresh_comic.baseComics[0] else refresh_comic.baseComic
        bookBean.setBookselfPosition(10000)
        ObjectBoxUtils.addData(bookBean, Comic::class.java)
        if (isList) {
            objectList!!.addAll(0, refresh_comic.baseComics)
            comicList!!.addAll(0, refresh_comic.baseComics)
            for (i in refresh_comic.baseComics.indices) {
                val bookBean1 = refresh_comic.baseComics[i]
                val hashMap = HashMap<String, Any>()
                hashMap["novel_id"] = bookBean1.comic_id
                hashMap["novel_type"] = 2
                EventReportUtils.EventReport(activity, "add_shelf", hashMap)
            }
        } else {
            objectList!!.add(0, bookBean)
            comicList!!.add(0, bookBean)
            val map = HashMap<String, Any>()
            map["novel_id"] = refresh_comic.baseComic.comic_id
            map["novel_type"] = 2
            EventReportUtils.EventReport(activity, "add_shelf", map)
        }
    }

    /**
     * Click targets wired in bindView, all routed to onViewClicked.
     */
    private var mPublicMainTopSelectSearch: View? = null
    private var mPublicMainTopSelectWelfare: View? = null
    private var mFragmentNovelAllChooseimg: View? = null
    private var mFragmentNovelAllChoose: View? = null
    private var mShelfBookDeleteDel: View? = null
    private var mShelfTopDeleteD: View? = null
    /**
     * Request key passed to MainHttpTask.getResultString; it is set in initView from productType.
     */
    private var product: String? = null
    /**
     * Must run before initView, which dereferences these views.
     */
    override fun bindView(bindSource: View) {
        shelfRecyclerView = bindSource.findViewById(R.id.shelf_recyclerView)
        shelfBookDeleteBtn = bindSource.findViewById(R.id.shelf_Book_delete_btn)
        shelf_top = bindSource.findViewById(R.id.shelf_top)
        shelf_top_delete = bindSource.findViewById(R.id.shelf_top_delete)
        topLayout = bindSource.findViewById(R.id.shelf_lay)
        shelf_layout = bindSource.findViewById(R.id.shelf_layout)
        tabSearchLayout = bindSource.findViewById(R.id.public_main_top_select_search)
        shelf_top_delete_d = bindSource.findViewById(R.id.shelf_top_delete_d)
        public_main_top_select_img = bindSource.findViewById(R.id.public_main_top_select_img)
        shelf_recyclerView_lay = bindSource.findViewById(R.id.shelf_recyclerView_lay)
        refreshLayout = bindSource.findViewById(R.id.refreshLayout)
        fragment_novel_all_chooseimg = bindSource.findViewById(R.id.fragment_novel_all_chooseimg)
        mPublicMainTopSelectSearch = bindSource.findViewById(R.id.public_main_top_select_search)
        mPublicMainTopSelectSearch!!.setOnClickListener { view -> onViewClicked(view) }
        mPublicMainTopSelectWelfare = bindSource.findViewById(R.id.public_main_top_select_welfare)
        mPublicMainTopSelectWelfare!!.setOnClickListener { view -> onViewClicked(view) }
        mFragmentNovelAllChooseimg = bindSource.findViewById(R.id.fragment_novel_all_chooseimg)
        mFragmentNovelAllChooseimg!!.setOnClickListener { view -> onViewClicked(view) }
        mFragmentNovelAllChoose = bindSource.findViewById(R.id.fragment_novel_all_choose)
        mFragmentNovelAllChoose!!.setOnClickListener { view -> onViewClicked(view) }
        mShelfBookDeleteDel = bindSource.findViewById(R.id.shelf_Book_delete_del)
        mShelfBookDeleteDel!!.setOnClickListener { view -> onViewClicked(view) }
        mShelfTopDeleteD = bindSource.findViewById(R.id.shelf_top_delete_d)
        mShelfTopDeleteD!!.setOnClickListener { view -> onViewClicked(view) }
        // Order matters: index 0 is select-all and index 1 is delete, as initView and
        // setAppDarkMode expect. Both views must be TextViews in the layout, or the casts throw
        // ClassCastException.
        textViews = ArrayList()
        textViews!!.add(mFragmentNovelAllChoose as TextView)
        textViews!!.add(mShelfBookDeleteDel as TextView)
    }

    /**
     * The adapter's data list; it must stay in the same order as bookList or comicList.
     */
    var objectList: MutableList<Any>? = null
    /**
     * Only one of bookList and comicList is created, depending on productType, which is why the
     * RefreshShelf handler checks for null before using either.
     */
    private var bookList: MutableList<Book>? = null
    private var comicList: MutableList<Comic>? = null
}
