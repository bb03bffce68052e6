package com.video.player.core.config;

/**
 * Stand-in for the "leo" video player's PlayerConfig (com.video.player.core, no public artifact):
 * the playback options the project sets. Looping is honoured; caching and the SurfaceView choice
 * need nothing here, since the stand-in player is an android.widget.VideoView (a SurfaceView)
 * streaming straight from the URL.
 */
public class PlayerConfig {

    public final boolean cache;
    public final boolean looping;
    public final boolean surfaceView;

    private PlayerConfig(Builder builder) {
        this.cache = builder.cache;
        this.looping = builder.looping;
        this.surfaceView = builder.surfaceView;
    }

    public static class Builder {
        private boolean cache;
        private boolean looping;
        private boolean surfaceView;

        public Builder enableCache() {
            cache = true;
            return this;
        }

        public Builder enableLooping() {
            looping = true;
            return this;
        }

        public Builder enableSurfaceView() {
            surfaceView = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
