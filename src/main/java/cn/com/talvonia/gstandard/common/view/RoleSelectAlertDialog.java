/*
 * Shows a role confirmation dialog at 80% of screen width, with an optional title, a prompt naming
 * a role holder with a bracketed role label, and one or two buttons chosen by a style constant.
 * Callers configure it through chainable setters that only store values. onCreate, which Dialog
 * runs on the first show, inflates the layout, finds the views and copies the stored values into
 * them, so the setters must be called before the first show. In the confirm style, button clicks
 * go to the listener before the dialog dismisses itself, while the other styles only dismiss.
 */
package cn.com.talvonia.gstandard.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.user.RoleUtil;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.app.baseframework.util.StringUtil;

public class RoleSelectAlertDialog extends Dialog
{
	/**
	 * These style codes are passed to the constructor and compared in initData. TIP, WARNING and
	 * ERROR show a single dismissing button, and CONFIRM shows both buttons.
	 */
	public static final int TIP = 20481;
	public static final int WARNING = 20482;
	public static final int CONFIRM = 20483;
	public static final int ERROR = 20484;

	/**
	 * -1 matches no style, and both constructors overwrite it.
	 */
	private int mStyle = -1;
	private String mTitle = "";
	private StandardRoleBean mContent = null;
	private String mConfirmText = "是";
	private String mCancelText = "否";

	private OnTalvoniaDialogClick mOnClickListener;

	private TextView tv_dialog_title;
	private TextView tv_dialog_content;
	private TextView tv_role_select_title;
	private TextView tv_role_select_role;
	private ImageView iv_dialog_icon;
	private LinearLayout ll_select_role_content;

	public RoleSelectAlertDialog(Context context, int style)
	{
		// The transparent dialog theme is fixed here; the style argument only picks the icon and
		// the buttons.
		super(context, R.style.dialog_background_transparent);
		mStyle = style;
	}

	public RoleSelectAlertDialog(Context context)
	{
		// Defaults to a single-button tip dialog.
		this(context, TIP);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The views that initView looks up exist only after this layout is set, and initData
		// writes into those views, so this order is required.
		this.setContentView(R.layout.role_select_dialog_pop_standard);
		initView();
		initData();
	}

	private void initView()
	{
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高

		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// On a 1080 px wide display this gives 864 px, and the cast drops any fraction.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		getWindow().setAttributes(p);

		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		iv_dialog_icon = (ImageView) findViewById(R.id.iv_dialog_icon);
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		tv_role_select_title = (TextView) findViewById(R.id.tv_role_select_title);
		tv_role_select_role = (TextView) findViewById(R.id.tv_role_select_role);
		ll_select_role_content = (LinearLayout) findViewById(R.id.ll_select_role_content);

	}

	private void initData()
	{
		// An empty title leaves the title view with whatever visibility the layout gives it.
		if (!StringUtil.isEmpty(mTitle))
		{
			tv_dialog_title.setVisibility(View.VISIBLE);
			tv_dialog_title.setText(mTitle);
		}
		// Without a role bean, the whole role section keeps its layout default.
		if (null != mContent)
		{
			ll_select_role_content.setVisibility(View.VISIBLE);
			tv_dialog_content.setText("是否选择");
			tv_role_select_title
					.setText(RoleUtil.INSTANCE.getNameAndMobile(mContent));
			if (!TextUtils.isEmpty(mContent.getBsrType()))
			{
				tv_role_select_role.setVisibility(View.VISIBLE);
				tv_role_select_role.setText("("
						+ RoleUtil.INSTANCE.getRoleText(mContent.getBsrType())
						+ ")");
			} else
			{
				// INVISIBLE rather than GONE keeps the space the role label would take.
				tv_role_select_role.setVisibility(View.INVISIBLE);
			}
		}

		Button btn_positive = (Button) findViewById(R.id.btn_dialog_positive);
		Button btn_negtive = (Button) findViewById(R.id.btn_dialog_negtive);

		// A blank text keeps the label the layout defines, not the defaults held in the fields.
		if (!StringUtil.isBlank(mConfirmText))
		{
			btn_positive.setText(mConfirmText);
		}

		if (!StringUtil.isBlank(mCancelText))
		{
			btn_negtive.setText(mCancelText);
		}

		// Any style value other than the four constants sets no icon and attaches no click
		// handlers.
		if (mStyle == TIP)
		{
			iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
			btn_negtive.setVisibility(View.GONE);
			btn_positive.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
		} else if (mStyle == WARNING)
		{
			iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
			btn_negtive.setVisibility(View.GONE);
			btn_positive.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
		} else if (mStyle == CONFIRM)
		{
			iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
			// The listener runs before dismiss, and with a null listener the button still closes
			// the dialog.
			btn_positive.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != mOnClickListener)
					{
						mOnClickListener.onClickPositive();
					}
					dismiss();
				}
			});
			btn_negtive.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != mOnClickListener)
					{
						mOnClickListener.onClickNegative();
					}
					dismiss();
				}
			});
		} else if (mStyle == ERROR)
		{
			iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
			btn_negtive.setVisibility(View.GONE);
			btn_positive.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
		}

	}

	/**
	 * A String argument selects this overload rather than Dialog's setTitle(CharSequence). The
	 * value goes into the layout's own title view, not the window title.
	 */
	public RoleSelectAlertDialog setTitle(String title)
	{
		mTitle = title;
		return this;
	}

	/**
	 * The bean supplies the name-and-mobile line and, when its role type is non-empty, the
	 * bracketed role label.
	 */
	public RoleSelectAlertDialog setContentBean(
			StandardRoleBean roleContent)
	{
		mContent = roleContent;
		return this;
	}

	public RoleSelectAlertDialog setConfrimText(String text)
	{
		mConfirmText = text;
		return this;
	}

	public RoleSelectAlertDialog setCancelText(String text)
	{
		mCancelText = text;
		return this;
	}

	public RoleSelectAlertDialog setOnTalvoniaDialogClickListener(
			OnTalvoniaDialogClick l)
	{
		mOnClickListener = l;
		return this;
	}

	public interface OnTalvoniaDialogClick
	{
		public void onClickPositive();

		public void onClickNegative();
	}

	/**
	 * Delegates to Dialog.setCancelable and returns this so the call can be chained with the other
	 * setters.
	 */
	public RoleSelectAlertDialog setCancelble(boolean cancel)
	{
		super.setCancelable(cancel);

		return this;
	}

}
