/*
 * Runs face liveness detection on camera frames through a native detection library, either as a
 * single-frame check or as a guided sequence of actions with an optional coloured-light check. The
 * constructor copies the model assets, checks the device, initialises the library and starts a
 * paused worker thread. start validates the actions, resets native state and unpauses the worker.
 * feedFrame hands frames to the worker, which keeps only the latest one, converts it to RGB and
 * analyses it. Results and action or light events are posted as Messages to a main-looper Handler
 * and forwarded to the LiveListener; resetState pauses the worker and release stops it and
 * uninitialises the library.
 */
package com.dravelin.ivs.alg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.dravelin.live.vl.sdk.THIDFaceLiveResult;
import com.dravelin.live.vl.sdk.THIDLiveDetectLibrary;
import com.sun.jna.ptr.IntByReference;

import live.DeviceSafetyChecker;
import live.LiveListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements Handler.Callback so that messages posted by the worker thread reach the listener on
 * the main thread. In handleMessage, what 1 carries a LiveStatus update, 2 an action start, 3 an
 * action end and 4 a light colour.
 */
public class LiveDetector implements Handler.Callback {

    private static final String TAG = LiveDetector.class.getSimpleName();

    /**
     * Read from shared preferences in the constructor; while it is null, processActionFrame writes
     * no debug images.
     */
    private String saveFolder;
    /**
     * Set only by applyConfig with a non-null config. start requires it in server mode, and
     * cropFaceImage encrypts the face data with it whenever it is non-empty.
     */
    private String signKey;

    /**
     * Bound to the main looper, so every listener callback runs on the main thread, whichever
     * thread posted the message.
     */
    private Handler handler;
    private LiveListener listener = null;

    private boolean initialized = false;

    /**
     * Null after stopWorker, and also when the protected constructor is used; feedFrame and start
     * check for null before touching it.
     */
    private FrameWorker workerThread = null;
    /**
     * Controls the lifetime of the worker loop, while FrameWorker.running only pauses frame
     * processing; stopWorker clears this flag so that run returns.
     */
    private volatile boolean workerRunning = false;

    /**
     * When either this or openLightLive is true, the worker uses processActionFrame; otherwise it
     * uses processSingleFace.
     */
    private boolean hasActions = false;
    private boolean openLightLive = false;
    /**
     * Derived from the target string that the native init writes back, and checked by start to
     * demand a signKey.
     */
    private boolean serverMode = false;

    // 获取版本号
    public static String getVersion() {
        return "3.4.6";
    }

    /**
     * 释放资源
     */
    public void release() {
        // The worker is joined before uninit, so no native detection call is still running when
        // the library is torn down.
        resetState();
        stopWorker();
        THIDLiveDetectLibrary.INSTANCE.uninit();
    }

    /**
     * 重置状态
     */
    public void resetState() {
        // With the listener cleared, messages already queued on the main thread are still handled
        // but reach nobody, because handleMessage checks for null.
        listener = null;
        THIDLiveDetectLibrary.INSTANCE.reset();
        // 暂停工作线程
        if (workerThread != null) {
            // Only pauses the worker; the thread keeps looping, and start can resume it.
            workerThread.setRunning(false);
        }
    }

    /**
     * 获取授权过期状态
     */
    public static String getLicenseExpireStatus(String license) {
        // The native call writes its result into the IntByReference, and that integer is returned
        // as a decimal string.
        IntByReference result = new IntByReference(0);
        THIDLiveDetectLibrary.INSTANCE.checkLicExpire(license, result);
        return String.valueOf(result.getValue());
    }

    // 将消息中的状态值转换为 LiveStatus
    private LiveStatus toLiveStatus(int status) {
        // Senders store a LiveStatus ordinal in arg1, and this maps the number back by position. A
        // value round-trips only if Fail, Live and NotLive have ordinals 1, 2 and 3; any other
        // value becomes Wait.
        if (status == 1) {
            return LiveStatus.Fail;
        } else if (status == 2) {
            return LiveStatus.Live;
        } else if (status == 3) {
            return LiveStatus.NotLive;
        }

        return LiveStatus.Wait;
    }

