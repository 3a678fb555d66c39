/*
 * Opens ExoPlayerActivity with the extras a video list sends and checks what it plays, what it
 * saves on leaving, and how the speed, pitch and sleep-timer dialogs from its toolbar change both
 * the live player and the default shared preferences. Tests seed prefs before open() and read it
 * afterwards, since the activity uses the same store. Timer tests move time with the main looper's
 * idleFor instead of waiting.
 */
package com.media.videoplayer;

import static com.media.videoplayer.AppFixture.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.media.hd.videoplayer.R;
import com.media.videoplayer.exoplayer.ExoPlayerActivity;
import com.media.videoplayer.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final SharedPreferences prefs = AppUtils.getDefaultPrefs(RuntimeEnvironment.getApplication());
    private File file;
    private ActivityController<ExoPlayerActivity> controller;

    /**
     * Opens the player with the intent the lists send, on a file that ExoPlayer can't read as a
     * video, so that playback stops with an error and the position stays where it was set.
     */
    private ExoPlayerActivity open(long time) throws Exception {
        file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "holiday.mp4");
        Files.write(file.toPath(), "no video".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class)
                .putExtra("video_name", "holiday.mp4").putExtra("video_path", file.getPath())
                .putExtra("last_video_time", time);
        // setup() takes the activity through create, start and resume, so the player is built and
        // has its item before this returns.
        controller = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        return controller.get();
    }

    private static Player player(ExoPlayerActivity activity) {
        return ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    /**
     * Fires the toolbar item as a tap would, then returns the first DialogFragment's dialog; any
     * DialogFragment matches, so only one dialog should be open.
     */
    private static Dialog menu(ExoPlayerActivity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return ((DialogFragment) f).requireDialog();
            }
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Checks the saved value and the live player together, so updating only one of them fails;
     * 1e-6 absorbs float rounding.
     */
    private void assertSpeed(ExoPlayerActivity activity, float speed) {
        assertEquals(speed, prefs.getFloat("playback_speed", 0), 1e-6);
        assertEquals(speed, player(activity).getPlaybackParameters().speed, 1e-6);
    }

    @Test
    public void playsTheFileFromTheSavedTimeAndSavesTheLastVideoOnLeaving() throws Exception {
        ExoPlayerActivity activity = open(3000);
        Player player = player(activity);

        assertEquals("holiday.mp4", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(Uri.fromFile(file), player.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(3000, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());

        // Pausing is when the activity saves the last video, and it sets play_last_video to true
        // at the same point.
        controller.pause();
        assertEquals(file.getPath(), prefs.getString("last_video_path", ""));
        assertEquals("holiday.mp4", prefs.getString("last_video_title", ""));
        assertEquals(3000, prefs.getLong("last_video_time", 0));
        assertTrue(prefs.getBoolean("play_last_video", false));
    }

    @Test
    public void speedDialogStepsByFiveHundredthsWithinItsBoundsResetsAndReachesThePlayer() throws Exception {
        prefs.edit().putFloat("playback_speed", 3.98f).putFloat("pitch_speed", 1.2f).apply();
        ExoPlayerActivity activity = open(0);
        assertSpeed(activity, 3.98f);
        assertEquals(1.2f, player(activity).getPlaybackParameters().pitch, 1e-6);
        Dialog dialog = menu(activity, R.id.action_speed);
        SeekBar seekBar = dialog.findViewById(R.id.seek_bar_speed);

        // 3.98 + 0.05 would be 4.03; it is held at the upper bound 4.0, and a second press stays
        // there.
        dialog.findViewById(R.id.btn_increase_speed).performClick();
        assertSpeed(activity, 4.0f);
        dialog.findViewById(R.id.btn_increase_speed).performClick();
        assertSpeed(activity, 4.0f);

        dialog.findViewById(R.id.btn_reset).performClick();
        assertSpeed(activity, 1.0f);
        dialog.findViewById(R.id.btn_reduce_speed).performClick();
        assertSpeed(activity, 0.95f);

        // Both presses start at progress 98 yet end 0.05 apart on the 0.05 grid, so the speed at
        // 98 lies strictly between 1.20 and 1.25 and steps snap to the grid.
        seekBar.setProgress(98);
        dialog.findViewById(R.id.btn_increase_speed).performClick();
        assertSpeed(activity, 1.25f);
        seekBar.setProgress(98);
        dialog.findViewById(R.id.btn_reduce_speed).performClick();
        assertSpeed(activity, 1.20f);

        // Progress 2 is near the bottom: one reduction lands on the lower bound 0.25 and the next
        // cannot go below it.
        seekBar.setProgress(2);
        dialog.findViewById(R.id.btn_reduce_speed).performClick();
        assertSpeed(activity, 0.25f);
        dialog.findViewById(R.id.btn_reduce_speed).performClick();
        assertSpeed(activity, 0.25f);
    }

    @Test
    public void pitchDialogSavesTheChosenValueRaisesZeroToATenthAndResets() throws Exception {
        ExoPlayerActivity activity = open(0);
        Dialog dialog = menu(activity, R.id.action_pitch);
        SeekBar seekBar = dialog.findViewById(R.id.seek_bar_speed);
        // setProgress alone doesn't call onStopTrackingTouch, where pitch is applied, so the test
        // takes the listener from the shadow and calls it itself.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();

        // Progress counts tenths: 15 gives pitch 1.5 in both the preference and the player.
        seekBar.setProgress(15);
        listener.onStopTrackingTouch(seekBar);
        assertEquals(1.5f, prefs.getFloat("pitch_speed", 0), 1e-6);
        assertEquals(1.5f, player(activity).getPlaybackParameters().pitch, 1e-6);

        // ExoPlayer's PlaybackParameters rejects a pitch of 0, so progress 0 reaches the player as
        // 0.1.
        seekBar.setProgress(0);
        listener.onStopTrackingTouch(seekBar);
        assertEquals(0.1f, player(activity).getPlaybackParameters().pitch, 1e-6);

        dialog.findViewById(R.id.btn_reset).performClick();
        assertEquals(1.0f, prefs.getFloat("pitch_speed", 0), 1e-6);
        assertEquals(1.0f, player(activity).getPlaybackParameters().pitch, 1e-6);
    }

    @Test
    public void sleepTimerStaysWithinZeroAndOneEightyAndStopsThePlayerWhenTimeIsUp() throws Exception {
        ExoPlayerActivity activity = open(0);
        Dialog dialog = menu(activity, R.id.action_timer);
        SeekBar seekBar = dialog.findViewById(R.id.seek_bar_timer);
        SwitchCompat enable = dialog.findViewById(R.id.btn_enable_timer);

        // The timer seek bar is bounded 0 to 180: adding at 180 keeps 180, and two removals from 1
        // stop at 0.
        seekBar.setProgress(180);
        dialog.findViewById(R.id.btn_add_one).performClick();
        assertEquals(180, seekBar.getProgress());
        seekBar.setProgress(1);
        dialog.findViewById(R.id.btn_remove_one).performClick();
        dialog.findViewById(R.id.btn_remove_one).performClick();
        assertEquals(0, seekBar.getProgress());
        assertFalse(enable.isEnabled());

        dialog.findViewById(R.id.btn_add_one).performClick();
        enable.setChecked(true);
        assertEquals(1, prefs.getInt("pref_video_time_countdown", 0));
        // Still running at 50 s but finishing by 70 s, so the one-minute countdown starts when the
        // switch is turned on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(activity.isFinishing());
        assertFalse(player(activity).getPlayWhenReady());
    }

    @Test
    public void sleepTimerSwitchedOffIsCancelledAndOneStillRunningAtOpenIsHonoured() throws Exception {
        ExoPlayerActivity activity = open(0);
        SwitchCompat enable = menu(activity, R.id.action_timer).findViewById(R.id.btn_enable_timer);
        // Turning the switch off must cancel what turning it on scheduled; no stop may run in the
        // six minutes the looper is then advanced.
        enable.setChecked(true);
        enable.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();

        // A three-minute timer started 120 s ago has 180 - 120 = 60 s left, so 65 s finishes the
        // reopened player only if it resumes from pref_video_start_timer rather than counting a
        // full 180 s.
        prefs.edit().putBoolean("pref_enable_video_timer", true).putInt("pref_video_time_countdown", 3)
                .putLong("pref_video_start_timer", System.currentTimeMillis() - 120_000).apply();
        ExoPlayerActivity reopened = open(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(reopened.isFinishing());
    }
}
