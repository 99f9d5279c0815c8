package app.audio;

import android.content.Context;

public class ResourceUtil {

    /**
     * Id of the named resource in the app's package, 0 if there is none.
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
