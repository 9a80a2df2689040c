/*
 * Reads a comic one chapter at a time. initView takes the Comic from the intent and wires the
 * bars, initData gets the chapter list (the stored copy or a catalogue fetch), and setChapters
 * sorts it and picks the chapter to start at. Every way into a chapter (the start, previous/next,
 * a catalogue pick via OpenComicChapter, a reload after buying) goes through loadChapter, which
 * records the target in chapter and requests its images. initInfo drops any answer whose
 * chapter_id differs from chapter, refills the images list the adapter shows, and saveReadingPlace
 * then stores the place. initData depends on initView having set comic first.
 */
package com.teltavik.dom.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.eventbus.OpenComicChapter;
import com.teltavik.dom.eventbus.RefreshShelfCurrent;
import com.teltavik.dom.model.BaseComicImage;
import com.teltavik.dom.model.Comic;
import com.teltavik.dom.model.ComicChapter;
import com.teltavik.dom.model.ReadHistory;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.dialog.LookComicSetDialog;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ScreenSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a comic chapter's images one under the other (intent extra "baseComic", a Comic), starting
 * at the chapter last read. The bottom bar moves to the previous or next chapter, opens the
 * catalogue and the reader settings; a locked chapter offers to buy it. A tap on an image shows or
 * hides the bars. The chapter read is kept as the comic's reading place and sent to the reading
 * history.
 */
public class ComicLookActivity extends BaseActivity {

    /**
     * A tap on one of the chapter's images.
     */
    public interface ItemOnclick {
        /**
         * position is the adapter position the holder was bound at; the activity's handler ignores
         * both arguments and only toggles the bars.
         */
        void onClick(int position, BaseComicImage baseComicImage);
    }

    /** The answer of /comic/chapter. */
    static class ChapterImages extends ComicChapter {
        /**
         * Filled by Gson from the JSON field of the same name; it may be absent, so initInfo
         * checks it for null before copying.
         */
        List<BaseComicImage> image_list;
    }

