package com.tencent.tmgp.omawc.dto;

/**
 * One healing music track: its title, its length as "m:ss" and its raw resource.
 */
public class Music {

    private String title;
    private String time;
    private int resource;

    public Music(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public Music setResource(int resource) {
        this.resource = resource;
        return this;
    }

    public Music build() {
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getResource() {
        return resource;
    }
}
