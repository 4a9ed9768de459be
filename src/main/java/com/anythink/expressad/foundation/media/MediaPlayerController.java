/*
 * Wraps an Android MediaPlayer to track asynchronous preparation. prepare stores the player and
 * source, marks preparing, and installs its own prepared callback before calling prepareAsync.
 * When the player reports ready, that callback sets prepared under the shared lock and forwards to
 * whatever listener was registered through setOnPreparedListener, whether registered before or
 * after prepare.
 */
package com.anythink.expressad.foundation.media;

import android.media.MediaPlayer;

public final class MediaPlayerController {
    private String sourcePath;
    private MediaPlayer mediaPlayer;
    /**
     * Shared by the prepared callback and the accessors, so the listener swap and the prepared
     * flag change are seen together.
     */
    Object lock = new Object();
    private volatile boolean prepared = false;
    private volatile boolean preparing;
    private volatile MediaPlayer.OnPreparedListener preparedListener;

    // Starts asynchronous preparation; an error from prepareAsync ends preparing without prepared.
    public final void prepare(MediaPlayer mediaPlayer, String sourcePath) {
        this.mediaPlayer = mediaPlayer;
        this.sourcePath = sourcePath;
        this.preparing = true;
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer preparedPlayer) {
                // The listener runs while the lock is held, so setOnPreparedListener and
                // isPrepared wait until it returns.
                synchronized (lock) {
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(preparedPlayer);
                    }
                }
            }
        });
        try {
            this.mediaPlayer.prepareAsync();
        } catch (Throwable unused) {
            this.preparing = false;
        }
    }

    private boolean isPreparing() {
        synchronized (this.lock) {
            return this.preparing;
        }
    }

    /**
     * Stays false until the player's prepared callback fires; nothing here resets it.
     */
    public final boolean isPrepared() {
        synchronized (this.lock) {
            return this.prepared;
        }
    }

    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        synchronized (this.lock) {
            this.preparedListener = onPreparedListener;
        }
    }

    private String getSourcePath() {
        return this.sourcePath;
    }

    public final MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }
}
