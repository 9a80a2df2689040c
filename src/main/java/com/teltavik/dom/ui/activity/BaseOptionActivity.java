/*
 * Reads OPTION and the product type in initView and fills the page in one of three ways: a list
 * fragment put into activity_base_option_content, the downloads read straight from the ObjectBox
 * store, or a paged coin or reward record. Only the record case creates recordAdapter, and
 * initData and initInfo both check it, so no request is sent for the other pages. Record pages use
 * BaseActivity's paging: current_page is sent as page_num, and initInfo either replaces or extends
 * records, stopping further loads at the last page.
 */
package com.teltavik.dom.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.model.Downoption;
import com.teltavik.dom.model.PayGoldDetail;
import com.teltavik.dom.model.PublicPage;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.DownMangerAdapter;
import com.teltavik.dom.ui.adapter.GoldRecordAdapter;
import com.teltavik.dom.ui.fragment.BaseListFragment;
import com.teltavik.dom.ui.fragment.MessageFragment;
import com.teltavik.dom.ui.fragment.MyCommentFragment;
import com.teltavik.dom.ui.fragment.ReadHistoryFragment;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts a list page chosen by the intent's OPTION: the book lists of BaseListFragment (tag 5,
 * category 7, recommend/ranking/free 8, monthly library 150), the reading history (26), the
 * user's comments (28), the downloads (27), or a coin or reward record (25, 45, 46). The product
 * type comes from "productType", or from "Extra" (true for comics).
 */
public class BaseOptionActivity extends BaseActivity {

    /**
     * The top bar's title, public so that a hosted list can name the page.
     */
    public TextView public_sns_topbar_title;

    /** A page of a coin or reward record. */
    static class RecordPage extends PublicPage {
        List<PayGoldDetail> list;
    }

