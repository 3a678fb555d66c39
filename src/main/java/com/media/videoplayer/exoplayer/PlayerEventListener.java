package com.media.videoplayer.exoplayer;

import com.google.android.exoplayer2.a0;
import com.google.android.exoplayer2.b0;
import com.google.android.exoplayer2.j;
import com.google.android.exoplayer2.j0;
import com.google.android.exoplayer2.k0;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.y;

// Player listener; most events fall through to the listener's default handlers
public class PlayerEventListener implements a0.d_2 {
    private final j0 player;

    public PlayerEventListener(j0 player) {
        this.player = player;
    }

    @Override
    public void d(boolean isLoading) {
        // Forwarding handlers pass this listener and the unchanged arguments to b0. An override
        // that stops forwarding loses whatever b0 does for that event.
        b0.a(this, isLoading);
    }

    @Override
    public void e(int playbackState) {
        b0.e(this, playbackState);
    }

    /**
     * This and the other empty handlers below drop their events; b0 is never called for them.
     */
    @Override
    public void i(j error) {

    }

    @Override
    public void k() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void t(boolean shuffleModeEnabled) {

    }

    @Override
    public void K(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.h trackSelections) {
        b0.j(this, trackGroups, trackSelections);
    }

    @Override
    public void c(y playbackParameters) {

    }

    @Override
    public void C(k0 timeline, Object manifest, int reason) {
        b0.i(this, timeline, manifest, reason);
    }

    @Override
    public void y(boolean playWhenReady, int playbackState) {
        b0.d(this, playWhenReady, playbackState);
    }

}