    /**
     * 应用活体识别配置
     *
     * @param config 配置信息
     */
    public void applyConfig(LiveConfig config) {
        // These defaults are what the native library receives when config is null or when a config
        // field is out of range.
        boolean maskWear = false;
        boolean multiFace = true;
        boolean occlusion = false;
        boolean mouthOpen = true;
        boolean glassesWear = true;
        int minFaceSize = 60;
        int maxFaceSize = 180;
        int leftPadding = 30;
        int topPadding = 30;
        int rightPadding = 30;
        int bottomPadding = 30;
        if (config != null) {
            // Only positive values override the default, so a config min of 0 keeps 60.
            minFaceSize = config.minFaceSize > 0 ? config.minFaceSize : minFaceSize;
            // The max is compared with the raw config min rather than the clamped one. For
            // example, config min 80 and max 70 sends a max of 180, while config min 0 and max 100
            // sends 100.
            maxFaceSize = config.maxFaceSize > config.minFaceSize ? config.maxFaceSize : maxFaceSize;

            // Each padding is accepted only when positive, so a padding of 0 cannot be set and
            // falls back to 30.
            leftPadding = config.leftPadding > 0 ? config.leftPadding : leftPadding;
            rightPadding = config.rightPadding > 0 ? config.rightPadding : rightPadding;
            topPadding = config.topPadding > 0 ? config.topPadding : topPadding;
            bottomPadding = config.bottomPadding > 0 ? config.bottomPadding : bottomPadding;

            // Each check flag is inverted into an allow_ value, so checkMaskWear true sends
            // allow_wear_mask "0".
            maskWear = !config.checkMaskWear;
            occlusion = !config.checkOcclusion;
            mouthOpen = !config.checkMouthClose;
            multiFace = !config.checkMultiFace;
            glassesWear = !config.checkGlassesWear;
            // openLightLive and signKey are replaced only when config is non-null, so
            // applyConfig(null) keeps their earlier values.
            openLightLive = config.openLightLive;
            signKey = config.signKey;
        }
        // All eleven keys are sent on every call, so a later call with null restores the default
        // geometry and allow flags in the native library.
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("min_eye_dist", String.valueOf(minFaceSize));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("max_eye_dist", String.valueOf(maxFaceSize));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("roi_left", String.valueOf(leftPadding));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("roi_top", String.valueOf(topPadding));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("roi_right", String.valueOf(rightPadding));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("roi_bottom", String.valueOf(bottomPadding));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("allow_wear_mask", String.valueOf(maskWear ? 1 : 0));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("allow_many_face", String.valueOf(multiFace ? 1 : 0));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("allow_wear_glasses", String.valueOf(glassesWear ? 1 : 0));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("allow_mouth_open", String.valueOf(mouthOpen ? 1 : 0));
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("allow_face_occlusion", String.valueOf(occlusion ? 1 : 0));
    }

    /**
     * 创建并初始化活体识别对象
     *
     * @param context 上下文
     * @param license 授权秘钥
     * @throws LiveException
     */
    public LiveDetector(Context context, String license) throws LiveException {
        Log.i(TAG, "SDKInfo = android-D20231024-V3.4.6");

        // 如果拷贝模型失败，请检查存储权限
        String path = context.getExternalCacheDir().getPath() + File.separator + "HSFaceData";
        try {
            // Any failure while copying, including a missing assets folder, surfaces as this one
            // LiveException message, and the original exception is dropped.
            copyAssets(context, "HSFaceData", path);
        } catch (Exception e) {
            throw new LiveException("copy models failed, please check storage permission");
        }

        if (!DeviceSafetyChecker.isSafe(context)) {
            throw new LiveException("the device is unsafe");
        }

        // Both preference values may be null; a null saveFolder turns off image saving.
        saveFolder = PreferenceManager.getDefaultSharedPreferences(context).getString("HSFaceLiveSaveFolder", null);
        String logPath = PreferenceManager.getDefaultSharedPreferences(context).getString("HSFaceLiveLogPath", null);

        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("debug_log_path", logPath);
        THIDLiveDetectLibrary.INSTANCE.setLiveConfig("release_date", "20231024");
        // Output buffer for the native init, which fills it with a zero-terminated target name
        // that bytesToString reads back.
        byte[] encDecKey = new byte[32];
        int ret = THIDLiveDetectLibrary.INSTANCE.init(path, license, encDecKey);
        String encPublicKey = bytesToString(encDecKey);
        if ("android".equals(encPublicKey)) {
            serverMode = false;
        } else if ("android-server".equals(encPublicKey)) {
            serverMode = true;
        } else {
            // A target other than the two accepted names forces code 3, so construction fails with
            // LiveException(3) even when init itself returned 0.
            ret = 3;
        }
        Log.i(TAG, "liveInit = " + ret + ", target" + encPublicKey);
        // Throwing here, before initialized, handler and the worker are set, leaves no thread
        // running when construction fails.
        if (ret != 0) {
            throw new LiveException(ret);
        }
        initialized = true;

        // Created before startWorker, because the worker posts every result through this handler.
        this.handler = new Handler(Looper.getMainLooper(), this);

        // 启动工作线程
        startWorker();
    }

    /**
     * 添加一帧数据进行活体识别
     *
     * @param data   图片数据
     * @param width  图片宽度
     * @param height 图片高度
     */
    public void feedFrame(byte[] data, int width, int height, int rotation, int cameraId, boolean isPortrait) {
        // Frames are dropped silently before a successful construction or after release; while the
        // worker is paused, pushFrame drops them as well.
        if (initialized && workerThread != null) {
            workerThread.pushFrame(data, width, height, rotation, cameraId, isPortrait);
        }
    }

