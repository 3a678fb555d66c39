/*
 * Test helpers that write minimal MP4 files under external storage, launch MainActivity over that
 * directory and drive the lists on screen through their views. Rows are read from whichever
 * RecyclerView a page holds. Clicks go through view holders by adapter position and are followed
 * by StartApp.settle. Dialog helpers read Robolectric's most recent dialog, and idle runs only
 * what is queued on the main looper.
 */
package com.media.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.media.hd.videoplayer.R;
import com.media.videoplayer.activity.MainActivity;
import com.media.videoplayer.ui.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import host.StartApp;

/** Writes small MP4 files, starts the app over them and reads what its lists show. */
public final class AppFixture {

    /**
     * Writes an ftyp box and a moov box holding one mvhd header with timescale 1000, so the
     * duration field is millis in ms; 95000 gives a 95-second video.
     */
    public static File video(String folder, String name, int millis) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The result of mkdirs is not checked, so several videos can share an existing folder.
        dir.mkdirs();
        // After size and type come 4 bytes of version and flags, two 4-byte times written as one
        // zero long, timescale, duration; the rest of the 108 bytes stay zero.
        ByteBuffer mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes()).putInt(0).putLong(0)
                .putInt(1000).putInt(millis);
        // Sizes add up: 16 for ftyp, 8 for the moov header and 108 for mvhd, 132 bytes in all.
        ByteBuffer mp4 = ByteBuffer.allocate(16 + 8 + 108).putInt(16).put("ftypisom".getBytes()).putInt(0)
                .putInt(8 + 108).put("moov".getBytes()).put(mvhd.array());
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mp4.array());
        }
        return file;
    }

    public static MainActivity start() throws InterruptedException {
        return StartApp.launch(Environment.getExternalStorageDirectory()).get();
    }

    public static HomeFragment home(FragmentActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    public static RecyclerView list(Fragment page) {
        View list = page.requireView().findViewById(R.id.rv_videos);
        // Video pages use rv_videos and the folder tab rv_folders; with neither, list returns
        // null.
        return list != null ? (RecyclerView) list : page.requireView().findViewById(R.id.rv_folders);
    }

    /** The first TextView text (title or folder name) of each row shown. */
    public static List<String> rows(Fragment page) {
        RecyclerView list = list(page);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are counted, so rows below the visible area are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            rows.add((text != null ? text : (TextView) list.getChildAt(i).findViewById(R.id.folder_name)).getText().toString());
        }
        return rows;
    }

    public static void click(Fragment page, int row, int viewId) throws InterruptedException {
        // findViewHolderForAdapterPosition is null for a row that is not laid out, so row must be
        // on screen; viewId 0 clicks the whole row, any other id that child view.
        View item = list(page).findViewHolderForAdapterPosition(row).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        StartApp.settle();
    }

    /** Taps an entry of the per-video action dialog that row's More button opens. */
    public static void action(Fragment page, int row, int actionId) throws InterruptedException {
        click(page, row, R.id.btn_more);
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).requireDialog().findViewById(actionId).performClick();
            }
        }
        StartApp.settle();
    }

    public static void pullToRefresh(Fragment page) {
        SwipeRefreshLayout refresh = page.requireView().findViewById(R.id.swipe_refresh_layout);
        // The private listener is called directly, without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    public static View emptyText(Fragment page) {
        return page.requireView().findViewById(R.id.text_no_item);
    }

    public static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    public static String detailsMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
