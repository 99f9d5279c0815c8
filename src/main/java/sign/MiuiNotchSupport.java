/*
 * Detects a display notch from a system property read by reflection, and asks the window through a
 * reflected method to extend content into it, as one NotchCompat handler.
 */
package sign;

import android.app.Activity;
import android.view.Window;
import java.lang.reflect.Method;

public class MiuiNotchSupport implements NotchCompat.NotchHandler{
    // READ NOTCH PROPERTY
    private static boolean readMiuiNotchProperty(){
        try{
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method getInt = sp.getMethod("getInt", String.class, int.class);
            // An absent property yields the default 0, so only the value 1 means a notch.
            int v = (int) getInt.invoke(null, "ro.miui.notch", 0);
            return v == 1;
        }catch(Throwable t){}
        // Any reflection failure also counts as no notch.
        return false;
    }

    @Override
    public boolean hasNotch(Activity activity){
        return readMiuiNotchProperty();
    }

    @Override
    public void extendIntoNotch(Activity activity){
        // Failures are ignored, so a window without addExtraFlags is left unchanged.
        try{
            Method m = Window.class.getMethod("addExtraFlags", int.class);
            // MIUI-specific extra window flags: 0x100 | 0x200 | 0x400
            m.invoke(activity.getWindow(), 1792);
        }catch(Exception e){}
    }
}
