/*
 * Mutable holder for a single string value.
 */
package com.pellelia.flikerteam.Caption_Model;

public class TextHolder  {

    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
