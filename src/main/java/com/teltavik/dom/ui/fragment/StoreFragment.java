/*
 * Shows one store channel: a banner header plus a list of labelled sections, with further items
 * for the last section loaded page by page. http_flag holds the phase shared by initData and
 * initInfo. Phase 0 fetches /book/channel-index for channel_id and rebuilds the list and banner.
 * Phase 2 fetches the next page from a recommend or free-time endpoint and appends it to the last
 * section's inner adapter through CommonData. The last label of the channel reply decides whether
 * load-more is on and sets isFree and recommendId, which the later page requests use. A
 * DiscoverExpierTimeEnd event resets to phase 0 and page 1 and reloads.
 */
package com.teltavik.dom.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseFragment;
import com.teltavik.dom.eventbus.DiscoverExpierTimeEnd;
import com.teltavik.dom.model.BaseLabelBean;
import com.teltavik.dom.model.BookComicStoare;
import com.teltavik.dom.model.OptionItem;
import com.teltavik.dom.model.StoreChannelBean;
import com.teltavik.dom.model.StoreMoreBean;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.PublicMainAdapter;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.view.banner.ConvenientBanner;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends BaseFragment {
    /**
     * Holds the views of the header inflated in initView: the banner, plus the no-data panel with
     * its animation and text.
     */
    public static class ViewHolder {
        private FrameLayout bannerLayout;
        private LottieAnimationView noDataAnimation;
        private FrameLayout noDataLayout;
        private TextView noDataText;
        private ConvenientBanner mStoreBannerMale;
        public ViewHolder(View view) {
            mStoreBannerMale = view.findViewById(R.id.store_banner_male);
            bannerLayout = view.findViewById(R.id.store_banner_layout);
            noDataAnimation = view.findViewById(R.id.store_fragment_no_data_animation);
            noDataLayout = view.findViewById(R.id.store_fragment_no_data_layout);
            noDataText = view.findViewById(R.id.store_fragment_no_data_text);
        }
    }
    private RelativeLayout storeLayout;
    private ViewHolder viewHolder;
    private SCRecyclerView storeRecyclerView;
    private List<BaseLabelBean> list;
    /**
     * channel_id picks the channel to load; recommendId is copied from the last label and sent
     * with each load-more request.
     */
    private int channel_id=0, recommendId=0;
    private boolean isFree = false;
    public int productType;
    private PublicMainAdapter publicMainAdapter;

    @Override
    public int initContentView() {
        return R.layout.public_recycleview;
    }

    public StoreFragment() {

    }

    /**
     * Maps the channel's one-based content_type to the zero-based productType, e.g. 2 becomes 1; a
     * content_type of 0 or less leaves productType at 0.
     */
    public StoreFragment(StoreChannelBean.ChannelBean channelBean) {
        if(channelBean.content_type > 0)
        productType = channelBean.content_type-1;
        channel_id = channelBean.channel_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStoreFragmentPage = true;
        // When the fragment is recreated through the empty constructor, the two values written in
        // onSaveInstanceState are restored here.
        if (savedInstanceState!=null){
            productType =savedInstanceState.getInt("productType");
            channel_id=savedInstanceState.getInt("channel_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("productType",productType);
        outState.putInt("channel_id",channel_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void bindView(View view) {
        storeLayout = view.findViewById(R.id.piblic_recycleview_layout);
        storeRecyclerView = view.findViewById(R.id.public_recycleview);
    }

    @Override
    public void initView() {
        // Starts in the channel-index phase so the first initData call fetches the whole page.
        http_flag = 0;
        storeRecyclerView.setLoadingMoreEnabled(false);
        initSCRecyclerView(storeRecyclerView, 1, 0);
        list = new ArrayList<>();
        View headerView = LayoutInflater.from(activity).inflate(R.layout.head_book_store_item, null);
        viewHolder = new ViewHolder(headerView);
        storeRecyclerView.addHeaderView(headerView);

        ViewGroup.LayoutParams noDataLp = viewHolder.noDataLayout.getLayoutParams();
        noDataLp.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        viewHolder.noDataLayout.setLayoutParams(noDataLp);

        ViewGroup.LayoutParams mStoreBannerLP = viewHolder.mStoreBannerMale.getLayoutParams();
        // The banner keeps a fixed aspect ratio across the screen width less 30dp: comics use
        // 69:35, others 339:130. With integer division, a 690px width gives 350px for comics and
        // 264px otherwise.
        int bannerWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 30.0f);
        if (productType ==1){
            mStoreBannerLP.height = (bannerWidth*35)/69;
        }else {
            mStoreBannerLP.height = (bannerWidth*130)/339;
        }
        viewHolder.mStoreBannerMale.setLayoutParams(mStoreBannerLP);

        publicMainAdapter = new PublicMainAdapter(list, productType, activity,false);
        storeRecyclerView.setAdapter(publicMainAdapter, true);
        storeRecyclerView.removeFootView();
    }

    @Override
    public void initData() {
        if (viewHolder.noDataAnimation.isShown()){
            viewHolder.noDataAnimation.playAnimation();
        }
        readerParams = new ReaderParams(activity);
        // Load-more requests go to the recommend or free-time endpoint for books (type 0) or
        // comics (type 1), chosen by isFree from the last label, and switch to phase 2.
        if (SCRecyclerViewLoadMore) {
            String url ="";
            switch (productType){
                case 0:
                    if (isFree) {
                        url = "/book/free-time";
                    } else {
                        url = "/book/recommend";
                    }
                    break;
                case 1:
                    if (isFree) {
                        url = "/comic/free-time";
                    } else {
                        url = "/comic/recommend";
                    }
                    break;
            }
            http_flag = 2;
            readerParams.putExtraParams("recommend_id", recommendId);
            readerParams.putExtraParams("page_num", current_page);
            HttpUtils.getInstance().sendRequestRequestParams(activity, url, readerParams.generateParamsJson(), responseListener);
        } else {
            // The channel index is fetched only in phase 0 or when SCRecyclerViewRefresh is set; a
            // call such as the one from onThemeChanged sends nothing when http_flag is 2 and
            // neither flag is set.
            if(http_flag == 0 || SCRecyclerViewRefresh) {
                http_flag = 0;
                readerParams.putExtraParams("channel_id", channel_id);
                HttpUtils.getInstance().sendRequestRequestParams(activity, "/book/channel-index", readerParams.generateParamsJson(), responseListener);
            }
        }
    }

    public void onThemeChanged() {
        // Does nothing once the activity is gone or the view is destroyed, since storeLayout and
        // the adapter belong to that view.
        if (activity != null && !isOnDestroyView) {
            if (SystemUtil.isAppDarkMode(activity)) {
                storeLayout.setBackgroundColor(activity.getColor(R.color.black_181722));
            } else {
                storeLayout.setBackgroundColor(activity.getColor(R.color.transparent));
            }
            publicMainAdapter.notifyDataSetChanged();
            initData();
        }
    }


    @Override
    public void initInfo(String msg) {
        // The loading animation started in initData is stopped on the first reply, whatever that
        // reply holds.
        if (viewHolder.noDataAnimation.isShown()){
            viewHolder.noDataAnimation.setVisibility(View.GONE);
            viewHolder.noDataAnimation.pauseAnimation();
        }
        if (TextUtils.isEmpty(msg)) {
            // An empty reply shows the no-data panel only for a channel-index request with nothing
            // listed yet; an empty load-more reply changes nothing.
            if (http_flag == 0 && list.isEmpty()){
                viewHolder.noDataText.setVisibility(View.VISIBLE);
                viewHolder.noDataLayout.setVisibility(View.VISIBLE);
                storeRecyclerView.setLoadingMoreEnabled(false);
            }
            return;
        }
        if (http_flag == 0) {
            // Phase 0 rebuilds the section list from scratch; the banner counts as content, so the
            // no-data panel appears only when there is neither a banner nor a label.
            list.clear();
            BookComicStoare book = gson.fromJson(msg, BookComicStoare.class);
            boolean banner = false;
            if (book.getBanner() != null && !book.getBanner().isEmpty()) {
                viewHolder.bannerLayout.setVisibility(View.VISIBLE);
                ConvenientBanner.initBanner(activity, 2, book.getBanner(), viewHolder.mStoreBannerMale,productType);
                banner = true;
            } else {
                viewHolder.bannerLayout.setVisibility(View.GONE);
            }
            List<BaseLabelBean> labels = book.getLabel();
            if (labels != null && !labels.isEmpty()) {
                list.addAll(labels);
                BaseLabelBean label = labels.get(labels.size() - 1);
                if (label.isCan_more()) {
                    storeRecyclerView.setLoadingMoreEnabled(true);
                    isFree = false;
                    if (label.getLimit_free() > 0) {
                        // Only while the last label has limit_free does this instance use the
                        // free-time URLs.
                        isFree = true;
                    }
                    recommendId = label.getRecommend_id();
                } else {
                    if (storeRecyclerView.mFootViewsMyShelf!=null){
                        storeRecyclerView.mFootViewsMyShelf=null;
                    }
                    storeRecyclerView.setLoadingMoreEnabled(false);
                }
            }else {
                storeRecyclerView.setLoadingMoreEnabled(false);
            }
            if (!banner && list.isEmpty()) {
                viewHolder.noDataText.setVisibility(View.VISIBLE);
                viewHolder.noDataLayout.setVisibility(View.VISIBLE);
                publicMainAdapter.notifyDataSetChanged();
            } else {
                viewHolder.noDataLayout.setVisibility(View.GONE);
                if (list.isEmpty()){
                    storeRecyclerView.setLoadingMoreEnabled(false);
                }
                publicMainAdapter.notifyDataSetChanged();
            }
        } else if (http_flag == 2) {
            // Load-more pages go into the inner adapter of the last section; without one there is
            // nowhere to append, so load-more is switched off.
            if (publicMainAdapter.listAdapter==null){
                storeRecyclerView.setLoadingMoreEnabled(false);
                return;
            }
            if (isFree){
                // Free-time pages are parsed directly as an OptionItem, while recommend pages wrap
                // that paged item in StoreMoreBean.list.
                OptionItem data =  HttpUtils.getGson().fromJson(msg, OptionItem.class);
                CommonData(data);
            }else {
                StoreMoreBean more = gson.fromJson(msg, StoreMoreBean.class);
                if (more!=null && more.list!=null){
                    CommonData(more.list);
                }else {
                    publicMainAdapter.NoLinePosition=list.size()-1;
                    storeRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        }
    }

    @Override
    public void errorInfo(String msg) {

    }


    /**
     * 时间限免满了之后，刷新
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(DiscoverExpierTimeEnd timeEnd) {
        http_flag =0;
        current_page=1;
        initData();
    }


    /**
     * Appends one page to the last section's inner list and keeps that list's NoLinePosition on
     * its new last row; current_page takes the server's page number. On the final page, e.g.
     * current_page 3 of total_page 3, load-more stops and the outer NoLinePosition moves to the
     * last section. A missing page does the same without appending anything.
     */
    private void CommonData(OptionItem data) {
        if(data == null || data.list == null) {
            publicMainAdapter.NoLinePosition=list.size()-1;
            storeRecyclerView.setLoadingMoreEnabled(false);
            return;
        }
        current_page = data.current_page;
        if(data.current_page <= data.total_page && !data.list.isEmpty()) {
            publicMainAdapter.listAdapter.list.addAll(data.list);
            publicMainAdapter.listAdapter.NoLinePosition = publicMainAdapter.listAdapter.list.size() - 1;
        }
        if(data.current_page >= data.total_page) {
            publicMainAdapter.NoLinePosition=list.size()-1;
            storeRecyclerView.setLoadingMoreEnabled(false);
        }
        publicMainAdapter.listAdapter.notifyDataSetChanged();
    }
}
