/*
 * Plays one local video file in an ExoPlayer built in onCreate and released in onDestroy. Speed
 * and pitch live in PlaybackPrefs: every dialog callback rereads both and replaces the whole
 * PlaybackParameters, so the float each callback receives is not used. A sleep timer is computed
 * from a start time and a minute count in preferences and posted on the main looper. onPause
 * stores path, title and position for a later resume, and onDestroy drops the pending stop before
 * releasing the player.
 */
package com.media.videoplayer.exoplayer;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.media.hd.videoplayer.R;
import com.media.videoplayer.ui.PitchSpeedDialog;
import com.media.videoplayer.ui.PlaybackSpeedDialog;
import com.media.videoplayer.ui.VideoTimerDialog;
import com.media.videoplayer.util.AppUtils;
import com.media.videoplayer.util.Constants;
import com.media.videoplayer.util.PlaybackPrefs;

import java.io.File;

/**
 * Plays the file at video_path from last_video_time, with the saved speed and pitch. The speed,
 * pitch and sleep timer dialogs report back here.
 */
public class ExoPlayerActivity extends AppCompatActivity implements PlaybackSpeedDialog.SpeedChangedListener,
        PitchSpeedDialog.OnPitchSpeedChangedListener, VideoTimerDialog.TimerChangedListener {

    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable kept in a field, so removeCallbacks finds the same instance that postDelayed
     * queued; a new method reference would not match.
     */
    private final Runnable stopOnTimer = this::stopOnTimer;
    private SimpleExoPlayer player;
    private String videoPath;
    private String videoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        // The intent must carry VIDEO_PATH, since new File below needs a non-null path.
        videoPath = getIntent().getStringExtra(Constants.VIDEO_PATH);
        videoName = getIntent().getStringExtra(Constants.VIDEO_NAME);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(videoName);
        toolbar.inflateMenu(R.menu.menu_player);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new PlayerEventListener(player));
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        // LAST_VIDEO_TIME is the start position in ms, 0 when absent, so a fresh open starts at
        // the beginning.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(videoPath))),
                getIntent().getLongExtra(Constants.LAST_VIDEO_TIME, 0));
        // Set before prepare, so playback starts at the saved speed and pitch.
        applyPlaybackParameters();
        player.prepare();
        player.setPlayWhenReady(true);
        // Called directly so a timer already running when the player opens is scheduled for its
        // remaining time.
        onTimerChanged();
    }

    private boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_speed) {
            PlaybackSpeedDialog.newInstance().show(getSupportFragmentManager(), null);
        } else if (id == R.id.action_pitch) {
            PitchSpeedDialog.newInstance().show(getSupportFragmentManager(), null);
        } else if (id == R.id.action_timer) {
            new VideoTimerDialog().show(getSupportFragmentManager(), null);
        }
        return true;
    }

    private void applyPlaybackParameters() {
        player.setPlaybackParameters(new PlaybackParameters(PlaybackPrefs.getPlaybackSpeed(this),
                PlaybackPrefs.getPitchSpeed(this)));
    }

    @Override
    public void onSpeedChanged(float speed) {
        applyPlaybackParameters();
    }

    @Override
    public void onPitchSpeedChanged(float speed) {
        applyPlaybackParameters();
    }

    /**
     * Schedules the stop for what is left of a running timer, and cancels it when the timer is off
     * or has run out.
     */
    @Override
    public void onTimerChanged() {
        timerHandler.removeCallbacks(stopOnTimer);
        SharedPreferences prefs = AppUtils.getDefaultPrefs(this);
        // Example: a timer started at 1,000,000 ms for 30 minutes ends at 2,800,000; opened at
        // 1,600,000, left is 1,200,000 ms. The L suffix keeps the minutes-to-ms product in long
        // arithmetic.
        long left = prefs.getLong(Constants.VIDEO_START_TIMER, 0)
                + prefs.getInt(Constants.VIDEO_TIME_COUNTDOWN, 0) * 60000L - System.currentTimeMillis();
        if (prefs.getBoolean(Constants.ENABLE_VIDEO_TIMER, false) && left > 0) {
            timerHandler.postDelayed(stopOnTimer, left);
        }
    }

    private void stopOnTimer() {
        // Paused before finish so sound stops at once, not only when onDestroy releases the
        // player.
        player.setPlayWhenReady(false);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so backgrounding or leaving marks this video for resume at its
        // current position in ms; apply writes in the background.
        AppUtils.getDefaultPrefs(this).edit()
                .putString(Constants.LAST_VIDEO_PATH, videoPath)
                .putString(Constants.LAST_VIDEO_TITLE, videoName)
                .putLong(Constants.LAST_VIDEO_TIME, player.getCurrentPosition())
                .putBoolean(Constants.PLAY_LAST_VIDEO, true)
                .apply();
    }

    @Override
    protected void onDestroy() {
        // Removed first so a queued stop cannot reach the player after release.
        timerHandler.removeCallbacks(stopOnTimer);
        player.release();
        super.onDestroy();
    }
}
