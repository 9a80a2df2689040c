/*
 * Adapts a list of beans for ListView or GridView. Each row view is reused when the list offers
 * one and inflated from getViewByRes otherwise, then filled by the subclass in getOwnView.
 */
package com.teltavik.dom.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;

import java.util.List;

/**
 * ListView/GridView adapter over a list of beans: rows are inflated from getViewByRes and filled
 * by getOwnView, which gets a non-null convertView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Activity activity;
    public List<T> mList;
    public SCOnItemClickListener scOnItemClickListener;

    public BaseListAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.mList = list;
    }

    public BaseListAdapter(Activity activity, List<T> list, SCOnItemClickListener scOnItemClickListener) {
        this(activity, list);
        // Stored here for subclasses to attach in getOwnView; getView itself sets no click
        // handling.
        this.scOnItemClickListener = scOnItemClickListener;
    }

    public abstract int getViewByRes();

    public abstract View getOwnView(int position, T bean, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attach false applies the parent's layout parameters without
            // adding the row yet.
            convertView = LayoutInflater.from(activity).inflate(getViewByRes(), parent, false);
        }
        return getOwnView(position, getItem(position), convertView, parent);
    }
}
