/*
 * Opens VideoTextureActivity with a name and a URL in its intent, then checks the title and the
 * play button's label on each click. ShadowMediaPlayer needs media info for a data source before
 * it can play it. The URL is therefore registered first with a 60000 ms duration and no
 * preparation delay.
 */
package com.cn.talvonia.hebei.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.player.imps.VideoTextureActivity;
import com.cn.talvonia.hebei.common.base.TemplateApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video page (as the "videoplayer" JS handler opens it): plays the address, pauses and resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class VideoTextureActivityTest {

    @Test
    public void playsPausesAndResumes() {
        String url = "http://localhost/v/intro.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoTextureActivity page = Robolectric.buildActivity(VideoTextureActivity.class,
                new Intent().putExtra("VIDEO_NAME", "办税指引").putExtra("VIDEO_URL", url)).setup().get();
        // The asserts after idling expect the button to be enabled and already showing its pause
        // label, so playback starts without a click.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("办税指引", ((TextView) page.findViewById(R.id.tv_center_title)).getText().toString());
        Button play = page.findViewById(R.id.btn_video_play);
        assertTrue(play.isEnabled());
        assertEquals("暂停", play.getText().toString());
        // Each click flips the label: the pause label gives way to the play label, and the next
        // click restores the pause label.
        play.performClick();
        assertEquals("播放", play.getText().toString());
        play.performClick();
        assertEquals("暂停", play.getText().toString());
    }
}
