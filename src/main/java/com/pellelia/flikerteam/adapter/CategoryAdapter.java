/*
 * Backs a RecyclerView of category rows that may be mixed with loading and native-ad rows, each
 * row's viewType choosing its layout and holder. Paging goes through showLoading, which appends
 * one shared loading row and asks the LoadMoreListener for more data. setItems then drops that row
 * and swaps in a copy of the new list, and clearItems empties the list. The loadingAdded flag ties
 * these calls together.
 */
package com.pellelia.flikerteam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pellelia.flikerteam.Caption_Model.ListRow;
import com.pellelia.flikerteam.Caption_Model.NativeAdListViewHolder;
import com.pellelia.flikerteam.Caption_Model.NativeAdViewHolder;
import com.pellelia.flikerteam.R;
import com.pellelia.flikerteam.listener.ItemClickListener;
import com.pellelia.flikerteam.listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    public List<ListRow> items;
    /**
     * Static, so all CategoryAdapter instances share it: setting it on one replaces it for every
     * instance, and it must be set before a category row is clicked.
     */
    private static ItemClickListener categoryClickListener;

    int initialSize;
    private boolean loadingAdded = false;
    private LoadMoreListener loadMoreListener;
    /**
     * One shared instance, so the same object can later be found and removed from the list.
     */
    ListRow loadingItem;
    public CategoryAdapter(Context context, List<ListRow> items, LoadMoreListener listener) {
        super();
        this.context = context;
        // The caller's list is kept as is, so showLoading adds the loading row to that list until
        // setItems replaces it with a copy.
        this.items = items;
        this.loadMoreListener = listener;

        this.initialSize = items.size();
        this.loadingItem = new ListRow(0,"");

    }

    public void setItems(List<ListRow> items) {
        if(this.loadingAdded) {
            // The loading row is taken out of the old list first, so a list the caller may still
            // hold does not keep it.
            this.items.remove(loadingItem);
            this.loadingAdded = false;
        }
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // View types: 0 loading, 1 category, 2 content ad, 3 install ad
    @Override
    public int getItemViewType(int position) {
        // Any viewType outside 0 to 3 maps to -1, for which onCreateViewHolder creates no holder.
        switch (items.get(position).viewType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return-1;
        }
    }

    public void showLoading(){
        // The flag makes sure at most one loading row is added and onLoadMore fires once until
        // setItems or clearItems resets it.
        if(!this.loadingAdded) {
            this.loadingAdded = true;
            items.add(this.loadingItem);

            if(this.loadMoreListener != null){
                // onLoadMore runs while the loading row is already in items, before the change is
                // announced.
                this.loadMoreListener.onLoadMore();
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,final int position) {
        final ListRow item = items.get(position);

        // Only loading and category rows are bound here; ad rows (types 2 and 3) get a holder, but
        // this method sets nothing on it.
        switch (viewHolder.getItemViewType()){
            case 0:
                ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
                break;
            case 1:
                final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
                holder.title.setText(item.label);
                // The image address is the image name followed directly by the description; for
                // example "a/" and "b.png" load "a/b.png".
                Picasso.with(context).load(item.getImageName() + item.getDescription()).into(holder.icon);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.loading_item, viewGroup, false);
                viewHolder = new LoadingViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_category, viewGroup, false);
                viewHolder = new CategoryViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.native_content_ad, viewGroup, false);
                viewHolder = new NativeAdViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.native_install_ad, viewGroup, false);
                viewHolder = new NativeAdListViewHolder(view);
                break;
        }
        return viewHolder;
    }

    public void clearItems() {
        // The fresh list also drops any loading row, so the flag is reset with it and the next
        // showLoading adds a row and calls onLoadMore again.
        this.items = new ArrayList<>();
        this.loadingAdded = false;
        notifyDataSetChanged();
    }

    /**
     * View holder for category list item view
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView icon;

        public CategoryViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvcategory);
            icon = (ImageView) view.findViewById(R.id.imageView);

            view.setClickable(true);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before layout catches up.
            categoryClickListener.onClick(view, getAdapterPosition());
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    public void setOnCategoryClickListener(ItemClickListener itemClickListener) {
        CategoryAdapter.categoryClickListener = itemClickListener;
    }
}
