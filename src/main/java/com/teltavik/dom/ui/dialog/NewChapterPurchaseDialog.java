/*
 * Shows a full-width bottom dialog for buying chapters: productType 0 buys through /chapter/buy
 * and 1 through /comic-chapter/buy, and isdown selects a single-option download layout. setTitle
 * must come before show, because onCreate reads the title. onCreate builds the views and an
 * adapter over an empty list, and initData's /chapter/buy-index response fills that list, so show
 * should run first. Each selected option goes through setText, which stores the purchase count in
 * mNum and the button mode in mFlag. The button reads both to send the user to login, recharge or
 * purchaseSingleChapter, which unlocks the bought chapters, posts a refresh event and dismisses
 * the dialog.
 */
package com.teltavik.dom.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.AdStatusRefresh;
import com.teltavik.dom.eventbus.RefreshPageFactoryChapter;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.NewChapterPurchaseBean;
import com.teltavik.dom.model.PurchaseDialogBean;
import com.teltavik.dom.model.PurchaseItem;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.activity.SettingActivity;
import com.teltavik.dom.ui.adapter.NewChatperPurchaseAdapter;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.LoginTypeJudge;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.ui.utils.SoftInputUtil;
import com.teltavik.dom.ui.view.SpaceItemDecoration;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.teltavik.dom.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The buySuccess callback is stored by the constructor but is never invoked in this class.
 */
public class NewChapterPurchaseDialog extends Dialog {
    private final boolean canceledOnTouchOutside;
    private final FragmentActivity activity;
    private final PublicPurchaseDialog.BuySuccess buySuccess;
    private final boolean isdown;
    /**
     * productType is used as a small code: 1 takes the comic branches throughout, and 0 is
     * required for the novel auto-buy and ad-refresh path.
     */
    private final int productType;
    private String title;
    private boolean auto_sub;
    private BookChapter bookChapter;
    private String chapterId;
    private NewChatperPurchaseAdapter newChatperPurchaseAdapter;
    private long novel_id;
    private int novel_type;
    private List<PurchaseItem> list;
    /**
     * remain is the balance from buy-index, compared against an option's total price in setText to
     * choose between buying and recharging.
     */
    private long remain;
    private boolean isreaderbook;
    private boolean MyshelfDismiss;

    public NewChapterPurchaseDialog(FragmentActivity activity, int productType, boolean isdown, PublicPurchaseDialog.BuySuccess buySuccess, boolean canceledOnTouchOutside) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        this.productType = productType;
        this.isdown = isdown;
        this.buySuccess = buySuccess;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is pinned to the bottom, and its width is later set to the full screen width,
        // so the dialog shows as a bottom sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_new_chapter_purchase);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        initView();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // For comics the window becomes non-touch-modal, so touches outside it pass to the
        // activity underneath; it also asks to be told about those outside touches.
        if (productType == 1) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        layoutParams.width = ScreenSizeUtils.getInstance(getContext()).getScreenWidth();
        getWindow().setAttributes(layoutParams);

        // The auto-purchase toggle is hidden in download mode and whenever recharging is switched
        // off.
        if (isdown || !Constant.USE_Recharge()) {
            dialog_tv_autopurchase_new_chapter.setVisibility(View.GONE);
        }

        // A missing "AUTOBUY" preference counts as on; the server value from initData can
        // overwrite it later.
        auto_sub = ShareUtils.getSetBoolean(getContext(), "AUTOBUY", true);
        setAutoState(auto_sub);

