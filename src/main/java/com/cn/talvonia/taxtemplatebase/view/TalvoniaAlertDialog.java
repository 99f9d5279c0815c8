/*
 * Alert dialog with an icon, optional title and content, and one or two buttons chosen by a style
 * constant. The setters only store values in fields and return the dialog for chaining. onCreate,
 * which runs when the dialog is first shown, sets the layout, sizes the window and copies those
 * fields into the views, so text and listener must be set before showing. Each button calls the
 * optional listener and then dismisses the dialog.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.R;

public class TalvoniaAlertDialog extends Dialog {

    /**
     * Style values. Any other value leaves the layout's icon and both buttons as declared, with no
     * click listeners set here.
     */
    public static final int TIP         = 0x5001;                   //提示
    public static final int WARNING     = 0x5002;                  //警告
    public static final int CONFIRM     = 0x5003;                  //确认
    public static final int ERROR       = 0x5004;                  //错误

    private ImageView iv_dialog_icon;
    private TextView tv_dialog_title;
    private TextView tv_dialog_content;


    /**
     * Only the two-argument constructor sets it; the one-argument constructor passes TIP.
     */
    private int mStyle = -1;//对话框类型 TIP/WARNING/CONFIRM/ERROR

    private OnTalvoniaDialogClick mOnClickListener;
    private String mTitle = "";
    private String mContent = "";
    /**
     * Default labels. A blank value passed later keeps the layout's own button text, not these.
     */
    private String mConfirmText = "是";
    private String mCancelText = "否";

    public TalvoniaAlertDialog(Context context, int style) {
        super(context, R.style.dialog_background_transparent);
        this.mStyle = style;
    }

    public TalvoniaAlertDialog(Context context) {
        this(context, TIP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_dialog_pop);
        initView();
        initData();
    }

    private void initView() {
        WindowManager wm = this.getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Window width is 80% of the screen width: 1080px gives 864px.
        p.width = (int) (display.getWidth() * 0.80);
        getWindow().setAttributes(p);

        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        iv_dialog_icon = (ImageView) findViewById(R.id.iv_dialog_icon);
    }

    private void initData() {
        // Empty title or content leaves that view in the visibility the layout gives it.
        if (!StringUtil.isEmpty(mTitle)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(mTitle);
        }

        if (!StringUtil.isEmpty(mContent)) {
            tv_dialog_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setText(mContent);
        }

        final Button btn_positive = (Button) findViewById(R.id.btn_dialog_positive);
        final Button btn_negtive = (Button) findViewById(R.id.btn_dialog_negtive);
        // Labels replace the layout text only when StringUtil.isBlank rejects them.
        if (!StringUtil.isBlank(mConfirmText)) {
            btn_positive.setText(mConfirmText);
        }
        if (!StringUtil.isBlank(mCancelText)) {
            btn_negtive.setText(mCancelText);
        }
        // Single-button styles hide the negative button, so onClickPositive is the only callback
        // they can fire.
        if (mStyle == TIP) {//一个按钮
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                }
            });
        } else if (mStyle == WARNING) {//警告
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                }
            });
        } else if (mStyle == CONFIRM) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                }
            });
            btn_negtive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickNegative();
                    }
                    dismiss();
                }
            });
        }else if (mStyle == ERROR) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Overloads Dialog.setTitle for String arguments. The text goes into mTitle for initData
     * rather than straight to the window title, so calling it after the dialog was created changes
     * nothing on screen.
     */
    public TalvoniaAlertDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TalvoniaAlertDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public TalvoniaAlertDialog setConfrimText(String confirmText) {
        mConfirmText = confirmText;
        return this;
    }

    public TalvoniaAlertDialog setCancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public TalvoniaAlertDialog setOnTalvoniaDialogClickListener(OnTalvoniaDialogClick listener) {
        mOnClickListener = listener;
        return this;
    }
    /**
     * Unlike the text setters, this applies at once through Dialog.setCancelable; it only adds
     * chaining.
     */
    public TalvoniaAlertDialog setCancelble(boolean isCancelable){
        super.setCancelable(isCancelable);
        return this;
    }
    /**
     * Implementers must supply both methods, even though onClickNegative is called only in the
     * CONFIRM style.
     */
    public interface OnTalvoniaDialogClick {
        public void onClickPositive();

        public void onClickNegative();
    }
}
