/*
 * Shows the videos stored directly in one folder as a two-column grid, with search,
 * pull-to-refresh and a menu of actions for each item. onViewCreated reads the folder path and
 * title from the arguments, then builds the toolbar and the grid, and the grid starts a background
 * load that fills videoList. Tapping an item records it in the play history and opens the player.
 * The more button stores the row in selectedPosition and opens VideoActionDialog, whose details,
 * share, rename and delete callbacks all act on that stored row. Rename and delete also keep the
 * saved last-played-video preferences in step with the file on disk.
 */
package com.media.videoplayer.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.MenuItemCompat;

import com.media.hd.videoplayer.R;
import com.media.videoplayer.adapter.VideoAdapter;
import com.media.videoplayer.exoplayer.ExoPlayerActivity;
import com.media.videoplayer.model.MediaRecord;
import com.media.videoplayer.util.AppUtils;
import com.media.videoplayer.util.EditDialogHelper;
import com.media.videoplayer.util.FileUriHelper;
import com.media.videoplayer.util.VideoRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for VideoActionDialog, so the dialog's choices arrive in the four
 * overridden callbacks further down.
 */
public class ListVideoFragment extends Fragment implements VideoActionDialog.VideoActionListener {

    private String title;
    private SearchView searchView;

    private View emptyView;
    private VideoAdapter videoAdapter;
    /**
     * Handed to the adapter at creation; item clicks and the action callbacks index into it by
     * adapter position.
     */
    private List<MediaRecord> videoList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String directoryPath;

    /**
     * Row index chosen by the latest more-button tap; the details, share, rename and delete paths
     * all read it.
     */
    private int selectedPosition;

