/*
 * Holds a numeric category id and its name, set in the constructor and read through getters.
 */
package com.pellelia.flikerteam.Caption_Model;

public class Category {

    int id;
    String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }


}
