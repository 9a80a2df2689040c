/*
 * Shows a paged, scrolling list of books or comics, choosing its request endpoint and header from
 * the product type and list option given to the constructor. initView picks the URL, inflates the
 * shared header and builds the list adapter. initData builds the request parameters from the
 * current page, filters and ids, and sends them. initInfo parses the reply by option and merges it
 * into baseBookComics, through CommonData or its own category branch. Filter radio rows, tag chips
 * and the novel/comic switch all write shared state (map, tagid, productType, http_URL,
 * current_page, isRefarshHead), then reset to page one and call initData again.
 */
package com.teltavik.dom.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseFragment;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.model.BaseBookComic;
import com.teltavik.dom.model.BaseStoreMemberCenterBean;
import com.teltavik.dom.model.BookIdsBean;
import com.teltavik.dom.model.CategoryItem;
import com.teltavik.dom.model.OptionItem;
import com.teltavik.dom.model.OptionTagItem;
import com.teltavik.dom.model.SearchBox;
import com.teltavik.dom.model.StoreChannel;
import com.teltavik.dom.model.StoreMoreBean;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.BaseOptionActivity;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.VipRechargeActivity;
import com.teltavik.dom.ui.adapter.MonthlyHeadMemberAdapter;
import com.teltavik.dom.ui.adapter.PublicStoreListAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.MyRadioButton;
import com.teltavik.dom.ui.view.RoundImageView;
import com.teltavik.dom.ui.view.SearchSelectTypeTextView;
import com.teltavik.dom.ui.view.TagsView;
import com.teltavik.dom.ui.view.banner.ConvenientBanner;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseListFragment extends BaseFragment<Object> {
    private LinearLayout layout, noResultLayout, temphead;
    private SCRecyclerView recyclerView;
    private TextView noResultText;
    private TagsView fragmentBaseListHeadLinebreaklayout;
    // productType: 0 = novel, 1 = comic
    private int productType, cat;
    private PublicStoreListAdapter bottomDateAdapter;
    /**
     * The adapter is built with this list instance, so later replies change it in place with
     * clear/addAll and then notify the adapter.
     */
    private List<BaseBookComic> baseBookComics;
    /**
     * Filter field to value pairs, created only in the initView branches that use filters or tags;
     * radio rows write one entry per row, and switching product clears it.
     */
    private Map<String, String> map;
    /**
     * isFree picks the free-time endpoint and OptionItem parsing for option 8; isRefarshHead asks
     * the next page-one reply to rebuild the radio rows; isRanking is only handed to the adapter.
     */
    private boolean isFree, isRefarshHead,isRanking;
    private ViewHolder viewHolder;
    /**
     * The rows last given to addRadioButton, kept so onThemeChanged can rebuild them with the new
     * colours.
     */
    private List<SearchBox> searchBoxList;
    private OptionTagItem optionTagItem;
    // list type: 5 = tag list, 7 = category, 8 = recommend / free, 150 = monthly library
    private final int OPTION;
    /**
     * tagid is sent for option 5 and replaced when a tag chip is clicked; recommend_id is sent for
     * option 8 and parsed to an int when a book is opened.
     */
    private String tagid, recommend_id;

    /**
     * Used for recommend or free lists; tagid and cat keep their defaults.
     */
    public BaseListFragment(int productType, int OPTION, boolean isFree, boolean isRanking,String recommend_id) {
        this.productType = productType;
        this.OPTION = OPTION;
        this.isFree = isFree;
        this.isRanking = isRanking;
        this.recommend_id = recommend_id;
    }

    /**
     * Used for tag lists; the tag id is sent with every request and replaced on chip clicks.
     */
    public BaseListFragment(int productType, final int OPTION, String tagid) {
        this.productType = productType;
        this.OPTION = OPTION;
        this.tagid = tagid;
    }

    /**
     * Used for category and monthly-library lists; cat goes out with the first request only.
     */
    public BaseListFragment(int productType, final int OPTION, int cat) {
        this.productType = productType;
        this.OPTION = OPTION;
        this.cat = cat;
    }

    @Override
    public int initContentView() {
        // Sets the base class's EventBus flag before returning the layout; refresh at the end of
        // the class is the subscriber that depends on it.
        USE_EventBus = true;
        return R.layout.fragment_base_list_fragment;
    }

    @Override
    public void initView() {
        initSCRecyclerView(recyclerView, 1, 0);
        baseBookComics = new ArrayList<>();
        // Must exist before initSelectType below adds the novel/comic chips to it.
        searchSelectTypeTextViews = new ArrayList<>();
        if (productType == 1) {
            switch (OPTION) {
                case 8:
                    if (!isFree) {
                        http_URL = "/comic/recommend";
                    } else {
                        // Comic option 8 creates no header, map or tag list; initData's case 8
                        // reads only recommend_id.
                        http_URL = "/comic/free-time";
                    }
                    break;
                case 7:
                    temphead = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    viewHolder = new ViewHolder(temphead);
                    viewHolder.baoyueLayout.setVisibility(View.GONE);
                    http_URL = "/comic/list";
                    map = new HashMap<>();
                    break;
                case 150:
                    temphead = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    viewHolder = new ViewHolder(temphead);
                    viewHolder.baoyueLayout.setVisibility(View.GONE);
                    http_URL = "/comic/baoyue-list";
                    map = new HashMap<>();
                    break;
            }
        } else if (productType == 0) {
            switch (OPTION) {
                case 8:
                    temphead = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    viewHolder = new ViewHolder(temphead);
                    viewHolder.baoyueLayout.setVisibility(View.GONE);
                    map = new HashMap<>();
                    if (!isFree) {
                        http_URL = "/book/recommend";
                    } else {
                        http_URL = "/book/free-time";
                    }
                    break;
                case 5:
                    // Created here because initInfo's case 5 adds to it; the tag chips replace the
                    // radio rows, so the radio container is hidden.
                    baseTagList = new ArrayList<>();
                    fragmentBaseListHeadLinebreaklayout.setVisibility(View.VISIBLE);
                    http_URL = "/book-tag/book-list";
                    temphead = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    viewHolder = new ViewHolder(temphead);
                    viewHolder.baoyueLayout.setVisibility(View.GONE);
                    viewHolder.radioLayout.setVisibility(View.GONE);
                    map = new HashMap<>();
                    break;
                case 7:
                    temphead = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    viewHolder = new ViewHolder(temphead);
                    viewHolder.baoyueLayout.setVisibility(View.GONE);
                    http_URL = "/book/category-index";
                    map = new HashMap<>();
                    break;
                case 150:
                    temphead = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_base_list_header, null);
                    viewHolder = new ViewHolder(temphead);
                    viewHolder.baoyueLayout.setVisibility(View.GONE);
                    map = new HashMap<>();
                    http_URL = "/book/baoyue-index";
                    break;
            }
        }
        // Options 7 and 150 stretch the radio container to the screen width so its horizontal rows
        // can scroll across the whole list.
        if (OPTION == 7 || OPTION == 150) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.radioLayout.getLayoutParams();
            params.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            viewHolder.radioLayout.setLayoutParams(params);
            recyclerView.addHeaderView(temphead);
            // offer a novel/comic switch when more than one product type is available
            if (Constant.getProductTypeList(activity).size() > 1) {
                viewHolder.sortLayout.setVisibility(View.VISIBLE);
                for (String product : Constant.getProductTypeList(activity)) {
                    // Each entry is parsed as an int: 1 is labelled novel and anything else comic.
                    // A chip is selected when productType == type - 1, so with productType 1 and
                    // the list ["1","2"], chip 2 (comic) starts selected.
                    int type = Integer.parseInt(product);
                    initSelectType(new StoreChannel(productType == type - 1, LanguageUtil.getString(activity, type == 1 ? R.string.noverfragment_xiaoshuo : R.string.noverfragment_manhua), type));
                }
            }
        } else
            recyclerView.addHeaderView(temphead);
        bottomDateAdapter = new PublicStoreListAdapter(activity, productType, 4, baseBookComics, true,isRanking , bookId -> {
            Intent intent = new Intent();
            intent.setClass(activity, BookInfoActivity.class);
            intent.putExtra("book_id", bookId);
            // A null or empty recommend_id becomes 0; any other value must parse as an int or
            // Integer.parseInt throws.
            intent.putExtra("recommend_id", TextUtils.isEmpty(recommend_id) ? 0 : Integer.parseInt(recommend_id));
            intent.putExtra("cat", cat);
            intent.putExtra("current_page", current_page);
            intent.putExtra("is_need_load", true);
            intent.putExtra("is_list", true);
            // Passes the ids and covers of every loaded item with a non-zero book_id, in list
            // order, so the detail screen gets the whole current list.
            if (baseBookComics != null && !baseBookComics.isEmpty()) {
                ArrayList<BookIdsBean> idsList = new ArrayList<>();
                for (BaseBookComic bean : baseBookComics) {
                    if (bean.book_id != 0)
                        idsList.add(new BookIdsBean(bean.book_id, bean.cover));
                }
                intent.putParcelableArrayListExtra("book_ids", idsList);
            }
            activity.startActivity(intent);
        });
        recyclerView.setAdapter(bottomDateAdapter, true);
        noResultText.setText(LanguageUtil.getString(activity, R.string.app_noresult));
    }

    @Override
    public void initData() {
        // When no branch above matched, for example option 5 with productType 1, http_URL stays
        // null and no request is sent.
        if (http_URL == null)
            return;
        // A fresh ReaderParams on each call keeps the page, filter and tag values of earlier
        // requests from carrying over.
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("page_num", current_page + "");
        switch (OPTION) {
            case 8:
                if (recommend_id != null)
                    readerParams.putExtraParams("recommend_id", recommend_id + "");
                break;
            case 7:
            case 150:
                // Sends every filter pair collected so far, whether from the radio rows' checked
                // defaults or from user picks.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    readerParams.putExtraParams(entry.getKey(), entry.getValue());
                }
                // the category is only sent with the first request
                if (http_flag == 0) {
                    // http_flag is not reset anywhere in this class, so later pages, filter
                    // changes and product switches all go out without cat.
                    readerParams.putExtraParams("cat", cat);
                    http_flag = 1;
                }
                break;
            case 5:
                readerParams.putExtraParams("tag_id", tagid);
                break;
            default:
                break;
        }
        // The reply is delivered through the base class's responseListener.
        HttpUtils.getInstance().sendRequestRequestParams(activity, http_URL, readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        switch (OPTION) {
            case 8:
                // The free list parses as OptionItem directly; the recommend list is parsed with
                // HttpUtils' Gson as StoreMoreBean, whose list field is the OptionItem handed to
                // CommonData.
                if (isFree)
                    CommonData(gson.fromJson(json, OptionItem.class));
                else {
                    CommonData(HttpUtils.getGson().fromJson(json, StoreMoreBean.class).list);
                }
                break;
            case 7:
            case 150:
                CategoryItem categoryItem = gson.fromJson(json, CategoryItem.class);
                if (current_page == 1) {
                    // Radio rows are built from the first reply, or rebuilt while isRefarshHead is
                    // true; this branch leaves isRefarshHead set, so every page-one reply rebuilds
                    // them until a non-channel filter change clears it.
                    if (isRefarshHead || viewHolder.radioLayout.getChildCount() == 0) {
                        if (isRefarshHead)
                            viewHolder.radioLayout.removeAllViews();
                        addRadioButton(viewHolder.radioLayout, categoryItem.search_box);
                    }
                    // A first page resets the end-of-list marker, re-enables loading more, and
                    // replaces the list instead of appending to it.
                    bottomDateAdapter.NoLinePosition = -1;
                    recyclerView.setLoadingMoreEnabled(true);
                    baseBookComics.clear();
                    baseBookComics.addAll(categoryItem.list.list);
                } else if (current_page <= categoryItem.list.current_page && !categoryItem.list.list.isEmpty()) {
                    baseBookComics.addAll(categoryItem.list.list);
                }
                if (!baseBookComics.isEmpty()) {
                    // On the last page, loading more stops and the last index is marked. With 12
                    // items and current_page 2 of total_page 2, NoLinePosition becomes 11.
                    if (categoryItem.list.current_page >= categoryItem.list.total_page) {
                        recyclerView.setLoadingMoreEnabled(false);
                        bottomDateAdapter.NoLinePosition = baseBookComics.size() - 1;
                    }
                    // These options show the header's own no-result view inside the list, not the
                    // fragment's noResultLayout.
                    if (viewHolder.baoyueHeadNoResult.isShown())
                        viewHolder.baoyueHeadNoResult.setVisibility(View.GONE);
                } else {
                    if (!viewHolder.baoyueHeadNoResult.isShown())
                        viewHolder.baoyueHeadNoResult.setVisibility(View.VISIBLE);
                }
                // productType may have changed through the novel/comic switch since the adapter
                // was built.
                bottomDateAdapter.setProductType(productType);
                bottomDateAdapter.notifyDataSetChanged();
                break;
            case 5:
                optionTagItem = gson.fromJson(json, OptionTagItem.class);
                // Chips are filled only from the first reply that carries a non-empty search box,
                // so later replies keep the order set by chip clicks.
                if (baseTagList.isEmpty() && optionTagItem.getSearch_box() != null && !optionTagItem.getSearch_box().isEmpty()) {
                    baseTagList.addAll(optionTagItem.getSearch_box());
                    fragmentBaseListHeadLinebreaklayout.setBookInfoTagsAdapter(activity, baseTagList, scOnItemClickListener);
                }
                if (!baseTagList.isEmpty()) {
                    ((BaseOptionActivity) activity).public_sns_topbar_title.setText(baseTagList.get(0).getTitle());
                }
                // Only the item list is copied into the new OptionItem, and CommonData's paging
                // checks then read whatever page counts OptionItem starts with.
                OptionItem optionItem = new OptionItem();
                optionItem.setList(optionTagItem.getList().getList());
                CommonData(optionItem);
                break;
            default:
                CommonData(gson.fromJson(json, OptionItem.class));
                break;
        }
    }

    // moves the clicked tag to the front and reloads its list
    private SCOnItemClickListener<OptionTagItem.SearchBoxBean> scOnItemClickListener = new SCOnItemClickListener<OptionTagItem.SearchBoxBean>() {
        @Override
        public void OnItemClickListener(int position, int subPosition, OptionTagItem.SearchBoxBean searchBoxBean) {
            // Removing and then inserting at index 0 keeps a single copy of the clicked tag at the
            // front. The chip adapter is rebuilt with the new order, and page one of the new tag
            // is requested.
            baseTagList.remove(searchBoxBean);
            baseTagList.add(0, searchBoxBean);
            tagid = String.valueOf(searchBoxBean.getTag_id());
            current_page = 1;
            fragmentBaseListHeadLinebreaklayout.setBookInfoTagsAdapter(activity, baseTagList, scOnItemClickListener);
            initData();
        }

        @Override
        public void OnItemLongClickListener(int position, int subPosition, OptionTagItem.SearchBoxBean searchBoxBean) {

        }
    };

    /**
     * Only created for novel option 5; onThemeChanged still passes it to the chip layout in every
     * option.
     */
    private List<OptionTagItem.SearchBoxBean> baseTagList;

    /**
     * Repaints after a theme switch. Radio rows are rebuilt only if they were already built, the
     * novel/comic chips are recoloured for the current productType, and the header and list
     * adapters are notified.
     */
    public void onThemeChanged() {
        fragmentBaseListHeadLinebreaklayout.setBookInfoTagsAdapter(activity, baseTagList, scOnItemClickListener);
        if (OPTION == 150 || OPTION == 7) {
            // Also makes the next page-one reply rebuild the rows, so rows that arrive later get
            // the new theme colours too.
            isRefarshHead = true;
            if (searchBoxList != null && !searchBoxList.isEmpty()) {
                if (viewHolder != null && viewHolder.radioLayout.getChildCount() > 0) {
                    viewHolder.radioLayout.removeAllViews();
                    addRadioButton(viewHolder.radioLayout, searchBoxList);
                }
            }
            if (searchSelectTypeTextViews != null && !searchSelectTypeTextViews.isEmpty()) {
                for (SearchSelectTypeTextView searchSelectTypeTextView : searchSelectTypeTextViews)
                    setSelectTextView(searchSelectTypeTextView, searchSelectTypeTextView.content_type == productType + 1);
            }
        }
        if (viewHolder != null) {
            viewHolder.mActivityBaoyueNickname.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            viewHolder.convenientBanner.notifyDataSetChanged();
            if (viewHolder.monthlyHeadMemberAdapter != null)
                viewHolder.monthlyHeadMemberAdapter.notifyDataSetChanged();
        }
        if (bottomDateAdapter != null)
            bottomDateAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the shared list header. Every initView path hides its member (baoyue) block, so only
     * the radio rows, the sort chips and the no-result view are shown.
     */
    public class ViewHolder {
        View memberBgLine;
        private LinearLayout sortLayout, baoyueLayout, radioLayout,baoyueHeadNoResult;
        private ConvenientBanner convenientBanner;
        private RoundImageView activityBaoyueCircleImg;
        private TextView mActivityBaoyueNickname, mActivityBaoyueDesc, vipHeadConfirm;
        private ImageView activityBaoyueVipImage;
        private View openVipLine, itemMyFeedBackLine;
        private GridView vipHeadGridView;
        List<ImageView> vipHeadImage;
        private String mAvatar;
        private List<BaseStoreMemberCenterBean.MemberPrivilege> privileges;
        private MonthlyHeadMemberAdapter monthlyHeadMemberAdapter;

        private ViewHolder(View rootView) {
            memberBgLine = rootView.findViewById(R.id.activity_baoyue_member_bg_line);
            sortLayout = rootView.findViewById(R.id.activity_sort_select_type);
            radioLayout = rootView.findViewById(R.id.fragment_base_list_head_linearLayout);
            baoyueLayout = rootView.findViewById(R.id.fragment_base_list_head_baoyue_layout);
            convenientBanner = rootView.findViewById(R.id.activity_baoyue_banner_male);
            activityBaoyueCircleImg = rootView.findViewById(R.id.activity_baoyue_circle_img);
            mActivityBaoyueNickname = rootView.findViewById(R.id.activity_baoyue_nickname);
            activityBaoyueVipImage = rootView.findViewById(R.id.activity_baoyue_vip_image);
            mActivityBaoyueDesc = rootView.findViewById(R.id.activity_baoyue_desc);
            vipHeadConfirm = rootView.findViewById(R.id.activity_baoyue_ok);
            openVipLine = rootView.findViewById(R.id.public_list_line_id);
            vipHeadGridView = rootView.findViewById(R.id.activity_baoyue_member_gridView);
            itemMyFeedBackLine = rootView.findViewById(R.id.item_my_feed_back_line);
            baoyueHeadNoResult = rootView.findViewById(R.id.activity_baoyue_noResult);
            vipHeadImage = new ArrayList<>();
            vipHeadImage.add(activityBaoyueCircleImg);
            vipHeadImage.add(activityBaoyueVipImage);
            // privileges is created before the member adapter that receives it and is read by the
            // grid click handler.
            if (privileges == null)
                privileges = new ArrayList<>();
            if (monthlyHeadMemberAdapter == null)
                monthlyHeadMemberAdapter = new MonthlyHeadMemberAdapter(activity, privileges);
            // The header's no-result view is stretched to the screen width.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) baoyueHeadNoResult.getLayoutParams();
            params.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            baoyueHeadNoResult.setLayoutParams(params);
            // The confirm button's background comes from MyShape.setGradient, with two fixed
            // colours and a 40dp value.
            vipHeadConfirm.setBackground(MyShape.setGradient(Color.parseColor("#FEE6BA"), Color.parseColor("#F9D490"), ImageUtil.dp2px(activity, 40), 0));
            vipHeadGridView.setAdapter(monthlyHeadMemberAdapter);
            // member privilege clicks open VIP recharge or the monthly library
            vipHeadGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks do nothing when VIP is off. Action "vip" opens the recharge screen,
                    // "library" opens BaseOptionActivity on option 150 for the current product
                    // type, and any other action does nothing.
                    if (!Constant.USE_VIP()) {
                        return;
                    }
                    if (privileges.size() > 0) {
                        if (privileges.get(position).getAction().equals("vip")) {
                            getEvent(view);
                            return;
                        }
                        if (privileges.get(position).getAction().equals("library")) {
                            Intent intent = new Intent();
                            intent.setClass(activity, BaseOptionActivity.class);
                            intent.putExtra("productType", productType);
                            intent.putExtra("OPTION", 150);
                            intent.putExtra("title", LanguageUtil.getString(activity, R.string.BaoyueActivity_baoyueshuku));
                            startActivity(intent);
                        }
                        return;
                    }
                }
            });
        }

        /**
         * Applies the same VIP check before opening the recharge screen.
         */
        public void getEvent(View v) {
            if (!Constant.USE_VIP()) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(activity, VipRechargeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The novel/comic chips built by initSelectType; each switch click and each theme change
     * recolours them.
     */
    private List<SearchSelectTypeTextView> searchSelectTypeTextViews;

    /**
     * Turns each SearchBox into one horizontal row of radio buttons. Within a row, each button's
     * id is its index, so the change listener can use checkedId both as the child index and as the
     * index into searchBean.list.
     */
    private void addRadioButton(LinearLayout radioLayout, List<SearchBox> searchBoxList) {
        // Kept so onThemeChanged can rebuild the same rows.
        this.searchBoxList = searchBoxList;
        int i = 0;
        for (SearchBox searchBean : searchBoxList) {
            i++;
            LinearLayout myLinearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.serach_head, null, false);
            HorizontalScrollView srach_head_Scroll = (HorizontalScrollView) myLinearLayout.findViewById(R.id.item_library_horizontalScrollView);
            RadioGroup srach_head_RadioGroup = (RadioGroup) myLinearLayout.findViewById(R.id.srach_head_RadioGroup);
            View lineView = myLinearLayout.findViewById(R.id.public_list_line_id);
            lineView.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));
            // count always equals j, so the third label gets id 2 and is child 2 of its group.
            // setRaw receives the 1-based row number i.
            int count = -1;
            for (int j = 0; j < searchBean.list.size(); j++) {
                count++;
                SearchBox.SearchBoxLabe searchBoxLabe = searchBean.list.get(j);
                MyRadioButton myRadioButton = (MyRadioButton) LayoutInflater.from(activity).inflate(R.layout.item_radiobutton, null, false);
                myRadioButton.setId(count);
                myRadioButton.setfield(searchBean.field);
                myRadioButton.setRaw(i);
                myRadioButton.setBackgroundResource(R.drawable.selector_search_box_item);

                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, ImageUtil.dp2px(activity, 20));
                // Every button gets a 14dp left margin; only the last one also gets a 14dp right
                // margin, so the row ends with padding.
                if (j == searchBean.list.size() - 1)
                    param.rightMargin = ImageUtil.dp2px(activity, 14);
                param.leftMargin = ImageUtil.dp2px(activity, 14);

                myRadioButton.setText(searchBoxLabe.getDisplay());
                srach_head_RadioGroup.addView(myRadioButton, param);
                // Checked labels seed map with the server's defaults. setChecked runs before the
                // change listener is attached, so seeding sends no request.
                if (searchBoxLabe.checked == 1) {
                    map.put(searchBean.field, searchBoxLabe.value);
                    myRadioButton.setChecked(true);
                    // scroll the checked button towards the middle of the screen
                    srach_head_Scroll.post(() -> srach_head_Scroll.scrollTo(myRadioButton.getLeft() - (ScreenSizeUtils.getInstance(activity).getScreenWidth() >> 1), 0));
                }
            }

            // Attached after the defaults are checked, so only user picks trigger a reload.
            srach_head_RadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                MyRadioButton myradio = (MyRadioButton) group.getChildAt(checkedId);
                // a channel change on novels rebuilds the filter header
                isRefarshHead = (productType == 0) && myradio.getField().equals("channel_id");
                // Stores the picked value for this row's field and reloads from page one with all
                // current filters.
                map.put(searchBean.field, searchBean.list.get(checkedId).value);
                current_page = 1;
                initData();
            });
            radioLayout.addView(myLinearLayout);
        }
    }

    /**
     * Builds one novel/comic pill in the sort header. Clicking an unselected pill switches
     * productType and the endpoint for the current OPTION, clears the filters, and reloads from
     * page one with the header set to rebuild.
     */
    public void initSelectType(StoreChannel storeChannel) {
        int paddingH = ImageUtil.dp2px(activity, 4);
        int paddingW = ImageUtil.dp2px(activity, 15);
        SearchSelectTypeTextView textViewChannel = new SearchSelectTypeTextView(activity, storeChannel.isSelect, storeChannel.content_type);
        textViewChannel.setText(storeChannel.channel_name);
        textViewChannel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewChannel.setLines(1);
        textViewChannel.isSelect = storeChannel.isSelect;
        textViewChannel.content_type = storeChannel.content_type;
        textViewChannel.setGravity(Gravity.CENTER);
        textViewChannel.setPadding(paddingW, paddingH, paddingW, paddingH);
        setSelectTextView(textViewChannel, storeChannel.isSelect);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ImageUtil.dp2px(activity, 10);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        viewHolder.sortLayout.addView(textViewChannel, layoutParams);
        textViewChannel.setOnClickListener(v -> {
            // Clicks on the pill already selected are ignored. Otherwise productType becomes
            // content_type - 1, so pill 2 sets productType 1 and picks the comic endpoints.
            if (textViewChannel.content_type != productType + 1) {
                productType = textViewChannel.content_type - 1;
                for (SearchSelectTypeTextView searchSelectTypeTextView : searchSelectTypeTextViews) {
                    setSelectTextView(searchSelectTypeTextView, searchSelectTypeTextView.content_type == textViewChannel.content_type);
                }
                switch (productType) {
                    case 0:
                        if (OPTION == 7)
                            http_URL = "/book/category-index";
                        else
                            http_URL = "/book/baoyue-index";
                        break;
                    case 1:
                        if (OPTION == 7)
                            http_URL = "/comic/list";
                        else
                            http_URL = "/comic/baoyue-list";
                        break;
                }
                isRefarshHead = true;
                current_page = 1;
                // Filters from the old product type are dropped; the new reply's checked labels
                // seed map again when the rows are rebuilt.
                if (map != null)
                    map.clear();
                initData();
            }
        });
        searchSelectTypeTextViews.add(textViewChannel);
    }

    /**
     * Selected pills get white text on a main_color fill; others get gray text on the theme's
     * search-type colour. Both use a 20dp corner radius, and a null view is skipped.
     */
    private void setSelectTextView(SearchSelectTypeTextView textViewChannel, boolean isSelect) {
        if (textViewChannel == null)
            return;
        if (isSelect) {
            textViewChannel.setTextColor(ContextCompat.getColor(activity, R.color.white));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(ImageUtil.dp2px(activity, 20));
            gradientDrawable.setColor(ContextCompat.getColor(activity, R.color.main_color));
            textViewChannel.setBackground(gradientDrawable);
        } else {
            textViewChannel.setTextColor(ContextCompat.getColor(activity, R.color.gray_9));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(ImageUtil.dp2px(activity, 20));
            gradientDrawable.setColor(ColorsUtil.getSearchTypeBgColor(activity));
            textViewChannel.setBackground(gradientDrawable);
        }
    }

    /**
     * Shared paging merge for options other than 7 and 150. A non-empty page within range is
     * appended, and page one clears the list first. An empty reply leaves the list as it was, so
     * an empty later page keeps earlier items on screen.
     */
    private void CommonData(OptionItem optionItem) {
        if (optionItem.current_page <= optionItem.total_page && !optionItem.list.isEmpty()) {
            if (current_page == 1) {
                bottomDateAdapter.NoLinePosition = -1;
                recyclerView.setLoadingMoreEnabled(true);
                baseBookComics.clear();
            }
            baseBookComics.addAll(optionItem.list);
        }
        if (baseBookComics.isEmpty()) {
            // With nothing loaded, the no-result view is shown at screen width, 100dp below the
            // top.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noResultLayout.getLayoutParams();
            params.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            params.topMargin = ImageUtil.dp2px(activity, 100);
            noResultLayout.setLayoutParams(params);

            if (!noResultLayout.isShown())
                noResultLayout.setVisibility(View.VISIBLE);
        } else {
            // Once the last page is reached, the last item is marked and loading more stops. For
            // example, 20 items with current_page 2 and total_page 2 give NoLinePosition 19.
            if (optionItem.current_page >= optionItem.total_page) {
                bottomDateAdapter.NoLinePosition = baseBookComics.size() - 1;
                recyclerView.setLoadingMoreEnabled(false);
            }
            if (noResultLayout.isShown())
                noResultLayout.setVisibility(View.GONE);
        }
        bottomDateAdapter.notifyDataSetChanged();
    }

    /**
     * initView uses recyclerView, noResultText and the tag chip layout, so these lookups have to
     * happen before it runs.
     */
    @Override
    public void bindView(View rootView) {
        layout = (LinearLayout) rootView.findViewById(R.id.fragment_base_list_layout);
        recyclerView = (SCRecyclerView) rootView.findViewById(R.id.fragment_base_list_recyclerView);
        noResultLayout = (LinearLayout) rootView.findViewById(R.id.fragment_base_list_no_result_layout);
        noResultText = (TextView) rootView.findViewById(R.id.fragment_base_list_no_result_text);
        fragmentBaseListHeadLinebreaklayout = rootView.findViewById(R.id.fragment_base_list_head_linebreaklayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMine refreshMine) {
        if (refreshMine.type == 1 || refreshMine.type == 2) {
            initData();
        }
    }
}
