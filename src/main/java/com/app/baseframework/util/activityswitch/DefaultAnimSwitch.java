package com.app.baseframework.util.activityswitch;

import android.app.Activity;
import android.content.Context;

import com.app.baseframework.R;

/**
 * Default switch animations through overridePendingTransition, which only acts right after
 * startActivity or finish, where the beans call doAnim.
 */
public class DefaultAnimSwitch implements IAcAnimSwitch {

    private final AnimSwitch animSwitch;

    public DefaultAnimSwitch(AnimSwitch animSwitch) {
        this.animSwitch = animSwitch;
    }

    @Override
    public void doAnim(Context context) {
        // Only an Activity has a pending transition to override.
        if (!(context instanceof Activity) || animSwitch == null) {
            return;
        }
        Activity activity = (Activity) context;
        switch (animSwitch) {
            case FROMBOTTOM:
                // The old page stays in place while the new one rises over it.
                activity.overridePendingTransition(R.anim.push_bottom_in, 0);
                break;
            case TOBOTTOM:
                activity.overridePendingTransition(0, R.anim.push_bottom_out);
                break;
        }
    }
}
