/*
 * Looks up the views of the author's-words block from the given root view and keeps them as public
 * fields: the layout, a divider line, the title, name and content text views, and a round image
 * view.
 */
package com.teltavik.dom.ui.read.readviewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.ui.view.RoundImageView;

public class ViewHolderAuthorWords {
    public View line;
    public RoundImageView imageView;
    public TextView title ,name,content;
    public LinearLayout linearLayout;
    public ViewHolderAuthorWords(View view){
        bindView(view);
    }
    private void bindView(View view) {
        linearLayout=view.findViewById(R.id.book_author_layout);
        line=view.findViewById(R.id.book_author_line);
        title=view.findViewById(R.id.book_author_title);
        name=view.findViewById(R.id.book_author_name);
        imageView=view.findViewById(R.id.book_author_image);
        content=view.findViewById(R.id.book_author_content);

    }
}
