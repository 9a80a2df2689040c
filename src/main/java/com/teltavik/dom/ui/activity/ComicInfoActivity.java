/*
 * Shows one comic from two sources. The first is the stored copy in ObjectBox, shown at once in
 * initView and again in onRestart. The second is the /comic/info answer, which initInfo merges
 * with that copy before showing it and passing the description, comments, labels and advert to the
 * fragment. showComic keeps the last comic shown in the comic field, which both buttons use.
 * Adding to the shelf marks and saves that comic, updates the button, posts a shelf refresh and
 * tells the server, while a CommentRefresh for this comic runs initData again.
 */
package com.teltavik.dom.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.eventbus.CommentRefresh;
import com.teltavik.dom.eventbus.RefreshComicShelf;
import com.teltavik.dom.eventbus.RefreshShelf;
import com.teltavik.dom.model.BaseBookComic;
import com.teltavik.dom.model.BaseLabelBean;
import com.teltavik.dom.model.Comic;
import com.teltavik.dom.model.Comment;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.bwad.BaseAd;
import com.teltavik.dom.ui.fragment.ComicInfoCommentFragment;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.ui.utils.ShelfOperationUtil;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.List;

/**
 * A comic's detail page (intent extra "comic_id"): cover, name, author and chapters from
 * /comic/info, its description, comments and recommendations (ComicInfoCommentFragment), with
 * "add to shelf" and "read".
 */
public class ComicInfoActivity extends BaseActivity {

    /** The answer of /comic/info. */
    static class ComicInfo {
        Comic comic;
        List<Comment> comment;
        BaseLabelBean label;
        BaseAd advert;
    }

    private long comicId;
    private Comic comic;
    private ComicInfoCommentFragment commentFragment;
    private ImageView cover;
    private TextView name;
    private TextView author;
    private TextView chapters;
    private TextView addShelf;
    private TextView read;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        USE_EventBus = true;
        return R.layout.activity_comic_info;
    }

    @Override
    public void bindView(View view) {
        cover = view.findViewById(R.id.activity_comic_info_cover);
        name = view.findViewById(R.id.activity_comic_info_name);
        author = view.findViewById(R.id.activity_comic_info_author);
        chapters = view.findViewById(R.id.activity_comic_info_chapters);
        addShelf = view.findViewById(R.id.activity_comic_info_add_shelf);
        read = view.findViewById(R.id.activity_comic_info_read);
    }

    @Override
    public void initView() {
        // Is 0 when the extra is missing; the request is still sent with that id.
        comicId = formIntent.getLongExtra("comic_id", 0);
        commentFragment = new ComicInfoCommentFragment();
        // commitNow adds the fragment at once, so it is in place before initInfo hands it data.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_comic_info_content, commentFragment).commitNow();
        name.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        MyShape.setGradient(activity, read);
        read.setText(LanguageUtil.getString(activity, R.string.read_exit_recommend_button));
        addShelf.setOnClickListener(v -> addShelf());
        // Does nothing until a comic has been shown.
        read.setOnClickListener(v -> {
            if (comic != null) {
                Intent intent = new Intent(activity, ComicLookActivity.class);
                intent.putExtra("baseComic", (Serializable) comic);
                startActivity(intent);
            }
        });
        // The stored copy, if any, fills the page before the server answers.
        Comic local = ObjectBoxUtils.getComic(comicId);
        if (local != null) {
            showComic(local);
        }
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("comic_id", comicId);
        httpUtils.sendRequestRequestParams(activity, "/comic/info", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        // An empty answer, or one without a comic, keeps what is already shown.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ComicInfo info = gson.fromJson(json, ComicInfo.class);
        if (info == null || info.comic == null) {
            return;
        }
        // The stored copy is looked up by the id in the answer, not by comicId.
        Comic local = ObjectBoxUtils.getComic(info.comic.comic_id);
        if (local != null) {
            // The stored comic keeps the reading place and shelf state; the server's details win.
            ShelfOperationUtil.setComic(info.comic, local);
            // From here on the object read from the store is the one shown, so later changes go to
            // it.
            info.comic = local;
        }
        showComic(info.comic);
        // The fragment gets a BaseBookComic carrying only these five fields.
        BaseBookComic baseComic = new BaseBookComic();
        baseComic.comic_id = info.comic.comic_id;
        baseComic.name = info.comic.name;
        baseComic.description = info.comic.description;
        baseComic.vertical_cover = info.comic.vertical_cover;
        baseComic.author = info.comic.author;
        commentFragment.sendData(baseComic, info.comment, info.label, info.advert);
    }

    /** A comment posted on this comic (here or in its comment list): the comments shown are reloaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentRefresh(CommentRefresh refresh) {
        // productType 1 is a comic here; a refresh for a book or for another comic is ignored.
        if (refresh.productType == 1 && refresh.currentId == comicId) {
            initData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the reader: the stored comic holds the new reading place.
        Comic local = ObjectBoxUtils.getComic(comicId);
        if (local != null) {
            showComic(local);
        }
    }

    private void showComic(Comic comic) {
        // Kept so that read and addShelf act on what the page shows.
        this.comic = comic;
        public_sns_topbar_title.setText(comic.name);
        // The vertical cover is preferred; an empty one falls back to cover.
        MyGlide.GlideImageNoSize(activity, TextUtils.isEmpty(comic.vertical_cover) ? comic.cover : comic.vertical_cover, cover);
        name.setText(comic.name);
        author.setText(comic.author);
        chapters.setText(String.format(LanguageUtil.getString(activity, R.string.ComicInfoActivity_chapters), comic.total_chapter));
        showShelfState();
    }

    private void showShelfState() {
        // is_collect 1 means the comic is on the shelf; any other value shows the add label and
        // colour.
        boolean added = comic.is_collect == 1;
        addShelf.setText(LanguageUtil.getString(activity, added ? R.string.BookInfoActivity_jiarushujias : R.string.BookInfoActivity_jiarushujia));
        addShelf.setTextColor(added ? ContextCompat.getColor(activity, R.color.gray_6c) : ContextCompat.getColor(activity, R.color.main_color));
        addShelf.setBackground(MyShape.setMyshapeStroke(activity, 20, 1, added ? ContextCompat.getColor(activity, R.color.gray_6c) : ContextCompat.getColor(activity, R.color.main_color)));
    }

    private void addShelf() {
        // Nothing happens before the comic loads, and there is no second add once it is on the
        // shelf.
        if (comic == null || comic.is_collect == 1) {
            return;
        }
        // Marked and saved locally before the toast, button, event and server call, so each of
        // them sees the comic on the shelf.
        comic.is_collect = 1;
        ObjectBoxUtils.addData(comic, Comic.class);
        MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.BookInfoActivity_jiarushujias));
        showShelfState();
        // Tells the shelf screens for product type 1 about this comic.
        EventBus.getDefault().post(new RefreshShelf(1, new RefreshComicShelf(comic, 1)));
        ShelfOperationUtil.addBeanIntoShelf(activity, 1, String.valueOf(comic.comic_id), true, false, null);
    }

    @Override
    public void onThemeChanged() {
        name.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // The fragment is told too, since its views are its own.
        commentFragment.onThemeChanged();
    }
}