    /**
     * History is a comma-separated id string, newest first, with at most 20 entries. The caller
     * passes the id with its trailing comma. An id already present is removed from its old spot
     * and put at the front; a leading comma keeps "7," from matching inside "17,".
     */
    private void saveToHistory(String id) {
        SharedPreferences sp = AppUtils.getDefaultPrefs(requireContext());
        StringBuilder altered;
        String history = sp.getString("pref_list_history_video", "");
        if (!"".equals(history)) {
            if (!("," + history).contains("," + id)) {
                altered = new StringBuilder(id + history);
            } else {
                // Example: history "3,7," and id "7,": ",3,7," becomes ",3," after the replace,
                // substring(1) gives "3,", and the stored value is "7,3,".
                altered = new StringBuilder(id + ("," + history).replace("," + id, ",").substring(1));
            }
        } else {
            altered = new StringBuilder(id);
        }
        // String.split drops the trailing empty piece, so entries counts the ids; with 21 ids only
        // the first 20 are rebuilt, each followed by its comma, so the oldest id falls off.
        String[] entries = altered.toString().split(",");
        if (entries.length > 20) {
            altered = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                altered.append(entries[i]).append(",");
            }
        }
        sp.edit().putString("pref_list_history_video", altered.toString()).apply();
    }

    private void setupToolbar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(ListVideoFragment.this::onBackNavigation);
        toolbar.inflateMenu(R.menu.menu_list_video);
        // Reference to search view
        MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
        // The action view belongs to the menu item inflated just above; filtering runs on every
        // keystroke and again on submit.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                filterVideos(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterVideos(query);
                return true;
            }
        });
    }

    private void setupVideoList(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        //Refresh Video list
        swipeRefreshLayout.setOnRefreshListener(this::loadVideos);

        //Item Empty
        emptyView = rootView.findViewById(R.id.text_no_item);

        //List videos
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_videos);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        videoList = new ArrayList<>();

        videoAdapter = new VideoAdapter(getContext(), videoList);
        videoAdapter.setOnVideoActionListener(new VideoAdapter.OnVideoActionListener() {
            @Override
            public void onItemClick(int position) {
                //Save Playing Type
                AppUtils.getDefaultPrefs(getContext()).edit().putInt("pref_playing_type", 0).apply();
                // An out-of-range position opens nothing, though the playing type above has
                // already been written.
                if (position < videoList.size() && position >= 0) {
                    MediaRecord mediaRecord = videoList.get(position);
                    saveToHistory(mediaRecord.getId() + ",");
                    Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
                    intent.putExtra("video_name", mediaRecord.getTitle());
                    intent.putExtra("video_path", mediaRecord.getPath());
                    requireActivity().startActivity(intent);
                }
            }

            @Override
            public void onMoreClick(int position) {
                // Stored before the dialog opens because every callback it triggers reads this
                // index rather than receiving it.
                selectedPosition = position;
                VideoActionDialog.newInstance(ListVideoFragment.this)
                        .show(getChildFragmentManager(), null);
            }
        });
        recyclerView.setAdapter(videoAdapter);
        // The spinner is turned on by hand for the first load; onPostExecute turns it off once the
        // records arrive.
        swipeRefreshLayout.setRefreshing(true);
        loadVideos();
    }

    private void onBackNavigation(View v) {
        // collapseSearchView returns true only when it closed an expanded search, in which case
        // the press just closes the search and the fragment stays on screen.
        if (!collapseSearchView()) {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadVideosTask extends AsyncTask<Void, Void, List<MediaRecord>> {

        @Override
        protected List<MediaRecord> doInBackground(Void... voids) {
            List<MediaRecord> allVideos = VideoRepository.getVideosInFolder(getContext(), directoryPath);
            List<MediaRecord> folderVideos = new ArrayList<>();
            for (MediaRecord record : allVideos) {
                // Keeps only direct children of the folder: with folder "/sdcard/Movies",
                // "/sdcard/Movies/a.mp4" leaves "a.mp4" and is kept, while
                // "/sdcard/Movies/sub/b.mp4" leaves "sub/b.mp4" and is dropped.
                if (!record.getPath().replace(directoryPath + "/", "").contains("/")) {
                    folderVideos.add(record);
                }
            }
            return folderVideos;
        }

        @Override
        protected void onPostExecute(List<MediaRecord> result) {
            // Runs on the main thread after the background load, so the shown list, the adapter
            // and spinner are updated here. The list is emptied first so a swipe refresh does not
            // add records twice.
            videoList.clear();
            videoList.addAll(result);
            videoAdapter.setVideos(result);
            videoAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void deleteVideo(DialogInterface dialog, int id) {
        // The repository row and the adapter entry are removed only after the file itself is
        // deleted; a missing file or a failed delete only shows the failure toast.
        MediaRecord record = videoList.get(selectedPosition);
        File file = new File(record.getPath());
        if (file.exists() && file.delete()) {
            VideoRepository.deleteVideo(getContext(), record.getId());
            // Update Video List and Adapter
            videoAdapter.removeVideo(record);
            videoAdapter.notifyItemRemoved(selectedPosition);

            SharedPreferences sp = AppUtils.getDefaultPrefs(requireContext());
            String lastVideoPath = sp.getString("last_video_path","");
            // If the deleted file was the saved last video, the flag that offers to replay it is
            // turned off.
            if(record.getPath().equals(lastVideoPath)) {
                sp.edit().putBoolean("play_last_video", false).apply();
            }

            Toast.makeText(getContext(), getString(R.string.msg_delete_video_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getString(R.string.msg_delete_video_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void onRenameRequested(String title) {
        // Trimming first means a name made only of spaces counts as empty and is rejected.
        String newTitle = title.trim();
        if (TextUtils.isEmpty(newTitle)) {
            Toast.makeText(getActivity(), R.string.msg_video_title_empty, Toast.LENGTH_SHORT).show();
        } else {
            renameVideo(newTitle);
        }
    }

    public static ListVideoFragment newInstance(String directoryPath, String title) {
        ListVideoFragment fragment = new ListVideoFragment();
        // Kept in the arguments, which survive the fragment being recreated by the system.
        Bundle args = new Bundle();
        args.putString("directory_path", directoryPath);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    private void filterVideos(String query) {
        // The adapter decides what matches; the grid or the empty-state text is then shown
        // depending on how many rows remain.
        videoAdapter.filter(query);
        if (videoAdapter.getItemCount() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadVideos() {
        new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void renameVideo(String title) {
        MediaRecord record = videoList.get(selectedPosition);
        String currentPath = record.getPath();
        // Example: "/sdcard/Movies/clip.mp4" renamed to "trip" gives extension ".mp4", parent
        // "/sdcard/Movies" and new path "/sdcard/Movies/trip.mp4".
        String fileExtension = currentPath.substring(currentPath.lastIndexOf("."));
        String parentDir = currentPath.substring(0, currentPath.lastIndexOf("/"));
        String newPath = parentDir + '/' + title + fileExtension;

        // The clash check compares full paths against the records loaded for this folder; a match
        // stops before the file is touched.
        for (MediaRecord mediaRecord : videoList) {
            if (newPath.equals(mediaRecord.getPath())) {
                Toast.makeText(getActivity(), R.string.msg_file_path_exist, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        File file = new File(currentPath);
        if (file.renameTo(new File(newPath))) {
            // The record is updated in place only after the rename on disk succeeds; its title
            // keeps the extension, as loaded titles do.
            record.setTitle(title + fileExtension);
            record.setPath(newPath);
            VideoRepository.renameVideo(requireContext(), record.getTitle(), record.getPath(), record.getId());
            videoAdapter.updateVideoAt(selectedPosition, record);
            videoAdapter.notifyDataSetChanged();

            SharedPreferences sp = AppUtils.getDefaultPrefs(requireContext());
            String lastVideoPath = sp.getString("last_video_path","");
            // When the renamed file is the saved last video, its stored path follows the rename
            // and its stored title is set without the extension.
            if(currentPath.equals(lastVideoPath)) {
                sp.edit().putString("last_video_path", newPath).putString("last_video_title", title).apply();
            }

            Toast.makeText(getActivity(), R.string.rename_video_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.rename_video_fail, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(),
                R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.action_details);
        MediaRecord mediaRecord = videoList.get(selectedPosition);
        // Builds a three-line message of title, formatted duration and full path.
        builder.setMessage(getString(R.string.title) + ": " + mediaRecord.getTitle() + "\n" + getString(R.string.duration) + ": " + AppUtils.formatDuration(mediaRecord.getDuration()) + "\n" + getString(R.string.path) + ": " + mediaRecord.getPath());
        builder.setPositiveButton(R.string.dialog_btn_ok, null);
        builder.show();
    }

    @Override
    public void onShare() {
        MediaRecord record = videoList.get(selectedPosition);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("video/*");
        // The file is shared through a URI built by FileUriHelper, and the flag lets the receiving
        // app read it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getUriForFile(getContext(), new File(record.getPath())));
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    @Override
    public void onRename() {
        MediaRecord videoRecord = videoList.get(selectedPosition);
        String videoTitle = videoRecord.getTitle();
        // Only the last dot counts, so "clip.final.mp4" offers "clip.final"; lastDot > 0 keeps a
        // name such as ".hidden" whole.
        int lastDot = videoTitle.lastIndexOf(".");
        String baseFileName = videoTitle;
        if (lastDot > 0) {
            baseFileName = videoTitle.substring(0, lastDot);
        }
        // The edited text goes to onRenameRequested, which validates it before renameVideo runs.
        EditDialogHelper.showEditDialog(getContext(), getString(R.string.rename), baseFileName, getString(R.string.msg_video_title_empty), this::onRenameRequested);
    }

    @Override
    public void onDelete() {
        // Deletion runs only from the OK button; deleteVideo's (dialog, id) signature lets it
        // serve directly as that click listener.
        new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.delete)
                .setMessage(R.string.msg_confirm_delete_video)
                .setPositiveButton(R.string.dialog_btn_ok, this::deleteVideo)
                .setNegativeButton(R.string.dialog_btn_cancel, null)
                .show();
    }

    public boolean collapseSearchView() {
        // An iconified search view is collapsed, so there is nothing to close.
        if (searchView.isIconified()) {
            return false;
        }
        searchView.onActionViewCollapsed();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_video, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated action dialog still acts on the row chosen before.
        outState.putInt("selected_position", selectedPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchView.clearFocus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment was created without arguments, so newInstance
        // is the expected way to build it.
        directoryPath = requireArguments().getString("directory_path");
        title = requireArguments().getString("title");
        if (savedInstanceState != null) {
            // Restores the row chosen before recreation, so the action callbacks index the same
            // record.
            selectedPosition = savedInstanceState.getInt("selected_position");
        }
        // Runs before setupVideoList; the search listener it installs calls filterVideos, which
        // uses the adapter and views set up next.
        setupToolbar(view);
        setupVideoList(view);
    }

}
