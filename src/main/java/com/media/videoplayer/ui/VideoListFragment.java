/*
 * Shows either all videos or the play history in a two-column grid, depending on the type
 * argument. LoadVideosTask reads the videos from VideoRepository off the main thread, then refills
 * both videos and the adapter. Tapping a video records it in history and opens ExoPlayerActivity.
 * The more button stores selectedPosition and opens VideoActionDialog, whose rename, delete, share
 * and details callbacks act on videos.get(selectedPosition). After a change, the fragment tells
 * the HomeFragment in content_layout to reload the other tab and the folders, and keeps the
 * last-video prefs in step.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class VideoListFragment extends Fragment implements VideoActionDialog.VideoActionListener {

    /**
     * Overwritten from the arguments in onViewCreated; this default only holds before then.
     */
    private int type = HomeFragment.TAB_VIDEOS;
    /**
     * Looked up once in onViewCreated; the scroll listener uses it to reach HomeFragment.
     */
    private Fragment contentFragment;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private List<MediaRecord> videos;
    private TextView emptyText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Index into videos of the row whose action menu was opened. The action callbacks read it, and
     * onSaveInstanceState keeps it.
     */
    private int selectedPosition;

    private void deleteVideo(DialogInterface dialogInterface, int i) {
        MediaRecord data = videos.get(selectedPosition);
        File file = new File(data.getPath());
        // The repository entry and the adapter row are only removed when the file existed and
        // File.delete returned true. Otherwise only the failure toast shows.
        if (file.exists() && file.delete()) {
            VideoRepository.deleteVideo(getContext(), data.getId());
            adapter.removeVideo(data);
            adapter.notifyItemRemoved(selectedPosition);

            Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_layout);
            boolean isHomeFragment = fragment instanceof HomeFragment;
            if (isHomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.refreshFolders();
                // Reloads the folders tab and the other list tab, since one deleted file changes
                // all of them.
                homeFragment.refreshVideos(type);
            }

            SharedPreferences prefs = AppUtils.getDefaultPrefs(requireContext());
            final String playingVideo = data.getPath();
            final String lastVideoPath = prefs.getString("last_video_path", "");
            // If the deleted file was the last played one, the resume button is hidden and
            // play_last_video cleared, so onResume will not offer it again.
            if (playingVideo.equals(lastVideoPath)) {
                if (isHomeFragment) {
                    ((HomeFragment) fragment).hideLastVideoButton();
                }
                prefs.edit().putBoolean("play_last_video", false).apply();
            }
            Toast.makeText(getContext(), getString(R.string.msg_delete_video_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getString(R.string.msg_delete_video_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void submitRename(String title) {
        // Trims first, so a title of only spaces is refused like an empty one.
        String newTitle = title.trim();
        if (TextUtils.isEmpty(newTitle)) {
            Toast.makeText(getActivity(), R.string.msg_video_title_empty, Toast.LENGTH_SHORT).show();
        } else {
            renameVideo(newTitle);
        }
    }

    public static VideoListFragment newInstance(int type) {
        VideoListFragment fragment = new VideoListFragment();
        // Kept in the arguments, which survive the fragment being recreated by the system.
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void renameVideo(String newTitle) {
        MediaRecord video = videos.get(selectedPosition);
        String oldPath = video.getPath();
        // Keeps the old extension and directory. Example: "/sdcard/Movies/clip.mp4" with newTitle
        // "trip" gives exPath ".mp4" and newPath "/sdcard/Movies/trip.mp4".
        String exPath = oldPath.substring(oldPath.lastIndexOf("."));
        String newPath = oldPath.substring(0, oldPath.lastIndexOf("/")) + "/" + newTitle + exPath;
        // Refuses the rename when any loaded video already has the target path; files not in
        // videos are not checked here.
        for (MediaRecord f : videos) {
            if (newPath.equals(f.getPath())) {
                Toast.makeText(getActivity(), R.string.msg_file_path_exist, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The record, repository and adapter are only updated when File.renameTo succeeds.
        if (new File(oldPath).renameTo(new File(newPath))) {
            // The stored title keeps the extension, while the last-video title below is saved
            // without it.
            video.setTitle(newTitle + exPath);
            video.setPath(newPath);
            VideoRepository.renameVideo(requireContext(), video.getTitle(), video.getPath(), video.getId());
            adapter.updateVideoAt(selectedPosition, video);
            adapter.notifyDataSetChanged();

            SharedPreferences prefs = AppUtils.getDefaultPrefs(requireContext());
            String lastVideoPath = prefs.getString("last_video_path", "");
            // Keeps the resume button pointing at the renamed file when it was the last one
            // played.
            if (oldPath.equals(lastVideoPath)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_video_path", newPath);
                editor.putString("last_video_title", newTitle);
                editor.apply();
            }
            Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_layout);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).refreshVideos(type);
            }
            Toast.makeText(getActivity(), R.string.rename_video_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.rename_video_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps history as comma-separated IDs, newest first, capped at 20. playId already ends with a
     * comma, so removing it and prepending it moves an existing entry to the front; a leading comma
     * keeps "7," from matching inside "17,". Example: playId "7," and history "3,7,5," give "7,3,5,".
     */
    private void addToHistory(String playId) {
        SharedPreferences prefs = AppUtils.getDefaultPrefs(requireContext());
        String history = prefs.getString("pref_list_history_video", "");
        String newHistory = playId;
        if (!"".equals(history)) {
            // Both strings get a leading comma so only whole entries match. Example: history
            // "17,7," and playId "7," become ",17,7,", and only ",7," is replaced.
            if (("," + history).contains("," + playId)) {
                history = ("," + history).replace("," + playId, ",").substring(1);
            }
            newHistory += history;
        }
        // Limit size
        String[] historyArray = newHistory.split(",");
        if (historyArray.length > 20) {
            newHistory = "";
            // Keeps the first 20 entries, the newest, and re-adds each trailing comma so the
            // string format stays the same.
            for (int i = 0; i < 20; i++) {
                newHistory += historyArray[i] + ",";
            }
        }
        prefs.edit().putString("pref_list_history_video", newHistory).apply();
    }

    @Override
    public void onDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.action_details);
        MediaRecord videoRecord = videos.get(selectedPosition);
        // Builds one message with title, formatted duration and path on separate lines.
        String message = (getString(R.string.title) + ": " + videoRecord.getTitle()) + "\n" + getString(R.string.duration) + ": " + AppUtils
                .formatDuration(videoRecord.getDuration()) + "\n" + getString(R.string.path) + ": " + videoRecord.getPath();
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_btn_ok, null);
        builder.show();
    }

    @Override
    public void onShare() {
        MediaRecord video = videos.get(selectedPosition);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("video/*");
        // The URI comes from FileUriHelper, and this flag lets the chosen app read it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getUriForFile(getContext(), new File(video.getPath())));
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    @Override
    public void onRename() {
        final String title = videos.get(selectedPosition).getTitle();
        int end = title.lastIndexOf(".");
        // Strips the extension for editing; end > 0 keeps a name like ".mp4" whole. Example:
        // "clip.mp4" shows as "clip".
        String displayedTitle = end > 0 ? title.substring(0, end) : title;
        EditDialogHelper.showEditDialog(getContext(), getString(R.string.rename), displayedTitle, getString(R.string.msg_video_title_empty),
                s -> submitRename(s));
    }

    @Override
    public void onDelete() {
        new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.delete)
                .setMessage(R.string.msg_confirm_delete_video)
                .setPositiveButton(R.string.dialog_btn_ok, (dialog, which) -> deleteVideo(dialog, which))
                .setNegativeButton(R.string.dialog_btn_cancel, null)
                .show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if the fragment was not made through newInstance.
        type = requireArguments().getInt("type");
        // Restores the row chosen before recreation so a recreated action dialog still targets it.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_position");
        }
        emptyText = view.findViewById(R.id.text_no_item);
        if (type == HomeFragment.TAB_HISTORY) {
            emptyText.setText(R.string.msg_no_history);
        }
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this::loadVideos);
        contentFragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_layout);

        recyclerView = view.findViewById(R.id.rv_videos);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the videos tab has the search box, so only it drops search focus on scroll.
                if (type == HomeFragment.TAB_VIDEOS) {
                    if (contentFragment instanceof HomeFragment) {
                        ((HomeFragment) contentFragment).clearSearchFocus();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                SharedPreferences prefs = AppUtils.getDefaultPrefs(requireContext());
                boolean lastVideoFunc = prefs.getBoolean("play_last_video", false);
                if (lastVideoFunc) {
                    if (contentFragment instanceof HomeFragment) {
                        // The button is shown unless findLastCompletelyVisibleItemPosition() equals the last index of videos.
                        boolean visible = layoutManager.findLastCompletelyVisibleItemPosition() != videos.size() - 1;
                        ((HomeFragment) contentFragment).updateLastVideoButton(visible);
                    }
                }
            }
        });
        videos = new ArrayList<>();
        adapter = new VideoAdapter(getContext(), videos);
        adapter.setOnVideoActionListener(new VideoAdapter.OnVideoActionListener() {
            @Override
            public void onItemClick(int position) {
                SharedPreferences prefs = AppUtils.getDefaultPrefs(getContext());
                // Written before the bounds check, so even an out-of-range click resets the
                // playing type to 0.
                prefs.edit().putInt("pref_playing_type", 0).apply();
                if (position >= videos.size() || position < 0) {
                    return;
                }
                MediaRecord record = videos.get(position);
                String playId = record.getId() + ",";
                addToHistory(playId);

                // The history tab reloads itself so the played video moves to the top. The videos
                // tab asks HomeFragment, whose refreshVideos(TAB_VIDEOS) reloads the history page.
                if (type == HomeFragment.TAB_HISTORY) {
                    loadVideos();
                } else {
                    Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_layout);
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).refreshVideos(type);
                    }
                }
                Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
                intent.putExtra("video_name", record.getTitle());
                intent.putExtra("video_path", record.getPath());
                requireActivity().startActivity(intent);
            }

            @Override
            public void onMoreClick(int position) {
                selectedPosition = position;
                // Passing this as listener and using the child fragment manager lets a recreated
                // dialog find this fragment as its parent.
                VideoActionDialog.newInstance(VideoListFragment.this).show(getChildFragmentManager(), null);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshing(true);
        loadVideos();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated action dialog still acts on the row chosen before.
        outState.putInt("selected_position", selectedPosition);
    }

    public void filterVideos(String query) {
        adapter.filter(query);
        // With no match, the whole refresh layout is hidden so only the empty message shows. A
        // later match shows it again and scrolls to the top.
        if (adapter.getItemCount() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView.scrollToPosition(0);
            emptyText.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by swipe refresh, onViewCreated, clicks on the history tab and
     * HomeFragment.refreshVideos; each call starts a new task.
     */
    public void loadVideos() {
        new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadVideosTask extends AsyncTask<Void, Void, List<MediaRecord>> {

        /**
         * The videos are read on the worker thread. videos and the adapter's list are refilled,
         * and the adapter notified, only in onPostExecute, on the main thread.
         */
        @Override
        protected List<MediaRecord> doInBackground(Void... voids) {
            List<MediaRecord> videoList;
            // type is read on the worker thread, but it is only set in onViewCreated before the
            // first load.
            if (type == HomeFragment.TAB_HISTORY) {
                videoList = VideoRepository.getHistoryVideos(getContext());
            } else {
                videoList = VideoRepository.getAllVideos(getContext());
            }
            return videoList;
        }

        @Override
        protected void onPostExecute(List<MediaRecord> videoList) {
            videos.clear();
            // Fills both videos, used for indexing by the action callbacks, and the adapter's own
            // list, so the two hold the same order.
            videos.addAll(videoList);
            adapter.setVideos(videoList);
            adapter.notifyDataSetChanged();
            // The empty message is only turned on here; onPreExecute hides it before every load.
            if (videos.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
            }
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyText.setVisibility(View.GONE);
        }
    }
}
