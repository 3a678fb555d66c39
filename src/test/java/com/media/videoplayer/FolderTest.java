/*
 * Robolectric tests of the folder tab and the per-folder list opened from it. They check grouping
 * and counts, leaving a folder by toolbar button and by back press, search after a refresh and
 * history recording on play. They also check that refreshes change the adapter only when the main
 * looper runs. Each test writes its own MP4 files before starting the app.
 */
package com.media.videoplayer;

import static com.media.videoplayer.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.hd.videoplayer.R;
import com.media.videoplayer.activity.MainActivity;
import com.media.videoplayer.exoplayer.ExoPlayerActivity;
import com.media.videoplayer.ui.HomeFragment;
import com.media.videoplayer.ui.ListVideoFragment;
import com.media.videoplayer.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

import host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    private static Fragment openFolder(MainActivity activity, int row) throws InterruptedException {
        // 0 clicks the whole row; the opened folder page replaces the content_layout fragment.
        click(home(activity).getPageFragment(HomeFragment.TAB_FOLDERS), row, 0);
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    @Test
    public void foldersTabCountsVideosAndOpensAFolderWithItsOwnVideosOnTheBackStack() throws Exception {
        video("Movies", "a.mp4", 1000);
        video("Movies", "b.mp4", 1000);
        // One level below Movies, so it forms its own folder Old and is not counted in Movies.
        video("Movies/Old", "c.mp4", 1000);
        video("Camera", "d.mp4", 1000);
        MainActivity activity = start();
        Fragment folders = home(activity).getPageFragment(HomeFragment.TAB_FOLDERS);

        assertEquals(List.of("Camera", "Movies", "Old"), rows(folders));
        // Row 1 is Movies, whose two direct videos give "2 videos".
        assertEquals("2 videos", ((TextView) list(folders).getChildAt(1).findViewById(R.id.folder_detail)).getText());

        Fragment folder = openFolder(activity, 1);
        assertTrue(folder instanceof ListVideoFragment);
        // Opening a folder pushes one back stack entry, which the toolbar button and back press
        // each pop.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        Toolbar toolbar = folder.requireView().findViewById(R.id.toolbar);
        assertEquals("Movies", toolbar.getTitle());
        assertEquals(List.of("a.mp4", "b.mp4"), rows(folder));

        // Clicks every ImageButton in the toolbar, the navigation button among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        StartApp.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof HomeFragment);

        // Opens Camera at row 0 to check that a system back press pops the same way.
        openFolder(activity, 0);
        activity.onBackPressed();
        StartApp.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof HomeFragment);
    }

    @Test
    public void folderListSearchesOnceAfterARefreshAndPlaysIntoHistory() throws Exception {
        video("Movies", "Holiday.mp4", 1000);
        video("Movies", "birthday.mp4", 1000);
        MainActivity activity = start();
        Fragment folder = openFolder(activity, 0);
        // Refreshed before searching, so the filter must work on the reloaded list.
        pullToRefresh(folder);
        StartApp.settle();
        SearchView search = (SearchView) ((Toolbar) folder.requireView().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        search.setIconified(false);
        // mp4 matches both names, so both rows stay.
        search.setQuery("mp4", false);
        StartApp.settle();
        assertEquals(List.of("Holiday.mp4", "birthday.mp4"), rows(folder));
        // Lower-case holi still matches Holiday.mp4.
        search.setQuery("holi", false);
        StartApp.settle();
        assertEquals(List.of("Holiday.mp4"), rows(folder));
        search.setQuery("none", false);
        // Checked without settling, so the empty text must change as soon as the query does.
        assertEquals(View.VISIBLE, emptyText(folder).getVisibility());
        search.setQuery("holi", false);
        StartApp.settle();
        // Seeds history with one older id, 11.
        AppUtils.getDefaultPrefs(activity).edit().putString("pref_list_history_video", "11,").apply();

        click(folder, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Holiday.mp4", intent.getStringExtra("video_name"));
        // The played row's store id, 1, goes in front of the seeded 11.
        assertEquals("1,11,", AppUtils.getDefaultPrefs(activity).getString("pref_list_history_video", ""));
    }

    /**
     * The count must stay the same right after the refresh call and drop by one only when the main
     * looper runs, so the new rows are delivered on the main thread.
     */
    private static void refreshShowsOneRowLessOnlyOnTheMainThread(Fragment page) {
        RecyclerView.Adapter<?> adapter = list(page).getAdapter();
        int shown = adapter.getItemCount();
        pullToRefresh(page);
        assertEquals(shown, adapter.getItemCount());
        idle();
        assertEquals(shown - 1, adapter.getItemCount());
    }

    @Test
    public void refreshesReadOffTheMainThreadButChangeTheRowsOnIt() throws Exception {
        File a = video("Movies", "a.mp4", 1000);
        video("Movies", "b.mp4", 1000);
        File c = video("Camera", "c.mp4", 1000);
        MainActivity activity = start();
        // From here a load's background part runs at once, and its result waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ContentResolver store = activity.getContentResolver();

        // Removes Camera's only video from the store, so after a refresh the videos tab loses a
        // row and the folder tab loses Camera.
        store.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " = ?", new String[]{c.getPath()});
        refreshShowsOneRowLessOnlyOnTheMainThread(home(activity).getPageFragment(HomeFragment.TAB_VIDEOS));
        refreshShowsOneRowLessOnlyOnTheMainThread(home(activity).getPageFragment(HomeFragment.TAB_FOLDERS));
        // With Camera gone, row 0 is Movies.
        Fragment folder = openFolder(activity, 0);
        // Leaves Movies with only b.mp4 once its list refreshes.
        store.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " = ?", new String[]{a.getPath()});
        refreshShowsOneRowLessOnlyOnTheMainThread(folder);
    }
}
