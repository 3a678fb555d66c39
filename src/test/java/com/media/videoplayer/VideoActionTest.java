/*
 * Checks the per-video action menu (details, share, rename, delete, cut) on MainActivity's lists
 * against real files indexed by the host media store. Videos are created before the activity
 * starts, fixture helpers open a row's action and read dialogs and rows, and storePaths reads the
 * store directly, so a test can tell whether a rename or delete reached the store and not only the
 * list.
 */
package com.media.videoplayer;

import static com.media.videoplayer.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.media.hd.videoplayer.R;
import com.media.videoplayer.activity.MainActivity;
import com.media.videoplayer.ui.HomeFragment;
import com.media.videoplayer.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class VideoActionTest {

    /**
     * Path column of every row in the store's video collection, read fresh on each call.
     */
    private static List<String> storePaths(MainActivity activity) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    /**
     * Types into the latest dialog's field, presses its positive button and settles, so toasts,
     * file moves and list updates are done before the caller asserts.
     */
    private static void submit(String text) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) latestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
    }

    @Test
    public void detailsShowTitleDurationAndPathInTheVideosTabAndInAFolder() throws Exception {
        File holiday = video("Movies", "holiday.mp4", 95000);
        MainActivity activity = start();

        action(home(activity).getPageFragment(HomeFragment.TAB_VIDEOS), 0, R.id.action_detail);
        // The 95000 passed to video() shows as 01:35, that is 95 s as minutes and seconds.
        assertEquals("Title: holiday.mp4\nDuration: 01:35\nPath: " + holiday.getPath(), detailsMessage());

        // After opening the first folder, content_layout holds that folder's list, whose action
        // menu must give the same details.
        click(home(activity).getPageFragment(HomeFragment.TAB_FOLDERS), 0, 0);
        action(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout), 0, R.id.action_detail);
        assertEquals("Title: holiday.mp4\nDuration: 01:35\nPath: " + holiday.getPath(), detailsMessage());
    }

    @Test
    public void anActionDialogOpenWhenTheScreenIsRecreatedGoesWithItsListAndActionsStillWork() throws Exception {
        video("Movies", "holiday.mp4", 95000);
        ActivityController<MainActivity> controller = StartApp.launch(Environment.getExternalStorageDirectory());
        click(home(controller.get()).getPageFragment(HomeFragment.TAB_VIDEOS), 0, R.id.btn_more);

        // The action dialog opened from btn_more is still showing when the activity is recreated.
        controller.recreate();
        StartApp.settle();

        // The old dialog must be dismissed with its list, not left showing over the new screen,
        // and the new list's menu must still work.
        assertFalse(latestDialog().isShowing());
        action(home(controller.get()).getPageFragment(HomeFragment.TAB_VIDEOS), 0, R.id.action_detail);
        assertTrue(detailsMessage().startsWith("Title: holiday.mp4"));
    }

    @Test
    public void shareOffersTheFileThroughTheFileProvider() throws Exception {
        video("Movies", "holiday.mp4", 95000);
        MainActivity activity = start();

        action(home(activity).getPageFragment(HomeFragment.TAB_VIDEOS), 0, R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.media.hd.videoplayer.provider", uri.getAuthority());
        // Only the end of the path is checked, because its leading segment comes from the
        // provider's path configuration; uri.getPath() is the failure message.
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Movies/holiday.mp4"));
    }

    @Test
    public void renameWarnsOnABlankNameRefusesOneThatExistsAndElseMovesFileRowAndLastVideo() throws Exception {
        File holiday = video("Movies", "holiday.mp4", 95000);
        video("Movies", "trip.mp4", 1000);
        MainActivity activity = start();
        SharedPreferences prefs = AppUtils.getDefaultPrefs(activity);
        prefs.edit().putString("last_video_path", holiday.getPath()).apply();
        Fragment videos = home(activity).getPageFragment(HomeFragment.TAB_VIDEOS);

        action(videos, 0, R.id.action_rename);
        // The field is prefilled without the extension, and a rename keeps it, as beach becomes
        // beach.mp4.
        assertEquals("holiday", ((EditText) latestDialog().findViewById(R.id.edit_text)).getText().toString());
        // A name of only spaces is treated as blank.
        submit("  ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        action(videos, 0, R.id.action_rename);
        // trip.mp4 already exists in the same folder, so the rename is refused and the original
        // file stays.
        submit("trip");
        assertEquals("A video with this name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(holiday.exists());

        action(videos, 0, R.id.action_rename);
        submit("beach");
        File beach = new File(holiday.getParentFile(), "beach.mp4");
        assertFalse(holiday.exists());
        assertTrue(beach.exists());
        // A rename must move the file, rewrite the store row's path and the list row, and, since
        // holiday was the last video, its saved path and title (without extension).
        assertTrue(storePaths(activity).contains(beach.getPath()));
        assertEquals(List.of("beach.mp4", "trip.mp4"), rows(videos));
        assertEquals(beach.getPath(), prefs.getString("last_video_path", ""));
        assertEquals("beach", prefs.getString("last_video_title", ""));
    }

    @Test
    public void deleteInAFolderRemovesFileRowAndOnlyItsListRowAndTurnsPlayLastOff() throws Exception {
        File a = video("Movies", "a.mp4", 1000);
        video("Movies", "b.mp4", 1000);
        video("Movies", "c.mp4", 1000);
        MainActivity activity = start();
        SharedPreferences prefs = AppUtils.getDefaultPrefs(activity);
        // a is the last video and play-last is on, so deleting a must switch play-last off.
        prefs.edit().putBoolean("play_last_video", true).putString("last_video_path", a.getPath()).apply();
        click(home(activity).getPageFragment(HomeFragment.TAB_FOLDERS), 0, 0);
        Fragment folder = activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);

        action(folder, 0, R.id.action_delete);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();

        assertFalse(a.exists());
        assertFalse(storePaths(activity).contains(a.getPath()));
        // Rows b and c stay: the delete removes only its own row from the folder list.
        assertEquals(List.of("b.mp4", "c.mp4"), rows(folder));
        assertFalse(prefs.getBoolean("play_last_video", true));
    }

    @Test
    public void cutOpensTheCutterAppsStorePage() throws Exception {
        video("Movies", "holiday.mp4", 95000);
        MainActivity activity = start();

        action(home(activity).getPageFragment(HomeFragment.TAB_VIDEOS), 0, R.id.action_cut);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.editor.mp3.cutter.ringtone.video.maker.trimmer", intent.getDataString());
    }
}
