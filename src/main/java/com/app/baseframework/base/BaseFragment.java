/*
 * Fragment base whose onCreateView overload inflates the given layout without attaching it, runs
 * ViewInjectUtils injection on the root view, then calls the betweenCreateView hook before
 * returning that view.
 */
package com.app.baseframework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.baseframework.base.plugin.ViewInjectUtils;

public abstract class BaseFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState, int layoutResID) {
        View rootView = inflater.inflate(layoutResID, container, false);
        ViewInjectUtils.inject(this, rootView);
        betweenCreateView(rootView);
        return rootView;
    }

    public void betweenCreateView(View rootView) {
    }
}