    /**
     * 启动活体检测
     *
     * @param actions  规定的动作
     * @param listener 状态监听
     * @throws LiveException
     */
    public void start(ArrayList<ActionConfig> actions, LiveListener listener) throws LiveException {
        // In server mode a signKey must already have been set through applyConfig, because
        // cropFaceImage needs it to encrypt results.
        if (serverMode && (signKey == null || signKey.length() == 0)) {
            throw new LiveException("you should set signKey when use license for server live");
        }
        // A null or empty list skips validation; setActions later installs a default Still action
        // with an 8000 ms timeout and a 1000 ms prepare interval.
        if (actions != null && actions.size() != 0) {
            hasActions = true;
            boolean static_action = false;
            // The scan stops at the first Still, so Idle is rejected only when it appears before
            // that point in the list.
            for (int i = 0; i < actions.size(); i++) {
                Action a = actions.get(i).action;
                if (a == Action.Idle) {
                    throw new LiveException("sdk not support action: " + Action.Idle);
                }
                if (a == Action.Still) {
                    static_action = true;
                    break;
                }
            }
            if (!static_action) {
                throw new LiveException("you should set action " + Action.Still);
            }
        }

        // Set before the worker is unpaused, so the first messages produced for this run reach the
        // new listener.
        this.listener = listener;

        // 重置状态
        THIDLiveDetectLibrary.INSTANCE.reset();

        // 准备工作线程
        if (workerThread != null) {
            // Actions and the light sequence are reset before setRunning(true), so the worker
            // never analyses a frame with the previous run's action state.
            workerThread.setActions(actions);
            workerThread.initLightSequence();
            workerThread.setRunning(true);
        }
    }

    /**
     * Leaves the detector uninitialised: initialized is false, so feedFrame ignores frames, and
     * handler and workerThread are null.
     */
    protected LiveDetector() {

    }

