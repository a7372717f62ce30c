/*
 * Row model for a list of items, carrying a view type plus item, category and tag data.
 * DatabaseHelper fills the id, name, category fields and tags for content rows with view type 1,
 * and it creates bare rows with types 3 and 4 for ad slots.
 */
package com.pellelia.flikerteam.Caption_Model;

import java.util.ArrayList;

public class LatestItem {

    public String itemName;
    public int viewType;

    String itemId;
    String itemUrl;
    String itemThumb;
    String itemImageName;
    String itemShareUrl;

    String categoryName;
    String categoryId;

    String categoryImageName;
    String categoryImagePath;

    String itemDescription;
    String itemImagePath;

    public ArrayList<Tag> tags;

    /**
     * Used for ad rows: every other field, including tags, stays null.
     */
    public LatestItem(int viewType) {
        this.viewType = viewType;

    }

    /**
     * The given tag list is stored as the same reference, not copied.
     */
    public LatestItem(int viewType, String itemName, ArrayList<Tag> tags) {
        this.viewType = viewType;
        this.itemName = itemName;
        this.tags = tags;

    }

    public String getItemId() {
        return itemId;
    }


    public String getCategoryImageName() {
        return categoryImageName;
    }

    public String getCategoryImagePath() {
        return categoryImagePath;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }


    public void setCategoryImageName(String categoryImageName) {
        this.categoryImageName = categoryImageName;
    }

    public void setCategoryImagePath(String categoryImagePath) {
        this.categoryImagePath = categoryImagePath;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String catId) {
        this.categoryId = catId;
    }


    /**
     * The url, thumb, image name, share url, description and image path fields have getters but no
     * setter in this class.
     */
    public String getItemShareUrl() {
        return itemShareUrl;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemImagePath() {
        return itemImagePath;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getItemThumb() {
        return itemThumb;
    }

    public String getItemImageName() {
        return itemImageName;
    }
}
