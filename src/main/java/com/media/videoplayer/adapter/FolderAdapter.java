/*
 * A RecyclerView adapter that shows one row per MediaItem, with the title and a count line. The
 * count is built from the item's getPosition() value. Row taps report the holder's adapter
 * position to a PositionListener, which is left to map it back to a folder. The list is kept by
 * reference and never changed here.
 */
package com.media.videoplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.hd.videoplayer.R;
import com.media.videoplayer.gesture.PositionListener;
import com.media.videoplayer.model.MediaItem;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private Context context;
    /**
     * The caller's own list, not a copy, so any change the caller makes shows after it notifies
     * this adapter.
     */
    private List<MediaItem> folders;
    private PositionListener listener;

    public FolderAdapter(Context context, List<MediaItem> folders, PositionListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    /**
     * getAdapterPosition is read at tap time, so it reflects moves since binding; it is passed on
     * unchecked.
     */
    private void onFolderClicked(FolderViewHolder h, View v) {
        if (listener != null) {
            listener.onPositionChanged(h.getAdapterPosition());
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        MediaItem mediaItem = folders.get(position);
        holder.nameView.setText(mediaItem.getTitle());
        // For example, getPosition() of 5 gives "5 " followed by the num_of_videos string.
        holder.detailView.setText(mediaItem.getPosition() + " " + context.getString(R.string.num_of_videos));
        // Set again on every bind because holders are reused for different rows.
        holder.container.setOnClickListener(v -> onFolderClicked(holder, v));
    }

    @NonNull
    @Override
    public FolderAdapter.FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes attachToRoot as false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Looks up the three views once per holder so binding does no findViewById calls.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView nameView;
        TextView detailView;

        FolderViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_folder);
            nameView = itemView.findViewById(R.id.folder_name);
            detailView = itemView.findViewById(R.id.folder_detail);
        }
    }
}
