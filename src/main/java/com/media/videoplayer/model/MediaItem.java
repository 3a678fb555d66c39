/*
 * Holds the album, artist, id, title and position of one media entry in mutable fields set through
 * setters, and orders entries alphabetically by title so sorted lists come out in title order.
 */
package com.media.videoplayer.model;

import androidx.annotation.NonNull;

public class MediaItem implements Comparable<MediaItem> {
    private String album;
    private String artist;
    private long id;
    private String title;
    private int position;

    @Override
    public int compareTo(@NonNull MediaItem o) {
        // Uses String.compareTo, so the order is case-sensitive, with uppercase letters before
        // lowercase, and a null title on either item throws NullPointerException.
        return title.compareTo(o.title);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
