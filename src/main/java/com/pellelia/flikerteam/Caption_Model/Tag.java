/*
 * Mutable holder for a tag's id and name as strings, both null until set.
 */
package com.pellelia.flikerteam.Caption_Model;

public class Tag {

    String tagId;
    String tagName;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagId(String id) {
        this.tagId = id;
    }


    public void setTagName(String text) {
        this.tagName = text;
    }
}
