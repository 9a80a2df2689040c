package com.teltavik.dom.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of beans. Subclasses build holders in onCreateHolder (with
 * getViewByRes) and bind them in onHolder. With a click listener, a tap on a row reports
 * (0, position, bean) and a long press the same to OnItemLongClickListener; a subclass may set
 * its own listeners in onHolder instead.
 */
public abstract class BaseRecAdapter<T, V extends BaseRecViewHolder> extends RecyclerView.Adapter<V> {

    public Activity activity;
    public List<T> list;
    public SCOnItemClickListener BasescOnItemClickListener;
    /**
     * Row whose divider line is hidden (the last one once no more pages follow); -1 for none.
     */
    public int NoLinePosition = -1;
    /**
     * The selected row of adapters that show one choice.
     */
    public int oldPosition = 0;
    /**
     * Ad views the rows have shown, kept so a row rebinding shows its ad again.
     */
    public List<View> viewList = new ArrayList<>();
    private ViewGroup parent;

    public BaseRecAdapter(List<T> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    public BaseRecAdapter(List<T> list, Activity activity, SCOnItemClickListener scOnItemClickListener) {
        this(list, activity);
        this.BasescOnItemClickListener = scOnItemClickListener;
    }

    public abstract V onCreateHolder();

    public abstract void onHolder(V holder, T bean, int position);

    /**
     * A full-width row inflated without the parent's layout parameters.
     */
    public View getViewByRes(int layoutRes) {
        return getViewByRes(layoutRes, false);
    }

    /**
     * With useParent the row keeps the size its layout root declares.
     */
    public View getViewByRes(int layoutRes, boolean useParent) {
        if (useParent && parent != null) {
            return LayoutInflater.from(activity).inflate(layoutRes, parent, false);
        }
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A layout manager that cannot take these parameters over (flexbox) gives the row its defaults instead.
        RecyclerView.LayoutManager manager = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
        if (manager == null || manager.checkLayoutParams(manager.generateLayoutParams(params))) view.setLayoutParams(params);
        return view;
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        return onCreateHolder();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull V holder, int position) {
        T bean = list.get(position);
        if (BasescOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> BasescOnItemClickListener.OnItemClickListener(0, position, bean));
            holder.itemView.setOnLongClickListener(v -> {
                BasescOnItemClickListener.OnItemLongClickListener(0, position, bean);
                return true;
            });
        }
        onHolder(holder, bean, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
