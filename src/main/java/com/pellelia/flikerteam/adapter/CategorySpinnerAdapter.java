/*
 * Adapts a list of KeyValue pairs for a spinner, showing each pair's value in a single-text row.
 * Rows are recycled: a new row is inflated only when none is offered, and its ItemHolder is stored
 * as the view's tag so later binds skip the view lookup.
 */
package com.pellelia.flikerteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelia.flikerteam.R;
import com.pellelia.flikerteam.Caption_Model.KeyValue;

import java.util.List;

public class CategorySpinnerAdapter extends BaseAdapter{

    Context context;
    List<KeyValue> items;
    LayoutInflater inflater;

    public CategorySpinnerAdapter(Context context,List<KeyValue> items){
        this.items=items;
        this.context=context;
        inflater= LayoutInflater.from(this.context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listspinner_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Only the value is shown; the key stays on the item for callers of getItem.
        KeyValue item = (KeyValue) getItem(position);

        holder.label.setText(item.getValue());

        return convertView;
    }

    private class ItemHolder{
        TextView label;
        public ItemHolder(View view){
            label = (TextView) view.findViewById(R.id.spn_txt);
        }

    }
}
