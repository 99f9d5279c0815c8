/*
 * Plays the network video from the VIDEO_URL extra with MediaPlayer on a TextureView, titling the
 * page with VIDEO_NAME. onCreate builds the player and prepares it asynchronously. The texture
 * listener wraps the texture in a Surface and hands it to the player, then detaches and releases
 * that Surface when the texture goes. The button follows player state: onPrepared enables it and
 * starts playback, an error disables it, and its text switches between play and pause. onPause
 * pauses playback, and onDestroy releases both the player and the Surface.
 */
package com.cn.talvonia.hebei.activity.player.imps;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

/**
 * @desc:视频播放（网络视频），标题为视频名称
 * The video is prepared as soon as the page opens and starts once it is ready; the picture is
 * drawn on the TextureView as soon as its surface exists. The button pauses and resumes.
 */

@ActivityFinder(R.layout.activity_video_texture)
public class VideoTextureActivity extends AppBaseActivity implements TextureView.SurfaceTextureListener {

    public static final String VIDEO_NAME = "VIDEO_NAME";
    public static final String VIDEO_URL = "VIDEO_URL";

    @ViewFinder(R.id.tv_video_texture)
    private TextureView tv_video_texture;
    @ViewFinder(value = R.id.btn_video_play, value2 = true)
    private Button btn_video_play;

    private MediaPlayer mPlayer;
    private Surface mSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty VIDEO_NAME gives an empty title rather than null.
        onShowCenterTitle(StringUtil.isEmpty(getIntent().getStringExtra(VIDEO_NAME)) ? "" : getIntent().getStringExtra(VIDEO_NAME));
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);
        // The listener is registered before the player is built. The texture becomes available
        // only after the view is laid out, which is after onCreate, so mPlayer is already set
        // whenever the url was non-empty.
        tv_video_texture.setSurfaceTextureListener(this);
        initPlayer(getIntent().getStringExtra(VIDEO_URL));
    }

    private void initPlayer(String url) {
        // With no url, mPlayer stays null and onPrepared never runs, so this code never enables
        // the button. Every later use of the player checks for null.
        if (StringUtil.isEmpty(url)) {
            ToastTools.showToast("视频地址为空");
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation has finished, so start is allowed. Playback begins even if no
                // Surface is attached yet; the picture appears once one is set.
                btn_video_play.setEnabled(true);
                play();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btn_video_play.setText(R.string.hb_screens_video_play);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                btn_video_play.setEnabled(false);
                ToastTools.showToast("视频播放失败");
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(url);
            // prepareAsync returns at once, and the outcome arrives in onPrepared or onError. An
            // exception thrown here only shows a toast and leaves the button as it was.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            ToastTools.showToast("视频播放失败");
        }
    }

    private void play() {
        mPlayer.start();
        btn_video_play.setText(R.string.hb_screens_video_pause);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // mPlayer is null after an empty url or after onDestroy; in those cases the click does
        // nothing.
        if (v.getId() == R.id.btn_video_play && mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                btn_video_play.setText(R.string.hb_screens_video_play);
            } else {
                // After playback completes, isPlaying is false, so this calls start again, which
                // plays the video from the beginning.
                play();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused, so a video that is already paused or finished keeps its
        // button text.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            btn_video_play.setText(R.string.hb_screens_video_play);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            // The player is released before the Surface it draws on. Both fields are set to null
            // so later callbacks and clicks see no player.
            mPlayer.release();
            mPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // This class owns the new Surface and releases it in onSurfaceTextureDestroyed or
        // onDestroy, whichever comes first.
        mSurface = new Surface(surface);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) {
            // The player is detached before the Surface is released, so it never draws into a
            // released Surface.
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
