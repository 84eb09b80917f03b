// Stand-in for the YouTube Android Player API's support fragment: a blank player that keeps its position.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    /**
     * Nothing plays: listeners are ignored and the time stays where it was last set.
     */
    private static class Player implements YouTubePlayer {
        private String videoId;
        private int positionMillis;

        @Override public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        }

        @Override public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        @Override public void cueVideo(String videoId) {
            this.videoId = videoId;
        }

        @Override public void cueVideo(String videoId, int timeMillis) {
            this.videoId = videoId;
            positionMillis = timeMillis;
        }

        @Override public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        @Override public void loadVideo(String videoId, int timeMillis) {
            this.videoId = videoId;
            positionMillis = timeMillis;
        }

        @Override public void seekToMillis(int milliSeconds) {
            positionMillis = milliSeconds;
        }

        @Override public int getCurrentTimeMillis() {
            return positionMillis;
        }

        @Override public void release() {
            videoId = null;
        }
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Ignores the key and reports success at once with a new Player; the library first
        // connects to the YouTube service and may report failure.
        listener.onInitializationSuccess(this, new Player(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
