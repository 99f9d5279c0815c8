/*
 * Hosts tool pages in android.R.id.content. start puts the first fragment's class name and
 * arguments into Intent extras, and onCreate builds that fragment. showContent hides the current
 * page and adds the next one on the back stack. back pops one page, or finishes the activity when
 * nothing is stacked.
 */
package cn.com.talvonia.smgoptimusprime.kit.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 承载工具页面（BaseFragment）的 Activity：新页面盖在当前页之上，返回时当前页再次显示
 */
public class KitHostActivity extends FragmentActivity {

    private static final String KEY_FRAGMENT = "kit_fragment";

    private static final String KEY_ARGS = "kit_args";

    public static void start(Context context, Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, KitHostActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        intent.putExtra(KEY_ARGS, bundle);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时页面由 FragmentManager 恢复
        if (savedInstanceState == null) {
            Fragment fragment = newFragment(getIntent().getStringExtra(KEY_FRAGMENT), getIntent().getBundleExtra(KEY_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    private Fragment newFragment(String className, Bundle bundle) {
        // The FragmentFactory creates the fragment from its class name, so every page needs a
        // public no-argument constructor; the arguments Bundle may be null.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        fragment.setArguments(bundle);
        return fragment;
    }

    void showContent(Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment current = manager.findFragmentById(android.R.id.content);
        // Hiding instead of replacing keeps the previous page's view and state alive. Popping this
        // back-stack entry undoes both the hide and the add, so the previous page shows again.
        manager.beginTransaction()
                .hide(current)
                .add(android.R.id.content, newFragment(fragmentClass.getName(), bundle))
                .addToBackStack(null)
                .commit();
    }

    void back() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