    private Comic comic;
    /**
     * Ordered by display_order once setChapters runs; previous and next move by index in this
     * order.
     */
    private final List<ComicChapter> chapters = new ArrayList<>();
    /**
     * The chapter last requested; initInfo compares each answer against it, so a late answer to an
     * earlier request is dropped.
     */
    private ComicChapter chapter;
    /**
     * Cleared and refilled in place by initInfo, after which the adapter is told the data changed.
     */
    private final List<BaseComicImage> images = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private RecyclerView imageList;
    private View topBar;
    private View bottomBar;
    private View buyLayout;
    private TextView buyButton;
    private TextView previous;
    private TextView next;
    private TextView setting;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        // Set because onOpenChapter subscribes to OpenComicChapter events posted by the catalogue.
        USE_EventBus = true;
        return R.layout.activity_comic_look;
    }

    @Override
    public void bindView(View view) {
        imageList = view.findViewById(R.id.activity_comic_look_list);
        topBar = view.findViewById(R.id.public_sns_topbar_layout);
        bottomBar = view.findViewById(R.id.activity_comic_look_bottom);
        buyLayout = view.findViewById(R.id.activity_comic_look_buy_layout);
        buyButton = view.findViewById(R.id.activity_comic_look_buy);
        previous = view.findViewById(R.id.activity_comic_look_previous);
        next = view.findViewById(R.id.activity_comic_look_next);
        setting = view.findViewById(R.id.activity_comic_look_setting);
    }

    @Override
    public void initView() {
        // Null when the extra is missing; initData then finishes the activity.
        comic = (Comic) formIntent.getSerializableExtra("baseComic");
        imageList.setLayoutManager(new LinearLayoutManager(activity));
        imageAdapter = new ImageAdapter(images, (position, image) -> {
            // The bottom bar's state decides both bars, so they always show or hide together.
            int visibility = bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            bottomBar.setVisibility(visibility);
            topBar.setVisibility(visibility);
        });
        imageList.setAdapter(imageAdapter);
        MyShape.setGradient(activity, buyButton);
        // Steps are relative to the current chapter's index in the sorted list: -1 is the previous
        // chapter, 1 the next.
        previous.setOnClickListener(v -> openChapter(-1));
        next.setOnClickListener(v -> openChapter(1));
        setting.setOnClickListener(v -> LookComicSetDialog.INSTANCE.getLookComicSetDialog(activity));
        findViewById(R.id.activity_comic_look_catalog).setOnClickListener(v -> showCatalog());
        buyButton.setOnClickListener(v -> buyChapter());
    }

    @Override
    public void initData() {
        // Without a comic there is nothing to request, so the activity closes before any network
        // call.
        if (comic == null) {
            finish();
            return;
        }
        List<ComicChapter> stored = ObjectBoxUtils.getComicChapterList(comic.comic_id);
        // The stored chapters are used only when the comic is flagged as having its catalogue
        // (isGetChapterBean == 1) and the store returned some; otherwise the catalogue is fetched
        // and handed to setChapters.
        if (comic.isGetChapterBean == 1 && !stored.isEmpty()) {
            setChapters(stored);
        } else {
            comic.GetCOMIC_catalog(activity, this::setChapters);
        }
    }

    private void setChapters(List<ComicChapter> list) {
        chapters.clear();
        chapters.addAll(list);
        // Sorts ascending by display_order, e.g. orders 3, 1, 2 become 1, 2, 3, whatever order the
        // store or server gave.
        Collections.sort(chapters, (a, b) -> Integer.compare(a.display_order, b.display_order));
        // An empty list shows the "updating" toast and loads nothing, so chapter stays null and
        // previous/next only show their toast.
        if (chapters.isEmpty()) {
            MyToast.ToashError(activity, R.string.chapterupdateing);
            return;
        }
        // Falls back to the first chapter when current_chapter_id matches none, e.g. for a comic
        // never opened before.
        ComicChapter start = chapters.get(0);
        for (ComicChapter c : chapters) {
            if (c.chapter_id == comic.current_chapter_id) {
                start = c;
                break;
            }
        }
        loadChapter(start);
    }

    /** The catalogue: a chapter chosen there is opened (OpenComicChapter). */
    private void showCatalog() {
        String[] titles = new String[chapters.size()];
        for (int i = 0; i < titles.length; i++) {
            // Locked chapters (is_preview == 1) get their display_label in brackets after the
            // title.
            titles[i] = chapters.get(i).chapter_title + (chapters.get(i).is_preview == 1 ? " (" + chapters.get(i).display_label + ")" : "");
        }
        new AlertDialog.Builder(activity).setTitle(R.string.ComicLookActivity_catalog)
                .setItems(titles, (dialog, which) -> EventBus.getDefault().post(new OpenComicChapter(chapters.get(which).chapter_id))).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenChapter(OpenComicChapter open) {
        // Only a chapter present in the list is loaded; an id that matches none does nothing.
        for (ComicChapter c : chapters) {
            if (c.chapter_id == open.chapter_id) {
                loadChapter(c);
            }
        }
    }

    private void openChapter(int step) {
        // indexOf gives -1 when chapter is null, so step 1 yields 0; the null check below catches
        // that case before anything loads.
        int index = chapters.indexOf(chapter) + step;
        // At index 0, step -1 gives -1 and shows the "first chapter" toast; at the last index,
        // step 1 gives size() and shows the "last chapter" toast.
        if (chapter == null || index < 0 || index >= chapters.size()) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, step < 0 ? R.string.ComicLookActivity_first : R.string.ComicLookActivity_last));
            return;
        }
        loadChapter(chapters.get(index));
    }

    private void loadChapter(ComicChapter target) {
        // Set before the request so that initInfo can match the answer and saveReadingPlace
        // records this chapter.
        chapter = target;
        public_sns_topbar_title.setText(target.chapter_title);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("comic_id", comic.comic_id);
        params.putExtraParams("chapter_id", target.chapter_id);
        httpUtils.sendRequestRequestParams(activity, "/comic/chapter", params.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        // An empty answer is treated like one that failed to parse.
        ChapterImages chapterImages = TextUtils.isEmpty(json) ? null : gson.fromJson(json, ChapterImages.class);
        // An answer for any chapter other than the one last requested is ignored, so quick taps on
        // next cannot show a stale chapter.
        if (chapterImages == null || chapterImages.chapter_id != chapter.chapter_id) {
            return;
        }
        images.clear();
        if (chapterImages.image_list != null) {
            images.addAll(chapterImages.image_list);
        }
        imageAdapter.notifyDataSetChanged();
        // Each new chapter starts at its first image instead of keeping the old scroll offset.
        imageList.scrollToPosition(0);
        // The answer's lock state replaces the catalogue's, so both the catalogue label and the
        // buy layout follow the latest answer.
        chapter.is_preview = chapterImages.is_preview;
        buyLayout.setVisibility(chapterImages.is_preview == 1 ? View.VISIBLE : View.GONE);
        // A locked preview is saved as the reading place as well.
        saveReadingPlace();
    }

    /**
     * Marks the chapter read and stores it, then makes it the comic's current chapter (id, title,
     * order) and stores the comic, so setChapters starts here next time.
     */
    private void saveReadingPlace() {
        chapter.IsRead = true;
        ObjectBoxUtils.addData(chapter, ComicChapter.class);
        comic.current_chapter_id = chapter.chapter_id;
        comic.current_chapter_name = chapter.chapter_title;
        comic.current_display_order = chapter.display_order;
        ObjectBoxUtils.addData(comic, Comic.class);
        // Only comics in the collection (is_collect == 1) notify the shelf.
        if (comic.is_collect == 1) {
            EventBus.getDefault().post(new RefreshShelfCurrent(1, comic));
        }
        ReadHistory.addReadHistory(activity, 1, comic.comic_id, chapter.chapter_id);
    }

    private void buyChapter() {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("comic_id", comic.comic_id);
        // chapter_id goes out as a string here, while loadChapter passes it unchanged.
        params.putExtraParams("chapter_id", chapter.chapter_id + "");
        params.putExtraParams("num", 1);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/comic-chapter/buy", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                MyToast.ToashSuccess(activity, R.string.ReadActivity_buysuccess);
                // Requests the same chapter again, so the bought images replace the preview.
                loadChapter(chapter);
            }

            @Override
            public void onErrorResponse(String error) {
                // Only the error "802" opens RechargeActivity; any other error just re-enables
                // nothing and shows no message here.
                if ("802".equals(error)) {
                    startActivity(new Intent(activity, RechargeActivity.class));
                }
            }
        });
    }

    @Override
    public void onThemeChanged() {
    }

    class ImageAdapter extends BaseRecAdapter<BaseComicImage, ImageAdapter.ViewHolder> {

        private final ItemOnclick itemOnclick;

        ImageAdapter(List<BaseComicImage> list, ItemOnclick itemOnclick) {
            super(list, ComicLookActivity.this);
            this.itemOnclick = itemOnclick;
        }

        @Override
        public ViewHolder onCreateHolder() {
            return new ViewHolder(getViewByRes(R.layout.item_comic_look_image));
        }

        @Override
        public void onHolder(ViewHolder holder, BaseComicImage image, int position) {
            int width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            // Keeps the image's aspect ratio at full screen width, e.g. width 1080 and an 800×1200
            // image give 1080*1200/800 = 1620. Multiplying before dividing keeps integer
            // precision, and without both sizes the 4:3 fallback gives 1440.
            int height = image.width > 0 && image.height > 0 ? width * image.height / image.width : width * 4 / 3;
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.width = width;
            params.height = height;
            holder.image.setLayoutParams(params);
            MyGlide.GlideImage(activity, width, height, image, holder.image);
            // The position is captured at bind time.
            holder.image.setOnClickListener(v -> itemOnclick.onClick(position, image));
        }

        class ViewHolder extends BaseRecViewHolder {
            final ImageView image;

            ViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.item_comic_look_image);
            }
        }
    }
}
