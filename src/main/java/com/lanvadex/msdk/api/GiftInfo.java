/*
 * Holds one gift's id, name and description as parsed from the platform's gift list; the values
 * cannot be changed after construction.
 */
package com.lanvadex.msdk.api;

/**
 * One gift of the platform's gift list.
 */
public class GiftInfo {
    private int id;
    private String name;
    private String desc;

    public GiftInfo(int id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
