/*
 * Lists tags as tappable "#name" rows. A tap first counts toward an interstitial-ad counter shared
 * through Prefs, then opens TagsItemActivity for that tag.
 */
package com.pellelia.flikerteam.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelia.flikerteam.AdHelper;
import com.pellelia.flikerteam.Caption_Model.Prefs;
import com.pellelia.flikerteam.Caption_Model.Tag;
import com.pellelia.flikerteam.R;
import com.pellelia.flikerteam.TagsItemActivity;

import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter{

    private List<Tag> tags;
    Context context;
    public TagListAdapter(List<Tag> tags,Context context) {
        this.tags = tags;
        this.context=context;
    }

    public void maybeShowInterstitial(){
        // The count is raised and committed before the check, so it grows even when no ad loads.
        Prefs.putInt("fullScreenAd",Prefs.getInt("fullScreenAd",0)+1);
        Prefs.commit();
        // An ad loads only on the 15th and 30th call while displayAdCount is false. The 30th call
        // also sets that flag, so calls 15 and 30 load an ad and later calls never do.
        if((Prefs.getInt("fullScreenAd",0)==15||Prefs.getInt("fullScreenAd",0)==30)&&!Prefs.getBoolean("displayAdCount",false)) {
            AdHelper.loadInterstitial(context);
            if(Prefs.getInt("fullScreenAd",0)==30){
                Prefs.putBoolean("displayAdCount",true);
                Prefs.commit();
            }
        }
    }



    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

           // This adapter only ever creates TagViewHolder, so the cast holds.
           bindTag((TagViewHolder) holder, position);
    }

    public void bindTag(TagViewHolder  holder, final int position) {
        holder.nameText.setText("#"+tags.get(position).getTagName());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maybeShowInterstitial();
                Intent intent=new Intent(context, TagsItemActivity.class);
                // NEW_TASK lets startActivity work when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The tag is looked up again by the bound position at tap time, so it reads
                // whatever the list holds at that index then.
                intent.putExtra("name",tags.get(position).getTagName());
                intent.putExtra("tagId",tags.get(position).getTagId());
               context.startActivity(intent);
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent,viewType);
    }

    /**
     * viewType is ignored, and every row uses the tag layout.
     */
    public TagViewHolder createTagHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taglist, parent, false));
    }


    /*Default Holder
    * */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public TagViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.idProductName);
        }
    }
    }
