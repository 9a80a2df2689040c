/*
 * Connects third-party SDK start-up, install and wake-up attribution, and push-open data to in-app
 * navigation. OpenInstall payloads are parsed as JSON. An invite_code is saved to user preferences
 * and triggers a one-time /book/init-data request. Its answer is stored in LinkJumpManager and, if
 * the main activity is running and the reader is not in front, opened as a book detail page or a
 * reading session. Push intents from MobPush are parsed into PublicIntent objects and kept in
 * PushBeanManager for a later jump. A reading session is opened by loading or creating a Book,
 * fetching its chapter list, then handing both to ChapterManager.
 */
package com.teltavik.dom.ui.link;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.mob.pushsdk.MobPushUtils;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.GetBookChapterList;
import com.teltavik.dom.model.PublicIntent;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.push.PushBeanManager;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ShareUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitUtils {

    /**
     * 初始化第三方SDK
     */
    public static void init(Application application) {
        // Facebook
        FbUtils.init(application);
        // AppsFlyer
        AfUtils.init(application);
        // OpenInstall
        OpenInstall.init(application);
    }

    /**
     * Asks OpenInstall for wake-up data carried by the given intent. setAppData runs only when the
     * payload string is non-empty, so a launch without attribution data does nothing.
     */
    public static void onNewIntent(Intent intent, Activity activity) {
        // OpenInstall
        OpenInstall.getWakeUp(intent, new AppWakeUpAdapter() {
            @Override
            public void onWakeUp(AppData appData) {
                //获取绑定数据
                String bindData = appData.getData();
                // 当Data不为空时执行
                if (!TextUtils.isEmpty(bindData)) {
                    setAppData(appData, activity);
                }
            }
        });
    }

    /**
     * On first install the install-attribution callback is used. On later launches the activity's
     * current intent is checked as a wake-up instead. Both paths end in setAppData with the same
     * payload format.
     */
    public static void initOpenInstall(final Activity activity, boolean isFirstInstall) {
        if (isFirstInstall) {
            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    //获取绑定数据
                    String bindData = appData.getData();
                    // 当Data不为空时执行
                    if (!TextUtils.isEmpty(bindData)) {
                        setAppData(appData, activity);
                    }
                }
            });
        } else {
            SdkInitUtils.onNewIntent(activity.getIntent(), activity);
        }
    }

    /**
     * Parses the payload as a JSON object, and only when it has an invite_code key are the code
     * saved and the init-data request made. Malformed JSON is caught and only printed, so a bad
     * payload changes no stored state. Example: {"invite_code":"X"} stores "X" under invite_code
     * and then calls openInstallBook.
     */
    private static void setAppData(AppData appData, Activity activity) {
        try {
            Log.i("http2_open", appData.getData());
            JSONObject invite_code = new JSONObject(appData.getData());
            if (invite_code.has("invite_code")) {
                ShareUtils.putUserString(activity, "invite_code", invite_code.getString("invite_code"));
                openInstallBook(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The openInstallBook flag defaults to true and is set to false before the request is sent.
     * The request therefore runs at most once per stored preference, and a failed or unusable
     * response is not retried on later calls.
     */
    public static void openInstallBook(final Activity activity) {
        if (ShareUtils.getBoolean(activity, "openInstallBook", true)) {
            ShareUtils.putBoolean(activity, "openInstallBook", false);
            ReaderParams params = new ReaderParams(activity);
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/book/init-data", params.generateParamsJson(), new HttpUtils.ResponseListener() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject object = new JSONObject(s);
                        // Type 1 reads a "book" object keyed by book_id. Any other type reads a
                        // "comic" object keyed by comic_id. Both go through the same setBook call
                        // with the type passed along, and a missing key throws and is swallowed
                        // below.
                        int type = object.getInt("type");
                        if (type == 1) {
                            JSONObject book = object.getJSONObject("book");
                            LinkJumpManager.getInstance().setBook(type,book.getString("book_id"),book.getString("chapter_id"),book.getString("display_order"));
                        } else {
                            JSONObject book = object.getJSONObject("comic");
                            LinkJumpManager.getInstance().setBook(type,book.getString("comic_id"),book.getString("chapter_id"),book.getString("display_order"));
                        }
                        // The jump is made here only when the main activity has started, a link is
                        // stored, and the foreground activity is not ReadActivity. Otherwise this
                        // callback navigates nowhere.
                        if (BWNApplication.applicationContext.isMainActivityStartUp()){
                            if (LinkJumpManager.getInstance().getLinkBean() != null && !(BWNApplication.applicationContext.getActivity() instanceof ReadActivity)){
                                setLink(BWNApplication.applicationContext.getActivity(),LinkJumpManager.getInstance().getLinkBean());
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // Errors are ignored, and because the flag was already cleared the request is not
                // sent again.
                @Override
                public void onErrorResponse(String s) {

                }
            });
        }
    }

    /**
     * 处理推送消息数据
     *
     * @param intent 含有推送数据的intent
     */
    public static void dealPushResponse(Intent intent, final View loadLayout) {
        // The scheme-plugin parse is tried first. The main-plugin parse runs only if the first
        // yields null or an empty array. Any Throwable from parsing or handling is swallowed, so a
        // malformed push does not reach the caller.
        if (intent != null) {
            try {
                JSONArray customs = MobPushUtils.parseSchemePluginPushIntent(intent);
                if (customs != null && customs.length() > 0) {
                    handlePushData(customs, loadLayout);
                } else {
                    customs = MobPushUtils.parseMainPluginPushIntent(intent);
                    if (customs.length() > 0) {
                        handlePushData(customs, loadLayout);
                    }
                }
            } catch (Throwable t) {
                
            }
        }
    }

    /**
     * Each element is parsed from its JSON string into a PublicIntent and stored in the
     * PushBeanManager singleton, replacing the previous one. The loop stops at the first entry
     * with a non-empty skip_content and disables loadLayout, so that entry is the one kept. If no
     * entry has skip_content, the last one is kept and loadLayout stays as it was.
     */
    private static void handlePushData(JSONArray customs, final View loadLayout) throws JSONException {
        for (int i = 0; i < customs.length(); i++) {
            PublicIntent publicIntent = HttpUtils.getGson().fromJson(customs.getString(i), PublicIntent.class);
            PushBeanManager.getInstance().setPushManager(publicIntent);
            if (!TextUtils.isEmpty(publicIntent.skip_content)) {
                loadLayout.setEnabled(false);
                return;
            }
        }
    }

    /**
     * Type 1 opens the book detail screen and type 2 opens the reader. A book_id of 0 means there
     * is no target, so the method returns without navigating. Any other type does nothing.
     */
    public static void setLink(Activity activity, LinkJumpManager.LinkBean linkBean) {
        // 1 -> 书籍详情页  2 -> 正文页
        Intent intent = new Intent();
        switch (linkBean.type) {
            case 1:
                if (linkBean.book_id == 0) {
                    return;
                }
                intent.setClass(activity, BookInfoActivity.class);
                intent.putExtra("book_id", linkBean.book_id);
                activity.startActivity(intent);
                break;
            case 2:
                if (linkBean.book_id == 0) {
                    return;
                }
                openBookRead(activity, linkBean);
                break;
        }
    }

    public static void openBookRead(final Activity activity, LinkJumpManager.LinkBean linkBean) {
        // Uses the locally stored Book when ObjectBoxUtils returns one, otherwise a new Book with
        // only book_id set. A non-zero chapter_id overrides the current chapter so the reader
        // opens there, while 0 keeps the stored position.
        Book b = ObjectBoxUtils.getBook(linkBean.book_id);
        if (b == null) {
            b = new Book();
            b.book_id = linkBean.book_id;
        }
        if (linkBean.chapter_id != 0) {
            b.setCurrent_chapter_id(linkBean.chapter_id);
        }
        final Book book = b;
        loadChapterList(activity, book);
    }

    public static void loadChapterList(final Activity activity, final Book book) {
        // The chapter list is requested around the book's current chapter. The wait dialog is
        // dismissed and ChapterManager opens the book only when a non-empty list arrives, so a
        // null or empty result opens nothing.
        book.getOpenBookChapterList(activity, book.current_chapter_id, new GetBookChapterList() {
            @Override
            public void getBookChapterList(List<BookChapter> list) {
                if (list != null && !list.isEmpty()) {
                    WaitDialogUtils.dismissDialog();
                    ChapterManager.getInstance().openBook(activity, book, list);
                }
            }
        });
    }
}
