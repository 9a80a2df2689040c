/*
 * Finds the views of a book's first reading page in the given root view, once, in the constructor.
 * These are two author layouts, a divider line, the cover image, and title, note, author and name
 * text views. Each field is public and set only in bindView, so a field is null when the layout
 * lacks its id.
 */
package com.teltavik.dom.ui.read.readviewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.dom.R;

public class ViewHolderFirstPage {

    public LinearLayout firstLayout ,secondLayout;
   public View line;
    public TextView author,  note , title , name;
    public ImageView cover;
    public ViewHolderFirstPage(View view){
        bindView(view);
    }

    private void bindView(View view) {
        firstLayout=view.findViewById(R.id.book_first_author_first_layout);
        secondLayout=view.findViewById(R.id.book_first_author_second_layout);
        cover=view.findViewById(R.id.book_first_cover);
        title=view.findViewById(R.id.book_first_name);
        note=view.findViewById(R.id.book_first_content_tv);
        line=view.findViewById(R.id.book_first_author_line);
        author=view.findViewById(R.id.book_first_author_tv);
        name=view.findViewById(R.id.book_author_tv);

    }
}
