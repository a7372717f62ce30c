/*
 * Generic list row with a view type and optional title, description, image name and label. One
 * constructor makes a row without a label and the other a row with one; the remaining text is set
 * afterwards.
 */
package com.pellelia.flikerteam.Caption_Model;

public class ListRow {
    public int viewType;

    public String title;
    public String description;
    public String imageName;

    public String label;

    public ListRow(int viewType) {
        this.viewType = viewType;
    }

    public ListRow(int viewType, String label) {
        this.viewType = viewType;
        this.label = label;

    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageName() {
        return imageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }


}
