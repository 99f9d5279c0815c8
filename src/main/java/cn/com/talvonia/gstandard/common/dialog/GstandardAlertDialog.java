/*
 * Shows an alert with an icon, optional title and content, and one or two buttons, laid out by the
 * style passed to the constructor. Callers configure it through chained setters that only store
 * values. onCreate runs when the dialog is first created: it sizes the window, finds the views,
 * then applies the stored values in initData. Button clicks go to the single OnTalvoniaDialogClick
 * listener, and the dialog then closes unless auto-cancel is off. After creation, only
 * updateConfirmEnable and updateCancelEnable change what is on screen.
 */
package cn.com.talvonia.gstandard.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.R;

public class GstandardAlertDialog extends Dialog {

    /**
     * Style values for the constructor. TIP, WARNING and ERROR show only the positive button,
     * while CONFIRM shows both. WARNING and ERROR use the error icon, and TIP and CONFIRM use the
     * info icon.
     */
    public static final int TIP = 0x005001;
    public static final int WARNING = 0x005002;
    public static final int CONFIRM = 0x005003;
    public static final int ERROR = 0x005004;


    /**
     * Chosen style; both constructors overwrite the -1 default.
     */
    private int style_2 = -1;

    private Button btn_positive;
    private Button btn_negtive;
    private ImageView iv_dialog_icon;
    private TextView tv_dialog_title;
    private TextView tv_dialog_content;

    private String mTitle = "";
    private CharSequence mContent = "";
    /**
     * Default button labels. A blank value passed to a setter keeps the layout's own button text
     * instead.
     */
    private String mConfirmText = "是";
    private String mCancelText = "否";
    /**
     * Applied to the buttons in initData, and can be changed live through the update methods.
     */
    private boolean mConfirmEnable = true;
    private boolean mCancelEnable = true;

    /**
     * Read at click time, so changing it after the dialog is shown still affects the next click.
     */
    private boolean isAutoCancel = true;

    private OnTalvoniaDialogClick mOnClickListener;

    /**
     * Set in initView to 60% of the display height and used as the content view's maximum height.
     */
    private int maxHeight;//最大高度

    public GstandardAlertDialog(Context context) {
        // Defaults to the TIP style, which has a single positive button.
        this(context, TIP);
    }

    public GstandardAlertDialog(Context context, int dialog_style_2) {
        super(context, R.style.dialog_background_transparent);
        style_2 = dialog_style_2;
    }

    /**
     * onClickNegative is only called in the CONFIRM style, because that is the only style that
     * gives the negative button a listener.
     */
    public interface OnTalvoniaDialogClick {
        void onClickPositive();

        void onClickNegative();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_dialog_pop);
        // initView must run first, because initData uses the views it finds and the maxHeight it
        // computes.
        initView();
        initData();
    }

    private void initView() {
        //设置弹窗宽度
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a 1080 x 2340 display gives a window width of 864 and a maxHeight of 1404
        // pixels.
        p.width = (int) (d.getWidth() * 0.8);
        maxHeight = (int) (d.getHeight() * 0.6);
        // The new width takes effect only once the changed attributes are written back to the
        // window.
        getWindow().setAttributes(p);

        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        iv_dialog_icon = findViewById(R.id.iv_dialog_icon);
    }

    private void initData() {
        // A null or empty title leaves the title view as the layout defines it.
        if (!StringUtil.isEmpty(mTitle)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(mTitle);
        }

        // Null or empty content leaves the content view hidden. LinkMovementMethod makes link
        // spans clickable and lets text taller than maxHeight scroll.
        if (mContent != null && mContent.length() > 0) {
            tv_dialog_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setMaxHeight(maxHeight);
            tv_dialog_content.setText(mContent);
            tv_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_dialog_content.setVerticalScrollBarEnabled(true);
            tv_dialog_content.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }

        //确定按钮
        btn_positive = findViewById(R.id.btn_dialog_positive);

        //取消按钮
        btn_negtive = findViewById(R.id.btn_dialog_negtive);

        if (!StringUtil.isBlank(mConfirmText)) {
            btn_positive.setText(mConfirmText);
        }

        if (!StringUtil.isBlank(mCancelText)) {
            btn_negtive.setText(mCancelText);
        }

        // A style outside the four constants sets no icon and attaches no click listeners.
        if (style_2 == TIP) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setEnabled(mConfirmEnable);
            // The listener runs before dismiss, so it still sees the dialog open. With auto-cancel
            // off, the dialog stays up after the click.
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });

        } else if (style_2 == WARNING) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setEnabled(mConfirmEnable);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });
        } else if (style_2 == CONFIRM) {
            // CONFIRM is the only style that keeps the negative button visible and applies its
            // enabled flag.
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btn_positive.setEnabled(mConfirmEnable);
            btn_negtive.setEnabled(mCancelEnable);

            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });

            // Mirrors the positive listener but reports onClickNegative.
            btn_negtive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickNegative();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });
        } else if (style_2 == ERROR) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setEnabled(mConfirmEnable);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });
        }
    }

    public boolean isAutoCancel() {
        return isAutoCancel;
    }

    public GstandardAlertDialog setAutoCancel(boolean autoCancel) {
        this.isAutoCancel = autoCancel;
        return this;
    }

    /**
     * These setters affect the views only when called before the dialog is created, since initData
     * reads the stored values once.
     */
    public GstandardAlertDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public GstandardAlertDialog setContent(CharSequence content) {
        this.mContent = content;
        return this;
    }


    public GstandardAlertDialog setConfirmText(String confirmText) {
        mConfirmText = confirmText;
        return this;
    }

    public GstandardAlertDialog setConfirmEnable(boolean enable) {
        this.mConfirmEnable = enable;
        return this;
    }

    public GstandardAlertDialog setCancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public GstandardAlertDialog setCancelEnable(boolean enable) {
        this.mCancelEnable = enable;
        return this;
    }

    public GstandardAlertDialog setOnTalvoniaDialogClickListener(OnTalvoniaDialogClick listener) {
        this.mOnClickListener = listener;
        return this;
    }

    /**
     * Stores the flag for a later onCreate. If the buttons already exist, it also enables or
     * disables the positive button immediately.
     */
    public void updateConfirmEnable(boolean confirmEnable) {
        this.mConfirmEnable = confirmEnable;
        if (btn_positive != null) {
            btn_positive.setEnabled(confirmEnable);
        }
    }

    /**
     * Same pattern as updateConfirmEnable. In styles that hide the negative button, the change has
     * no visible effect.
     */
    public void updateCancelEnable(boolean cancelEnable) {
        this.mCancelEnable = cancelEnable;
        if (btn_negtive != null) {
            btn_negtive.setEnabled(cancelEnable);
        }
    }


}
