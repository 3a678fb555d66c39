/*
 * Backs a RecyclerView of videos using two lists: videos, the caller's list that rows are bound
 * from, and allVideos, a private copy holding the full set. filter rebuilds videos from allVideos
 * by a case-insensitive title match and refreshes every row. addVideo and setVideos change only
 * allVideos, so their records show up only after the next filter. The remove methods change both
 * lists but send no notification, and taps report the position in videos to an
 * OnVideoActionListener.
 */
package com.media.videoplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.media.hd.videoplayer.R;
import com.media.videoplayer.model.MediaRecord;
import com.media.videoplayer.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private final Context context;
    /**
     * The caller's list, bound to rows and cleared and refilled by filter, so the caller sees
     * those changes too.
     */
    private final List<MediaRecord> videos;
    /**
     * The adapter's own copy of every record and the only source filter draws from.
     */
    private final List<MediaRecord> allVideos;
    private VideoAdapter.OnVideoActionListener listener;

    public VideoAdapter(Context context, List<MediaRecord> videos) {
        this.context = context;
        this.videos = videos;
        // Copied up front so that filter clearing videos does not lose any record.
        allVideos = new ArrayList<>();
        allVideos.addAll(videos);
    }

    /**
     * The position refers to the current filtered list, not to allVideos.
     */
    private void onPlayClicked(VideoViewHolder holder, View view) {
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition());
        }
    }

    private void onMoreClicked(VideoViewHolder holder, View view) {
        if (listener != null) {
            listener.onMoreClick(holder.getAdapterPosition());
        }
    }

    /**
     * Updates only the full set, with no notify; the record becomes visible after the next filter
     * call.
     */
    public void addVideo(MediaRecord video) {
        allVideos.add(video);
    }

    /**
     * Replaces the full set only; the shown list keeps its rows until filter rebuilds it.
     */
    public void setVideos(List<MediaRecord> videos) {
        allVideos.clear();
        allVideos.addAll(videos);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.VideoViewHolder holder, int position) {
        MediaRecord video = videos.get(position);
        holder.titleView.setText(video.getTitle());
        holder.durationView.setText(AppUtils.formatDuration(video.getDuration()));

        // Glide loads the thumbnail straight from the file path, center cropped into the image
        // view.
        Glide.with(context)
                .load(Uri.fromFile(new File(video.getPath())))
                .apply(new RequestOptions().centerCrop())
                .into(holder.thumbnailView);

        // Both listeners are set again on each bind because holders get reused.
        holder.itemView.setOnClickListener(v -> onPlayClicked(holder, v));
        holder.moreButton.setOnClickListener(v -> onMoreClicked(holder, v));
    }

    @NonNull
    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new VideoAdapter.VideoViewHolder(view);
    }

    /**
     * Removes the shown video at position, and that same record from the full set; callers must
     * notify the adapter, as nothing here does.
     */
    public void removeVideoAt(int position) {
        // remove(int) returns the record, which is then removed from allVideos by equals; a
        // position out of range throws before allVideos is touched.
        allVideos.remove(videos.remove(position));
    }

    /**
     * Removes the first equal record from each list and does nothing where it is absent.
     */
    public void removeVideo(MediaRecord mediaRecord) {
        videos.remove(mediaRecord);
        allVideos.remove(mediaRecord);
    }

    /**
     * A key of exactly one space returns early and leaves the shown list as it is. An empty key
     * matches every title, which restores the full set.
     */
    public void filter(String key) {
        if (key.equals(" "))
            return;
        videos.clear();
        // Both the key and each title are lower-cased, so "Cat" matches "My CAT clip".
        key = key.toLowerCase();
        for (MediaRecord mediaRecord : allVideos) {
            if (mediaRecord.getTitle().toLowerCase().contains(key)) {
                videos.add(mediaRecord);
            }
        }
        // The whole list may change, so every row is refreshed.
        notifyDataSetChanged();
    }

    /**
     * Replaces the record in the shown list only, leaving allVideos as it is and sending no
     * notify.
     */
    public void updateVideoAt(int index, MediaRecord mediaRecord) {
        videos.set(index, mediaRecord);
    }

    public void setOnVideoActionListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Both callbacks get the adapter position within the shown list.
     */
    public interface OnVideoActionListener {
        void onItemClick(int position);

        void onMoreClick(int position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView durationView;
        TextView resolutionView;
        ImageView thumbnailView;
        ImageView moreButton;

        VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.duration);
            resolutionView = itemView.findViewById(R.id.resolution);
            thumbnailView = itemView.findViewById(R.id.thumbnail);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }
}
