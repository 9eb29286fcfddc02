// Stand-in for org.byteam:superadapter SuperAdapter: a RecyclerView adapter over a list and one item layout.
package org.byteam.superadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    private final Context context;
    private final List<T> data;
    private final int layoutResId;

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.data = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Binds one row; layoutPosition is the item's index in getData().
     */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public List<T> getData() {
        return data;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        // position is given by the caller: a header-wrapping adapter passes it without its headers.
        onBind(holder, getItemViewType(position), position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