    private int OPTION;
    private int productType;
    private SCRecyclerView recordList;
    private ListView downList;
    private TextView emptyText;
    private final List<PayGoldDetail> records = new ArrayList<>();
    private GoldRecordAdapter recordAdapter;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        return R.layout.activity_base_option;
    }

    @Override
    public void bindView(View view) {
        // Set in bindView, before initView may write the recommend name into it.
        public_sns_topbar_title = super.public_sns_topbar_title;
        recordList = view.findViewById(R.id.activity_base_option_list);
        downList = view.findViewById(R.id.activity_base_option_down);
        emptyText = view.findViewById(R.id.activity_base_option_empty);
    }

    @Override
    public void initView() {
        OPTION = formIntent.getIntExtra("OPTION", 0);
        // An explicit productType wins. Without it, Extra gives 1 when true and 0 otherwise, so of
        // the two defaults only Extra=true yields 1.
        productType = formIntent.getIntExtra("productType", formIntent.getBooleanExtra("Extra", false) ? 1 : 0);
        Fragment fragment = null;
        switch (OPTION) {
            case IntentClickSkipUtils.ACTION_TAG:
                String tagId = formIntent.getStringExtra("TAGID");
                // TAGID is read first and tag_id only when TAGID is absent; both may be null.
                fragment = new BaseListFragment(productType, OPTION, tagId != null ? tagId : formIntent.getStringExtra("tag_id"));
                break;
            case IntentClickSkipUtils.ACTION_CATEGORY:
            // Both options take the cat extra, which is 0 when missing.
            case IntentClickSkipUtils.ACTION_BAOYUE_SEARCH:
                fragment = new BaseListFragment(productType, OPTION, formIntent.getIntExtra("cat", 0));
                break;
            case IntentClickSkipUtils.ACTION_RECOMMEND:
                fragment = new BaseListFragment(productType, OPTION, formIntent.getBooleanExtra("is_free", false),
                        formIntent.getBooleanExtra("is_ranking", false), formIntent.getStringExtra("recommend_id"));
                // recommend_name names the page only while title is null, so a title already set
                // is kept.
                if (title == null && formIntent.getStringExtra("recommend_name") != null) {
                    public_sns_topbar_title.setText(formIntent.getStringExtra("recommend_name"));
                }
                break;
            case IntentClickSkipUtils.ACTION_READ_HISTORY:
                fragment = new ReadHistoryFragment(productType);
                break;
            case IntentClickSkipUtils.ACTION_MINE_COMMENT:
                fragment = new MyCommentFragment(productType);
                break;
            case IntentClickSkipUtils.ACTION_MESSAGE_LIST:
                fragment = new MessageFragment();
                break;
            case IntentClickSkipUtils.ACTION_DOWN_RECORD:
                // No fragment here: the list is filled directly and fragment stays null.
                showDownloads();
                break;
            case IntentClickSkipUtils.ACTION_REWARD_HISTORY:
            case IntentClickSkipUtils.ACTION_GOLD_DETAIL:
            case IntentClickSkipUtils.ACTION_MONEY_DETAIL:
                // All three record options share one list and one adapter; initData picks the path
                // from OPTION.
                recordList.setVisibility(View.VISIBLE);
                initSCRecyclerView(recordList, 1, 0);
                recordAdapter = new GoldRecordAdapter(records, activity, OPTION, null);
                recordList.setAdapter(recordAdapter, true);
                break;
        }
        // An OPTION outside the cases leaves fragment null and the page without content.
        // commitAllowingStateLoss avoids the exception that commit throws once the state has been
        // saved.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_base_option_content, fragment).commitAllowingStateLoss();
        }
    }

    private void showDownloads() {
        List<Downoption> downoptions = new ArrayList<>();
        // Without a store the list stays empty and the empty text is shown.
        if (BWNApplication.applicationContext.getBoxStore() != null) {
            downoptions.addAll(BWNApplication.applicationContext.getBoxStore().boxFor(Downoption.class).getAll());
        }
        // Newest first: b is compared with a, so a date of 200 comes before a date of 100.
        Collections.sort(downoptions, (a, b) -> Long.compare(b.downoption_date, a.downoption_date));
        downList.setVisibility(View.VISIBLE);
        downList.setAdapter(new DownMangerAdapter(downoptions, activity, new SCOnItemClickListener<Downoption>() {
            @Override
            public void OnItemClickListener(int checked, int position, Downoption downoption) {
            }

            @Override
            public void OnItemLongClickListener(int checked, int position, Downoption downoption) {
            }
        }));
        // Downloads are read once here; nothing in this class reloads them while the page is open.
        showEmpty(downoptions.isEmpty());
    }

    private void showEmpty(boolean empty) {
        // The text is set each time it is shown, in the current language.
        emptyText.setText(LanguageUtil.getString(activity, R.string.app_noresult));
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // Only record pages have an adapter; the other pages load their own data or none.
        if (recordAdapter == null) {
            return;
        }
        String path;
        // A fresh ReaderParams on each call, so page_num and unit never carry over from an earlier
        // request.
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("page_num", current_page);
        if (OPTION == IntentClickSkipUtils.ACTION_REWARD_HISTORY) {
            path = "/reward/history";
        } else {
            path = "/pay/gold-detail";
            // unit is 1 for the gold record and 2 for the ACTION_MONEY_DETAIL one.
            readerParams.putExtraParams("unit", OPTION == IntentClickSkipUtils.ACTION_GOLD_DETAIL ? 1 : 2);
        }
        httpUtils.sendRequestRequestParams(activity, path, readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        if (TextUtils.isEmpty(json) || recordAdapter == null) {
            return;
        }
        RecordPage page = gson.fromJson(json, RecordPage.class);
        if (page == null) {
            return;
        }
        // Page 1 is a new start: the old rows are removed and loading more is turned back on.
        if (current_page == 1) {
            records.clear();
            recordList.setLoadingMoreEnabled(true);
        }
        if (page.list != null) {
            records.addAll(page.list);
        }
        // Loading more stops at the last page: with current_page 3 and total_page 3, 3 >= 3 stops
        // it.
        if (page.current_page >= page.total_page) {
            recordList.setLoadingMoreEnabled(false);
        }
        recordAdapter.notifyDataSetChanged();
        // The empty text follows the whole list, not only this page.
        showEmpty(records.isEmpty());
    }

    @Override
    public void onThemeChanged() {
    }
}