    private void stopWorker() {
        try {
            // The flag is cleared before join so the run loop exits after the frame it is
            // analysing; without this, join would wait forever.
            workerRunning = false;
            Thread temp = workerThread;
            workerThread = null;
            if (temp != null) {
                temp.interrupt();
                // Blocks the caller until the worker finishes its current native call; an
                // interrupt during this wait is only logged.
                temp.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void startWorker() {
        // Must be set before start, or the run loop would see false and return at once.
        workerRunning = true;
        workerThread = new FrameWorker();
        // The thread starts paused and processes nothing until start calls setRunning(true).
        workerThread.setRunning(false);
        workerThread.start();
    }

    /**
     * Worker thread that owns the action and light state machine; only this thread reads or
     * changes the action fields after start has prepared them.
     */
    private class FrameWorker extends Thread {

        /**
         * Shared with the camera thread through pushFrame; both sides lock on it, so a frame is
         * never overwritten while it is being copied.
         */
        private final FrameBuffer frameBuffer = new FrameBuffer();
        /**
         * Set by pushFrame and cleared by run after analysis; only the newest frame is kept.
         */
        private volatile boolean frameReady = false;
        private volatile boolean running = false;

        private final ArrayList<ActionConfig> actions = new ArrayList<>(0);
        /**
         * Zero means preparing for the next action and 6 means every action is done; any other
         * value is the ordinal of the action in progress, and this value is passed to the native
         * detector.
         */
        private int actionState;
        /**
         * Time in ms at which the current action or preparation phase began; prepare intervals and
         * timeouts are measured from it.
         */
        private long actionStartTime;
        /**
         * Index into actions of the current action, starting at -1 so the first preparation step
         * advances it to 0.
         */
        private int actionIndex;
        /**
         * Ordinal of the next action, used to look up its prepare interval while actionState is 0.
         */
        private int targetAction;

        private int lightIndex;
        /**
         * Sequence of light colour codes that starts and ends with 1, built by initLightSequence.
         */
        private int[] lightSequence;
        /**
         * Zero means the previous colour has passed and the next one should be shown.
         */
        private int currentLight;

        /**
         * 单帧活体识别检测
         *
         * @param data   图片数据
         * @param width  图片宽度
         * @param height 图片高度
         */
        private void processSingleFace(byte[] data, int width, int height) {
            // Only statuses 0, 1 and 2 post a message; any other native status is ignored for this
            // frame.
            THIDFaceLiveResult result = new THIDFaceLiveResult();
            FaceQuality quality = new FaceQuality();
            THIDLiveDetectLibrary.INSTANCE.liveDetectSingle(data, width, height, result);
            quality.faceType = toFaceType(result.faceInspector.faceType);
            quality.faceNum = result.faceInspector.faceNum;
            quality.x = result.faceInspector.faceRect.x;
            quality.y = result.faceInspector.faceRect.y;
            quality.width = result.faceInspector.faceRect.width;
            quality.height = result.faceInspector.faceRect.height;
            // A status of 0 means detection is still in progress. It posts Wait with the face
            // geometry so the UI can guide the user, and leaves the native state unchanged.
            if (result.liveStatus == 0) {
                // 检测中
                Message doing = handler.obtainMessage();
                doing.obj = quality;
                doing.what = 1;
                doing.arg1 = LiveStatus.Wait.ordinal();
                handler.sendMessage(doing);
            } else if (result.liveStatus == 1) {
                // 活体
                THIDLiveDetectLibrary.INSTANCE.reset();
                quality.score = result.liveScore;
                // The bitmap is built from the frame that was passed in, using the width and
                // height reported by the native result.
                Bitmap bitmap = toBitmap(data, result.width, result.height);
                RectF rect = new RectF(quality.x, quality.y, quality.x + quality.width, quality.y + quality.height);
                quality.faceData = cropFaceImage(bitmap, rect);
                Message success = handler.obtainMessage();
                success.obj = quality;
                success.what = 1;
                success.arg1 = LiveStatus.Live.ordinal();
                handler.sendMessage(success);
            } else if (result.liveStatus == 2) {
                // 非活体
                THIDLiveDetectLibrary.INSTANCE.reset();
                quality.score = result.liveScore;
                Bitmap bitmap = toBitmap(data, result.width, result.height);
                RectF rect = new RectF(quality.x, quality.y, quality.x + quality.width, quality.y + quality.height);
                quality.faceData = cropFaceImage(bitmap, rect);
                Message error = handler.obtainMessage();
                error.obj = quality;
                error.what = 1;
                error.arg1 = LiveStatus.NotLive.ordinal();
                handler.sendMessage(error);
            }
        }

        /**
         * 动作识别
         *
         * @param data   图片数据
         * @param width  图片宽度
         * @param height 图片高度
         */
        private void processActionFrame(byte[] data, int width, int height) {
            THIDFaceLiveResult result = new THIDFaceLiveResult();
            FaceQuality quality = new FaceQuality();
            // The current actionState tells the native detector which action to look for on this
            // frame.
            THIDLiveDetectLibrary.INSTANCE.liveDetectFrame(data, width, height, actionState, result);
            quality.faceType = toFaceType(result.faceInspector.faceType);
            quality.faceNum = result.faceInspector.faceNum;
            quality.x = result.faceInspector.faceRect.x;
            quality.y = result.faceInspector.faceRect.y;
            quality.width = result.faceInspector.faceRect.width;
            quality.height = result.faceInspector.faceRect.height;

            // Images are saved only while a real action is in progress, not during preparation (0)
            // or after completion (6). In light mode, the Still step saves on status 6 with the
            // colour in the file name.
            if (actionState != 0 && actionState != 6) {
                if (actionState == 1 && openLightLive) {
                    // 保存光线检测的图片
                    if (result.liveStatus == 6
                            && saveFolder != null) {
                        byte[] bytes = compressJpeg(toBitmap(data, width, height), 80);
                        writeFile(bytes, saveFolder + File.separator +
                                String.format(Locale.getDefault(), "light-%d-%s.jpg", currentLight, currentTimestamp()));
                    }
                } else {
                    // 保存动作检测的图片
                    if ((result.liveStatus == 6
                            || result.liveStatus == 4)
                            && saveFolder != null) {
                        byte[] bytes = compressJpeg(toBitmap(data, width, height), 80);
                        writeFile(bytes, saveFolder + File.separator +
                                String.format(Locale.getDefault(), "action-%d-%s.jpg", actionState, currentTimestamp()));
                    }
                }
            }

            // 结果
            if (result.liveStatus == 0) {
                // 检测中
                Message doing = handler.obtainMessage();
                doing.obj = quality;
                doing.what = 1;
                doing.arg1 = LiveStatus.Wait.ordinal();
                handler.sendMessage(doing);
            } else if (result.liveStatus == 1) {
                // 活体
                THIDLiveDetectLibrary.INSTANCE.reset();
                // For a final result, the image comes from native memory in result.data, read as
                // width times height times 3 RGB bytes, rather than from the input frame.
                Bitmap bitmap = toBitmap(result.data.getByteArray(0, result.width * result.height * 3),
                        result.width, result.height);
                quality.score = result.liveScore;
                RectF rect = new RectF(quality.x, quality.y, quality.x + quality.width, quality.y + quality.height);
                quality.faceData = cropFaceImage(bitmap, rect);
                Message success = handler.obtainMessage();
                success.obj = quality;
                success.what = 1;
                success.arg1 = LiveStatus.Live.ordinal();
                handler.sendMessage(success);
            } else if (result.liveStatus == 2) {
                // 非活体
                THIDLiveDetectLibrary.INSTANCE.reset();
                Bitmap bitmap = toBitmap(result.data.getByteArray(0, result.width * result.height * 3),
                        result.width, result.height);
                quality.score = result.liveScore;
                RectF rect = new RectF(quality.x, quality.y, quality.x + quality.width, quality.y + quality.height);
                quality.faceData = cropFaceImage(bitmap, rect);
                Message error = handler.obtainMessage();
                error.obj = quality;
                error.what = 1;
                error.arg1 = LiveStatus.NotLive.ordinal();
                handler.sendMessage(error);
            } else if (result.liveStatus == 3) {
                // 检测失败
                THIDLiveDetectLibrary.INSTANCE.reset();
                Message fail = handler.obtainMessage();
                fail.obj = quality;
                fail.what = 1;
                fail.arg1 = LiveStatus.Fail.ordinal();
                handler.sendMessage(fail);
            } else if (result.liveStatus == 5) {
                // 检测失败
                THIDLiveDetectLibrary.INSTANCE.reset();
                Message error = handler.obtainMessage();
                error.obj = quality;
                error.what = 1;
                error.arg1 = LiveStatus.Fail.ordinal();
                handler.sendMessage(error);
            }
            // The state machine runs after every frame, including one that has just produced a
            // final result.
            updateActionState(result.liveStatus, quality.faceType);
        }

        /**
         * 更新动作状态
         */
        private void updateActionState(int liveStatus, FaceType faceType) {
            // Captured once, so the timeout and prepare checks on this frame use the same instant.
            long now = System.currentTimeMillis();
            // Light mode replaces the normal handling only for action code 1, which toAction maps
            // to Still.
            if ((actionState == 1) && openLightLive) {
                // Each frame with currentLight at 0 advances to the next colour, sets it on the
                // native side and asks the listener to show it.
                if (currentLight == 0) {
                    ++lightIndex;
                    // Once the sequence is used up, no further colour is shown.
                    if (lightIndex < lightSequence.length) {
                        currentLight = lightSequence[lightIndex];
                        THIDLiveDetectLibrary.INSTANCE.setFlashColor(currentLight);
                        Message message = handler.obtainMessage();
                        message.what = 4;
                        message.obj = toLightColor(currentLight);
                        handler.sendMessage(message);
                    }
                } else if (now - actionStartTime > getActionTimeout(actionState)) {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    message.obj = toAction(actionState);
                    message.arg1 = ActionStatus.ActionTimeout.ordinal();
                    handler.sendMessage(message);
                } else {
                    if (liveStatus == 6) {
                        // Trace with sequence 1,3,2,4,1: a status of 6 at indices 0 to 3 clears
                        // currentLight so the next frame shows the next colour. A status of 6 at
                        // index 4 passes the action.
                        if (lightIndex < lightSequence.length - 1) currentLight = 0;
                        if (lightIndex == lightSequence.length - 1) {
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            message.obj = toAction(actionState);
                            message.arg1 = ActionStatus.ActionPass.ordinal();
                            handler.sendMessage(message);

                            // If more actions remain, the machine returns to preparation for the
                            // next one. After the last action it moves to 6 with targetAction also
                            // 6.
                            if (actionIndex < actions.size() - 1) {
                                actionState = 0;
                                targetAction = actions.get(actionIndex + 1).action.ordinal();
                                actionStartTime = System.currentTimeMillis();
                            }
                            if (actionIndex == actions.size() - 1) {
                                actionState = 6;
                                targetAction = 6;
                                actionStartTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            } else {
                // Preparation advances only on a valid face and after the next action's prepare
                // interval has passed since actionStartTime.
                if (actionState == 0) {
                    if (faceType == FaceType.HS_FACE_TYPE_VALID && now - actionStartTime > getPrepareInterval(targetAction)) {
                        ++actionIndex;
                        // When actionIndex passes the end of the list, nothing is started and the
                        // machine stays at 0.
                        if (actionIndex < actions.size()) {
                            actionState = actions.get(actionIndex).action.ordinal();
                            actionStartTime = System.currentTimeMillis();
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            message.obj = toAction(actionState);
                            message.arg1 = ActionStatus.ActionWait.ordinal();
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    // A timeout is reported but does not advance the machine, so the same action
                    // remains current.
                    if (now - actionStartTime > getActionTimeout(actionState)) {
                        Message message = handler.obtainMessage();
                        message.what = 3;
                        message.obj = toAction(actionState);
                        message.arg1 = ActionStatus.ActionTimeout.ordinal();
                        handler.sendMessage(message);
                    } else {
                        if (liveStatus == 6) {
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            message.obj = toAction(actionState);
                            message.arg1 = ActionStatus.ActionPass.ordinal();
                            handler.sendMessage(message);

                            // Example with actions Still then Blink: index -1 and state 0; after
                            // preparation, index 0 and Still; a pass returns to state 0 aimed at
                            // Blink; after preparation, index 1 and Blink; a second pass sets
                            // state 6.
                            if (actionIndex < actions.size() - 1) {
                                actionState = 0;
                                targetAction = actions.get(actionIndex + 1).action.ordinal();
                                actionStartTime = System.currentTimeMillis();
                            }
                            if (actionIndex == actions.size() - 1) {
                                actionState = 6;
                                targetAction = 6;
                                actionStartTime = System.currentTimeMillis();
                            }
                        } else if (liveStatus == 4) {
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            message.obj = toAction(actionState);
                            message.arg1 = ActionStatus.ActionMutex.ordinal();
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        }

        // 将人脸类型值转换为 FaceType
        private FaceType toFaceType(int faceType) {
            // Any native code outside 1 to 16 is treated as no face detected.
            FaceType face_type = FaceType.HS_FACE_TYPE_NULL; // 没检测到人脸
            switch (faceType) {
                case 1:
                    face_type = FaceType.HS_FACE_TYPE_VALID; // 是有效人脸
                    break;
                case 2:
                    face_type = FaceType.HS_FACE_TYPE_MULTI; // 多张人脸
                    break;
                case 3:
                    face_type = FaceType.HS_FACE_TYPE_CLOSE; // 人脸太近
                    break;
                case 4:
                    face_type = FaceType.HS_FACE_TYPE_FAR; // 人脸太远
                    break;
                case 5:
                    face_type = FaceType.HS_FACE_TYPE_OUTSIDE; // 人脸框出
                    break;
                case 6:
                    face_type = FaceType.HS_FACE_TYPE_YAW; // 人脸左右转动
                    break;
                case 7:
                    face_type = FaceType.HS_FACE_TYPE_PITCH; // 人脸仰俯
                    break;
                case 8:
                    face_type = FaceType.HS_FACE_TYPE_ROLL; // 人脸侧翻
                    break;
                case 9:
                    face_type = FaceType.HS_FACE_TYPE_BLUR; // 人脸模糊
                    break;
                case 10:
                    face_type = FaceType.HS_FACE_TYPE_LIGHT; // 光线暗
                    break;
                case 11:
                    face_type = FaceType.HS_FACE_TYPE_MASK; // 人脸带着口罩
                    break;
                case 12:
                    face_type = FaceType.HS_FACE_TYPE_OCCLUSION; // 遮挡
                    break;
                case 13:
                    face_type = FaceType.HS_FACE_TYPE_GLASSES; // 佩戴眼镜
                    break;
                case 14:
                    face_type = FaceType.HS_FACE_TYPE_MOVING; // 移动过快
                    break;
                case 15:
                    face_type = FaceType.HS_FACE_TYPE_MOUTH_OPEN; // 人脸张嘴
                    break;
                case 16:
                    face_type = FaceType.HS_FACE_TYPE_EYES_CLOSE; // 人脸闭眼
                    break;
                default:
                    break;
            }
            return face_type;
        }

        // 将动作值转换为 Action
        private Action toAction(int action) {
            // Codes 0 and 6 fall through to Idle, so messages sent during preparation or after
            // completion carry Idle.
            Action target = Action.Idle;
            switch (action) {
                case 1:
                    target = Action.Still;
                    break;
                case 2:
                    target = Action.Nod;
                    break;
                case 3:
                    target = Action.Shake;
                    break;
                case 4:
                    target = Action.Blink;
                    break;
                case 5:
                    target = Action.OpenMouth;
                    break;
                default:
                    break;
            }
            return target;
        }

        // 将光线颜色值转换为 LightColor
        private LightColor toLightColor(int light) {
            // Light code 0 and any unknown code map to None.
            LightColor target = LightColor.None;
            switch (light) {
                case 1:
                    target = LightColor.White;
                    break;
                case 2:
                    target = LightColor.Red;
                    break;
                case 3:
                    target = LightColor.Green;
                    break;
                case 4:
                    target = LightColor.Blue;
                    break;
                default:
                    break;
            }
            return target;
        }

        /**
         * 将 RGB 数据转成 Bitmap
         */
        private Bitmap toBitmap(byte[] buf, int width, int height) {
            // Non-positive dimensions return null. buf must hold at least width times height times
            // 3 bytes.
            if (width > 0 && height > 0) {
                byte[] argb = new byte[buf.length * 4];
                // Each RGB triplet becomes four bytes with opaque alpha, in R, G, B, A byte order,
                // which is how copyPixelsFromBuffer reads ARGB_8888 data. For example, 6 bytes
                // give 2 pixels.
                for (int i = 0; i < buf.length / 3; i++) {
                    byte r = buf[i * 3];
                    byte g = buf[i * 3 + 1];
                    byte b = buf[i * 3 + 2];
                    argb[i * 4 + 0] = r;
                    argb[i * 4 + 1] = g;
                    argb[i * 4 + 2] = b;
                    argb[i * 4 + 3] = (byte) 0xFF;
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(argb));
                return bitmap;
            }
            return null;
        }

        /**
         * Write failures are only logged, so a failed debug image never interrupts detection.
         */
        private void writeFile(byte[] buffer, String filepath) {
            try {
                FileOutputStream stream = new FileOutputStream(filepath);
                try {
                    stream.write(buffer);
                    stream.flush();
                } finally {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String currentTimestamp() {
            // The format goes down to milliseconds, so images saved in different milliseconds get
            // different names.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());
            return sdf.format(new Date());
        }

        /**
         * Returns null if compression throws.
         */
        private byte[] compressJpeg(Bitmap bitmap, int quality) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                byte[] buffer = stream.toByteArray();
                stream.close();
                return buffer;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 将数字字符串拆分为各位数字
         */
        private int[] parseDigits(String str) {
            // Null or empty input returns null. Each character is parsed as one digit, so any
            // non-digit character throws NumberFormatException.
            if (!TextUtils.isEmpty(str)) {
                str.trim();
                str.replace(" ", "");
                int digits[] = new int[str.length()];
                for (int i = 0; i < digits.length; i++) {
                    digits[i] = Integer.parseInt(str.substring(i, i + 1));
                }
                return digits;
            }
            return null;
        }

        /**
         * 打乱数字后取前 count 位
         */
        private String shuffleDigits(String str, int count) {
            // The digits are shuffled by swapping each position, from the end down, with a random
            // earlier or equal position. The first count digits are then joined, so "234" with 3
            // gives a permutation such as "342".
            StringBuilder builder = new StringBuilder();
            int[] digits = parseDigits(str);
            if (digits == null) return builder.toString();
            Random rnd = new Random();
            for (int i = digits.length - 1; i >= 0; i--) {
                int index = rnd.nextInt(i + 1);
                int a = digits[index];
                digits[index] = digits[i];
                digits[i] = a;
            }
            int output[] = new int[count];
            // count must not exceed the number of digits, or arraycopy throws.
            System.arraycopy(digits, 0, output, 0, count);
            for (int i = 0; i < count; i++) {
                builder.append(output[i]);
            }
            return builder.toString();
        }

        /**
         * 获取动作准备时间
         */
        private int getPrepareInterval(int action) {
            // Uses the first config whose action ordinal matches and falls back to 1000 ms; the
            // result is compared with differences of currentTimeMillis.
            int interval = 1000;
            for (ActionConfig cfg : actions) {
                if (action == cfg.action.ordinal()) {
                    interval = cfg.prepareInterval;
                    break;
                }
            }
            return interval;
        }

        /**
         * 获取动作超时时间
         */
        private int getActionTimeout(int action) {
            // Same lookup as getPrepareInterval, with an 8000 ms fallback; code 6 matches no
            // Action that toAction maps, so it normally gets 8000.
            int timeout = 8000;
            for (ActionConfig cfg : actions) {
                if (action == cfg.action.ordinal()) {
                    timeout = cfg.actionTimeout;
                    break;
                }
            }
            return timeout;
        }

        /**
         * 设置是否运行
         *
         * @param running 运行
         */
        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * 运行
         */
        @Override
        public void run() {
            // Polls without sleeping, and only analyses a frame when the worker is running and a
            // new frame is ready.
            while (workerRunning) {
                if (running && frameReady) {
                    byte[] buffer;
                    int width;
                    int height;
                    int rotation;
                    // The frame is converted into a private buffer inside the lock, so the slow
                    // native analysis that follows does not block pushFrame.
                    synchronized (frameBuffer) {
                        width = frameBuffer.width;
                        height = frameBuffer.height;
                        rotation = frameBuffer.rotation;
                        buffer = new byte[width * height * 3];
                        // Format 0 is converted from YUV with rotation and mirroring applied; any
                        // other format is taken as packed RGB and copied.
                        if (frameBuffer.format == 0) {
                            ImageTranslator.yuv2rgb(frameBuffer.data, buffer,
                                    width, height,
                                    rotation, frameBuffer.mirror);
                        } else {
                            System.arraycopy(frameBuffer.data, 0, buffer, 0,
                                    width * height * 3);
                        }
                    }

                    // Single-frame detection is used only when there are no actions and no light
                    // check.
                    if (rotation == 90 || rotation == 270) {
                        // 如果是旋转角度为 90 或者 270，则需要交换宽高
                        if (!hasActions && !openLightLive) {
                            processSingleFace(buffer, height, width);
                        } else {
                            processActionFrame(buffer, height, width);
                        }
                    } else {
                        if (!hasActions && !openLightLive) {
                            processSingleFace(buffer, width, height);
                        } else {
                            processActionFrame(buffer, width, height);
                        }
                    }


                    // Cleared after analysis, so a frame pushed during analysis waits until the
                    // next pushFrame sets the flag again.
                    frameReady = false;
                }
            }
        }

        /**
         * 添加要识别的帧数据
         *
         * @param data   帧数据
         * @param width  图像宽度
         * @param height 图像高度
         */
        public void pushFrame(byte[] data, int width, int height, int rotation,
                              int cameraId, boolean isPortrait) {
            // While paused, frames are discarded without touching the buffer.
            if (running) {
                synchronized (frameBuffer) {
                    // Each push overwrites the previous frame, so a backlog of frames never builds
                    // up.
                    frameBuffer.put(data, width, height, rotation, cameraId, isPortrait);
                    frameReady = true;
                }
            }
        }

        /**
         * 设置动作集合
         *
         * @param list 动作集合
         */
        public void setActions(List<ActionConfig> list) {
            // A null or empty list is replaced by one default Still action, so actions is never
            // empty and get(0) below cannot fail.
            actions.clear();
            if (list == null || list.size() == 0) {
                ActionConfig config = new ActionConfig();
                config.action = Action.Still;
                config.actionTimeout = 8000;
                config.prepareInterval = 1000;
                actions.add(config);
            } else {
                actions.addAll(list);
            }
            actionState = 0;
            // Puts the machine into preparation for the first action, with actionIndex at -1 so
            // the first step moves it to 0.
            targetAction = actions.get(0).action.ordinal();
            actionStartTime = System.currentTimeMillis();
            actionIndex = -1;
        }

        /**
         * 初始化光线序列
         */
        public void initLightSequence() {
            // Builds five light codes: 1, then the digits 2, 3 and 4 in random order, then 1
            // again; for example "1" + "324" + "1" gives 1,3,2,4,1.
            lightSequence = parseDigits("1" + shuffleDigits("234", 3)
                    + "1");
            currentLight = 0;
            lightIndex = -1;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs on the main thread; each branch casts obj to the type its sender stored and does
        // nothing while the listener is null.
        if (message.what == 1) {
            FaceQuality quality = (FaceQuality) message.obj;
            LiveStatus status = toLiveStatus(message.arg1);
            if (listener != null) {
                listener.update(quality, status);
            }
        } else if (message.what == 2) {
            Action action = (Action) message.obj;
            if (listener != null) {
                listener.beginAction(action);
            }
        } else if (message.what == 3) {
            Action action = (Action) message.obj;
            ActionStatus status = toActionStatus(message.arg1);
            if (listener != null) {
                listener.endAction(action, status);
            }
        } else if (message.what == 4) {
            LightColor light = (LightColor) message.obj;
            if (listener != null) {
                listener.readyLight(light);
            }
        }
        // Returning false lets the Handler run its own handleMessage as well, which does nothing
        // for a plain Handler.
        return false;
    }

    /**
     * Maps arg1 back from an ActionStatus ordinal by position, so a value round-trips only if
     * Pass, Mutex and Timeout have ordinals 1, 2 and 3; any other value becomes ActionWait.
     */
    private ActionStatus toActionStatus(int status) {
        ActionStatus target = ActionStatus.ActionWait;
        switch (status) {
            case 1: {
                target = ActionStatus.ActionPass;
                break;
            }
            case 2: {
                target = ActionStatus.ActionMutex;
                break;
            }
            case 3: {
                target = ActionStatus.ActionTimeout;
                break;
            }
            default:
                break;
        }
        return target;
    }

    // 取以 0 结尾的字符串；没有结尾 0 时取到倒数第二个字节
    private String bytesToString(byte[] bytes) {
        // Example: the bytes of "android" followed by 0 stop at index 7, giving "android". The
        // bytes are decoded with the platform default charset.
        int count = 0;
        if (bytes != null) {
            int last = 0;
            while (true) {
                if (count >= bytes.length) {
                    count = last;
                    break;
                }
                if (bytes[count] == 0) break;
                last = count;
                count++;
            }
        }
        return new String(bytes, 0, count);
    }

    /**
     * 裁剪人脸数据，包括加密签名等
     *
     * @param bitmap 图片
     * @param rect   人脸矩形
     * @return 人脸数据
     */
    private byte[] cropFaceImage(Bitmap bitmap, RectF rect) {
        // Encodes the face region of the bitmap into a byte array tagged with the SDK version
        // string.
        byte[] faceData = FaceDataCrypto.encodeFaceImage(bitmap, rect, "Android-3.4.6");
        if (signKey != null && signKey.length() > 0) {
            // The 16 bytes come from the native random key generator and are turned into a string
            // used as the request id for encryption.
            byte[] reqId = new byte[16];
            THIDLiveDetectLibrary.INSTANCE.createRandomKey(reqId, 16);
            faceData = FaceDataCrypto.encryptData(faceData, signKey, new String(reqId));
        }
        return faceData;
    }

    /**
     * 拷贝 assets 目录下的文件
     *
     * @throws Exception
     */
    private void copyAssets(Context context, String src, String dest) throws Exception {
        // An empty or missing assets folder is rejected before any file is written.
        String[] files = context.getAssets().list(src);
        if (files == null || files.length <= 0) {
            throw new LiveException("can not find assets file");
        }

        File destDir = new File(dest);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        for (String file : files) {
            File outFile = new File(dest + File.separator + file);
            // Files already present are skipped, so an existing copy is kept even if the asset has
            // changed.
            if (!outFile.exists()) {
                InputStream in = context.getAssets().open(src + File.separator + file);
                try {
                    FileOutputStream out = new FileOutputStream(outFile);
                    try {
                        // Copies in 1 KB chunks, and both streams are closed in finally blocks
                        // even when a read or write fails.
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        }
    }
}
