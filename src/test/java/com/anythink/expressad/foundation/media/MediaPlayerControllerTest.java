/*
 * Checks that MediaPlayerController reports prepared only after the player finishes preparing, and
 * that it then calls the listener set beforehand.
 */
package com.anythink.expressad.foundation.media;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerControllerTest {

    @Test
    public void preparedOnceThePlayerIsAndTellsTheListenerSetBefore() throws Exception {
        // Registers the source with Robolectric's media player shadow: 1000 ms long, taking 200 ms
        // to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ad.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 200));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("ad.mp4");
        MediaPlayerController controller = new MediaPlayerController();
        AtomicBoolean told = new AtomicBoolean();
        controller.setOnPreparedListener(mp -> told.set(true));
        controller.prepare(player, "ad.mp4");
        // Preparation is still pending right after prepare, since no simulated time has passed
        // yet.
        assertFalse(controller.isPrepared());
        // Advancing the main looper by the 200 ms delay lets the player complete preparation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(controller.isPrepared());
        assertTrue(told.get());
    }
}