        pay_recharge_gold.setVisibility(View.VISIBLE);
        pay_recharge_unit.setVisibility(View.GONE);
        dialog_tv_discount_new_chapter.setText(LanguageUtil.getString(activity, R.string.ReadActivity_yue));
        dialog_constraint_new_chapter_close.setOnClickListener(view -> {
            Dismiss();
        });
        dialog_tv_chaptername_new_purchase.setText(title);
        list = new ArrayList<>();
        // Both divider views get the theme's secondary background in dark mode and a fixed light
        // grey otherwise.
        if (SystemUtil.isAppDarkMode(activity)) {
            view1.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor2(activity));
            view2.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor2(activity));
        } else {
            view1.setBackgroundColor(activity.getColor(R.color.gray_F6F6F6));
            view2.setBackgroundColor(activity.getColor(R.color.gray_F6F6F6));
        }

        // The 20/20/0/0 radii round only the top corners, which matches a sheet attached to the
        // bottom edge.
        dialog_constraint_new_chapter.setBackground(MyShape.setMyShapeRadiusWithBg(activity, 20, 20, 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor2(activity)));
        MyShape.setGradient(activity, tv_purchase_new_chapter);
        dialog_rv_new_chapter_type.addItemDecoration(new SpaceItemDecoration(ImageUtil.dp2px(activity, 12)));
        // Purchase options are laid out in a vertical grid with two columns.
        dialog_rv_new_chapter_type.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
        newChatperPurchaseAdapter = new NewChatperPurchaseAdapter(activity, list, new SCOnItemClickListener<PurchaseItem>() {
            @Override
            public void OnItemClickListener(int position, int relevantPosition, PurchaseItem data) {
                // Calling notifyDataSetChanged while the RecyclerView is computing layout throws
                // an IllegalStateException, so the selection change is posted to run after the
                // current layout pass.
                if (dialog_rv_new_chapter_type.isComputingLayout()) {
                    dialog_rv_new_chapter_type.post(new Runnable() {
                        @Override
                        public void run() {
                            // oldPosition holds the highlighted item; the refresh is skipped when
                            // the same item is tapped again.
                            if (newChatperPurchaseAdapter.oldPosition != relevantPosition) {
                                newChatperPurchaseAdapter.oldPosition = relevantPosition;
                                newChatperPurchaseAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    if (newChatperPurchaseAdapter.oldPosition != relevantPosition) {
                        newChatperPurchaseAdapter.oldPosition = relevantPosition;
                        newChatperPurchaseAdapter.notifyDataSetChanged();
                    }
                }
                // Tapping a fixed option hides the keyboard of the manual-entry item. initData
                // inserts that item second to last, so its row is looked up as child list.size() -
                // 2.
                if (data.actual_cost != null) {
                    View customView = dialog_rv_new_chapter_type.getChildAt(list.size() - 2);
                    EditText item_et_manualnum_new_chapter_purchase = customView.findViewById(R.id.item_et_manualnum_new_chapter_purchase);
                    SoftInputUtil.hideSoftInput(activity, item_et_manualnum_new_chapter_purchase);
                }
                // An item with no actual_cost gets its price from the server for its typed
                // quantity. The request is sent before etNum is copied into buy_num, and the
                // response reads buy_num from this same item.
                if (data.actual_cost == null) {
                    requestDiscount(data);
                    data.setBuy_num(data.etNum);

                } else {
                    setTextColor(data.getPrice_label());
                    setText(data);
                }
            }


            @Override
            public void OnItemLongClickListener(int position, int viewType, PurchaseItem data) {

            }

        });
        dialog_rv_new_chapter_type.setAdapter(newChatperPurchaseAdapter);


    }

    /**
     * Requests /book-tag/computed-discount for the typed chapter count. It then builds a temporary
     * PurchaseItem with the returned total and the item's buy_num and runs it through setText.
     * Errors are ignored, so the button keeps its previous state.
     */
    private void requestDiscount(PurchaseItem purchaseItem) {

        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("book_id", novel_id);
        reader.putExtraParams("chapter_id", chapterId);
        reader.putExtraParams("num", purchaseItem.getEtNum());
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/book-tag/computed-discount", reader.generateParamsJson(),
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {

                    }

                    @Override
                    public void onResponse(String response) {
                        NewChapterPurchaseBean newChapterPurchase = HttpUtils.getGson().fromJson(response, NewChapterPurchaseBean.class);
                        setTextColor(newChapterPurchase.getLabel());

                        PurchaseItem purchaseItem1 = new PurchaseItem();
                        purchaseItem1.setBuy_num(purchaseItem.getBuy_num());
                        // total_price comes back as a string; Integer.parseInt throws
                        // NumberFormatException if the text is not a plain integer.
                        purchaseItem1.setTotal_price(Integer.parseInt(newChapterPurchase.getTotal_price()));
                        setText(purchaseItem1);
                    }
                });
    }

    /**
     * Only the checkbox-style icon on the left of the auto-purchase label changes. It is set to
     * 16dp square because setCompoundDrawables needs explicit bounds.
     */
    private void setAutoState(boolean auto_sub) {
        Drawable drawable;
        if (!auto_sub) {
            drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_book_info_added);
        } else {
            drawable = ContextCompat.getDrawable(activity, R.mipmap.book_checked);
        }
        int px = ImageUtil.dp2px(activity, 16);
        drawable.setBounds(0, 0, px, px);

        dialog_tv_autopurchase_new_chapter.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * mFlag selects the button action (-1 login, 0 recharge, 1 buy), and mNum is the chapter count
     * passed to the purchase call; setText sets both.
     */
    private int mFlag;
    private int mNum;

    /**
     * Loads the purchase options and balance for one chapter and wires the auto-purchase and buy
     * buttons. If the request fails, the dialog dismisses itself.
     */
    public void initData(long novel_id, BookChapter bookChapter1) {
        this.bookChapter = bookChapter1;
        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("book_id", novel_id);
        // novel_type is sent to RechargeActivity as productType + 1, so a novel (0) becomes 1 and
        // a comic (1) becomes 2.
        novel_type = productType + 1;
        this.novel_id = novel_id;
        // The numeric chapter id is kept as a string because the purchase and discount requests
        // send it that way.
        chapterId = bookChapter1.chapter_id + "";
        reader.putExtraParams("page_from", "read");
        reader.putExtraParams("chapter_id", chapterId);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/chapter/buy-index",
                reader.generateParamsJson(), new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {

                        Dismiss();
                    }

                    @Override
                    public void onResponse(String s) {
                        PurchaseDialogBean purchaseDialogBean = HttpUtils.getGson().fromJson(s, PurchaseDialogBean.class);
                        PurchaseDialogBean.BaseInfoBean baseInfoBean = purchaseDialogBean.getBase_info();
                        remain = baseInfoBean.getRemain();
                        int baseInfoBeanAuto_sub = baseInfoBean.getAuto_sub();
                        List<PurchaseItem> buy_option = purchaseDialogBean.getBuy_option();
                        switch (productType) {
                            // Comics show the server options unchanged.
                            case 1:
                                list.addAll(buy_option);
                                break;
                            default:
                                if (!isdown) {
                                    list.addAll(buy_option);
                                    // A blank item is inserted before the last server option to
                                    // serve as the manual-entry cell. Four options at indexes 0 to
                                    // 3 become five, with the blank at index 3, which is
                                    // list.size() - 2.
                                    list.add(list.size() - 1, new PurchaseItem());
                                } else {
                                    // A novel download keeps only the first option and hides the
                                    // grid. setText then leaves mNum untouched in this mode.
                                    list.add(buy_option.get(0));
                                    dialog_rv_new_chapter_type.setVisibility(View.GONE);
                                }
                                break;
                        }

                        dialog_tv_currency_new_chapter.setText(baseInfoBean.getRemain() + "");
                        // The list height is reset to wrap its content now that the item count is
                        // known.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_rv_new_chapter_type.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        dialog_rv_new_chapter_type.setLayoutParams(layoutParams);
                        newChatperPurchaseAdapter.notifyDataSetChanged();
                        setTextColor(buy_option.get(0).getPrice_label());
                        if (isdown) {
                            // 下载
                            if (productType != 1) {
                                dialog_tv_title_new_purchase.setText(title);
                            } else {
                                dialog_rv_new_chapter_type.setVisibility(View.GONE);
                                dialog_tv_title_new_purchase.setText(list.get(0).getLabel());
                            }
                        }
                        // The first option is preselected so the button shows a valid action
                        // before any tap.
                        if (!list.isEmpty()) {
                            setText(list.get(0));
                        }
                        // The server's auto_sub (1 means on) wins over the local preference. When
                        // they differ, the icon and the stored "AUTOBUY" value are both updated.
                        if (auto_sub != (baseInfoBeanAuto_sub == 1)) {
                            auto_sub = baseInfoBeanAuto_sub == 1;
                            setAutoState(auto_sub);
                            ShareUtils.putSetBoolean(activity, "AUTOBUY", auto_sub);
                        }


                        dialog_tv_autopurchase_new_chapter.setOnClickListener(view -> {
                            // The local flag, preference and icon change at once, before
                            // SettingActivity.Auto_sub reports back.
                            auto_sub = !auto_sub;
                            ShareUtils.putSetBoolean(activity, "AUTOBUY", auto_sub);
                            setAutoState(auto_sub);
                            SettingActivity.Auto_sub(activity, b -> {
                                //是小说类型,并且是阅读界面购买才显示，
                                if (b && productType == 0 && mFlag == 1) {
                                    if (BWNApplication.applicationContext.getActivity() instanceof ReadActivity) {
                                        EventBus.getDefault().post(new AdStatusRefresh(true));
                                    }
                                }
                            });
                        });
                        tv_purchase_new_chapter.setOnClickListener(view -> {
                            // mFlag -1 means the user is not logged in. Download dialogs close
                            // after starting login, while reading dialogs stay open.
                            if (mFlag == -1) {
                                // 登陆
                                new LoginTypeJudge().gotoLogin(activity);
                                if (isdown) {
                                    Dismiss();
                                }
                            } else if (mFlag == 0) {
                                // 充值
                                if (Constant.USE_Recharge())
                                    activity
                                            .startActivity(new Intent(activity, RechargeActivity.class).putExtra("isdown", isdown)
                                                    .putExtra("novel_id", NewChapterPurchaseDialog.this.novel_id).putExtra("novel_type", novel_type));
                                // A download dialog closes after recharge is chosen even when
                                // recharging is off and nothing was opened.
                                if (isdown) {
                                    Dismiss();
                                }
                            } else if (mFlag == 1) {
                                // 购买
                                purchaseSingleChapter(novel_id, chapterId, mNum);
                            }
                        });

                    }
                });
    }

    public void setIsreaderbook(boolean isreaderbook) {
        this.isreaderbook = isreaderbook;
    }

    /**
     * Buys etNum chapters starting at chapterId. A novel sends book_id to /chapter/buy and a comic
     * sends comic_id to /comic-chapter/buy. The request runs through ChapterManager with the
     * application's current foreground activity, and the dialog dismisses when the listener fires.
     */
    public void purchaseSingleChapter(long bookId, String chapterId, int etNum) {
        ReaderParams params1 = new ReaderParams(activity);
        String url = "";
        if (productType == 0) {
            params1.putExtraParams("book_id", bookId);
            url = "/chapter/buy";
        } else if (productType == 1) {
            params1.putExtraParams(
                    "comic_id"
                    , bookId
            );
            url = "/comic-chapter/buy";
        }
        ChapterManager.getInstance().purchaseSingleChapter(BWNApplication.applicationContext.getActivity(), url,
                bookId, chapterId, etNum, new ChapterManager.OnPurchaseListener() {
                    @Override
                    public void purchaseSuc(long[] chapterIds) {

                        // A null id array skips the unlock, toast and refresh steps, and the
                        // dialog still dismisses.
                        if (chapterIds != null) {
                            for (long cId : chapterIds) {
                                // The chapter this dialog was opened for is marked non-preview and
                                // saved to ObjectBox. Other bought chapters are only updated on
                                // the object ChapterManager returns, and missing ones are skipped.
                                if (cId == bookChapter.chapter_id) {
                                    bookChapter.setIs_preview(0);
                                    ObjectBoxUtils.addData(bookChapter, BookChapter.class);
                                } else {
                                    BookChapter chapter = ChapterManager.getInstance().getChapter(cId);
                                    if (chapter != null)
                                        chapter.setIs_preview(0);
                                }

                            }
                            MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.ReadActivity_buysuccess));
                            // The reader listens for this event to redraw the now-purchased
                            // chapter.
                            EventBus.getDefault().post(new RefreshPageFactoryChapter(bookChapter));
                        }

                        Dismiss();


                    }
                });
    }

    /**
     * Sets MyshelfDismiss before closing. The button and callback paths in this class close the
     * dialog through this method.
     */
    public void Dismiss() {
        MyshelfDismiss = true;
        dismiss();
    }

    /**
     * Only comics and non-download novels take mNum from the item. The button mode is then set
     * from login state and balance: with remain 50 and total_price 80 it shows recharge (mFlag 0),
     * and with remain 80 it shows buy (mFlag 1), since an equal balance is enough.
     */
    private void setText(PurchaseItem purchaseItemData) {

        if (productType != 1) {
            if (!isdown) {
                mNum = purchaseItemData.getBuy_num();
            }
        } else {
            mNum = purchaseItemData.getBuy_num();
        }
        if (!UserUtils.isLogin(activity)) {
            tv_purchase_new_chapter.setText(LanguageUtil.getString(activity, R.string.ReadActivity_login_buy));
            mFlag = -1;
        } else if (remain < purchaseItemData.getTotal_price()) {
            tv_purchase_new_chapter.setText(LanguageUtil.getString(activity, R.string.ReadActivity_chongzhibuy));
            mFlag = 0;
        } else {
            tv_purchase_new_chapter.setText(LanguageUtil.getString(activity, R.string.ReadActivity_buy));
            mFlag = 1;
        }
    }

    private void setTextColor(String price_color) {

    }

    //dialogmain
    TextView dialog_tv_currency_new_chapter;//pay_recharge_tv
    TextView tv_purchase_new_chapter;//activity_pay_tv
    View pay_recharge_gold;
    View pay_recharge_unit;
    TextView dialog_tv_autopurchase_new_chapter;
    LinearLayout dialog_constraint_new_chapter;
    TextView dialog_tv_discount_new_chapter;
    RecyclerView dialog_rv_new_chapter_type;
    TextView dialog_tv_title_new_purchase;
    ImageView dialog_constraint_new_chapter_close;
    TextView dialog_tv_chaptername_new_purchase;
    View view1, view2;

    /**
     * Several fields are bound to ids whose names differ from the field names, such as
     * pay_recharge_tv for the currency text. It must run after setContentView in onCreate, because
     * before that every lookup returns null.
     */
    private void initView() {
        dialog_tv_currency_new_chapter = findViewById(R.id.pay_recharge_tv);
        tv_purchase_new_chapter = findViewById(R.id.activity_pay_tv);
        pay_recharge_gold = findViewById(R.id.pay_recharge_gold);
        pay_recharge_unit = findViewById(R.id.pay_recharge_unit);
        dialog_tv_autopurchase_new_chapter = findViewById(R.id.dialog_tv_autopurchase_new_chapter);
        dialog_constraint_new_chapter = findViewById(R.id.dialog_constraint_new_chapter);
        dialog_tv_discount_new_chapter = findViewById(R.id.pay_recharge_text);
        dialog_rv_new_chapter_type = findViewById(R.id.dialog_rv_new_chapter_type);
        dialog_tv_title_new_purchase = findViewById(R.id.dialog_tv_title_new_purchase);
        dialog_constraint_new_chapter_close = findViewById(R.id.dialog_constraint_new_chapter_close);
        dialog_tv_chaptername_new_purchase = findViewById(R.id.dialog_tv_chaptername_new_purchase);
        view1 = findViewById(R.id.dialog_constraint_new_chapter_view1);
        view2 = findViewById(R.id.dialog_constraint_new_chapter_view2);
    }


}
