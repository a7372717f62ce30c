/*
 * Shows the drawer menu as rows of an icon and a name, each taken from a Category, and reports
 * taps by position. The Category's id is passed to setImageResource, so it has to be a drawable
 * resource id. Each holder listens for clicks on its own row and passes the current adapter
 * position to the ItemClickListener set by setItemClickListener.
 */
package com.pellelia.flikerteam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelia.flikerteam.Caption_Model.Category;
import com.pellelia.flikerteam.R;
import com.pellelia.flikerteam.listener.ItemClickListener;

import java.util.List;

/**
 * Drawer menu rows: each Category's id is the drawable shown beside its name.
 */
public class SlideMenuAdapter extends RecyclerView.Adapter<SlideMenuAdapter.MenuViewHolder> {
    Context context;
    List<Category> items;
    private ItemClickListener itemClickListener;

    public SlideMenuAdapter(Context context, List<Category> items) {
        this.context = context;
        // The list is kept as given, not copied; if the caller changes it, the adapter has to be
        // notified.
        this.items = items;
    }

    /**
     * This can be set after the adapter is attached; until then, taps are ignored.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_slidemenu, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        Category item = items.get(position);
        // getId goes straight in as a drawable resource id.
        holder.icon.setImageResource(item.getId());
        holder.name.setText(item.getName());
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView name;

        public MenuViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivmenu);
            name = (TextView) view.findViewById(R.id.tvmenu);
            // The listener is set once when the holder is created, so rebinding the row never
            // replaces it.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The position is read at tap time and can be NO_POSITION (-1) during a layout
                // change.
                itemClickListener.onClick(view, getAdapterPosition());
            }
        }
    }
}
