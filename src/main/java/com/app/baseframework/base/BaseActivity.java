package com.app.baseframework.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewInjectUtils;

/**
 * Base of every activity: sets the layout named by the class's {@link ActivityFinder}, fills its
 * {@link com.app.baseframework.base.plugin.ViewFinder} fields, and keeps the activity in
 * BaseApplication's activity list from onCreate to onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the annotation the subclass sets its own content view after super.onCreate.
        ActivityFinder finder = getClass().getAnnotation(ActivityFinder.class);
        if (finder != null) {
            setContentView(finder.value());
            ViewInjectUtils.inject(this, getWindow().getDecorView());
        }
        BaseApplication.onAddActivity(this);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.onDropActivity(this);
        super.onDestroy();
    }
}
