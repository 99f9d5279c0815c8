/*
 * Shows company details passed in the launching Intent, logs into the video SDK with an external
 * account when the connect button is pressed, then asks the backend for a meeting room. The room
 * reply drives the rest: code 1 with a room number places a call and opens XyCallActivity, code 2
 * shows a queue dialog and polls again after a 20-second one-shot Timer, and code 0 or a failed
 * request shows a message dialog. The callbacks share state through fields: the call number from
 * login, the one pending Timer, the room request's Disposable and two progress dialogs. onDestroy
 * tears all of these down and logs the SDK out.
 */
package com.evnovo.xysdkhelper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ainemo.sdk.otf.ConnectNemoCallback;
import com.ainemo.sdk.otf.LoginResponseData;
import com.ainemo.sdk.otf.MakeCallResponse;
import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.util.JsonUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evnovo.xysdkhelper.api.ApiManager;
import com.evnovo.xysdkhelper.api.JsonResponse;
import com.evnovo.xysdkhelper.api.RoomNumberResponse;
import com.evnovo.xysdkhelper.net.DefaultHttpObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.HttpException;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    /**
     * Delay in milliseconds before the next queue poll (20 * 1000 = 20000 ms); each code-2 reply
     * schedules one new poll after this delay.
     */
    private static final long DELAY_TIME = 20 * 1000;
    /**
     * Read from the Intent and sent unchanged to the room request.
     */
    private String mCompanyInfo = null;
    private TextView tvTitle;
    private TextView tvAreaName;
    private TextView tvDisplayName;
    private TextView tvExternalId;
    private Button btnConnect;

    private String mAreaName;
    String mDisplayName;
    private String mExternalId;

    /**
     * Created lazily by showQueueDialog and reused across polls, so later code-2 replies only
     * change its title.
     */
    private ProgressDialog mQueueDialog;
    /**
     * At most one poll is pending at a time; startRequestTimer and stopRequestTimer are
     * synchronized on the activity because the poll runs on the Timer's own thread.
     */
    private Timer mRequestTimer;
    /**
     * Overwritten by each room request, so onDestroy disposes only the most recent one.
     */
    private Disposable mRoomDisposable;

    public static final String EXTRA_ARGS_TITLE = "extra_args_title";
    public static final String EXTRA_ARGS_AREA_NAME = "extra_args_area_name";
    public static final String EXTRA_ARGS_DISPLAY_NAME = "extra_args_display_name";
    public static final String EXTRA_ARGS_EXTERNAL_ID = "extra_args_external_id";
    public static final String EXTRA_ARGS_COMPANY_INFO = "extra_args_company_info";

    /**
     * Builds an explicit Intent carrying the five values under the EXTRA_ARGS_* keys that onCreate
     * reads back.
     */
    public static void start(
            Context context,
            String title,
            String displayName,
            String externalId,
            String areaName,
            String companyInfo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_ARGS_TITLE, title);
        intent.putExtra(EXTRA_ARGS_DISPLAY_NAME, displayName);
        intent.putExtra(EXTRA_ARGS_EXTERNAL_ID, externalId);
        intent.putExtra(EXTRA_ARGS_AREA_NAME, areaName);
        intent.putExtra(EXTRA_ARGS_COMPANY_INFO, companyInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsh_activity_main);
        tvTitle = findViewById(R.id.tv_xsh_center_title);
        tvDisplayName = findViewById(R.id.tv_xsh_display_name);
        tvExternalId = findViewById(R.id.tv_xsh_external_id);
        tvAreaName = findViewById(R.id.tv_xsh_area_name);

        btnConnect = findViewById(R.id.btn_xsh_connect);


        // A missing extra comes back null; String.format then shows the text "null", and
        // loginExternalAccount refuses to run if the display name or external id is null or empty.
        String title = getIntent().getStringExtra(EXTRA_ARGS_TITLE);
        mDisplayName = getIntent().getStringExtra(EXTRA_ARGS_DISPLAY_NAME);
        mExternalId = getIntent().getStringExtra(EXTRA_ARGS_EXTERNAL_ID);
        mAreaName = getIntent().getStringExtra(EXTRA_ARGS_AREA_NAME);
        mCompanyInfo = getIntent().getStringExtra(EXTRA_ARGS_COMPANY_INFO);

        tvTitle.setText(title);
        tvDisplayName.setText(String.format("名称：%s", mDisplayName));
        tvExternalId.setText(String.format("税号：%s", mExternalId));
        tvAreaName.setText(String.format("区域：%s", mAreaName));


        findViewById(R.id.ll_xsh_title_left).setOnClickListener(v -> finish());

        // Pressing connect starts the chain: SDK login, then room request, then either a call or
        // queueing.
        btnConnect.setOnClickListener(v -> loginExternalAccount());

        // Permissions are asked as soon as the screen opens; the result is only logged, so a
        // denial does not block login.
        checkLoginPermission();
    }


    /**
     * RxPermissions emits a single boolean that is true only when every listed permission is
     * granted; the Disposable from subscribe is dropped, which is why the lint check is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private void checkLoginPermission() {
        new RxPermissions(this)
                .request("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.SYSTEM_ALERT_WINDOW")
                .subscribe(aBoolean -> L.i(TAG, "request permission result:" + aBoolean));
    }

    /**
     * Asked again just before a call; the call is placed right after without waiting for the
     * answer.
     */
    private void checkPermission() {
        new RxPermissions(this)
                .request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .subscribe(aBoolean -> L.i(TAG, "request permission result:" + aBoolean));
    }

    /**
     * Reuses one non-cancelable dialog while it exists; hideLoading clears the field, so the next
     * call builds a new dialog.
     */
    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("请稍后...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private ProgressDialog progressDialog;

    /**
     * Clears the field only when the dialog was showing; onDestroy clears it again for the case
     * where it was not.
     */
    final void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Needs both display name and external id; on success the SDK's call number is stored and the
     * room request is started with the loading dialog.
     */
    private void loginExternalAccount() {
        if (TextUtils.isEmpty(mDisplayName) || TextUtils.isEmpty(mExternalId)) {
            Toast.makeText(getApplicationContext(), "企业数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        try {
            // The callbacks are treated as possibly off the main thread: toasts go through
            // runOnUiThread and the room request is posted to the main scheduler.
            NemoSDK.getInstance().loginExternalAccount(mDisplayName, mExternalId, new ConnectNemoCallback() {
                @Override
                public void onFailed(int code) {
                    hideLoading();
                    L.e(TAG, "匿名登录失败，错误码：" + code);
                    try {
                        runOnUiThread(() -> Toast.makeText(LoginActivity.this, "登录失败，错误码：" + code, Toast.LENGTH_SHORT).show());
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void onSuccess(LoginResponseData loginResponseData, boolean needReConnect) {
                    L.i(TAG, "匿名登录成功，号码为：" + loginResponseData);
                    L.i(TAG, "displayNameCallActivity11=" + mDisplayName);
                    // Stored before the room request because both getRoomNumber and exitQueue send
                    // it to the backend.
                    mCallNumber = loginResponseData.getCallNumber();
                    // Observable.just(0) with observeOn(main) only moves getRoomNumber onto the
                    // main thread; the 0 is ignored, and since the loading dialog is already
                    // showing, showLoading does not show it twice.
                    Observable.just(0)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> getRoomNumber(true));
                }

                @Override
                public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
                    L.i(TAG, "net detect onNetworkTopologyDetectionFinished 1");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loginExternalAccount but logs in with a username and password; success leads to
     * the same room request.
     */
    private void loginXYLinkAccount(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), "账号或者密码为空", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        try {
            NemoSDK.getInstance().loginXYlinkAccount(username, password, new ConnectNemoCallback() {
                @Override
                public void onFailed(int code) {
                    hideLoading();
                    L.e(TAG, "匿名登录失败，错误码：" + code);
                    try {
                        runOnUiThread(() -> Toast.makeText(LoginActivity.this, "登录失败，错误码：" + code, Toast.LENGTH_SHORT).show());
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void onSuccess(LoginResponseData loginResponseData, boolean b) {
                    L.i(TAG, "匿名登录成功，号码为：" + loginResponseData);
                    L.i(TAG, "displayNameCallActivity11=" + mDisplayName);
                    mCallNumber = loginResponseData.getCallNumber();
                    Observable.just(0)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> getRoomNumber(true));
                }

                @Override
                public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
                    L.i(TAG, "net detect onNetworkTopologyDetectionFinished 1");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects an empty number; otherwise shows loading and hands number and type to the SDK, which
     * answers through the callback below.
     */
    private void makeCall(final String number, String type) {
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(getApplicationContext(), "会议号码不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        checkPermission();
        showLoading();
        NemoSDK.getInstance().makeCall(number, type, new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                L.i(TAG, "success go XyCallActivity");
                hideLoading();
                // The extras use plain string keys, so the receiving activity must read the same
                // names; audio and video start unmuted.
                Intent intent = new Intent(LoginActivity.this, XyCallActivity.class);
                intent.putExtra("number", number);
                intent.putExtra("muteAudio", false);
                intent.putExtra("muteVideo", false);
                startActivity(intent);
            }

            @Override
            public void onCallFail(final int code, final String msg) {
                // Moved to the main thread before touching the dialog and showing the toast with
                // the SDK's code and message.
                Observable.just(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            hideLoading();
                            Toast.makeText(LoginActivity.this, "Error Code: " + code + ", msg: " + msg, Toast.LENGTH_SHORT).show();
                        });

            }
        });
        // Issued right after makeCall returns, without waiting for the call result.
        NemoSDK.getInstance().getRecordingUri(number);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // hideLoading nulls the dialog only when it was showing, so the field is cleared here as
        // well.
        hideLoading();
        progressDialog = null;

        if (mQueueDialog != null) {
            if (mQueueDialog.isShowing()) mQueueDialog.dismiss();
            mQueueDialog = null;
        }

        // Cancels any pending poll so it cannot fire after the activity is destroyed, and drops
        // the reply of a request still in flight.
        stopRequestTimer();
        if (mRoomDisposable != null) mRoomDisposable.dispose();
        // Any exception from logout is swallowed so the rest of teardown is not cut short.
        try {
            NemoSDK.getInstance().logout();
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Null until a login succeeds; set from the SDK login response.
     */
    String mCallNumber;

    /**
     * Cancels any earlier timer first, so only one poll is pending; the task is one-shot, e.g. a
     * code-2 reply at 0 s polls at 20 s, and another code-2 reply then polls at 40 s.
     */
    private synchronized void startRequestTimer() {
        if (mRequestTimer != null) {
            mRequestTimer.cancel();
            mRequestTimer = null;
        }
        mRequestTimer = new Timer("request-get-room-number-timer");
        mRequestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread with showLoading false so no dialog is touched here;
                // the request itself subscribes on io and delivers on the main thread.
                getRoomNumber(false);
            }
        }, DELAY_TIME);
    }

    /**
     * Does nothing when no timer is pending, so every exit path can call it without checking.
     */
    private synchronized void stopRequestTimer() {
        if (mRequestTimer == null) return;
        mRequestTimer.cancel();
        mRequestTimer = null;
    }

    /**
     * true for the first request after login, false for timer polls, which keep the queue dialog
     * instead of a loading spinner.
     */
    final void getRoomNumber(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        ApiManager.app().getRoomNumber(mAreaName, mExternalId, mCallNumber, mCompanyInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultHttpObserver<RoomNumberResponse>("getRoomNumber") {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can drop the reply of a request still in flight.
                        mRoomDisposable = d;
                    }

                    @Override
                    public void onNext(RoomNumberResponse roomNumberResponse, boolean fromCache) {
                        // Dismissed first so the loading dialog goes away whatever code the reply
                        // carries.
                        hideLoading();
                        L.i(TAG, "roomNumberResponse data:" + JsonUtil.toJson(roomNumberResponse));
                        if (roomNumberResponse != null) {
                            // Code 0 ends queueing: the message is shown, the queue dialog is
                            // hidden and no further poll runs.
                            if (roomNumberResponse.getCode() == 0) {
                                showMessageDialog(roomNumberResponse.getMessage());
                                dismissQueueDialog();
                                stopRequestTimer();
                            } else if (roomNumberResponse.getCode() == 1) {
                                dismissQueueDialog();
                                stopRequestTimer();
                                if (TextUtils.isEmpty(roomNumberResponse.getRoomNumber())) {
                                    showMessageDialog(roomNumberResponse.getMessage());
                                } else {
                                    // The type string is passed to the SDK unchanged.
                                    makeCall(roomNumberResponse.getRoomNumber(), "000000");
                                }

                            } else if (roomNumberResponse.getCode() == 2) {
                                if (!TextUtils.isEmpty(roomNumberResponse.getMessage())) {
                                    showQueueDialog(roomNumberResponse.getMessage());
                                    startRequestTimer();
                                }
                            }
                        } else {
                            // A null body is treated like a failed request.
                            showErrorDialog();
                        }
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String json, boolean fromCache) {
                        // A failed request stops polling and shows the generic error; the queue
                        // dialog, if shown, is left as it is.
                        super.onHttpError(httpException, json, fromCache);
                        hideLoading();
                        stopRequestTimer();
                        showErrorDialog();
                        L.i(TAG, httpException.message());
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        hideLoading();
                        stopRequestTimer();
                        showErrorDialog();
                        L.i(TAG, e.getCause());
                    }
                });
    }

    /**
     * Tells the backend this call number leaves the queue for the area; the reply is only logged
     * and errors go to the base observer.
     */
    private void exitQueue() {
        ApiManager.app().exitQueue(mCallNumber, mAreaName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultHttpObserver<JsonResponse>("exitQueue") {
                    @Override
                    public void onNext(JsonResponse jsonResponse, boolean fromCache) {
                        L.i(TAG, "exitQueue data:" + JsonUtil.toJson(jsonResponse));
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String json, boolean fromCache) {
                        super.onHttpError(httpException, json, fromCache);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }
                });
    }

    private void showErrorDialog() {
        showMessageDialog("获取会议室房间失败，请稍后重试");
    }

    /**
     * An empty message shows nothing, so a code-0 reply without a message ends the queue silently.
     */
    private void showMessageDialog(String message) {
        if (TextUtils.isEmpty(message)) return;
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Reuses the existing dialog and only updates its title with the latest message.
     */
    private void showQueueDialog(String message) {
        if (TextUtils.isEmpty(message)) return;
        if (mQueueDialog == null) {
            mQueueDialog = new ProgressDialog(this);
            mQueueDialog.setTitle(message);
            mQueueDialog.setCancelable(false);
            mQueueDialog.setButton(DialogInterface.BUTTON_POSITIVE, "退出排队", (dialog, which) -> {
                // The timer is stopped first so no new poll is scheduled, then the backend is told
                // and the dialog closed.
                stopRequestTimer();
                exitQueue();
                mQueueDialog.dismiss();
            });

        } else {
            mQueueDialog.setTitle(message);
        }
        if (!mQueueDialog.isShowing()) {
            mQueueDialog.show();
        }
    }

    /**
     * Hides the dialog but keeps the instance, so a later code-2 reply shows the same dialog
     * again.
     */
    private void dismissQueueDialog() {
        if (mQueueDialog != null && mQueueDialog.isShowing()) {
            mQueueDialog.dismiss();
        }
    }
}
