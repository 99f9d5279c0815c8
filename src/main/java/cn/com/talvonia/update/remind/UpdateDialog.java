/*
 * Shows an update prompt that can switch into a download-progress view. Texts and the force flag
 * come from the setters or from argument keys. findView chooses either the force button row or the
 * normal buttons and attaches the listeners. After the view exists, showProgress inflates a
 * progress layout into the container and creates a Handler that redraws the size and percent text.
 * setMax and setProgress cache their values while the bar is absent or the dialog is stopped;
 * onStart reapplies the cached progress, and onStop clears mHasStarted.
 */
package cn.com.talvonia.update.remind;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.talvonia.update.R;

import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.view.dialog.BaseDialogFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UpdateDialog extends BaseDialogFragment {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MSG = "key_msg";
    public static final String KEY_FORCE = "key_force";
    public static final String KEY_VERSION_INFO = "key_version_info";
    public static final String KEY_DESCRIPTION= "key_description";

    private String info;
    private String msg;
    private String versionInfo;
    private String description;
    /**
     * Read from KEY_FORCE; it decides which button row is shown and wired.
     */
    private boolean force;

    private OnPositiveButtonClick mOnPositiveButtonClick;
    private OnNegativeButtonClick mOnNegativeButtonClick;

    private TextView tvMsg, tvVersion;
    TextView tvDescription;

    /**
     * 下载进度条相关
     */
    private Handler mViewUpdateHandler;
    /**
     * Created in showProgress. The handler falls back to empty percent text while it is null.
     */
    private NumberFormat mProgressPercentFormat;
    /**
     * True from onStart or showProgress until onStop. While false, setProgress only caches its
     * value.
     */
    private boolean mHasStarted;
    /**
     * Holds a max given before the bar exists; showProgress applies it if it is above 0.
     */
    private int mMax;
    /**
     * The last progress value. onStart pushes it back to the bar.
     */
    private int mProgressVal;
    private ProgressBar mProgress;
    private FrameLayout fl_downloading_container;
    private TextView mProgressPercent;
    private TextView mProgressNumberCurrent;
    private TextView mProgressNumberMax;
    private Context context;
    private View viewCancel;

    public void setRemindInfo(String info) {
        this.info = info;
    }

    public void setRemindContent(String contentText) {
        this.msg = contentText;
    }

    public void setUpdateDescription(String description) {
        this.description = description;
    }

    public void setOnNegativeButtonClick(OnNegativeButtonClick onNegativeButtonClick) {
        mOnNegativeButtonClick = onNegativeButtonClick;
    }

    public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
        mOnPositiveButtonClick = onPositiveButtonClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // The back key and outside touches do not close this dialog; only the button listeners can
        // act on it.
        dialog.setCancelable(false);
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Reapplies the progress cached while stopped, then queues a text redraw.
        mHasStarted = true;
        if (mProgress != null) {
            mProgress.setProgress(mProgressVal);
            onProgressChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_update, container);
        findView(rootView);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    private void findView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = bundle.getString(KEY_TITLE, "");
            msg = bundle.getString(KEY_MSG, "");
            description = bundle.getString(KEY_DESCRIPTION, "");
            force = bundle.getBoolean(KEY_FORCE, false);
            versionInfo = bundle.getString(KEY_VERSION_INFO, "");
        }
        tvVersion = rootView.findViewById(R.id.tv_version);
        Button btnConfirm;
        // In force mode the force row is shown, the two normal buttons are hidden, and btnConfirm
        // and viewCancel point at the force-row controls. Listeners therefore attach to whichever
        // row is visible.
        if (force) {
            rootView.findViewById(R.id.ll_button_force).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            btnConfirm = rootView.findViewById(R.id.btn_confirm_force);
            viewCancel = rootView.findViewById(R.id.btn_cancel_force);
        } else {
            rootView.findViewById(R.id.ll_button_force).setVisibility(View.GONE);
            btnConfirm = rootView.findViewById(R.id.btn_confirm);
            viewCancel = rootView.findViewById(R.id.btn_cancel);

        }
        fl_downloading_container = rootView.findViewById(R.id.fl_downloading_container);
        tvMsg = rootView.findViewById(R.id.tv_msg);
        tvDescription = rootView.findViewById(R.id.tv_content);
        tvDescription.setMaxHeight(DensityUtil.dp2px(200));
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageView iv_update_bg = rootView.findViewById(R.id.iv_update_bg);
        selfFitImage(getActivity(),iv_update_bg,R.drawable.update_bg,0.9f);
        setText();

        // Unlike RemindUpdateDialog, there is no dismiss fallback: without a listener, the cancel
        // view gets no click handler.
        if (mOnNegativeButtonClick != null) {
            viewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnNegativeButtonClick.onCancel();
                }
            });
        }

        if (mOnPositiveButtonClick != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnPositiveButtonClick.onConfirm((Button) v);
                }
            });
        }
    }

    /**
     * The resource must be a bitmap drawable, or the cast throws ClassCastException.
     */
    public static void selfFitImage(Context context, ImageView imageView, int drawableId, float percentScreen) {
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(drawableId);
        Bitmap bitmap = bd.getBitmap();
        imageFit(context, imageView, bitmap, percentScreen);
    }

    /**
     * Height = bitmap height × (screen width × percent / bitmap width). For example, a 1080 px
     * screen at 0.9 and a 600×300 bitmap give 972 / 600 = 1.62 and a height of 486.
     */
    private static void imageFit(Context context, ImageView imageView, Bitmap bitmap, float percentScreen) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        float scaleWidth = mScreenWidth * percentScreen / bitmap.getWidth();
        float scaleHeight = scaleWidth;
        int height = (int) (bitmap.getHeight() * scaleHeight);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * Must run after onCreateView, because it fills fl_downloading_container. The Handler is built
     * without a Looper argument, so it binds to the calling thread's looper and redraws run on
     * that thread.
     */
    public void showProgress(Context context) {
        this.context = context;
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        // Percent text has no decimals; for example, 0.456 shows as 46%.
        mProgressPercentFormat.setMaximumFractionDigits(0);
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Update the progress text
                int progress = mProgress.getProgress();
                int max = mProgress.getMax();
                // Bar values are divided by 1024 × 1024 and shown with two decimals; for example,
                // 5,242,880 becomes "5.00M".
                String progressCurrent = new DecimalFormat("0.00").format((float) (progress) / (float) (1024 * 1024));
                String progressMax = new DecimalFormat("0.00").format((float) (max) / (float) (1024 * 1024));
                mProgressNumberCurrent.setText(progressCurrent + "M");
                mProgressNumberMax.setText(" / " + progressMax + "M");
                if (mProgressPercentFormat != null) {
                    double percent = (double) progress / (double) max;
                    String s = mProgressPercentFormat.format(percent);
                    SpannableString tmp = new SpannableString(s);
                    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mProgressPercent.setText(tmp);
                } else {
                    mProgressPercent.setText("");
                }
            }
        };
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_force_update_downloading, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        // Applies a max stored earlier through setMax; otherwise the max from the layout stays.
        if (mMax > 0) {
            mProgress.setMax(mMax);
        }
        mProgressNumberCurrent = (TextView) view.findViewById(R.id.progress_number_current);
        mProgressNumberMax = (TextView) view.findViewById(R.id.progress_number_max);
        mProgressPercent = (TextView) view.findViewById(R.id.progress_percent);
        fl_downloading_container.setVisibility(View.VISIBLE);
        // Clearing first means repeated calls replace the progress layout instead of stacking
        // copies.
        fl_downloading_container.removeAllViews();
        fl_downloading_container.addView(view);
        mHasStarted = true;
        onProgressChanged();
    }

    /**
     * Posts message 0 only when none is pending, so a burst of updates causes a single redraw,
     * which reads the latest bar values.
     */
    private void onProgressChanged() {
        if (mViewUpdateHandler != null && !mViewUpdateHandler.hasMessages(0)) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the bar's live max once the bar exists, otherwise the cached mMax.
     */
    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    /**
     * mMax is always updated. The bar also changes immediately if it exists, even before onStart.
     */
    public void setMax(int max) {
        if (mProgress != null) {
            mMax = max;
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    public void setProgress(int value) {
        // The value is always stored; it reaches the bar only once the dialog has started and
        // the bar exists.
        if (mHasStarted && mProgress != null) {
            mProgressVal = value;
            mProgress.setProgress(value);
            onProgressChanged();
        } else {
            mProgressVal = value;
        }
    }

    /**
     * Returns the bar's value only while started; otherwise it returns the cached value that
     * onStart will apply.
     */
    public int getProgress() {
        if (mHasStarted && mProgress != null) {
            return mProgress.getProgress();
        }
        return mProgressVal;
    }

    /**
     * Only hides the container. The inflated views and handler stay until showProgress runs again
     * and replaces them.
     */
    public void closeProgress() {
        if (fl_downloading_container != null) {
            fl_downloading_container.setVisibility(View.GONE);
        }
    }

    /**
     * Only non-empty texts are set and made visible; empty ones keep the layout's default
     * visibility.
     */
    private void setText() {
        if (!TextUtils.isEmpty(versionInfo)) {
            tvVersion.setText(versionInfo);
            tvVersion.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setGravity(Gravity.CENTER);
        }
        if (!TextUtils.isEmpty(description)) {
            tvDescription.setText(description);
            tvDescription.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here until the next onStart, setProgress only caches its value.
        mHasStarted = false;
    }
}
