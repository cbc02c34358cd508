package com.dralato.rxzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dralato.rxzz.host.AppHost;
import com.talnolor.shell.IxbetroVideo;
import com.talnolor.shell.videoPlayer.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static String playedUri(mainActivity main, String name) {
        IxbetroVideo.play(name);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("file"));
        // The activity is built by hand from the captured intent because Robolectric only records
        // started activities and does not run them.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ViewGroup content = player.findViewById(android.R.id.content);
        // Relies on the player layout: the VideoView is the first child of the first view inside
        // the content frame.
        VideoView video = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        return shadowOf(video).getVideoURIString();
    }

    @Test
    public void playOpensPlayerWithFileOrRawResourceAndStopFinishesIt() throws Exception {
        mainActivity main = AppHost.launch();
        assertEquals("file:///sdcard/intro.mp4", playedUri(main, "/sdcard/intro.mp4"));
        assertEquals("android.resource://com.dralato.rxzz/" + R.raw.config, playedUri(main, "config"));

        IxbetroVideo.stop();
        assertTrue(VideoPlayerActivity.getInst().isFinishing());
    }
}
