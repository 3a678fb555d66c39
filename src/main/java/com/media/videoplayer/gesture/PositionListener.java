/*
 * Callback that receives a new int position each time it changes.
 */
package com.media.videoplayer.gesture;

public interface PositionListener {
    void onPositionChanged(int position);
}
