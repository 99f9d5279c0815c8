package sign;

import android.app.Activity;

public class NotchCompat {

    /**
     * One vendor's way to detect a display notch and lay a window out into it.
     */
    public interface NotchHandler {
        boolean hasNotch(Activity activity);

        void extendIntoNotch(Activity activity);
    }
}
