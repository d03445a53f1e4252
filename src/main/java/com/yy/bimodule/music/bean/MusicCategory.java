/*
 * Plain holder with getters and setters for a category's numeric type and its display name; they
 * stay 0 and null until set.
 */
package com.yy.bimodule.music.bean;

/**
 * One music category: the type the server lists it under and its tab title.
 */
public class MusicCategory {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
