/*
 * Mutable holder for a string key and a string value, both null until set.
 */
package com.pellelia.flikerteam.Caption_Model;

public class KeyValue {

    String key;
    String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
