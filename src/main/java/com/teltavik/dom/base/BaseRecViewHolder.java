/*
 * A RecyclerView.ViewHolder base whose public setRecyclable simply forwards to setIsRecyclable on
 * the holder.
 */
package com.teltavik.dom.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {
    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }

    public void setRecyclable(boolean recyclable) {
        setIsRecyclable(recyclable);
    }
}
