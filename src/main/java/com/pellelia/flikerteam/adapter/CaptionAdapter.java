/*
 * Feeds a RecyclerView with caption rows, ad rows and a trailing loading row, choosing each row's
 * holder from the item's viewType. It keeps its own copy of the list: updateItems swaps in a fresh
 * copy and clears the loading flag, while addLoadingItem adds the one loading row and asks the
 * LoadMoreListener for more. Caption rows show the text, a horizontal tag list and a favourite
 * box. The box's state is read from DatabaseHelper on each bind and written back on each tap.
 */
package com.pellelia.flikerteam.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellelia.flikerteam.Caption_Model.DatabaseHelper;
import com.pellelia.flikerteam.Caption_Model.LatestItem;
import com.pellelia.flikerteam.Caption_Model.NativeAdBannerViewHolder;
import com.pellelia.flikerteam.Caption_Model.NativeAdCardViewHolder;
import com.pellelia.flikerteam.R;
import com.pellelia.flikerteam.listener.ItemClickListener;
import com.pellelia.flikerteam.listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Caption rows (view type 1) with their tags and a favourite toggle, ad rows (3 and 4) and one
 * loading row (0).
 */
public class CaptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * This is the adapter's own copy; changes to the caller's list don't show until updateItems is
     * called.
     */
    List<LatestItem> items;
    private ItemClickListener itemClickListener;
    private LoadMoreListener loadMoreListener;
    private DatabaseHelper databaseHelper;
    /**
     * True from addLoadingItem until the next updateItems, so each page gets at most one loading
     * row and one onLoadMore call.
     */
    private boolean loadingAdded = false;
    /**
     * One shared type 0 item is added each time a loading row is needed.
     */
    private final LatestItem loadingItem = new LatestItem(0);

    public CaptionAdapter(Context context, List<LatestItem> items, ItemClickListener itemClickListener, LoadMoreListener loadMoreListener, boolean isCategory) {
        this.context = context;
        this.items = new ArrayList<>(items);
        this.itemClickListener = itemClickListener;
        this.loadMoreListener = loadMoreListener;
        // The application context is used for the database helper.
        this.databaseHelper = new DatabaseHelper(context.getApplicationContext());
    }

    public void updateItems(List<LatestItem> items) {
        this.items = new ArrayList<>(items);
        this.loadingAdded = false;
        notifyDataSetChanged();
    }

    public void clearItems() {
        updateItems(new ArrayList<LatestItem>());
    }

    /**
     * Adds the loading row and asks for more in one step; any further call does nothing until
     * updateItems resets the flag.
     */
    public void addLoadingItem() {
        if (!loadingAdded) {
            loadingAdded = true;
            items.add(loadingItem);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // 0 is the loading row and 3 and 4 are the two ad layouts; every other type, including 1,
        // gets a caption holder.
        switch (viewType) {
            case 0:
                return new CategoryAdapter.LoadingViewHolder(inflater.inflate(R.layout.loading_item, viewGroup, false));
            case 3:
                return new NativeAdBannerViewHolder(inflater.inflate(R.layout.native_content_ad, viewGroup, false));
            case 4:
                return new NativeAdCardViewHolder(inflater.inflate(R.layout.native_install_ad, viewGroup, false));
            default:
                return new CaptionViewHolder(inflater.inflate(R.layout.item_caption, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only caption holders get data here; loading and ad holders are left as they were
        // inflated.
        if (viewHolder instanceof CaptionViewHolder) {
            final CaptionViewHolder holder = (CaptionViewHolder) viewHolder;
            final LatestItem item = items.get(position);
            holder.caption.setText(item.itemName);
            holder.tags.setAdapter(new TagListAdapter(item.tags, context));
            // The checked state is read from the database on every bind, so a favourite saved
            // elsewhere shows up when the row is bound again.
            holder.favourite.setChecked(databaseHelper.isItemSaved(item.getItemId()));
            holder.favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap reads the saved state fresh rather than trusting the checkbox. For
                    // example, if the item was saved, removeItem runs and the box ends up
                    // unchecked.
                    boolean saved = databaseHelper.isItemSaved(item.getItemId());
                    if (saved) {
                        databaseHelper.removeItem(item);
                    } else {
                        databaseHelper.addItem(item);
                    }
                    holder.favourite.setChecked(!saved);
                    if (itemClickListener != null) {
                        // The position is read at tap time, so it can differ from the bind
                        // position or be NO_POSITION (-1) while the list is changing.
                        itemClickListener.onClick(view, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * An inner class, so its constructor can use the adapter's context for the tag list's layout
     * manager.
     */
    public class CaptionViewHolder extends RecyclerView.ViewHolder {
        public TextView caption;
        public RecyclerView tags;
        public CheckBox favourite;

        public CaptionViewHolder(View view) {
            super(view);
            caption = (TextView) view.findViewById(R.id.tvcaption);
            tags = (RecyclerView) view.findViewById(R.id.rvtags);
            tags.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            favourite = (CheckBox) view.findViewById(R.id.cbfavourite);
        }
    }
}
