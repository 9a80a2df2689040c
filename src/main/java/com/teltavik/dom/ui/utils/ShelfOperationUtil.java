/*
 * Keeps the local bookshelf of books and comics in step with the server's collection list, in both
 * directions. backupShelfBean uploads local shelf ids for each enabled product type through
 * addBeanIntoShelf and joins the two asynchronous replies with check. getShelfBean downloads the
 * server list. When that list differs from the local shelf it is merged into ObjectBox through
 * saveBookBean and saveComicBean; otherwise only metadata is refreshed through setBook and
 * setComic. The singleton's showBackupDialog drives this from a dialog, and the static
 * userChooseType stops the dialog reopening while a choice is pending. Results travel through
 * OnBackupResult as -1 for failure, 0 or 1 for a product type, and 100 for overall success.
 */
package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.AddShelfSuccess;
import com.teltavik.dom.eventbus.ShelfBackupRefresh;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.Comic;
import com.teltavik.dom.model.ShelfCollectBean;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.OkHttp3;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.net.ResultCallback;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.dialog.ShelfBackupDialogFragment;
import com.teltavik.dom.utils.InternetUtils;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.teltavik.dom.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShelfOperationUtil {
    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static ShelfOperationUtil shelfOperationUtil;
    /**
     * Cleared in place by clearBookList, so the list object a caller handed in is emptied; passing
     * the same object to setBookList twice stores it empty.
     */
    private List<Book> bookList;
    private List<Comic> comicList;
    /**
     * 0 means no choice is pending and the dialog may show; 1 means confirmed with the box
     * checked, 2 confirmed unchecked; static, so it is shared process-wide and reset by clearBean
     * and by cancelling.
     */
    public static int userChooseType = 0;

    /**
     * The null check is repeated inside the lock so that two threads passing the first check
     * together still create only one instance.
     */
    public static ShelfOperationUtil getInstance() {
        if (shelfOperationUtil == null) {
            synchronized (ShelfOperationUtil.class) {
                if (shelfOperationUtil == null) {
                    shelfOperationUtil = new ShelfOperationUtil();
                }
            }
        }
        return shelfOperationUtil;
    }

    /**
     * dialog
     */
    private ShelfBackupDialogFragment shelfBackupDialogFragment;

    /**
     * Returns at once while a choice is pending; the dialog is built once and reused, so its
     * listener keeps the activity from the first call.
     */
    public void showBackupDialog(FragmentActivity activity) {
        if (userChooseType != 0) {
            return;
        }
        if (shelfBackupDialogFragment == null) {
            shelfBackupDialogFragment = new ShelfBackupDialogFragment(activity, 2, new ShelfBackupDialogFragment.OnShelfBackupDialogListener() {
                @Override
                public void onComfit(boolean status, boolean isChecked) {
                    // The checkbox value becomes isCompulsory for getShelfBean: checked keeps
                    // local-only items collected, unchecked uncollects items the server lacks.
                    if (status) {
                        if (isChecked) {
                            userChooseType = 1;
                        } else {
                            userChooseType = 2;
                        }
                        ShelfOperationUtil.getShelfBean(activity, isChecked, i -> {
                            // The result callback may arrive off the main thread, so toasts are
                            // posted to the UI thread; only 100 counts as success.
                            activity.runOnUiThread(() -> {
                                if (i == 100) {
                                    MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.BackupActivity_synchronization_success));
                                } else {
                                    MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.BackupActivity_synchronization_fail));
                                }
                            });
                            // The refresh event and clearBean run whatever the outcome, which
                            // resets userChooseType to 0.
                            EventBus.getDefault().post(new ShelfBackupRefresh(true));
                            ShelfOperationUtil.this.clearBean();
                        });
                    } else {
                        // Cancelling stores the current time, which isCanSynchronizationShelf
                        // reads to hold off the next prompt for 24 hours.
                        userChooseType = 0;
                        ShareUtils.putLong(activity, "shelf_synchronization_time", System.currentTimeMillis());
                        EventBus.getDefault().post(new ShelfBackupRefresh(userChooseType));
                    }
                }
            });
        }
        showShelfDialog(activity);
    }

    public void showShelfDialog(FragmentActivity activity) {
        if (shelfBackupDialogFragment == null) {
            return;
        }
        // The removal is committed asynchronously, so the visibility check below still sees the
        // dialog as it was before this call.
        activity.getSupportFragmentManager().beginTransaction().remove(shelfBackupDialogFragment).commit();
        if (!shelfBackupDialogFragment.isVisible()) {
            shelfBackupDialogFragment.show(activity.getSupportFragmentManager(), "ShelfBackupDialogFragment");
            // Showing the dialog also resets userChooseType to 0 and empties both held lists.
            clearBean();
        }
    }

    public void setBookList(List<Book> bookList) {
        clearBookList();
        this.bookList = bookList;
    }

    public List<Book> getBookList() {
        // When unset, a new empty list is returned, so callers can iterate without a null check;
        // anything added to it is not kept.
        return bookList == null ? new ArrayList<>() : bookList;
    }

    public void clearBookList() {
        if (this.bookList != null) {
            this.bookList.clear();
        }
    }

    public void setComicList(List<Comic> comicList) {
        clearComicList();
        this.comicList = comicList;
    }

    public List<Comic> getComicList() {
        return comicList == null ? new ArrayList<>() : comicList;
    }

    public void clearComicList() {
        if (this.comicList != null) {
            this.comicList.clear();
        }
    }

    /**
     * Resets the pending choice and empties both held lists in place.
     */
    private void clearBean() {
        userChooseType = 0;
        clearBookList();
        clearComicList();
    }

    public static boolean judgeShowDialog(Activity activity) {
        // True only when tab 0 is selected, the main activity has started and MainActivity is in
        // the foreground.
        return MainFragmentTabUtils.currentPosition == 0 && BWNApplication.applicationContext.isMainActivityStartUp() &&
                SystemUtil.isForeground(activity, MainActivity.class.getName());
    }

    public static boolean isCanSynchronizationShelf(Activity activity) {
        // A stored 0 means no time has been recorded, so sync is allowed. Example: stored at T, it
        // stays false until T + 86,400,000 ms (one day).
        long time = ShareUtils.getLong(activity, "shelf_synchronization_time", 0);
        if (time == 0) {
            return true;
        } else {
            long currentTime = System.currentTimeMillis();
            return currentTime - time >= 1000 * 60 * 60 * 24;
        }
    }

    /**
     * Posts one add request; a book (0) goes to /user/collect-add with book_id, a comic (1) to
     * /fav/add with comic_id. id may be a comma-joined list from the batch overload. The callback
     * gets productType on code 0 and -1 on any failure.
     */
    public static void addBeanIntoShelf(Activity activity, int productType, String id, boolean is_cover, boolean isAutoBackup, OnBackupResult onBackupResult) {
        if (TextUtils.isEmpty(id) || !UserUtils.isLogin(activity) || !InternetUtils.internet(activity)) {
            if (onBackupResult != null) {
                onBackupResult.onResult(-1);
            }
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        String url = "";
        // Only productType 0 and 1 set a path and an id parameter.
        switch (productType) {
            case 0:
                url = "/user/collect-add";
                params.putExtraParams("book_id", id);
                break;
            case 1:
                url = "/fav/add";
                params.putExtraParams("comic_id", id);
                break;
        }
        // auto_add is 1 when the call comes from the batch backup path.
        params.putExtraParams("auto_add", isAutoBackup ? 1 : 0);
        //参数是反的
        params.putExtraParams("is_cover", !is_cover ? 1 : 0);
        OkHttp3.getInstance(activity).postAsyncHttp(url, params.generateParamsJson(), new ResultCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                MyToast.Log("http2", "add书架失败---productType" + productType);
                if (onBackupResult != null) {
                    onBackupResult.onResult(-1);
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body without a code field falls through without calling onBackupResult.
                    if (jsonObject.has("code")) {
                        if (jsonObject.getInt("code") == 0) {
                            MyToast.Log("http2", "add书架成功---productType" + productType);
                            if (onBackupResult != null) {
                                onBackupResult.onResult(productType);
                            }
                            // Only manual adds post AddShelfSuccess, so Long.parseLong sees a
                            // single id; batch calls pass isAutoBackup true and their comma list
                            // is never parsed.
                            if (!isAutoBackup) {
                                EventBus.getDefault().post(new AddShelfSuccess(productType, Long.parseLong(id)));
                            }
                        } else {
                            if (onBackupResult != null) {
                                onBackupResult.onResult(-1);
                            }
                        }
                    }
                } catch (Throwable e) {
                    if (onBackupResult != null) {
                        onBackupResult.onResult(-1);
                    }
                }
            }
        });
    }

    /**
     * 用于自动收藏，多本合并
     */
    public static void addBeanIntoShelf(Activity activity, int beanType, List<Object> list, boolean isCover, OnBackupResult onBackupResult) {
        // Joins the ids with commas and sends them as one auto-add request. Example: books 12 and
        // 34 build ",12,34", and substring(1) gives "12,34". Every element must match beanType, or
        // the cast throws.
        if (list == null || list.isEmpty()) {
            if (onBackupResult != null) {
                onBackupResult.onResult(-1);
            }
            return;
        }
        if (!UserUtils.isLogin(activity)) {
            // The caller's list is emptied even when the user is not logged in.
            list.clear();
            if (onBackupResult != null) {
                onBackupResult.onResult(-1);
            }
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        switch (beanType) {
            case 0:
                Book book;
                for (Object o : list) {
                    book = (Book) o;
                    stringBuilder.append(",").append(book.book_id);
                }
                break;
            case 1:
                Comic comic;
                for (Object o : list) {
                    comic = (Comic) o;
                    stringBuilder.append(",").append(comic.comic_id);
                }
                break;
        }
        // Emptied after the ids are read; callers pass a copy for this reason.
        list.clear();
        String bookIdList = stringBuilder.substring(1);
        ShelfOperationUtil.addBeanIntoShelf(activity, beanType, bookIdList, isCover, true, onBackupResult);
    }


    /**
     * Backs up books when the product type list contains "1" and comics when it contains "2". Each
     * half marks its slot as over and complete; a disabled or empty half counts as done and
     * successful.
     */
    public static void backupShelfBean(Activity activity, boolean isCover, OnBackupResult onBackupResult) {
        if (activity == null || activity.isFinishing() || activity.isFinishing() || !InternetUtils.internet(activity) || !UserUtils.isLogin(activity)) {
            if (onBackupResult != null) {
                onBackupResult.onResult(-1);
            }
            return;
        }
        // Arrays act as mutable holders the anonymous callbacks can write to; index 0 is books and
        // index 1 is comics.
        boolean[] isOver = new boolean[2];
        boolean[] isComplete = new boolean[2];
        if (Constant.getProductTypeList(activity).contains("1")) {
            // Copied because the batch overload clears the list it receives.
            List list = new ArrayList<>(ObjectBoxUtils.getBookShelfData());
            if (!list.isEmpty()) {
                addBeanIntoShelf(activity, 0, list, isCover, new OnBackupResult() {
                    @Override
                    public void onResult(int i) {
                        isOver[0] = true;
                        // Success is reported as the product type, so the book half expects 0 and
                        // the comic half expects 1.
                        if (i == 0) {
                            isComplete[0] = true;
                        }
                        check(isOver, isComplete, onBackupResult);
                    }
                });
            } else {
                isComplete[0] = true;
                isOver[0] = true;
                check(isOver, isComplete, onBackupResult);
            }
        } else {
            isComplete[0] = true;
            isOver[0] = true;
            check(isOver, isComplete, onBackupResult);
        }
        if (Constant.getProductTypeList(activity).contains("2")) {
            List list = new ArrayList<>(ObjectBoxUtils.getComicShelfData());
            if (!list.isEmpty()) {
                addBeanIntoShelf(activity, 1, list, isCover, new OnBackupResult() {
                    @Override
                    public void onResult(int i) {
                        isOver[1] = true;
                        if (i == 1) {
                            isComplete[1] = true;
                        }
                        check(isOver, isComplete, onBackupResult);
                    }
                });
            } else {
                isOver[1] = true;
                isComplete[1] = true;
                check(isOver, isComplete, onBackupResult);
            }
        } else {
            isOver[1] = true;
            isComplete[1] = true;
            check(isOver, isComplete, onBackupResult);
        }
    }


    private static void check(boolean[] isOver, boolean[] isComplete, OnBackupResult onBackupResult) {
        // Reports only once both halves are over: 100 if both completed, otherwise -1. Example:
        // books finish first, giving isOver {true, false}, so nothing fires until the comic reply
        // arrives.
        if (isOver[0] && isOver[1]) {
            if (isComplete[0] && isComplete[1]) {
                if (onBackupResult != null) {
                    onBackupResult.onResult(100);
                }
            } else {
                if (onBackupResult != null) {
                    onBackupResult.onResult(-1);
                }
            }
        }
    }


    /**
     * Passes isCompulsory through to getShelfBean and forwards its result code unchanged.
     */
    public static void synchronizationShelfBean(Activity activity, boolean isCompulsory, OnBackupResult onBackupResult) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !InternetUtils.internet(activity) || !UserUtils.isLogin(activity)) {
            if (onBackupResult != null) {
                onBackupResult.onResult(-1);
            }
            return;
        }
        getShelfBean(activity, isCompulsory, i -> {
            if (onBackupResult != null) {
                onBackupResult.onResult(i);
            }
        });
    }

    private static void getShelfBean(Activity activity, boolean isCompulsory, OnBackupResult onBackupResult) {
        ReaderParams params = new ReaderParams(activity);
        // Fetches the full server collection, parses it with Gson and reports 100 after any merge,
        // or -1 for an empty body, a null parse or an error response.
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/all-collect", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    ShelfCollectBean shelfCollectBean = HttpUtils.getGson().fromJson(s, ShelfCollectBean.class);
                    if (shelfCollectBean != null) {
                        boolean isAddList = false;
                        // An empty server book list skips the merge, so local book collections are
                        // left untouched even when not compulsory.
                        if (shelfCollectBean.getBook() != null && !shelfCollectBean.getBook().isEmpty()) {
                            List<Book> list = ObjectBoxUtils.getBookShelfData();
                            // A full merge runs only when the counts differ or some server item is
                            // absent locally under Book's equals; otherwise the matching local
                            // items just get fresh metadata.
                            if (shelfCollectBean.getBook().size() != list.size()) {
                                isAddList = true;
                            } else {
                                for (Book book : shelfCollectBean.getBook()) {
                                    if (!list.contains(book)) {
                                        isAddList = true;
                                        break;
                                    }
                                }
                            }
                            if (isAddList) {
                                saveBookBean(shelfCollectBean.getBook(), list, isCompulsory);
                            } else {
                                int position;
                                for (Book book : shelfCollectBean.getBook()) {
                                    position = list.indexOf(book);
                                    if (position != -1) {
                                        setBook(book, list.get(position));
                                    }
                                }
                            }
                        }
                        if (shelfCollectBean.getComic() != null && !shelfCollectBean.getComic().isEmpty()) {
                            boolean isSetComic = false;
                            List<Comic> list = ObjectBoxUtils.getComicShelfData();
                            if (shelfCollectBean.getComic().size() != list.size()) {
                                isSetComic = true;
                            } else {
                                for (Comic comic : shelfCollectBean.getComic()) {
                                    if (!list.contains(comic)) {
                                        isSetComic = true;
                                        break;
                                    }
                                }
                            }
                            if (isSetComic) {
                                saveComicBean(shelfCollectBean.getComic(), list, isCompulsory);
                            } else {
                                int position;
                                for (Comic comic : shelfCollectBean.getComic()) {
                                    position = list.indexOf(comic);
                                    if (position != -1) {
                                        setComic(comic, list.get(position));
                                    }
                                }
                            }
                        }
                        // 100 is reported whether or not any merge was needed.
                        if (onBackupResult != null) {
                            onBackupResult.onResult(100);
                        }
                    } else {
                        if (onBackupResult != null) {
                            onBackupResult.onResult(-1);
                        }
                    }
                } else {
                    if (onBackupResult != null) {
                        onBackupResult.onResult(-1);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (onBackupResult != null) {
                    onBackupResult.onResult(-1);
                }
            }
        });
    }

    /**
     * Merges server items into local storage. Example: server [A, B, C] where A is on the shelf, B
     * exists only in the database, and C is new. A has its position reset to 0 and is refreshed. B
     * is re-collected with BookselfPosition 2. C is stored with current_chapter_id = chapter_id
     * and BookselfPosition 3.
     */
    private static void saveBookBean(List<Book> bookList, List<Book> localBookList, boolean isCompulsory) {
        if (bookList == null || bookList.isEmpty()) {
            return;
        }
        int position;
        for (int i = 0; i < bookList.size(); i++) {
            Book book = bookList.get(i);
            book.is_collect = 1;//确认收藏
            position = localBookList.indexOf(book);
            if (position != -1) {
                // 书架中可以查到 更新
                Book b = localBookList.get(position);
                // Items already on the shelf have a positive position cleared to 0; re-added and
                // new items get their server index plus one.
                if (b.BookselfPosition > 0) {
                    b.BookselfPosition = 0;
                }
                setBook(book, b);
            } else {
                // 书架中不可以查到
                // 就通过book_id查询  有可能只是移除了出
                Book b = ObjectBoxUtils.getBook(book.book_id);
                if (b != null) {
                    // 存在
                    b.is_collect = 1;
                    b.BookselfPosition = i + 1;
                    setBook(book, b);
                } else {
                    // 不存在
                    book.current_chapter_id = book.chapter_id;
                    book.BookselfPosition = i + 1;
                    ObjectBoxUtils.addData(book, Book.class);
                }
            }
        }
        // When not compulsory, local shelf items the server lacks are uncollected and unmarked as
        // recommended; compulsory mode keeps them.
        if (!isCompulsory) {
            for (Book lb : localBookList) {
                position = bookList.indexOf(lb);
                if (position == -1) {
                    // 本地存在,网络不存在，取消收藏
                    lb.is_collect = 0;
                    lb.isRecommend = false;
                    ObjectBoxUtils.addData(lb, Book.class);
                }
            }
        }
    }

    /**
     * Copies server fields (sb) onto the local record (lb) and saves it. is_update becomes 1 only
     * when the server update_time is strictly newer, and otherwise 0 even if it was 1 before.
     * current_chapter_id is filled only when still 0, so reading progress is kept.
     */
    public static void setBook(Book sb, Book lb) {
        lb.is_update = (sb.update_time > lb.update_time) ? 1 : 0;
        lb.total_chapter = sb.total_chapter;
        lb.cover = sb.cover;
        lb.author = sb.author;
        lb.hot_num = sb.hot_num;
        if (lb.current_chapter_id == 0) {
            lb.current_chapter_id = sb.chapter_id;
        }
        ObjectBoxUtils.addData(lb, Book.class);
    }

    /**
     * Same merge as saveBookBean, with comic_id lookups and setComic.
     */
    private static void saveComicBean(List<Comic> comicList, List<Comic> localComicList, boolean isCompulsory) {
        if (comicList == null || comicList.isEmpty()) {
            return;
        }
        int position;
        for (int i = 0; i < comicList.size(); i++) {
            Comic book = comicList.get(i);
            book.is_collect = 1;//确认收藏
            // The reset is stored only when the server comic itself is saved as a new entry,
            // because setComic copies just its listed fields onto the local one.
            book.isGetChapterBean = 0;
            position = localComicList.indexOf(book);
            if (position != -1) {
                // 书架中可以查到 更新
                Comic b = localComicList.get(position);
                if (b.BookselfPosition > 0) {
                    b.BookselfPosition = 0;
                }
                setComic(book, b);
            } else {
                // 书架中不可以查到
                // 就通过comic_id查询  有可能只是移除了出
                Comic b = ObjectBoxUtils.getComic(book.comic_id);
                if (b != null) {
                    // 存在
                    b.is_collect = 1;
                    b.BookselfPosition = i + 1;
                    setComic(book, b);
                } else {
                    // 不存在
                    book.current_chapter_id = book.chapter_id;
                    book.BookselfPosition = i + 1;
                    ObjectBoxUtils.addData(book, Comic.class);
                }
            }
        }
        if (!isCompulsory) {
            for (Comic lb : localComicList) {
                position = comicList.indexOf(lb);
                if (position == -1) {
                    // 本地存在,网络不存在，取消收藏
                    lb.is_collect = 0;
                    lb.isRecommend = false;
                    ObjectBoxUtils.addData(lb, Comic.class);
                }
            }
        }
    }

    /**
     * Like setBook, but copies vertical_cover instead of cover and does not copy hot_num.
     */
    public static void setComic(Comic sb, Comic lb) {
        lb.is_update = (sb.update_time > lb.update_time) ? 1 : 0;
        lb.total_chapter = sb.total_chapter;
        lb.vertical_cover = sb.vertical_cover;
        lb.author = sb.author;
        if (lb.current_chapter_id == 0) {
            lb.current_chapter_id = sb.chapter_id;
        }
        ObjectBoxUtils.addData(lb, Comic.class);
    }

    /**
     * The parameter carries a result code, not only a bean type: -1, 0, 1 or 100.
     */
    public interface OnBackupResult {
        void onResult(int beanType);
    }
}
