/*
 * Plays short voice-prompt clips, chosen by integer index from raw resources, on a dedicated
 * HandlerThread and signals when each timed segment ends. play() takes the single semaphore
 * permit, sends message 100 so the handler thread builds and starts a MediaPlayer, and posts
 * finishSegment after a fixed delay. finishSegment returns the permit, tears the player down and
 * calls one of the two listeners. Because only finishSegment returns the permit, a second play()
 * blocks until the previous segment's delay has run out. requestStop() sends message 101 and sets
 * forceStop so the pending finishSegment fires no listener; release() also quits the thread.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class AudioPlayer implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    private final String tag = AudioPlayer.class.getSimpleName();
    private Context context;

    /**
     * Bound to the HandlerThread's looper, so createPlayer, stopAudio and finishSegment all run
     * one after another on that thread.
     */
    private AudioHandler handler;
    /**
     * Holds a single permit: play() takes it and only finishSegment gives it back.
     */
    private Semaphore semaphore;

    private Thread thread;
    private MediaPlayer mediaPlayer = null;
    /**
     * Maps clip index to raw resource id; filled once in the constructor with keys 1 to 14.
     */
    HashMap<Integer, Integer> resourceIds = new HashMap<Integer, Integer>();


    private OnSegmentEndListener segmentEndListener = null;
    private OnStopListener stopListener = null;

    // player state codes: -1 created, 0 prepared, 1 playing, 4 error, 5 released, 6 segment finished
    private int[] startStates = new int[]{0, 2, 3, 1};
    /**
     * releasePlayer only stops and releases the MediaPlayer when state is one of these. In state 4
     * (error) or 5 the player object is kept, and the next createPlayer resets and releases it
     * instead.
     */
    private int[] stopStates = new int[]{-1, 0, 1, 3, 2, 6};

    /**
     * Compared against currentIndex, not state: when a clip with one of these indexes finishes,
     * OnSegmentEndListener fires.
     */
    private int[] loopStates = new int[]{1, 2, 3, 4, 5, 8, 9, 10, 11, 12};
    /**
     * -1 means no active clip; finishSegment resets it to -1 after a terminal clip.
     */
    private int currentIndex = -1;
    private int state;
    private float volume = 1.0f;
    /**
     * Set by requestStop and cleared by play; while it is true, finishSegment notifies neither
     * listener.
     */
    private boolean forceStop = false;

    protected AudioPlayer() {
    }

    public AudioPlayer(Context context) {
        this.context = context;


        loadSoundIds(context);

        // The thread is started before getLooper() is read below, because
        // HandlerThread.getLooper() returns null for a thread that is not alive.
        thread = new HandlerThread("acme-mediaplayer");
        thread.start();
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
        handler = new AudioHandler(((HandlerThread) thread).getLooper(), this);
        semaphore = new Semaphore(1);
    }

    private void stopAudio() {
        releasePlayer();
    }

    /**
     * Runs on the handler thread once the delay from scheduleFinish has passed. The permit is
     * released first, so a play() blocked in acquirePermit can go on even when the segment was
     * force-stopped. Indexes 6, 7, 13 and 14 (the good and very-good clips) end the sequence:
     * currentIndex returns to -1 and OnStopListener fires. An index in loopStates fires
     * OnSegmentEndListener instead.
     */
    private void finishSegment() {
        //完成
        semaphore.release();
        releasePlayer();
        state = 6;
        if ((currentIndex == 6 || currentIndex == 7 || currentIndex == 13 || currentIndex == 14) && !forceStop) {
            currentIndex = -1;
            if (stopListener != null) {
                stopListener.onStop();
            }
        } else if (ArrayUtil.contains(loopStates, currentIndex) && !forceStop) {
            if (segmentEndListener != null) {
                segmentEndListener.onSegmentEnd();
            }
        }
    }

    /**
     * Keys 8 to 14 repeat keys 1 to 7 with the _en resources, so index n+7 is the English
     * counterpart of index n.
     */
    private void loadSoundIds(Context context) {
        resourceIds.put(1, ResourceUtil.getResourceId(context, "raw", "audio_keepstill"));
        resourceIds.put(2, ResourceUtil.getResourceId(context, "raw", "audio_nodhead"));
        resourceIds.put(3, ResourceUtil.getResourceId(context, "raw", "audio_shakehead"));
        resourceIds.put(4, ResourceUtil.getResourceId(context, "raw", "audio_blinkeye"));
        resourceIds.put(5, ResourceUtil.getResourceId(context, "raw", "audio_openmouth"));
        resourceIds.put(6, ResourceUtil.getResourceId(context, "raw", "audio_good"));
        resourceIds.put(7, ResourceUtil.getResourceId(context, "raw", "audio_verygood"));

        resourceIds.put(8, ResourceUtil.getResourceId(context, "raw", "audio_keepstill_en"));
        resourceIds.put(9, ResourceUtil.getResourceId(context, "raw", "audio_nodhead_en"));
        resourceIds.put(10, ResourceUtil.getResourceId(context, "raw", "audio_shakehead_en"));
        resourceIds.put(11, ResourceUtil.getResourceId(context, "raw", "audio_blinkeye_en"));
        resourceIds.put(12, ResourceUtil.getResourceId(context, "raw", "audio_openmouth_en"));
        resourceIds.put(13, ResourceUtil.getResourceId(context, "raw", "audio_good_en"));
        resourceIds.put(14, ResourceUtil.getResourceId(context, "raw", "audio_verygood_en"));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Sets state to 5 whether or not the player was torn down. Each teardown step has its own try,
     * so a failing stop() still lets reset() and release() run.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (ArrayUtil.contains(stopStates, state)) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mediaPlayer.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer = null;
            }
        }
        state = 5;
    }

    /**
     * Starts only from a state listed in startStates; state becomes 1 even if start() throws
     * IllegalStateException.
     */
    private void startPlayback() {
        if (ArrayUtil.contains(startStates, state)) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            state = 1;
        }
    }

    /**
     * Runs on the handler thread for message 100. MediaPlayer.create returns an already prepared
     * player, so playback starts here directly and not through onPrepared. An index missing from
     * resourceIds yields null, and unboxing it throws NullPointerException. That exception is
     * caught and logged, no player exists, and the scheduled finishSegment still runs.
     */
    private void createPlayer(int index) {
        this.currentIndex = index;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            {
                mediaPlayer = MediaPlayer.create(this.context, resourceIds.get(index));
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
                state = 0;
                startPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, "start:" + e.toString());
        }
    }

    /**
     * Applied only when the next player is created; the current clip keeps its volume.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = 4;
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = 0;
        startPlayback();
    }

    /**
     * Blocks in acquirePermit until the previous segment's finishSegment has run. Because the
     * method is synchronized, other synchronized calls such as requestStop wait meanwhile.
     */
    public synchronized void play(int index) {
        acquirePermit();
        forceStop = false;
        handler.obtainMessage(100, index).sendToTarget();
        scheduleFinish(index);
    }

    /**
     * Sets the segment length, which does not depend on the clip's real duration. Index 7 gets
     * 1500 ms, index 6 gets 1000 ms, and every other index, including 13 and 14, gets 2000 ms.
     */
    private void scheduleFinish(int index) {
        currentIndex = index;
        long delay = 2000;
        if (index == 7) {
            delay = 1500;
        } else if (index == 6) {
            delay = 1000;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishSegment();
            }
        }, delay);
    }


    /**
     * forceStop is set before message 101 is queued, so the finishSegment still pending for the
     * current clip releases the permit without calling a listener.
     */
    public synchronized void requestStop() {
        forceStop = true;
        handler.obtainMessage(101).sendToTarget();
    }

    /**
     * 停止播放并结束播放线程，之后此实例不再可用
     */
    public synchronized void release() {
        // quitSafely still delivers message 101, which requestStop has already queued, but drops
        // any finishSegment whose delay has not yet elapsed.
        requestStop();
        ((HandlerThread) thread).quitSafely();
    }

    /**
     * On interrupt the error is only logged, and play() goes on without holding the permit.
     */
    private void acquirePermit() {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(tag, "acquire:" + e.toString());
        }
    }

    public interface OnSegmentEndListener {
        void onSegmentEnd();
    }

    public interface OnStopListener {
        void onStop();
    }

    /**
     * Dispatches message 100, whose obj is the boxed clip index, to createPlayer and message 101
     * to stopAudio, both on the HandlerThread; other codes are ignored.
     */
    private class AudioHandler extends SafeHandler<AudioPlayer> {

        public AudioHandler(Looper looper, AudioPlayer owner) {
            super(looper, owner);
        }

        @Override
        protected void handleMessage(AudioPlayer owner, Message msg) {
            synchronized (this) {
                switch (msg.what) {
                    case 100: {
                        int index = (int) msg.obj;
                        owner.createPlayer(index);
                    }
                    break;
                    case 101:
                        owner.stopAudio();
                        break;
                }
            }
        }
    }
}
