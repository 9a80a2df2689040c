/*
 * Shows a bottom-anchored dialog where the user picks a gift and a count, then sends them as a
 * reward for one book. onCreate sets the style, and onCreateView inflates the layout and has
 * bindView route every button to onClick. onViewCreated then runs initView, which sets colors and
 * grid geometry, and initData, whose "/reward/gift-option" response initInfo turns into the gift
 * grid, balance and marquee. gift_id and gift_num hold the current choice, which rewardGift posts
 * to "/reward/gift-send"; on success it posts a BookBottomTabRefresh event and dismisses. A
 * RefreshMine event of type 1 or 2 reloads the options.
 */
package com.teltavik.dom.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.teltavik.dom.R
import com.teltavik.dom.base.BWNApplication
import com.teltavik.dom.constant.Constant
import com.teltavik.dom.eventbus.BookBottomTabRefresh
import com.teltavik.dom.eventbus.RefreshMine
import com.teltavik.dom.model.Announce
import com.teltavik.dom.model.GiftListBean
import com.teltavik.dom.model.RewardDateBean
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.ui.activity.RechargeActivity
import com.teltavik.dom.ui.activity.TopFansActivity
import com.teltavik.dom.ui.adapter.DialogRewardAdapter
import com.teltavik.dom.ui.dialog.PublicDialog
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.LoginUtils
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.ui.view.MarqueeTextView
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ScreenSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class RewardFragment: DialogFragment {
    /**
     * These m-prefixed fields hold the same views as the snake_case fields below; bindView uses
     * them only to attach click listeners.
     */
    private lateinit var mDialogReadExitRecommendRank: View;
    private lateinit var mDialogReadExitRecommendX: View;

    private lateinit var mDialogMonthYueTopup: View;
    private lateinit var mDialogMonthYueTopupimg: View;

    private lateinit var mDialogMonthNumAdd: View;
    private lateinit var mDialogMonthTicketBtn: View;

    /**
     * Selected gift id: 0 until initInfo preselects the first option, then changed by grid taps;
     * rewardGift sends it.
     */
    private var gift_id = 0;
    /**
     * Gift count starts at 1 and is only ever raised, by the add button in onClick.
     */
    private var gift_num = 1;
    private var book_id: Long = 0;
    private lateinit var activity: FragmentActivity;
    private lateinit var gridList: MutableList<GiftListBean>;
    private var dialogRewardAdapter: DialogRewardAdapter? = null;
    var mView: View? = null;
    private lateinit var fragmentRewardMqTV: MarqueeTextView;
    private lateinit var gridView: GridView;
    /**
     * Background and text colors picked in initView by night mode.
     */
    private var dialogColor = 0;
    private var fontColor = 0;
    /**
     * Time in milliseconds of the last click onClick accepted; it starts at 0, so the first click
     * always passes.
     */
    private var ClickTime: Long = 0

    private lateinit var fragment_reward_mqlayout:RelativeLayout;
    private lateinit var dialog_month_yue_money: TextView;
    private lateinit var dialog_month_num: TextView;
    private var dialog_month_yue_topup: TextView? = null;
    private var dialog_month_num_add: View? = null;
    private var dialog_month_yue_topupimg: View? = null;
    private var dialog_read_exit_recommend_x: ImageView? = null;
    private var dialog_month_ticket_btn: View? = null;
    private lateinit var dialog_month_ticket_btn_layout: View;
    private lateinit var dialog_read_exit_recommend_rank: View;
    private lateinit var dialog_read_exit_recommend_title: TextView;

    /**
     * This is the only place activity is assigned, and initView, initData and rewardGift all read
     * it.
     */
    constructor(activity: FragmentActivity, book_id: Long):this(){
        this.book_id = book_id;
        this.activity = activity;
    }


    /**
     * Makes the window full width and content height, anchored at the bottom; the dialog is
     * dereferenced with !!, so this relies on the fragment being shown as a dialog.
     */
    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        val window = dialog!!.window
        val wlp = window!!.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        wlp.gravity = Gravity.BOTTOM //底部对齐
        window.attributes = wlp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created, which is why it sits
        // in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.BottomDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's layout params are dropped; onStart sizes the
        // window instead.
        this.mView = inflater.inflate(R.layout.fragment_reward, null);
        this.bindView(this.mView!!);
        return mView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView must run before initData, because initInfo clears and fills gridList, which
        // initView creates.
        initView();
        initData();
    }

    fun initView() {
        // Only the night branch recolors the balance text, title and close icon; the day branch
        // just picks colors.
        if (BWNApplication.applicationContext.isUseNightMode()) {
            dialogColor = ContextCompat.getColor(activity, R.color.black_27272E);
            fontColor = ContextCompat.getColor(activity, R.color.black_B1B1C3);
            dialog_month_yue_money.setTextColor(fontColor);
            dialog_read_exit_recommend_title.setTextColor(fontColor);
            ColorsUtil.setTintColor(dialog_read_exit_recommend_x, fontColor);
        } else {
            dialogColor = Color.WHITE;
            fontColor = ContextCompat.getColor(activity, R.color.black_3);
        }
        // Rounded background in dialogColor, with radius 15 for the first two corner arguments and
        // 0 for the last two.
        mView!!.background = MyShape.setMyShapeRadiusWithBg(activity, 15, 15, 0, 0, dialogColor);

        gridList = ArrayList();
        fragment_reward_mqlayout.background = MyShape.setMyShape(activity, 0x3c, ColorsUtil.getAppLineBgColor(activity));
        dialog_month_ticket_btn_layout.background = MyShape.setMyShape(activity, 0x32, ColorsUtil.getAppLineBgColor(activity));
        MyShape.setGradient(activity, dialog_month_ticket_btn);

        // Spacing starts at 0 and becomes 5dp in initInfo once options arrive.
        gridView.horizontalSpacing = 0;
        gridView.verticalSpacing = ImageUtil.dp2px(activity, 5f);
        // Four columns share the screen width minus 35dp, using integer division; for example 1080
        // px at density 3 gives (1080 - 105) / 4 = 243 px.
        gridView.columnWidth = (ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 35f)) / 4;
        // A tap clears every chose flag and sets only the tapped item's, so exactly one gift is
        // marked, and gift_id follows it.
        gridView.setOnItemClickListener { _: AdapterView<*>, _: View, position: Int, _: Long ->
            gift_id = gridList[position].gift_id;
            for (bean in gridList) {
                bean?.chose = false;
            }
            gridList[position].chose = true;
            dialogRewardAdapter?.notifyDataSetChanged();
        }
    }

    /**
     * Debounce example: clicks at 1000 ms and 1300 ms keep only the first; since ClickTime is not
     * updated when a click is ignored, a click at 1450 ms is accepted (450 > 400).
     */
    private fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within 400 ms
        if (currentTimeMillis - ClickTime > 400) {
            ClickTime = currentTimeMillis;
            when (view.id) {
                R.id.dialog_month_num_add -> {
                    // The count is raised with no upper limit; rewardGift sends it.
                    gift_num++;
                    dialog_month_num.text = gift_num.toString() + ""
                }
                // Sending goes ahead only if LoginUtils.goToLogin and PublicDialog.isHasPermission
                // both return true.
                R.id.dialog_month_ticket_btn -> if (LoginUtils.goToLogin(activity)) {
                    val hasPermission = PublicDialog.isHasPermission(activity, true)
                    if (!hasPermission) return
                    rewardGift()
                }
                // Both top-up views open RechargeActivity and close the dialog.
                R.id.dialog_month_yue_topup, R.id.dialog_month_yue_topupimg -> {
                    activity.startActivity(Intent(activity, RechargeActivity::class.java))
                    dismiss()
                }
                R.id.dialog_read_exit_recommend_rank -> {
                    // Passes book_id so the fans screen can show this book's ranking.
                    activity.startActivity(Intent(activity, TopFansActivity::class.java).putExtra("book_id", book_id))
                    dismiss()
                }
                R.id.dialog_read_exit_recommend_x -> {
                    dismiss()
                }
                else -> {}
            }
        }
    }

    fun initData() {
        val readerParams = ReaderParams(activity)
        readerParams.putExtraParams("book_id", book_id)
        // Errors are ignored, so the grid and balance keep whatever they showed before.
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/reward/gift-option", readerParams.generateParamsJson(), object : HttpUtils.ResponseListener {
            override fun onResponse(json: String) {
                initInfo(json)
            }

            override fun onErrorResponse(Error: String) {}
        })
    }

    /**
     * Clearing first lets a reload from refresh replace the list instead of adding to it.
     */
    fun initInfo(json: String) {
        gridList.clear()
        val bean = HttpUtils.getGson().fromJson(json, RewardDateBean::class.java)
        dialog_month_yue_money.setText(bean.user.getRemain())

        // A value of 0 hides the rank entry; no branch here shows it again for this view.
        if (bean.show_top_fans ==0){
            dialog_read_exit_recommend_rank.setVisibility(View.GONE)
        }

        // With no options, no adapter is set and gift_id keeps its earlier value, which is 0 on a
        // first load.
        if (bean.gift_option != null && !bean.gift_option.isEmpty()){
            gridList.addAll(bean.gift_option);
            // The first option is preselected so a send without a tap still has a valid gift_id.
            gridList[0].chose = true;
            gift_id = gridList[0].gift_id;
            // Each load builds a new adapter over the same gridList instance, which the click
            // listener then notifies.
            dialogRewardAdapter = DialogRewardAdapter(activity, gridList);
            gridView.horizontalSpacing = ImageUtil.dp2px(activity, 5f);
            gridView.numColumns = 4;
            gridView.setSelector(R.color.transparent);
            gridView.adapter = dialogRewardAdapter
        }

        // Each broadcast entry is wrapped in an Announce for the marquee, drawn in gray_a9 with
        // size argument 17; with no entries, the marquee row is hidden.
        if (bean.broadcast_list != null && !bean.broadcast_list.isEmpty()) {
            val announces: MutableList<Announce> = java.util.ArrayList()
            for (broadcastList in bean.broadcast_list) {
                announces.add(Announce(broadcastList))
            }
            fragmentRewardMqTV.setTextArraysAndClickListener(announces, ContextCompat.getColor(activity, R.color.gray_a9), 17, null)
        } else {
            fragment_reward_mqlayout.setVisibility(View.GONE)
        }
    }

    /**
     * Sends the current gift_id, gift_num and book_id; gift_num is not reset after a successful
     * send.
     */
    fun rewardGift() {
        val readerParams = ReaderParams(activity)
        readerParams.putExtraParams("gift_id", gift_id)
        readerParams.putExtraParams("gift_num", gift_num)
        readerParams.putExtraParams("book_id", book_id)
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/reward/gift-send", readerParams.generateParamsJson(), object : HttpUtils.ResponseListener {
            override fun onResponse(json: String) {
                // The success toast shows before the body is checked, so it appears even when the
                // body is empty or not JSON.
                MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.dialog_reward_success));

                if (!TextUtils.isEmpty(json)) {
                    // Keys missing from the body stay empty strings in the posted event.
                    var reward_num = ""
                    var ticket_num = ""
                    try {
                        val jsonObject = JSONObject(json)
                        if (jsonObject.has("reward_num")) {
                            reward_num = jsonObject.getString("reward_num")
                        }
                        if (jsonObject.has("ticket_num")) {
                            ticket_num = jsonObject.getString("ticket_num")
                        }
                        // A JSONException skips this event, but the dialog is still dismissed
                        // below.
                        EventBus.getDefault().post(BookBottomTabRefresh(1, reward_num, ticket_num))
                    } catch (ignored: JSONException) {
                    }
                }
                dismiss()
            }

            override fun onErrorResponse(Error: String) {
                // Only error "802", and only when Constant.USE_Recharge() is true, opens
                // RechargeActivity; every other error does nothing here.
                if (!TextUtils.isEmpty(Error) && Error == "802" && Constant.USE_Recharge()) {
                    activity.startActivity(Intent(activity, RechargeActivity::class.java))
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so initData and the view updates in initInfo run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(refreshMine: RefreshMine) {
        // Types 1 and 2 reload the balance and gift options; other types are ignored.
        if (refreshMine.type == 1 || refreshMine.type == 2) initData()
    }


    /**
     * Returns the adapter that initInfo created, or null before options load.
     */
    fun getDialogRewardAdapter(): DialogRewardAdapter? {
        return dialogRewardAdapter;
    }



    /**
     * A replacement adapter becomes the one the grid click listener notifies, but it is not
     * attached to gridView here.
     */
    fun setDialogRewardAdapter(dialogRewardAdapter: DialogRewardAdapter?) {
        this.dialogRewardAdapter = dialogRewardAdapter;
    }


    /**
     * 初始化View
     */
    private fun bindView(view: View) {
        fragmentRewardMqTV = view.findViewById(R.id.fragment_reward_mqTV);
        gridView = view.findViewById(R.id.fragment_reward_viewpager);
        dialog_month_yue_money = view.findViewById(R.id.dialog_month_yue_money);
        dialog_month_yue_topup = view.findViewById(R.id.dialog_month_yue_topup);
        dialog_month_yue_topupimg = view.findViewById(R.id.dialog_month_yue_topupimg);

        dialog_month_num = view.findViewById(R.id.dialog_month_num);
        dialog_read_exit_recommend_title = view.findViewById(R.id.dialog_read_exit_recommend_title);
        dialog_month_num_add = view.findViewById(R.id.dialog_month_num_add);
        dialog_read_exit_recommend_x = view.findViewById(R.id.dialog_read_exit_recommend_x);
        dialog_month_ticket_btn_layout = view.findViewById(R.id.dialog_month_ticket_btn_layout);
        dialog_month_ticket_btn = view.findViewById(R.id.dialog_month_ticket_btn);

        dialog_read_exit_recommend_rank = view.findViewById(R.id.dialog_read_exit_recommend_rank);
        fragment_reward_mqlayout = view.findViewById(R.id.fragment_reward_mqlayout);

        // The same ids are looked up again; all six views below send their clicks through onClick,
        // which tells them apart by view id.
        this.mDialogReadExitRecommendRank = view.findViewById(R.id.dialog_read_exit_recommend_rank);
        this.mDialogReadExitRecommendX = view.findViewById(R.id.dialog_read_exit_recommend_x);

        this.mDialogMonthYueTopup = view.findViewById(R.id.dialog_month_yue_topup);
        this.mDialogMonthYueTopupimg = view.findViewById(R.id.dialog_month_yue_topupimg);

        this.mDialogMonthNumAdd = view.findViewById(R.id.dialog_month_num_add);
        this.mDialogMonthTicketBtn = view.findViewById(R.id.dialog_month_ticket_btn);

        this.mDialogReadExitRecommendRank.setOnClickListener { view -> this@RewardFragment.onClick(view) };
        this.mDialogReadExitRecommendX.setOnClickListener { view -> this@RewardFragment.onClick(view) };

        this.mDialogMonthYueTopup.setOnClickListener { view -> this@RewardFragment.onClick(view) };
        this.mDialogMonthYueTopupimg.setOnClickListener { view -> this@RewardFragment.onClick(view) };

        this.mDialogMonthNumAdd.setOnClickListener { view -> this@RewardFragment.onClick(view) };
        this.mDialogMonthTicketBtn.setOnClickListener { view -> this@RewardFragment.onClick(view) };
    }

    /**
     * Fragment recreation uses this no-argument constructor, which leaves book_id at 0 and
     * activity unassigned.
     */
    constructor()
}
