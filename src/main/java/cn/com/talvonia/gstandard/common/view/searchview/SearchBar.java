/*
 * Builds a search field whose focus state drives paired animations, and reports text changes and
 * button taps to an ISearchViewListener. Gaining focus calls focus(). It notifies the listener,
 * widens the edit text's right margin, slides the icon and hint left while fading the hint, slides
 * the cancel button in and asks for the keyboard. Losing focus runs the reverse in doUnFocus. Text
 * changes go one of two ways: through a restartable Timer whose task posts to a Handler, so the
 * listener hears the text only after a pause, or straight to the listener while the button
 * switches between cancel and search labels.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.DevicesResolutionUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SearchBar extends RelativeLayout {

    /**
     * Holds the value inflate returns with this view as root, which is this SearchBar itself, so
     * setBgColor colours the whole bar.
     */
    private View searchBarRoot;
    private EditText search_edit;
    private LinearLayout ll_search_icon_hint;
    private ImageView search_icon;
    private TextView search_hint;
    private TextView search_cancel;

    /**
     * Kept so a hint from XML can be applied later by init; null leaves the layout's own hint text
     * in place.
     */
    private String hintStr = null;
    /**
     * True delivers text to the listener after a pause via timer and handler; false reports each
     * change at once and flips the button label.
     */
    private boolean isInstantSearch = true;

    private ISearchViewListener iSearchViewListener;

    /**
     * Set only while editRemoveFocus clears focus, so the focus callback does not start a second
     * unFocus.
     */
    private boolean isRemovingFocus = false;

    /**
     * Milliseconds between the last change and the delayed listener call; a new value only affects
     * timers scheduled afterwards.
     */
    private int DELAY_TIME = 500;
    /**
     * Replaced on each text change; cancelling the old one drops its pending task so only the
     * latest text is delivered.
     */
    private Timer timer;
    /**
     * Duration in milliseconds shared by the margin animator and every view animation in focus and
     * unfocus.
     */
    private final int ANIMATION_TIME = 300;
    private Context context;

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

    /**
     * Stores the hint and shows it once the hint view exists; a null hint is stored but leaves the
     * current text untouched.
     */
    public void setHint(String hint) {

        hintStr = hint;

        if (hint != null && search_hint != null) {
            search_hint.setText(hint);
        }

    }

    private int bgColor;
    private int textColor;

    /**
     * Records the colour and paints it at once if inflation has run; otherwise init applies the
     * stored value.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (searchBarRoot != null) {
            searchBarRoot.setBackgroundColor(bgColor);
        }
    }

    /**
     * Same store-then-apply pattern as setBgColor, for the cancel button's text colour.
     */
    public void setCancleTextColor(int textColor) {
        this.textColor = textColor;
        if (search_cancel != null) {
            search_cancel.setTextColor(textColor);
        }
    }

    /**
     * Without attributes the hint stays null and both colours stay 0, so init applies a fully
     * transparent background and cancel text colour.
     */
    public SearchBar(Context context) {
        super(context);

        init(context);

    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before init so its setHint and colour setters apply them; a missing
        // colour falls back to 0, which is transparent.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
        hintStr = typeArray.getString(R.styleable.SearchBar_hint);
        bgColor = typeArray.getColor(R.styleable.SearchBar_color_bg, 0);
        textColor = typeArray.getColor(R.styleable.SearchBar_color_text, 0);
        typeArray.recycle();

        init(context);

    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
        hintStr = typeArray.getString(R.styleable.SearchBar_hint);
        bgColor = typeArray.getColor(R.styleable.SearchBar_color_bg, 0);
        textColor = typeArray.getColor(R.styleable.SearchBar_color_text, 0);
        typeArray.recycle();

        init(context);
    }

    /**
     * Inflates the layout into this view, finds the child views, applies the stored hint and
     * colours, then installs the focus and text listeners. Most methods dereference the child view
     * fields without a null check, so this must run in every constructor.
     */
    private void init(Context context) {

        this.context = context;

        searchBarRoot = inflate(context, R.layout.layout_searchbar_standard, this);

        search_edit = (EditText) findViewById(R.id.search_edit);
        ll_search_icon_hint = (LinearLayout) findViewById(R.id.ll_search_icon_hint);
        search_icon = (ImageView) findViewById(R.id.search_icon);
        search_hint = (TextView) findViewById(R.id.tv_search_hint);
        search_cancel = (TextView) findViewById(R.id.tv_search_cancel);

        // The button starts hidden; focus() or a non-instant text change makes it visible through
        // showCancleOrConfirm.
        search_cancel.setVisibility(View.GONE);

        setHint(hintStr);

        setBgColor(bgColor);

        setCancleTextColor(textColor);

        search_edit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus by touch or requestFocus runs the expand animation; losing it
                // outside editRemoveFocus collapses the bar and clears the text.
                if (hasFocus) {
                    focus();

                } else if (!isRemovingFocus) {
                    unFocus();
                }

            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if (isInstantSearch) {

                    // Restart the delay on every change so the listener only sees the text once typing pauses
                    if (timer == null) {
                        timer = new Timer();
                    } else {
                        timer.cancel();
                        timer = new Timer();
                    }

                    // The task runs on the Timer's own thread, so it hands the text to the handler
                    // instead of calling the listener directly.
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // A new Message has what equal to 0, which is the case the handler
                            // matches.
                            Message msg = new Message();
                            msg.obj = s;
                            handler.sendMessage(msg);
                        }
                    }, DELAY_TIME);
                } else {

                    // Empty text, e.g. after deleting the last character, gives the cancel label;
                    // any text gives the search label.
                    showCancleOrConfirm(s.length() <= 0);

                    if (getISearchViewListener() != null) {
                        getISearchViewListener().iTextChanged(s);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Created without a Looper, so it is bound to the thread that builds the view, and the
     * listener is called on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    if (getISearchViewListener() != null) {
                        getISearchViewListener().iTextChanged((CharSequence) msg.obj);
                    }

                    break;
            }
        }
    };

    /**
     * Reports the inner edit text's focus rather than this layout's, so callers learn whether the
     * field itself is active.
     */
    @Override
    public boolean hasFocus() {
        return search_edit.hasFocus();
    }

    /**
     * Listeners hear iFocus before any animation starts and iFocusFinish when the margin animator
     * ends; editFocus comes last, after all animations are started.
     */
    public void focus() {

        if (iSearchViewListener != null) {
            iSearchViewListener.iFocus();
        }

        showCancleOrConfirm(true);

        int screenWidth = DevicesResolutionUtil.getWidthPixels(context);
        // The margin is a fixed share of screen width, e.g. 1080 px * 0.0933... = 100.8, truncated
        // to 100 px.
        final int margin = (int) (screenWidth * 0.0933333333333333333333333333333333);

        ValueAnimator eidtAnimator = ValueAnimator.ofInt(0, margin);

        eidtAnimator.setDuration(ANIMATION_TIME);

        eidtAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                MarginLayoutParams margin = (MarginLayoutParams) search_edit.getLayoutParams();
                // ofInt produces Integer values, so parsing their text recovers the int;
                // setLayoutParams is needed for the new margin to take effect.
                margin.rightMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                search_edit.setLayoutParams(margin);

                // The fraction reaches 1.0 on the final frame, so iFocusFinish fires when the
                // animation completes.
                if (valueAnimator.getAnimatedFraction() >= 1.0f && iSearchViewListener != null) {
                    iSearchViewListener.iFocusFinish();
                }

            }
        });

        eidtAnimator.start();

        Animation cancelFocusAnimation = AnimationUtils.loadAnimation(context, R.anim.search_cancel_to_left_standard);
        // Fill-after keeps each view drawn at its end position once the animation stops; only the
        // drawing moves, not the layout bounds.
        cancelFocusAnimation.setFillAfter(true);

        // Example: container 600, icon 40 and hint 120 give (600 - 40 - 120) / 2 = 220, so the
        // icon moves 220 left and the hint 40 + 220 = 260 left. The division is on ints, and every
        // width is 0 before layout, so no movement happens then.
        float iconTranslation = (ll_search_icon_hint.getWidth() - search_icon.getWidth() - search_hint.getWidth()) / 2;
        float hintTranslation = search_icon.getWidth() + iconTranslation;

        TranslateAnimation iconFocusAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -iconTranslation,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);

        iconFocusAnimation.setFillAfter(true);
        iconFocusAnimation.setDuration(ANIMATION_TIME);

        // The set shares one interpolator, so the hint's slide and fade advance in step.
        AnimationSet hintFocusAnimation = new AnimationSet(true);

        hintFocusAnimation.setFillAfter(true);

        TranslateAnimation hintFocusTranslate = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -hintTranslation,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);

        hintFocusTranslate.setFillAfter(true);
        hintFocusTranslate.setDuration(ANIMATION_TIME);

        AlphaAnimation hintFocusAlpha = new AlphaAnimation(
                1.0f, 0.0f);

        hintFocusAlpha.setFillAfter(true);
        hintFocusAlpha.setDuration(ANIMATION_TIME);

        hintFocusAnimation.addAnimation(hintFocusTranslate);
        hintFocusAnimation.addAnimation(hintFocusAlpha);

        search_cancel.startAnimation(cancelFocusAnimation);
        search_icon.startAnimation(iconFocusAnimation);
        search_hint.startAnimation(hintFocusAnimation);

        editFocus();
    }


    /**
     * Collapses the bar and drops focus; the cancel button and a focus loss from elsewhere both
     * end here.
     */
    public void unFocus() {

        doUnFocus();

        editRemoveFocus();

    }

    /**
     * Runs the same collapse as unFocus, since doUnFocus already ends by clearing focus and hiding
     * the keyboard.
     */
    public void unFocusByBackPress() {
        doUnFocus();
    }

    /**
     * Reverses focus(): the margin shrinks to 0 and iUnFocusFinish fires at its end, icon and hint
     * slide back from their left offsets while the hint fades in, and the cancel button slides
     * out.
     */
    private void doUnFocus() {
        // Clearing fires the text watcher, so an empty string reaches the listener: after the
        // delay in instant mode, at once with the cancel label otherwise. The length check skips
        // this when the field is already empty.
        if (search_edit.getText().length() > 0) {
            search_edit.setText("");
        }

        int screenWidth = DevicesResolutionUtil.getWidthPixels(context);
        final int margin = (int) (screenWidth * 0.0933333333333333333333333333333333);

        ValueAnimator eidtAnimator = ValueAnimator.ofInt(margin, 0);

        eidtAnimator.setDuration(ANIMATION_TIME);

        eidtAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                MarginLayoutParams margin = (MarginLayoutParams) search_edit.getLayoutParams();
                margin.rightMargin = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                search_edit.setLayoutParams(margin);

                if (valueAnimator.getAnimatedFraction() >= 1.0f && iSearchViewListener != null) {
                    iSearchViewListener.iUnFocusFinish();
                }
            }
        });

        eidtAnimator.start();

        Animation cancelUnFocusAnimation = AnimationUtils.loadAnimation(context, R.anim.search_cancel_to_right_standard);
        cancelUnFocusAnimation.setFillAfter(true);

        // Recomputed with the same formula as in focus(), so if no width has changed the start
        // offsets match where the focus animation left the views.
        float iconTranslation = (ll_search_icon_hint.getWidth() - search_icon.getWidth() - search_hint.getWidth()) / 2;
        float hintTranslation = search_icon.getWidth() + iconTranslation;

        TranslateAnimation iconUnFocusAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, -iconTranslation, TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);

        iconUnFocusAnimation.setFillAfter(true);
        iconUnFocusAnimation.setDuration(ANIMATION_TIME);

        AnimationSet hintUnFocusAnimation = new AnimationSet(true);

        hintUnFocusAnimation.setFillAfter(true);

        TranslateAnimation hintUnFocusTranslate = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, -hintTranslation, TranslateAnimation.ABSOLUTE,  0,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);

        hintUnFocusTranslate.setFillAfter(true);
        hintUnFocusTranslate.setDuration(ANIMATION_TIME);

        AlphaAnimation hintUnFocusAlpha = new AlphaAnimation(
                0.0f, 1.0f);

        hintUnFocusAlpha.setFillAfter(true);
        hintUnFocusAlpha.setDuration(ANIMATION_TIME);

        hintUnFocusAnimation.addAnimation(hintUnFocusTranslate);
        hintUnFocusAnimation.addAnimation(hintUnFocusAlpha);

        search_cancel.startAnimation(cancelUnFocusAnimation);
        search_icon.startAnimation(iconUnFocusAnimation);
        search_hint.startAnimation(hintUnFocusAnimation);

        // Hidden and stripped of its click listener right after the slide-out starts, so a tap can
        // reach neither cancel nor search handling while collapsed.
        search_cancel.setVisibility(View.GONE);
        search_cancel.setOnClickListener(null);

        editRemoveFocus();
    }

    /**
     * Shows the button in both cases. True gives the cancel label and cancelClickListener; false
     * gives the search label and confirmClickListener, so one view serves both roles.
     */
    private void showCancleOrConfirm(boolean isCancle) {
        if (isCancle) {
            search_cancel.setVisibility(View.VISIBLE);
            search_cancel.setText("取消");
            search_cancel.setOnClickListener(cancelClickListener);
        } else {
            search_cancel.setVisibility(View.VISIBLE);
            search_cancel.setText("搜索");
            search_cancel.setOnClickListener(confirmClickListener);
        }
    }

    /**
     * The listener is told first, then the bar collapses, which also clears any typed text.
     */
    private OnClickListener cancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (iSearchViewListener != null) {
                iSearchViewListener.iCancelClicked();
            }

            unFocus();

        }
    };

    /**
     * Sends the field's current text as the query; in non-instant mode the button returns to the
     * cancel label until the text changes again.
     */
    private OnClickListener confirmClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (iSearchViewListener != null) {
                iSearchViewListener.iConfirmClicked(search_edit.getText().toString());
            }

            if (!isInstantSearch) {
                showCancleOrConfirm(true);
            }
        }
    };


    /**
     * requestFocus re-enters focus() through the focus callback. The nested call finds focus
     * already held and stops here, so the recursion ends after one level.
     */
    private void editFocus() {
        if (!search_edit.hasFocus()) {
            search_edit.requestFocus();

            InputMethodManager imm = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(search_edit, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

    private void editRemoveFocus() {
        // clearFocus re-enters onFocusChange, which skips unFocus() while the flag is set. The
        // guard also makes the second call in unFocus() a no-op.
        if (search_edit.hasFocus()) {
            isRemovingFocus = true;
            search_edit.clearFocus();
            isRemovingFocus = false;

            // Hides the keyboard via the field's window token, and only when the field had focus.
            InputMethodManager imm = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
        }
    }

    public EditText getEditText() {
        return search_edit;
    }

    public TextView getCancelView() {
        return search_cancel;
    }

    /**
     * Setting the text runs the text watcher first, then doSearch confirms the query at once
     * without waiting for the delay; in instant mode a delayed iTextChanged still follows.
     */
    public void search(String searchStr) {
        search_edit.setText(searchStr);
        doSearch(searchStr);
    }

    /**
     * Reports like a search-label tap, but with the given string rather than whatever the field
     * holds.
     */
    private void doSearch(String searchStr) {
        if (iSearchViewListener != null) {
            iSearchViewListener.iConfirmClicked(searchStr);
        }

        if (!isInstantSearch) {
            showCancleOrConfirm(true);
        }
    }
}
