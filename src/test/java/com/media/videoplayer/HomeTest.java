/*
 * Robolectric tests of the home screen, started over MP4 files written by AppFixture. They cover
 * the toolbar title and tabs, the two-column videos grid with formatted durations, and reloading
 * after a store change. They also cover empty texts, case-insensitive search and how back treats
 * it, and history kept newest first at twenty ids. The last tests check the resume button driven
 * by the last_video preferences and the exit dialog on back.
 */
package com.media.videoplayer;

import static com.media.videoplayer.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.media.hd.videoplayer.R;
import com.media.videoplayer.activity.MainActivity;
import com.media.videoplayer.exoplayer.ExoPlayerActivity;
import com.media.videoplayer.ui.HomeFragment;
import com.media.videoplayer.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The application's default preferences, the file the app reads, so values written before
     * start are seen at launch.
     */
    private static SharedPreferences prefs() {
        return AppUtils.getDefaultPrefs(RuntimeEnvironment.getApplication());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsAppNameTabsAndTheStoresVideos() throws Exception {
        // 95000 and 3725000 ms cover both formatDuration branches.
        video("Movies", "holiday.mp4", 95000);
        video("Camera", "birthday.mp4", 3725000);
        HomeFragment home = home(start());

        assertEquals("Video Player", ((Toolbar) home.requireView().findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = home.requireView().findViewById(R.id.tab_layout);
        assertEquals("Videos Folders History",
                tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // birthday.mp4 comes first although it was written second.
        assertEquals(List.of("birthday.mp4", "holiday.mp4"), rows(home.getPageFragment(HomeFragment.TAB_VIDEOS)));
    }

    @Test
    public void videosTabIsATwoColumnGridWithDurationsAndPullToRefreshReloads() throws Exception {
        video("Movies", "holiday.mp4", 95000);
        video("Camera", "birthday.mp4", 3725000);
        MainActivity activity = start();
        Fragment page = home(activity).getPageFragment(HomeFragment.TAB_VIDEOS);

        assertEquals(2, ((GridLayoutManager) list(page).getLayoutManager()).getSpanCount());
        // Row 0 is birthday.mp4: 3725000 ms is over an hour, so h:mm:ss.
        assertEquals("1:02:05", text(list(page).getChildAt(0), R.id.duration));
        // 95000 ms is 95 s, one minute 35, so mm:ss.
        assertEquals("01:35", text(list(page).getChildAt(1), R.id.duration));

        // Removed from the store only, so just a reload can take it off the list.
        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DISPLAY_NAME + " = ?", new String[]{"birthday.mp4"});
        SwipeRefreshLayout refresh = page.requireView().findViewById(R.id.swipe_refresh_layout);
        // The same private-listener call AppFixture.pullToRefresh makes.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        StartApp.settle();
        assertEquals(List.of("holiday.mp4"), rows(page));
        // The spinner must be cleared once the reload ends.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void emptyStoreShowsTheEmptyTexts() throws Exception {
        // No files are written first, so the store is empty.
        HomeFragment home = home(start());

        View videos = emptyText(home.getPageFragment(HomeFragment.TAB_VIDEOS));
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals("No videos", ((TextView) videos).getText().toString());
        // History is empty too, since nothing has been played.
        assertEquals("No history", ((TextView) emptyText(home.getPageFragment(HomeFragment.TAB_HISTORY))).getText().toString());
    }

    @Test
    public void searchFiltersByTitleIgnoringCaseAndBackCollapsesItFirst() throws Exception {
        video("Movies", "holiday.mp4", 95000);
        video("Camera", "birthday.mp4", 3725000);
        MainActivity activity = start();
        HomeFragment home = home(activity);
        Fragment page = home.getPageFragment(HomeFragment.TAB_VIDEOS);
        SearchView search = (SearchView) ((Toolbar) home.requireView().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        search.setIconified(false);
        // Upper-case query still matches holiday.mp4.
        search.setQuery("HOLI", false);
        StartApp.settle();
        assertEquals(List.of("holiday.mp4"), rows(page));
        // Opening details from row 0 of the filtered list shows the actions target the filtered
        // item, not the first of the full list.
        action(page, 0, R.id.action_detail);
        assertTrue(detailsMessage().startsWith("Title: holiday.mp4"));
        latestDialog().dismiss();

        search.setQuery("nothing", false);
        // Checked without settling, as in FolderTest.
        assertEquals(View.VISIBLE, emptyText(page).getVisibility());

        // The first back press closes search and brings both rows back instead of leaving the
        // screen.
        activity.onBackPressed();
        StartApp.settle();
        assertTrue(search.isIconified());
        assertEquals(View.GONE, emptyText(page).getVisibility());
        assertEquals(2, rows(page).size());
        // Still the dismissed details dialog, so back showed no exit dialog while search was open.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void tappingAVideoRecordsItNewestFirstInAtMostTwentyAndOpensThePlayer() throws Exception {
        video("Camera", "birthday.mp4", 3725000);
        File holiday = video("Movies", "holiday.mp4", 95000);
        StringBuilder older = new StringBuilder();
        // Twenty older ids, 3 to 22, fill the history before the tap.
        for (int id = 3; id <= 22; id++) {
            older.append(id).append(',');
        }
        prefs().edit().putString("pref_list_history_video", older.toString()).apply();
        MainActivity activity = start();

        // Row 1 is holiday.mp4, whose store id is 2.
        click(home(activity).getPageFragment(HomeFragment.TAB_VIDEOS), 1, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("holiday.mp4", intent.getStringExtra("video_name"));
        assertEquals(holiday.getPath(), intent.getStringExtra("video_path"));
        String history = prefs().getString("pref_list_history_video", "");
        // The new id 2 goes first and the oldest, 22, is dropped to keep twenty.
        assertTrue(history, history.startsWith("2,3,4,"));
        assertTrue(history, history.endsWith(",21,"));
        // split drops the trailing empty piece, so length counts ids exactly.
        assertEquals(20, history.split(",").length);
    }

    @Test
    public void historyTabListsPlayedVideosNewestFirst() throws Exception {
        video("Camera", "birthday.mp4", 3725000);
        video("Movies", "holiday.mp4", 95000);
        HomeFragment home = home(start());
        Fragment videos = home.getPageFragment(HomeFragment.TAB_VIDEOS);

        // Plays birthday at row 0, then holiday at row 1; history shows the later play first.
        click(videos, 0, 0);
        click(videos, 1, 0);

        // The history tab shows both plays without a manual refresh.
        assertEquals(List.of("holiday.mp4", "birthday.mp4"), rows(home.getPageFragment(HomeFragment.TAB_HISTORY)));
    }

    @Test
    public void resumeButtonOpensTheLastVideoAtItsSavedTime() throws Exception {
        File holiday = video("Movies", "holiday.mp4", 95000);
        for (int i = 0; i < 8; i++) {
            video("Camera", "clip" + i + ".mp4", 1000);
        }
        // Seeds the resume state: flag, path, title and a position of 5000 ms.
        prefs().edit().putBoolean("play_last_video", true).putString("last_video_path", holiday.getPath())
                .putString("last_video_title", "holiday").putLong("last_video_time", 5000).apply();
        MainActivity activity = start();
        View button = home(activity).requireView().findViewById(R.id.btn_play_last_video);

        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(holiday.getPath(), intent.getStringExtra("video_path"));
        // The saved 5000 ms is passed on as the start position.
        assertEquals(5000, intent.getLongExtra("last_video_time", 0));
    }

    @Test
    public void resumeButtonHidesAndPlayLastTurnsOffWhenTheFileIsGone() throws Exception {
        // The path names no existing file.
        prefs().edit().putBoolean("play_last_video", true).putString("last_video_path", "/gone/holiday.mp4").apply();
        MainActivity activity = start();

        assertNotEquals(View.VISIBLE, home(activity).requireView().findViewById(R.id.btn_play_last_video).getVisibility());
        // The read defaults to true, so false means the app stored false.
        assertFalse(prefs().getBoolean("play_last_video", true));
    }

    @Test
    public void backWithAnEmptyStackAsksToExitAndExitFinishes() throws Exception {
        MainActivity activity = start();

        // With nothing on the back stack, back asks before finishing.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets work the click posted run before checking.
        idle();
        assertTrue(activity.isFinishing());
    }
}
