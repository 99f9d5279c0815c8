/*
 * Gives typed access to the radio button inflated from the tab_radio_btn layout. Both inflate
 * overloads lead to bind, which builds the binding around the root view.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.talvonia.dynamiclayout.R;

public final class TabRadioBtnBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private TabRadioBtnBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static TabRadioBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabRadioBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false, so the returned root is the button itself and
    // not the parent. If attachToParent is true, parent must be non-null so it can be added
    // afterwards.
    View root = inflater.inflate(R.layout.tab_radio_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabRadioBtnBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a RadioButton; any other view makes this cast throw.
    return new TabRadioBtnBinding((RadioButton) rootView);
  }
}
