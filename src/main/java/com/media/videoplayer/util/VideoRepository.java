/*
 * Every read passes through query, which maps each store row to a MediaRecord by column position.
 * The public reads differ only in selection: none for all videos, a path prefix for one folder, or
 * one id per call for history. Folders are built in memory by grouping the full list on parent
 * directory, and delete and rename each act on one row chosen by id.
 */
package com.media.videoplayer.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.media.videoplayer.model.MediaItem;
import com.media.videoplayer.model.MediaRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and changes the device's videos through the media store (MediaStore.Video).
 */
public class VideoRepository {
    private static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Order matters: query reads these columns by index 0 to 5, so moving an entry shifts values
     * between MediaRecord fields.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
    };
    private static final String ID_SELECTION = MediaStore.Video.Media._ID + " = ?";

    private static List<MediaRecord> query(Context context, String selection, String[] args) {
        List<MediaRecord> videos = new ArrayList<>();
        // No sort order is given, so rows come in the provider's default order; a null cursor
        // gives an empty list, and the cursor is closed even if mapping throws.
        try (Cursor cursor = context.getContentResolver().query(VIDEO_URI, PROJECTION, selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                videos.add(new MediaRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getLong(4), null, cursor.getLong(5)));
            }
        }
        return videos;
    }

    public static List<MediaRecord> getAllVideos(Context context) {
        return query(context, null, null);
    }

    /**
     * Every video under dir, subfolders included.
     */
    public static List<MediaRecord> getVideosInFolder(Context context, String dir) {
        // Example: dir /sdcard/Movies matches /sdcard/Movies/a.mp4 and /sdcard/Movies/Old/c.mp4,
        // while the added slash keeps /sdcard/Movies2/x.mp4 out.
        return query(context, MediaStore.Video.Media.DATA + " LIKE ?", new String[]{dir + "/%"});
    }

    /**
     * One item per folder that holds videos, sorted by name: title is the folder's name, artist its
     * path and position the number of videos directly in it.
     */
    public static List<MediaItem> getVideoFolders(Context context) {
        Map<String, MediaItem> folders = new LinkedHashMap<>();
        for (MediaRecord video : getAllVideos(context)) {
            // Each stored path must have a parent directory, as absolute paths do.
            File dir = new File(video.getPath()).getParentFile();
            MediaItem folder = folders.get(dir.getPath());
            if (folder == null) {
                folder = new MediaItem();
                folder.setTitle(dir.getName());
                folder.setArtist(dir.getPath());
                folders.put(dir.getPath(), folder);
            }
            // Counts only videos directly in that directory: Movies/a.mp4 and Movies/b.mp4 give
            // Movies 2, while Movies/Old/c.mp4 counts for Old alone.
            folder.setPosition(folder.getPosition() + 1);
        }
        List<MediaItem> items = new ArrayList<>(folders.values());
        // The final order comes from MediaItem's own ordering, not the map's first-seen order.
        Collections.sort(items);
        return items;
    }

    /**
     * The videos whose ids pref_list_history_video holds, in that order; ids that are gone are
     * skipped.
     */
    public static List<MediaRecord> getHistoryVideos(Context context) {
        List<MediaRecord> videos = new ArrayList<>();
        String history = AppUtils.getDefaultPrefs(context).getString(Constants.LIST_HISTORY_VIDEO, "");
        // Example: "5,9," splits into 5 and 9, the trailing empty piece dropped; an empty history
        // splits into one empty string, which the check skips.
        for (String id : history.split(",")) {
            if (!id.isEmpty()) {
                videos.addAll(query(context, ID_SELECTION, new String[]{id}));
            }
        }
        return videos;
    }

    public static void deleteVideo(Context context, long id) {
        context.getContentResolver().delete(VIDEO_URI, ID_SELECTION, new String[]{String.valueOf(id)});
    }

    public static void renameVideo(Context context, String title, String path, long id) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, title);
        // Only the store row's name and path change here; this method itself does not touch the
        // file.
        values.put(MediaStore.Video.Media.DATA, path);
        context.getContentResolver().update(VIDEO_URI, values, ID_SELECTION, new String[]{String.valueOf(id)});
    }
}
