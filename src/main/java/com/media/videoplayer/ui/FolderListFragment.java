/*
 * Shows the video folders as a pull-to-refresh list and opens a folder's videos when a row is
 * tapped. onViewCreated builds the list and starts the first load. LoadFoldersTask reads the
 * folders from VideoRepository on a worker thread and refills the shared folders list on the main
 * thread. Tapping a row swaps the content_layout container to a ListVideoFragment for that folder.
 */
package com.media.videoplayer.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bsoft.core.FullScreenAd;
import com.media.hd.videoplayer.R;
import com.media.videoplayer.adapter.FolderAdapter;
import com.media.videoplayer.model.MediaItem;
import com.media.videoplayer.util.VideoRepository;

import java.util.ArrayList;
import java.util.List;

public class FolderListFragment extends Fragment {

    /**
     * The adapter holds this same list instance, so refilling it in place and then notifying the
     * adapter updates the rows.
     */
    private List<MediaItem> folders;
    private FolderAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;

    /**
     * Called by the swipe listener, by onViewCreated and by HomeFragment.refreshFolders; each call
     * starts a new task on the shared thread pool.
     */
    public void loadFolders() {
        new LoadFoldersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void openFolder(int position) {
        // position is the adapter row index and indexes straight into folders.
        MediaItem folder = folders.get(position);
        String title = folder.getTitle();
        // Adding the transaction to the back stack lets Back return to this folder list. The
        // folder's artist value is passed first and its title second.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, ListVideoFragment.newInstance(folder.getArtist(), title))
                .addToBackStack(null)
                .commit();
        FullScreenAd.show(20);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folder_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyText = view.findViewById(R.id.text_no_item);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this::loadFolders);

        // Created before the adapter and never reassigned, because the adapter keeps this
        // reference.
        folders = new ArrayList<>();
        adapter = new FolderAdapter(requireActivity(), folders, this::openFolder);
        RecyclerView folderList = view.findViewById(R.id.rv_folders);
        folderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        folderList.setAdapter(adapter);
        // Turns on the spinner for the first load, which no swipe started; onPostExecute turns it
        // off.
        refreshLayout.setRefreshing(true);
        loadFolders();
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadFoldersTask extends AsyncTask<Void, Void, List<MediaItem>> {
        /**
         * The folders are read off the main thread. The list the adapter shows is only refilled,
         * and the adapter notified, in onPostExecute.
         */
        @Override
        protected List<MediaItem> doInBackground(Void... voids) {
            return VideoRepository.getVideoFolders(getContext());
        }

        @Override
        protected void onPostExecute(List<MediaItem> result) {
            super.onPostExecute(result);
            folders.clear();
            folders.addAll(result);
            adapter.notifyDataSetChanged();
            // The empty message is only switched on here. onPreExecute hides it before each load,
            // so a reload that finds folders leaves it hidden.
            if (folders.isEmpty()) {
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
