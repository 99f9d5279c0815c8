/*
 * Builds a search bar that starts collapsed to its icon and, when tapped, animates open into a
 * text field with a cancel/search button, then animates back on unfocus. After the first layout,
 * the field's full width and the icon width are measured. Their difference becomes the left margin
 * that collapses the field, and focus and doUnFocus animate that margin between this value and 0.
 * Text changes either reach ISearchViewListener at once, flipping the button between cancel and
 * search, or, in instant mode, after a debounce timer whose result returns to the UI thread
 * through the handler. The optional listener is also told of focus, cancel, confirm and the end of
 * each animation.
 */
package cn.com.talvonia.gstandard.common.view.searchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.DevicesResolutionUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SearchIcon extends RelativeLayout{

	/**
	 * Read from the SearchBar hint attribute by the attribute-taking constructors; stays null with
	 * the one-argument constructor, so init sets no hint.
	 */
	private String hintStr = null;

	private View search_icon_click;
	private ImageView search_icon;
	private RelativeLayout search_view;
	private EditText search_edit;
	
	private View searchRootView;
	
	private TextView search_cancel;

	private ISearchViewListener iSearchViewListener;

	/**
	 * Debounce timer for instant search; replaced on every text change and cleared by cancelTimer.
	 */
	private Timer timer;
	private boolean isInstantSearch = false;//实时搜索
	/**
	 * Debounce delay in milliseconds; setDelayTime only affects timers scheduled after it is
	 * called.
	 */
	private int DELAY_TIME = 500;

	public ISearchViewListener getISearchViewListener() {
		return iSearchViewListener;
	}

	public void setISearchViewListener(ISearchViewListener iSearchViewListener) {
		this.iSearchViewListener = iSearchViewListener;
	}

	public void setInstantSearch(boolean isInstantSearch) {
		this.isInstantSearch = isInstantSearch;
	}

	public boolean isInstantSearch() {
		return isInstantSearch;
	}

	public void setDelayTime(int delayTime) {
		this.DELAY_TIME = delayTime;
	}

	public SearchIcon(Context context) {
		super(context);
		init(context);
	}

	public SearchIcon(Context context, AttributeSet attrs)  {
		super(context, attrs);

		// Attributes are read before init because init applies hintStr to the field.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
		hintStr = typeArray.getString(R.styleable.SearchBar_hint);
		typeArray.recycle();

		init(context);
	}

	public SearchIcon(Context context, AttributeSet attrs, int defStyle)  {
		super(context, attrs, defStyle);

		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
		hintStr = typeArray.getString(R.styleable.SearchBar_hint);
		typeArray.recycle();

		init(context);
	}

	/**
	 * Both widths start at 0 and are filled once by the layout listeners in init; the collapse
	 * margin is searchViewMaxWidth minus searchIconWidth.
	 */
	private int searchIconWidth;
	private int searchViewMaxWidth;
	private Context context;
	private void init(Context context){
		this.context = context;
		searchRootView = inflate(context, R.layout.layout_searchicon_standard, this);
		search_view = (RelativeLayout)findViewById(R.id.rl_search_view);
		search_edit = (EditText)findViewById(R.id.search_edit);
		search_icon = (ImageView)findViewById(R.id.search_icon);
		search_icon_click = findViewById(R.id.search_icon_click);
		search_cancel = (TextView)findViewById(R.id.tv_search_cancel);
		
		search_cancel.setVisibility(GONE);
		// The field starts fully transparent, and focus fades it in.
		search_edit.setAlpha(0f);
		search_icon.setImageResource(R.drawable.search_icon_white_standard);
		if (hintStr != null) {
			search_edit.setHint(hintStr);
		}
		
		ViewTreeObserver vtoSearchView = search_view.getViewTreeObserver();
		// Each listener removes itself and records one width. Whichever runs second sees the other
		// width non-zero and applies the margin. For example, a 600 px field and a 48 px icon give
		// a left margin of 552 px.
		vtoSearchView.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				search_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				searchViewMaxWidth =  search_view.getMeasuredWidth();
				if(searchIconWidth != 0) {
					int marginLeft = searchViewMaxWidth - searchIconWidth;
					ViewGroup.MarginLayoutParams margin =(ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
					margin.leftMargin = marginLeft;
					search_view.setLayoutParams(margin);
				}
			}
		});
		ViewTreeObserver vtoSearchIcon = search_icon.getViewTreeObserver();
		vtoSearchIcon.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				search_icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				searchIconWidth = search_icon.getMeasuredWidth();
				if(searchViewMaxWidth != 0) {
					int marginLeft = searchViewMaxWidth - searchIconWidth;
					ViewGroup.MarginLayoutParams margin =(ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
					margin.leftMargin = marginLeft;
					search_view.setLayoutParams(margin);
				}
			}
		});

		search_icon_click.setOnClickListener(focusClickListener);
		
		

		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// Instant mode debounces: each change cancels the pending timer and schedules a
				// new one, so only text left unchanged for DELAY_TIME ms reaches the listener.
				// Typing "a" then "ab" within 500 ms delivers only "ab".
				if(isInstantSearch) {
					if(timer == null) {
						timer = new Timer();
					} else {
						timer.cancel();
						timer = new Timer();
					}
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Timer tasks run off the UI thread, so the text is posted to the
							// handler; a new Message has what 0, the case the handler acts on.
							Message msg  = new Message();
							msg.obj = s;
							handler.sendMessage(msg);
						}
					}, DELAY_TIME);
				} else {
					// Empty text shows the cancel button; any text turns it into the search button
					// wired to confirmClickListener.
					showCancleOrConfirm(s.length()>0?false:true);
					if(getISearchViewListener() != null)
					{
						getISearchViewListener().iTextChanged(s);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Duration in milliseconds shared by every margin and scale animation in focus and doUnFocus.
	 */
	private final int ANIMATION_TIME = 400;
	private OnClickListener focusClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(iSearchViewListener != null){
				iSearchViewListener.iFocus();
			}
			focus();
		}
	};
	
	/**
	 * Expands the bar over ANIMATION_TIME: the right margin grows from 0 while the left margin
	 * shrinks from the collapse width to 0. At the same time the cancel view slides and the icon
	 * scales to half size. The collapse width is 0 until both layout listeners have run.
	 */
	public void focus(){
		search_icon.setImageResource(R.drawable.search_icon_standard);
		showCancleOrConfirm(true);
		int screenWidth = DevicesResolutionUtil.getWidthPixels(context);
		// The right margin is a fixed fraction of screen width, e.g. 1080 px gives (int)100.8 =
		// 100 px; doUnFocus animates the same fraction back to 0.
		int marginRight = (int)(screenWidth * 0.09333333333333333333333333333333);
		ValueAnimator eidtRightAnimator = ValueAnimator.ofInt(0, marginRight);
		eidtRightAnimator.setDuration(ANIMATION_TIME);
		eidtRightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ViewGroup.MarginLayoutParams margin =(ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
				margin.rightMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
				search_view.setLayoutParams(margin);
			}
		});
		eidtRightAnimator.start();
		
		int marginLeft = searchViewMaxWidth - searchIconWidth;
		ValueAnimator eidtLeftAnimator = ValueAnimator.ofInt(marginLeft, 0);
		eidtLeftAnimator.setDuration(ANIMATION_TIME);
		eidtLeftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ViewGroup.MarginLayoutParams margin =(ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
				margin.leftMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
				search_view.setLayoutParams(margin);
				// The field fades in over the first 40% of the animation: fraction 0.2 gives alpha
				// 0.5, and from 0.4 on it is opaque. iFocusFinish fires once the fraction reaches
				// 1.
				if(valueAnimator.getAnimatedFraction() <= 0.4) {
					search_edit.setAlpha(valueAnimator.getAnimatedFraction() / 0.4f);
				} else {
					search_edit.setAlpha(1.0f);
					if(valueAnimator.getAnimatedFraction() >= 1 && iSearchViewListener != null) {
						iSearchViewListener.iFocusFinish();
					}
				}

			}
		});
		eidtLeftAnimator.start();
		Animation cancelFocusAnimation = AnimationUtils.loadAnimation(context, R.anim.search_cancel_to_left_standard);
		cancelFocusAnimation.setFillAfter(true);
		ScaleAnimation iconFocusAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		iconFocusAnimation.setFillAfter(true);
		iconFocusAnimation.setDuration(ANIMATION_TIME);
		search_cancel.startAnimation(cancelFocusAnimation);
		search_icon.startAnimation(iconFocusAnimation);
		// The tap target is hidden and unwired, so the bar cannot be expanded again until
		// doUnFocus restores it.
		search_icon_click.setVisibility(View.GONE);
		search_icon_click.setOnClickListener(null);
		editFocus();
	}

	/**
	 * unFocus hides the keyboard; unFocusByBackPress skips that and leaves the
	 * keyboard as it is.
	 */
	public void unFocus(){
		doUnFocus();
		editRemoveFocus();
	}

	public void unFocusByBackPress() {
		doUnFocus();
	}

	/**
	 * The text is cleared before cancelTimer because setText fires onTextChanged, which in instant
	 * mode schedules a timer. Cancelling afterwards drops that timer and any queued message, so no
	 * empty-text callback arrives after unfocus.
	 */
	private void doUnFocus() {
		if (search_edit.getText().length() > 0) {
			search_edit.setText("");
		}
		cancelTimer();
		int screenWidth = DevicesResolutionUtil.getWidthPixels(context);
		int marginRight = (int)(screenWidth * 0.09333333333333333333333333333333333333333);
		ValueAnimator eidtRightAnimator = ValueAnimator.ofInt(marginRight, 0);
		eidtRightAnimator.setDuration(ANIMATION_TIME);
		eidtRightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ViewGroup.MarginLayoutParams margin =(ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
				margin.rightMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
				search_view.setLayoutParams(margin);
			}
		});
		eidtRightAnimator.start();
		
		int marginLeft = searchViewMaxWidth -searchIconWidth;
		ValueAnimator eidtLeftAnimator = ValueAnimator.ofInt(0, marginLeft);
		eidtLeftAnimator.setDuration(ANIMATION_TIME);
		eidtLeftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ViewGroup.MarginLayoutParams margin =(ViewGroup.MarginLayoutParams) search_view.getLayoutParams();
				margin.leftMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
				search_view.setLayoutParams(margin);
				// The field fades out only in the last 40%: fraction 0.8 gives alpha about 0.5,
				// and 1 gives about 0. At that point the icon switches back to the white image and
				// iUnFocusFinish fires.
				if(valueAnimator.getAnimatedFraction() > 0.6) {
					search_edit.setAlpha(1.0f - (valueAnimator.getAnimatedFraction() - 0.6f) / 0.39999998f);
					if(valueAnimator.getAnimatedFraction() >= 1) {
						search_icon.setImageResource(R.drawable.search_icon_white_standard);
						if(iSearchViewListener != null) {
							iSearchViewListener.iUnFocusFinish();
						}
					}
				}

			}
		});
		eidtLeftAnimator.start();
		
		Animation cancelUnFocusAnimation = AnimationUtils.loadAnimation(context, R.anim.search_cancel_to_right_standard);
		cancelUnFocusAnimation.setFillAfter(true);
		ScaleAnimation iconFocusAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		iconFocusAnimation.setFillAfter(true);
		iconFocusAnimation.setDuration(ANIMATION_TIME);
		search_cancel.startAnimation(cancelUnFocusAnimation);
		search_icon.startAnimation(iconFocusAnimation);
		// Cancel is hidden and unwired and the icon tap target restored, so the next tap runs
		// focus again.
		search_cancel.setVisibility(View.GONE);
		search_cancel.setOnClickListener(null);
		search_icon_click.setVisibility(View.VISIBLE);
		search_icon_click.setOnClickListener(focusClickListener);
	}

	/**
	 * Notifies the listener before collapsing; unFocus also hides the keyboard.
	 */
	private OnClickListener cancelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(iSearchViewListener != null)
			{
				iSearchViewListener.iCancelClicked();
			}
			unFocus();
		}
	};

	private OnClickListener confirmClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg) {
			// Confirms whatever the field holds at the moment of the tap.
			doSearch(search_edit.getText().toString());
		}
	};

	/**
	 * Bound to the thread that builds the view, so text posted from timer threads is delivered
	 * there; only what 0 is acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 0:
					if(getISearchViewListener() != null)
					{
						getISearchViewListener().iTextChanged((CharSequence)msg.obj);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};



	/**
	 * Both branches show the button; the flag picks its label and whether cancelClickListener or
	 * confirmClickListener handles taps.
	 */
	private void showCancleOrConfirm(boolean isCancle) {
		if(isCancle){
			search_cancel.setVisibility(View.VISIBLE);
			search_cancel.setText("取消");
			search_cancel.setOnClickListener(cancelClickListener);
		}else{
			search_cancel.setVisibility(View.VISIBLE);
			search_cancel.setText("搜索");
			search_cancel.setOnClickListener(confirmClickListener);
		}
	}

	private void editFocus(){
		search_edit.requestFocus();
		InputMethodManager inputMethodManager=(InputMethodManager) search_edit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than forcing it open.
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void editRemoveFocus(){
		search_edit.clearFocus();
		InputMethodManager inputMethodManager=(InputMethodManager) search_edit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
	}

	private void cancelTimer() {
		// The null check lets this run when no timer exists; removeMessages also drops text
		// already posted but not yet handled.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops pending debounce work so no callback reaches the listener after the view leaves
		// the window.
		cancelTimer();
		super.onDetachedFromWindow();
	}

	public EditText getEditText(){
		return search_edit;
	}
	
	public TextView getCancelView() {
		return search_cancel;
	}

	public void setHint(String hint) {
		// Also kept in hintStr, which init reads only once when the view is built.
		this.hintStr = hint;
		search_edit.setHint(hint);
	}
	
	public void search(String searchStr) {
		// setText fires onTextChanged first, which in normal mode shows the search button and
		// reports the text; doSearch then confirms and switches the button back to cancel.
		search_edit.setText(searchStr);
		doSearch(searchStr);
	}

	private void doSearch(String searchStr) {
		if (iSearchViewListener != null) {
			iSearchViewListener.iConfirmClicked(searchStr);
		}
		// In instant mode the button is left as the last text change set it.
		if (!isInstantSearch) {
			showCancleOrConfirm(true);
		}
	}

}
