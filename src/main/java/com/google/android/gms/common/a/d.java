/*
 * Holds a final long, a final int and a String-to-Long SimpleArrayMap, all fixed at construction;
 * the no-argument form uses 60000 and 10 and presizes the map to 10.
 */
package com.google.android.gms.common.a;

import android.support.v4.util.SimpleArrayMap;

public class d {
    private final long a;
    private final int b;
    private final SimpleArrayMap<String, Long> c;
    
    public d() {
        this.a = 60000L;
        this.b = 10;
        this.c = new SimpleArrayMap<String, Long>(10);
    }
    
    /**
     * Takes the int before the long, the reverse of the field order; the map here starts with the
     * default capacity.
     */
    public d(int b, long a) {
        this.a = a;
        this.b = b;
        this.c = new SimpleArrayMap<String, Long>();
    }
}
