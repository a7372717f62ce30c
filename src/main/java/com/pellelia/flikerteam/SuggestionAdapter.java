/*
 * List adapter for search suggestions. It starts empty and shows only what its filter produces.
 * The filter keeps suggestions whose lowercase form starts with the lowercase typed text and
 * publishes them as the new item list. getView binds each item to a recycled row, with an optional
 * icon and optional single-line ellipsis. items is replaced as a whole on each publish, while
 * suggestions stays fixed.
 */
package com.pellelia.flikerteam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable{

    private Drawable icon;
    private boolean singleLine;
    /**
     * Starts empty, so getCount returns zero until the first non-empty constraint is published.
     */
    private ArrayList<String> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The full candidate list from the constructor. The filter only scans it and never changes it.
     */
    private String[] suggestions;

    private class SuggestionViewHolder{
        final SuggestionAdapter owner;
        TextView textView;
        ImageView iconView;

        public SuggestionViewHolder(SuggestionAdapter owner, View v){
            this.owner = owner;
            this.textView = (TextView) v.findViewById(R.id.suggestion_text);
            // The icon view is looked up and filled only when an icon was supplied. Otherwise
            // iconView stays null.
            if(owner.icon != null){
                this.iconView = (ImageView) v.findViewById(R.id.suggestion_icon);
                this.iconView.setImageDrawable(owner.icon);
            }
        }
    }

    public SuggestionAdapter(Context context, String[] suggestions, Drawable icon, boolean singleLine) {
        this.inflater = LayoutInflater.from(context);
        this.suggestions = suggestions;
        this.icon = icon;
        this.singleLine = singleLine;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // An empty or null constraint leaves values null, which publishResults ignores, so
                // the previous matches stay on screen.
                if(!TextUtils.isEmpty(constraint)){
                    List<String> filtered = new ArrayList<>();
                    for(String suggestion : suggestions){
                        // This is a prefix match that ignores case. Typing "ca" keeps "Cats" and
                        // "cake" but not "Ocean". Lowercasing uses the default locale.
                        if(suggestion.toLowerCase().startsWith(constraint.toString().toLowerCase())){
                            filtered.add(suggestion);
                        }
                    }
                    filterResults.values = filtered;
                    filterResults.count = filtered.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(results.values != null){
                    // The list is replaced with the new matches, not merged with the old ones. A
                    // match list that is present but empty clears the rows.
                    items = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;

        SuggestionViewHolder holder;
        // A new row gets a holder stored as its tag, and a recycled row reuses that holder. So the
        // view lookups and icon setup happen once per row.
        if (convertView == null) {
            row = inflater.inflate(R.layout.suggest_item, parent, false);
            holder = new SuggestionViewHolder(this, row);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (SuggestionViewHolder) row.getTag();
        }
        holder.textView.setText((String) getItem(position));

        // singleLine is set once in the constructor, so every row gets the same treatment.
        if (singleLine) {
            holder.textView.setSingleLine();
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        return row;
    }
}
