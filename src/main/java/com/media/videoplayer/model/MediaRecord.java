/*
 * Holds the id, title, path, album art, date added, size and duration of one media file. The
 * values are set in the constructor and can be changed later through setters.
 */
package com.media.videoplayer.model;

public class MediaRecord {
    private long id;
    private String path;
    private String title;
    private String albumArt;
    private long dateAdded;
    private long size;
    private long duration;

    /**
     * The parameter order (id, title, path, dateAdded, size, albumArt, duration) differs from the
     * field order, so callers must pass title before path and size before albumArt. Mixing up the
     * two String or the three long arguments still compiles but stores values in the wrong fields.
     */
    public MediaRecord(long id, String title, String path, long dateAdded, long size, String albumArt, long duration) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.dateAdded = dateAdded;
        this.size = size;
        this.albumArt = albumArt;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
