package com.teltavik.dom.ui.read.readviewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.model.PreviewChapter;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.activity.SettingActivity;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.adapter.ReadGoodsAdapter;
import com.teltavik.dom.ui.read.manager.ReadSettingManager;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.teltavik.dom.ui.read.page.PageMode;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.UiUtils;
import com.teltavik.dom.ui.view.SizeColorClickTextview;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ShareUtils;
import com.suke.widget.SwitchButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase panel for a locked chapter. pagePosition of -1 means page-turn mode; any other value is
 * a page index in scroll mode, and isScroll is always derived from it.
 */
public class ViewHolderPurchase {
    private RecyclerView activityReadPurchaseList;
    private View activityReadPurchase;
    private View activityReadPurchaseTop;
    private TextView activityReadSupport;
    private SizeColorClickTextview activityReadPrice;
    private TextView activityReadPurchaseOne;
    private TextView activityReadPurchaseBalance;
    private TextView activityReadPurchaseBalanceNum;
    private SwitchButton dialogTvAutopurchaseNewChapterSwitch;
    private View activity_read_purchase_line;
    private TextView activityReadPurchaseAuto;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_read_purchase_one:
                    onClickBuy();
                    break;
                case R.id.activity_read_purchase_ALL:
                    // isReadPage is static, so it is shared by every holder and stays set until
                    // some other code clears it.
                    isReadPage=true;
                    activity.startActivity(new Intent(activity, RechargeActivity.class).putExtra("novel_id", bookChapter.book_id).putExtra("novel_type", 1).putExtra("isReadPage",true));
                    break;
            }
        }
    };

    /**
     * In scroll mode the tapped page first becomes the activity's current chapter, so the purchase
     * applies to that chapter. Any exception here is swallowed and the buy goes on.
     */
    private void onClickBuy(){
        try {
            if (isScroll){
                if (activity.CurrentPotion!=pagePosition) {
                    activity.CurrentPotion = pagePosition;
                    activity.updateCurrentChapter();
                }
            }
        }catch (Exception v){
        }
        // The cached preview is used only if it matches both book and chapter. Otherwise the data
        // is reloaded with isOnClickBuy set, and the response calls back into this method.
        if (previewChapter!=null && previewChapter.book_id==bookChapter.book_id && previewChapter.chapter_id==bookChapter.chapter_id){
            // An equal balance counts as enough: with remain 50 and a price of 50 the chapter is
            // bought directly.
            if (previewChapter.base_info.remain>=bookChapter.chapter_coin_price){
                activity.oneChapterBuy(-1,isScroll, bookChapter,true);
            }else {
                isReadPage=true;
                activity.startActivity(new Intent(activity, RechargeActivity.class).putExtra("novel_id", bookChapter.book_id).putExtra("novel_type", 1).putExtra("isReadPage",true));
            }
        }else {
            isOnClickBuy=true;
            refresh();
        }
    }
    private View itemView;
    /**
     * Static, so all holders share it and the most recent response replaces it.
     */
    public static PreviewChapter previewChapter;
    public BookChapter bookChapter;
    public static boolean isReadPage;
    private ReadActivity activity;
    private AVLoadingIndicatorView book_read_load_image2;

    public ViewHolderPurchase(int pagePosition, View activity_read_purchase, ReadActivity activity, BookChapter BookChapter){
        bookChapter=BookChapter;
        this.pagePosition=pagePosition;
        isScroll=pagePosition!=-1;
        this.activity=activity;
        itemView=activity_read_purchase;
        activity_read_purchase.setVisibility(View.VISIBLE);
        bindView(activity_read_purchase);
        payListBeanList = new ArrayList<>();
        // Buy options are shown in a vertical grid of three columns.
        activityReadPurchaseList.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        readGoodsAdapter = new ReadGoodsAdapter(activityReadPurchaseList,this,payListBeanList,activity);
        activityReadPurchaseList.setAdapter(readGoodsAdapter);

        // Defaults to on when no value has been stored.
        auto_sub = ShareUtils.getSetBoolean(activity, "AUTOBUY", true);
        setAutoState(auto_sub);
        setBookChapter(BookChapter,pagePosition);
        // Data is loaded only when this holder's mode matches the current page mode. A holder
        // built for the other mode stays unfilled.
        if (isScroll==(ReadSettingManager.getInstance().getPageMode()==PageMode.SCROLL)){
            // Only the book is compared here, not the chapter, so a preview left from another
            // chapter of the same book is reused.
            if (previewChapter!=null && previewChapter.book_id==bookChapter.book_id){
                bindData();
                isInitView=false;
            }else {
                isInitView=true;
                refresh();
            }
        }

    }
    private boolean isInitView=true;
    public boolean isOnClickBuy;
    /**
     * No loader is shown on the first load (isInitView). Later loads show the activity's loader in
     * page mode, or the inline indicator in scroll mode.
     */
    public void refresh(){
        if (!isInitView){
            if (!isScroll){
                activity.startBookReadLoad();
            }else {
                book_read_load_image2.setVisibility(View.VISIBLE);
            }
        }
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookChapter.book_id);
        params.putExtraParams("chapter_id", bookChapter.chapter_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/chapter/buy-option-data", params.generateParamsJson(), new HttpUtils.ResponseListener() {

            @Override
            public void onResponse(String response) {
                // The first response only clears isInitView, so every later refresh shows a
                // loader.
                if (!isInitView){
                    if (!isScroll){
                        activity.stopBookReadLoad();
                    }else {
                        book_read_load_image2.setVisibility(View.GONE);
                    }
                }else {
                    isInitView=false;
                }
                previewChapter = HttpUtils.getGson().fromJson(response, PreviewChapter.class);
                if (previewChapter !=null && previewChapter.base_info!=null) {
                    // The preview is stamped with the requested ids so the match check in
                    // onClickBuy passes for this chapter.
                    previewChapter.book_id = bookChapter.book_id;
                    previewChapter.chapter_id = bookChapter.chapter_id;
                    bindData();
                }
                // Finishes the buy that triggered this refresh.
                if (isOnClickBuy){
                    isOnClickBuy=false;
                    onClickBuy();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (!isScroll){
                    activity.stopBookReadLoad();
                }else {
                    book_read_load_image2.setVisibility(View.GONE);
                }
            }
        });
    }
    private int pagePosition;
    public boolean isScroll,auto_sub;
    /**
     * Rebinds the holder to another chapter or page, reapplies the current theme colours and sets
     * the buy button for this chapter's price.
     */
    public void setBookChapter(BookChapter BookChapter,int index){
        pagePosition=index;
        isScroll=pagePosition !=-1;
        bookChapter=BookChapter;
        setColor();
        if (previewChapter != null && previewChapter.base_info != null) {
            setPurchaseItem();
        }
    }
    /**
     * Needs previewChapter and its base_info to be non-null. In page mode, the page loader draws
     * into the page view's next bitmap first.
     */
    public void bindData(){
        if (!isScroll ){
            activity.mPageLoader.drawPage(activity.mPvPage.getNextBitmap());
        }
        activityReadPrice.setMyText(activity,previewChapter.base_info.getCurrent_chapter(),-1,PageLoader.mTextColor,0);
        activityReadPurchaseBalanceNum.setText(previewChapter.base_info.getGold_remain()+" "+previewChapter.base_info.getUnit());
        payListBeanList.clear();
        if (previewChapter.buy_option != null && !previewChapter.buy_option.isEmpty()) {
            payListBeanList.addAll(previewChapter.buy_option);
        }
        readGoodsAdapter.notifyDataSetChanged();

        setPurchaseItem();
        // The server's auto_sub (1 means on) replaces the local setting. It is written back to
        // preferences only when the two differ.
        if (auto_sub != (previewChapter.base_info.auto_sub == 1)) {
            auto_sub = previewChapter.base_info.auto_sub == 1;
            setAutoState(auto_sub);
            ShareUtils.putSetBoolean(activity, "AUTOBUY", auto_sub);
        }

    }


    public void setPurchaseItem() {
            // The button text is "buy" when remain is at least the chapter price, and "recharge
            // and buy" otherwise.
            if (previewChapter.base_info.remain>=bookChapter.chapter_coin_price) {
                activityReadPurchaseOne.setText(LanguageUtil.getString(activity,R.string.ReadActivity_buy));
            }else {
                activityReadPurchaseOne.setText(LanguageUtil.getString(activity,R.string.ReadActivity_chongzhibuy));
            }
    }

    private void setAutoState(boolean autoState) {

            dialogTvAutopurchaseNewChapterSwitch.setChecked(autoState);

    }

    public ReadGoodsAdapter readGoodsAdapter;
    public List<PayBeen.ItemsBean> payListBeanList;
    private void bindView(View view) {
        activity_read_purchase_line=view.findViewById(R.id.activity_read_purchase_line);
        book_read_load_image2=view.findViewById(R.id.pay_book_read_load_image2);
        activityReadPurchaseTop=view.findViewById(R.id.activity_read_purchaseTop);
        activityReadPurchase=view.findViewById(R.id.activity_read_purchase);
        activityReadSupport=view.findViewById(R.id.activity_read_support);
        activityReadPrice=view.findViewById(R.id.activity_read_purchase_price);
        activityReadPurchaseList=view.findViewById(R.id.activity_read_purchase_list);
        dialogTvAutopurchaseNewChapterSwitch=view.findViewById(R.id.dialog_tv_autopurchase_new_chapterSwitch);
        activityReadPurchaseOne=view.findViewById(R.id.activity_read_purchase_one);
        activityReadPurchaseAuto=view.findViewById(R.id.dialog_tv_autopurchase_new_chapterText);
        activityReadPurchaseBalance=view.findViewById(R.id.activity_read_purchase_balance);
        activityReadPurchaseBalanceNum=view.findViewById(R.id.activity_read_purchase_balance_num);

        dialogTvAutopurchaseNewChapterSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // The new state comes from SettingActivity.Auto_sub's callback, not from
                // isChecked. Turning it on with enough balance buys this chapter at once.
                SettingActivity.Auto_sub(activity, _auto_sub -> {
                    auto_sub=_auto_sub;
                    if (auto_sub) {
                        if (previewChapter != null && previewChapter.base_info.remain >= bookChapter.chapter_coin_price) {
                            activity.oneChapterBuy(-1, isScroll, bookChapter,false);
                        }
                    }
                });
            }
        });

        view.findViewById(R.id.activity_read_purchase_ALL).setOnClickListener(onClickListener);
        activityReadPurchaseOne.setOnClickListener(onClickListener);
        // Rounded background with radius 10 in the main colour.
        activityReadPurchaseOne.setBackground(MyShape.setMyShape(activity,10,ContextCompat.getColor(activity, R.color.main_color)));
        setColor();
    }
    /**
     * Reads the reader theme from PageLoader's static colours, so it must be called again after a
     * theme change. Alpha 30 gives the faint top gradient and the divider line.
     */
    private void setColor() {
        activityReadPurchaseTop.setBackground(MyShape.setGradient(UiUtils.setAlphaComponent(PageLoader.mBgColor,30),PageLoader.mBgColor,0,270));
        activityReadPurchase.setBackgroundColor(PageLoader.mBgColor);
        activityReadSupport.setTextColor(PageLoader.mTextColor);
        activityReadPurchaseBalance.setTextColor(PageLoader.mTextColor);
        activityReadPurchaseBalanceNum.setTextColor(PageLoader.mTextColor);
        activityReadPrice.setTextColor(PageLoader.mTextColor);
        activityReadPurchaseAuto.setTextColor(PageLoader.mTextColor);
        activity_read_purchase_line.setBackgroundColor(UiUtils.setAlphaComponent(PageLoader.mTextColor,30));

        book_read_load_image2.setIndicatorColor(PageLoader.mTextColor);
        if (previewChapter!=null) {
            activityReadPrice.setMyText(activity, previewChapter.base_info.getCurrent_chapter(), -1, PageLoader.mTextColor, 0);
        }
    }

}
