/*
 * Renders one TxtPage through PageLoader.drawContent in two passes. drawContent stores the page,
 * book and chapter, runs the shared draw routine with a null canvas, and uses its return value as
 * the view height. onDraw later repeats that routine on the real canvas.
 */
package com.teltavik.dom.ui.read.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;

public class VerContentView extends View {
    private TxtPage mCurPage;
    private Book mCollBook;
    private BookChapter bookChapter;
    public VerContentView(Context context) {
        super(context);
    }

    public VerContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_HARDWARE,null);
    }
    public void drawContent(TxtPage txtPage,Book mCollBook,BookChapter bookChapter){
        this.mCurPage = txtPage;
        this.mCollBook = mCollBook;
        this.bookChapter = bookChapter;
        // The null canvas pass only yields the height for the layout.
        int contentHeight = PageLoader.drawContent(true ,null,txtPage,mCollBook,bookChapter);
        // The view needs layout params from its parent before this is called.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = contentHeight;
        setLayoutParams(params);
        // Schedules onDraw, which draws with the fields set above.
        postInvalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is painted until drawContent has supplied a book.
        if(mCollBook != null){
            canvas.drawColor(PageLoader.mBgColor);
            PageLoader.drawContent(true ,canvas,mCurPage,mCollBook,bookChapter);
        }
    }
}
