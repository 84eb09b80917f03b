// Stand-in for the YouTube Android Player API's YouTubePlayer and its listeners.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    /**
     * Callbacks have empty default bodies here, so implementers may override only some; in the
     * YouTube Android Player API they are abstract and all must be implemented.
     */
    interface PlayerStateChangeListener {
        default void onLoading() {
        }

        default void onLoaded(String videoId) {
        }

        default void onAdStarted() {
        }

        default void onVideoStarted() {
        }

        default void onVideoEnded() {
        }

        default void onError(ErrorReason reason) {
        }
    }

    interface PlaybackEventListener {
        default void onPlaying() {
        }

        default void onPaused() {
        }

        default void onStopped() {
        }

        default void onBuffering(boolean isBuffering) {
        }

        default void onSeekTo(int newPositionMillis) {
        }
    }

    enum ErrorReason {
        NOT_PLAYABLE, NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN
    }

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void cueVideo(String videoId);

    void cueVideo(String videoId, int timeMillis);

    void loadVideo(String videoId);

    void loadVideo(String videoId, int timeMillis);

    void seekToMillis(int milliSeconds);

    int getCurrentTimeMillis();

    void release();
}
