/*
 * Stores saved items in a SQLite database named "InstaItem" with two tables: LatestItem holds one
 * row per item with its category data, and TagItem holds its tags, linked only by the text column
 * item_id. addItem writes the item row and then one tag row per tag, and removeItem deletes both.
 * getLatestItems rebuilds the items newest first with their tags and adds ad placeholder rows.
 * Each method reopens the database through getWritableDatabase and keeps it in the shared database
 * field.
 */
package com.pellelia.flikerteam.Caption_Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing installs, which discards all saved rows.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "InstaItem";
    SQLiteDatabase database;
    /**
     * Counts content rows while getLatestItems builds its list; it is reset to 1 at the start of
     * every call.
     */
    int adCounter = 1;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // key_id autoincrements, so its order follows insertion and gives the newest-first sort in
        // getLatestItems.
        String CREATE_TABLE = "CREATE TABLE LatestItem (" + "key_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "item_id" + " TEXT, " + "item_name" + " TEXT, " + "category_id" + " TEXT, " + "category_name" + " TEXT, " + "category_imgname" + " TEXT, " + "category_imgpath" + " TEXT )";
        db.execSQL(CREATE_TABLE);

        String CREATE_TABLE_Tag = "CREATE TABLE TagItem (" + "key_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "item_id" + " TEXT, " + "tag_id"
                + " TEXT, " + "tag_name" + " TEXT )";
        db.execSQL(CREATE_TABLE_Tag);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: both tables are dropped and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + "LatestItem");
        db.execSQL("DROP TABLE IF EXISTS " + "TagItem");
        onCreate(db);
    }

    private void deleteTagsForItem(String itemId) {
        database = this.getWritableDatabase();
        // Deletes every tag row carrying this item id.
        database.delete("TagItem", "item_id" + "=?", new String[]{String.valueOf(itemId)});
    }

    /**
     * Saves the item with its category and its tags.
     */
    public void addItem(LatestItem item) {
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("item_id", item.getItemId());
        values.put("item_name", item.itemName);
        values.put("category_id", item.getCategoryId());
        values.put("category_name", item.getCategoryName());
        values.put("category_imgname", item.getCategoryImageName());
        values.put("category_imgpath", item.getCategoryImagePath());
        // item_id is not unique, so adding the same id twice stores two item rows and two copies
        // of each tag; isItemSaved can be checked first.
        database.insert("LatestItem", null, values);
        // tags must be non-null here; LatestItem(int) leaves it null.
        for (Tag tag : item.tags) {
            ContentValues tagValues = new ContentValues();
            tagValues.put("item_id", item.getItemId());
            tagValues.put("tag_id", tag.getTagId());
            tagValues.put("tag_name", tag.getTagName());
            database.insert("TagItem", null, tagValues);
        }
    }

    public boolean isItemSaved(String itemId) {
        database = this.getWritableDatabase();
        String sel = "SELECT * FROM " + "LatestItem" + " WHERE " + "item_id" + " = ?";
        Cursor mcursor = database.rawQuery(sel, new String[]{String.valueOf(itemId)});
        // Any matching row, even a duplicate, counts as saved.
        if (mcursor.getCount() > 0) {
            mcursor.close();
            return true;
        }
        mcursor.close();
        return false;
    }

    public void removeItem(LatestItem item) {
        database = this.getWritableDatabase();
        // Removes every item row with this id, then its tags through deleteTagsForItem.
        database.delete("LatestItem", "item_id" + "=?", new String[]{String.valueOf(item.getItemId())});
        deleteTagsForItem(item.getItemId());
    }

    public List<LatestItem> getLatestItems() {
        List<LatestItem> latestItems = new ArrayList<LatestItem>();

        database = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + "LatestItem" + " order by key_id DESC;";

        Cursor cursor = database.rawQuery(selectQuery, null);
        latestItems.clear();
        adCounter = 1;
        if (cursor.moveToFirst()) {
            do {
                int item_id = cursor.getColumnIndex("item_id");
                int item_name = cursor.getColumnIndex("item_name");

                int category_id = cursor.getColumnIndex("category_id");
                int category_name = cursor.getColumnIndex("category_name");

                int category_imgname = cursor.getColumnIndex("category_imgname");
                int category_imgpath = cursor.getColumnIndex("category_imgpath");


                String itemId = cursor.getString(item_id);
                String itemname = cursor.getString(item_name);

                String catId = cursor.getString(category_id);
                String catName = cursor.getString(category_name);

                String cat_imgname = cursor.getString(category_imgname);
                String cat_imgpath = cursor.getString(category_imgpath);

                // One extra query per item fetches its tags; an item with no tag rows gets an
                // empty list.
                Cursor cursorTag = database.rawQuery("SELECT  * FROM " + "TagItem"
                        + " WHERE  " + "item_id" + "= ? ", new String[]{String.valueOf(itemId)});

                ArrayList<Tag> tags = new ArrayList<Tag>();
                if (cursorTag.moveToFirst()) {
                    do {
                        int tag_id = cursorTag.getColumnIndex("tag_id");
                        int tag_name = cursorTag.getColumnIndex("tag_name");

                        String tagId = cursorTag.getString(tag_id);
                        String tagName = cursorTag.getString(tag_name);

                        Tag tag = new Tag();

                        tag.setTagId(tagId);
                        tag.setTagName(tagName);

                        tags.add(tag);
                    } while (cursorTag.moveToNext());
                }
                cursorTag.close();

                // View type 1 marks content rows; the ad rows below use 3 and 4.
                LatestItem item = new LatestItem(1, itemname, tags);
                item.setItemId(itemId);

                item.setCategoryId(catId);
                item.setCategoryName(catName);
                item.setCategoryImageName(cat_imgname);
                item.setCategoryImagePath(cat_imgpath);

                latestItems.add(item);

                // Insert an ad row after every fifth item, alternating between two ad view types
                adCounter++;
                // Worked trace: after the 5th item the counter is 6 and a type 3 row is added.
                // After the 10th it reaches 11, a type 4 row is added and the counter resets. So
                // 12 items give items 1-5, ad 3, items 6-10, ad 4, items 11-12.
                if (adCounter == 11) {
                    latestItems.add(new LatestItem(4));
                    adCounter = 1;
                } else if (adCounter == 6) {
                    latestItems.add(new LatestItem(3));
                }


            } while (cursor.moveToNext());
        }
        cursor.close();
        return latestItems;
    }
}
