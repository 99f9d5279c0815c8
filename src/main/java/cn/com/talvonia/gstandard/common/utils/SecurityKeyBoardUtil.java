package cn.com.talvonia.gstandard.common.utils;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keeps a password field's keyboard in step with its window: when the window loses focus the
 * keyboard of the field is closed. Used only when CheckSecurityKeyBoardUtil says a secure keyboard
 * is in use.
 */
public class SecurityKeyBoardUtil {

    /**
     * Closes the keyboard of the field's window when the page is paused.
     */
    public static void onPause(WindowFocusChange windowFocusChange) {
        windowFocusChange.hideKeyBoard();
    }

    /**
     * Stops listening to the field's window focus.
     */
    public static void onDestroy(WindowFocusChange windowFocusChange) {
        windowFocusChange.release();
    }

    public static class WindowFocusChange implements ViewTreeObserver.OnWindowFocusChangeListener {
        private final EditText editText;

        public WindowFocusChange(EditText editText) {
            this.editText = editText;
            editText.getViewTreeObserver().addOnWindowFocusChangeListener(this);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (!hasFocus) {
                hideKeyBoard();
            }
        }

        void hideKeyBoard() {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }

        void release() {
            editText.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
    }
}
