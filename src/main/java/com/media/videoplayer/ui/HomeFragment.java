/*
 * Hosts the main screen: a toolbar with a search box, a three-tab pager (videos, folders, history)
 * and a floating button that resumes the last played video. The last video's path, title, time and
 * the play_last_video flag come from the default SharedPreferences. Search text goes to the videos
 * tab, and changing page shows or hides the search item and shows the button again. The child
 * pages and other screens call the public methods to reload a tab or to show or hide the button.
 * prefs, searchView and lastVideoButton are only set in onViewCreated, so those methods need the
 * view to exist first.
 */
package com.media.videoplayer.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.media.hd.videoplayer.R;
import com.media.videoplayer.exoplayer.ExoPlayerActivity;
import com.media.videoplayer.util.AppUtils;

import java.io.File;

public class HomeFragment extends Fragment {

    /**
     * Page positions must stay 0 to TAB_COUNT - 1, because getPageFragment builds its tags from
     * them and the adapter switches on them.
     */
    public static final int TAB_COUNT = 3;
    public static final int TAB_VIDEOS = 0;
    public static final int TAB_FOLDERS = 1;
    public static final int TAB_HISTORY = 2;

    private SharedPreferences prefs;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private FloatingActionButton lastVideoButton;

    private void setupToolbar(View viewRoot) {
        Toolbar toolbar = viewRoot.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.inflateMenu(R.menu.menu_video);
        // The search item's action view is the SearchView; both text submit and each text change
        // filter the list at once.
        searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                onSearchTextChanged(newText);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                onSearchTextChanged(newText);
                return true;
            }
        });
        // Kept so onPageSelected can show the search item on the videos tab only.
        searchMenuItem = toolbar.getMenu().findItem(R.id.action_search);
    }

    private void setupViewPager(View viewRoot) {
        lastVideoButton = viewRoot.findViewById(R.id.btn_play_last_video);
        lastVideoButton.setOnClickListener(this::playLastVideo);
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        final ViewPager viewPager = viewRoot.findViewById(R.id.view_pager);
        // With three pages, a limit of 2 keeps every page alive, so getPageFragment can find each
        // one by tag from any tab.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                HomeFragment.this.onPageSelected(position);
                // Any page change shows the button again if play_last_video is on; a list scroll
                // may hide it later.
                updateLastVideoButton(true);
            }
        });

        TabLayout tabLayout = viewRoot.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void playLastVideo(View v) {
        // The button does nothing until a path has been saved. Title and resume time fall back to
        // "" and 0 when missing.
        String videoPath = prefs.getString("last_video_path", null);
        if (videoPath != null) {
            Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
            intent.putExtra("video_name", prefs.getString("last_video_title", ""));
            intent.putExtra("video_path", videoPath);
            intent.putExtra("last_video_time", prefs.getLong("last_video_time", 0));
            requireActivity().startActivity(intent);
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void onSearchTextChanged(String text) {
        // Filters only when the videos page exists and is a VideoListFragment; otherwise the text
        // is dropped.
        Fragment page = getPageFragment(TAB_VIDEOS);
        if (page instanceof VideoListFragment) {
            ((VideoListFragment) page).filterVideos(text);
        }
    }

    private void onPageSelected(final int position) {
        if (position == TAB_VIDEOS) {
            searchMenuItem.setVisible(true);
        } else {
            // Leaving the videos tab collapses any open search before hiding its menu item.
            collapseSearch();
            searchMenuItem.setVisible(false);
        }
    }

    public void clearSearchFocus() {
        if (!searchView.isIconified()) {
            searchView.clearFocus();
        }
    }

    /**
     * Returns true only if the search box was open and has now been collapsed.
     */
    public boolean collapseSearch() {
        if (searchView.isIconified()) {
            return false;
        } else {
            searchView.onActionViewCollapsed();
            return true;
        }
    }

    public Fragment getPageFragment(int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page by position and returns null if it was never created.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    public void hideLastVideoButton() {
        if (lastVideoButton.isShown()) {
            lastVideoButton.hide();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is shown only when play_last_video is on and the saved file still exists.
        // Otherwise the flag is cleared, so a missing file keeps the button hidden on later
        // resumes.
        boolean lastVideoOnEnabled = prefs.getBoolean("play_last_video", false);
        if (lastVideoOnEnabled) {
            final String videoPath = prefs.getString("last_video_path", null);
            if (videoPath != null && new File(videoPath).exists()) {
                lastVideoButton.show();
            } else {
                lastVideoButton.hide();
                prefs.edit().putBoolean("play_last_video", false).apply();
            }
        } else {
            lastVideoButton.hide();
        }
        // Drops focus so the search keyboard does not reopen on return.
        searchView.clearFocus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prefs must be set before setupViewPager, because page callbacks and playLastVideo read
        // it.
        prefs = AppUtils.getDefaultPrefs(requireContext());
        setupToolbar(view);
        setupViewPager(view);
    }

    public void refreshFolders() {
        Fragment page = getPageFragment(TAB_FOLDERS);
        if (page instanceof FolderListFragment) {
            ((FolderListFragment) page).loadFolders();
        }
    }

    /**
     * Reloads the list tab other than the caller's own. Example: type TAB_VIDEOS reloads the
     * history page, and any other type reloads the videos page.
     */
    public void refreshVideos(int type) {
        Fragment fragment;
        if (type == TAB_VIDEOS) {
            fragment = getPageFragment(TAB_HISTORY);
        } else {
            fragment = getPageFragment(TAB_VIDEOS);
        }
        if (fragment instanceof VideoListFragment) {
            ((VideoListFragment) fragment).loadVideos();
        }
    }

    /**
     * Does nothing while play_last_video is off. isShown guards keep repeated scroll events from
     * restarting the show or hide animation.
     */
    public void updateLastVideoButton(boolean visible) {
        boolean lastVideoOnEnabled = prefs.getBoolean("play_last_video", false);
        if (lastVideoOnEnabled) {
            if (visible) {
                if (!lastVideoButton.isShown()) {
                    lastVideoButton.show();
                }
            } else {
                if (lastVideoButton.isShown()) {
                    lastVideoButton.hide();
                }
            }
        }
    }

    private class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the TAB_* positions; any other position gets null, though getCount
            // only allows the three.
            switch (position) {
                case TAB_VIDEOS:
                    return getString(R.string.nav_video);
                case TAB_FOLDERS:
                    return getString(R.string.folders);
                case TAB_HISTORY:
                    return getString(R.string.history);
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // The two list tabs are the same fragment class told apart by the type argument.
            switch (position) {
                case TAB_VIDEOS:
                    return VideoListFragment.newInstance(TAB_VIDEOS);
                case TAB_FOLDERS:
                    return new FolderListFragment();
                case TAB_HISTORY:
                    return VideoListFragment.newInstance(TAB_HISTORY);
            }
            return null;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }

}
