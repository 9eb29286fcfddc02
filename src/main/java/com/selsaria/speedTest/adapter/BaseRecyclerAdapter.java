/*
 * Generic RecyclerView adapter that leaves layout choice and binding to subclasses.
 * onCreateViewHolder inflates whatever layout setContentLayout returns for the view type and wraps
 * it in a plain Holder. onBindViewHolder then hands onBind that holder's root view, the list item
 * at the position and the position itself.
 */
package com.selsaria.speedTest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.speedTest.activity.BaseActivity;

import java.util.List;

/**
 * RecyclerView 基类
 *
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {

    protected BaseActivity    activity;
    protected List<T>         list;

    /**
     * Called once per new row with its view type; must return an inflatable layout resource id.
     */
    protected abstract int    setContentLayout(int viewType);

    protected abstract void   onBind(View view, T item, int layoutPosition);

    public BaseRecyclerAdapter(BaseActivity activity, List<T> list) {
        super();
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false resolves the root's layout params against the
        // RecyclerView while leaving attachment to RecyclerView.
        View v = LayoutInflater.from(activity).inflate(setContentLayout(viewType), parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A position at or past the list's end binds null, so onBind must accept a null item.
        onBind(holder.getView(), list.size() > position ? list.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return list == null ? 0 : list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        View view;

        public Holder(View itemView) {
            super(itemView);
            view = itemView;
        }

        public View getView() {
            return view;
        }

    }

}
