// Stand-in for org.byteam:superadapter SuperViewHolder: a holder that finds views in its row.
package org.byteam.superadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SuperViewHolder extends RecyclerView.ViewHolder {

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
