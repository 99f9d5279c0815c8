/*
 * Shows an update reminder dialog. Its texts, builder and click listeners live in static fields
 * that all instances share. Values arrive from the Builder through newInstance, from the setters,
 * or from argument keys read in findView; arguments read last override the others. onCreateView
 * inflates the layout, fills the texts, applies the builder's button mode and wires the buttons.
 * onDestroy clears the listeners and the builder unless the activity is only being recreated for a
 * configuration change.
 */
package cn.com.talvonia.update.remind;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.update.R;

import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.dialog.BaseDialogFragment;

public class RemindUpdateDialog extends BaseDialogFragment {
    /**
     * Static, so a value set through one instance is seen by every RemindUpdateDialog.
     */
    private static String title;

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MSG = "key_msg";
    public static final String KEY_VERSION_INFO = "key_version_info";
    public static final String KEY_DESCRIPTION= "key_description";

    private static String msg;
    private static String versionInfo;
    private static String description;
    private static OnNegativeButtonClick mOnNegativeButtonClick;
    private static OnPositiveButtonClick mOnPositiveButtonClick;

    /**
     * Kept so findView can read showModel and positiveTitle. Both the constructor and onDestroy
     * reset it to null.
     */
    private static Builder builder = null;

    TextView tvVersion, tvMsg, tvDescription;

    /**
     * The constructor runs first and resets the shared texts and builder; the builder's values are
     * copied in only afterwards. With a null builder, only those resets apply and the listeners
     * keep their earlier static values.
     */
    public static RemindUpdateDialog newInstance(Builder builder) {
        RemindUpdateDialog dialog = new RemindUpdateDialog();

        if (builder != null) {
            title = builder.title;
            msg = builder.msg;
            mOnNegativeButtonClick = builder.mOnNegativeButtonClick;
            mOnPositiveButtonClick = builder.mOnPositiveButtonClick;
            RemindUpdateDialog.builder = builder;
        }

        return dialog;
    }

    /**
     * Resets title, msg, description and builder. versionInfo and both listeners keep whatever
     * values they already hold.
     */
    public RemindUpdateDialog(){
        title = "";
        msg = "";
        description = "";
        builder = null;
    }

    public void setRemindInfo(String info) {
        // Writes the static field, so the value applies to every instance, not just this one.
        this.title = info;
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
        // setStyle only takes effect when called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During a rotation the listeners and builder are kept so the recreated dialog still
        // responds. They are dropped when there is no activity or the activity is really
        // finishing.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            mOnNegativeButtonClick = null;
            mOnPositiveButtonClick = null;
            builder = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 90% of the screen width; for example, 1080 px gives 972 px. The height
            // wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_update, container);
        findView(rootView);
        // requestFeature has to run before the dialog's content view is set, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    private void findView(View rootView) {
        // Argument values override those from the builder and setters. Missing keys become empty
        // strings, which setText then skips.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE, "");
            msg = bundle.getString(KEY_MSG, "");
            description = bundle.getString(KEY_DESCRIPTION, "");
            versionInfo = bundle.getString(KEY_VERSION_INFO, "");
        }

        tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        tvVersion = (TextView) rootView.findViewById(R.id.tv_version);
        tvDescription = (TextView) rootView.findViewById(R.id.tv_content);
        // Caps the description at 200 dp and lets it scroll inside its own TextView.
        tvDescription.setMaxHeight(DensityUtil.dp2px(200));
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        ImageView btnCancel = (ImageView) rootView.findViewById(R.id.btn_cancel);
        ImageView iv_update_bg = (ImageView) rootView.findViewById(R.id.iv_update_bg);
        // Uses the same 0.9 screen ratio as the dialog width, so the header image spans the
        // dialog.
        selfFitImage(getActivity(),iv_update_bg,R.drawable.update_bg,0.9f);
        setText();

        if (builder != null) {
            // Mode 2 hides the cancel image and mode 3 hides the confirm button. Mode 1, or any
            // other value, leaves both visible.
            if (builder.showModel == 2) {
                btnCancel.setVisibility(View.GONE);
            } else if (builder.showModel == 3) {
                btnConfirm.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(builder.positiveTitle)) {
                btnConfirm.setText(builder.positiveTitle);
            }
        }
        // Without a negative listener, the cancel image simply dismisses the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNegativeButtonClick != null) {
                    mOnNegativeButtonClick.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        // Without a positive listener, the confirm button gets no click handler at all.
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
     * The drawable is cast to BitmapDrawable, so the resource must be a bitmap image; a vector or
     * shape drawable throws ClassCastException.
     */
    public static void selfFitImage(Context context,ImageView imageView,int drawableId, float percentScreen){
        BitmapDrawable bd = (BitmapDrawable)context.getResources().getDrawable(drawableId);
        Bitmap bitmap = bd.getBitmap();
        imageFit(context,imageView,bitmap,percentScreen);
    }
    /**
     * Keeps the bitmap's aspect ratio by scaling its height by (screen width × percent) / bitmap
     * width. For example, a 1080 px screen at 0.9 targets 972 px; a 600×300 bitmap gets scale 1.62
     * and height 486. The view must already have layout params.
     */
    private static void imageFit(Context context, ImageView imageView, Bitmap bitmap, float percentScreen){

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        float scaleWidth =  mScreenWidth * percentScreen / bitmap.getWidth();
        float scaleHeight =  scaleWidth;
        int height = (int) (bitmap.getHeight() * scaleHeight);
        ViewGroup.LayoutParams params =  imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * Only non-empty texts are set and made visible. Empty ones keep the visibility defined in the
     * layout.
     */
    private void setText() {
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setGravity(Gravity.CENTER);
        }
        if (!TextUtils.isEmpty(versionInfo)) {
            tvVersion.setText(versionInfo);
            tvVersion.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(description)) {
            tvDescription.setText(description);
            tvDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects settings for the dialog. build passes the builder to newInstance, which copies
     * title, msg and the listeners into the statics and keeps the builder itself for showModel and
     * positiveTitle.
     */
    public static class Builder {
        private String title;
        private String msg;
        private String negtiveTitle;
        private String positiveTitle;
        private OnNegativeButtonClick mOnNegativeButtonClick;
        private OnPositiveButtonClick mOnPositiveButtonClick;
        /**
         * Defaults to 1, which shows both buttons.
         */
        private int showModel = 1;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder negativeListener(OnNegativeButtonClick listener) {
            this.mOnNegativeButtonClick = listener;
            return this;
        }

        public Builder positiveListener(OnPositiveButtonClick listener) {
            this.mOnPositiveButtonClick = listener;
            return this;
        }

        /**
         * @param model 1-两个按钮都显示, "普通弹框"样式； 2-只显示"确定"按钮，"认证弹框"样式； 3-只显示"取消"按钮，"二次确认弹框"样式
         */
        public Builder showModel(int model) {
            this.showModel = model;
            return this;
        }

        public Builder positiveTitle(String title) {
            this.positiveTitle = title;
            return this;
        }

        public Builder negtiveTitle(String title) {
            this.negtiveTitle = title;
            return this;
        }

        public RemindUpdateDialog build() {
            return RemindUpdateDialog.newInstance(this);
        }
    }
}
