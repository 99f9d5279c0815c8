/*
 * Wraps the nine_grid resource, whose root is itself a LineGridView, so this binding performs no
 * child lookups. Both inflate overloads inflate the layout and hand the root to bind. bind exposes
 * that root twice, as getRoot and as nineGridView.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.talvonia.dynamiclayout.LineGridView;
import cn.com.talvonia.dynamiclayout.R;

public final class NineGridBinding implements ViewBinding {
  @NonNull
  private final LineGridView rootView;

  /**
   * Always the same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final LineGridView nineGridView;

  private NineGridBinding(@NonNull LineGridView rootView, @NonNull LineGridView nineGridView) {
    this.rootView = rootView;
    this.nineGridView = nineGridView;
  }

  @Override
  @NonNull
  public LineGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static NineGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NineGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers that attach must supply
    // a parent.
    View root = inflater.inflate(R.layout.nine_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineGridBinding bind(@NonNull View rootView) {
    // Guards callers that ignore the NonNull annotation, so a null root fails with a named
    // exception instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    LineGridView nineGridView = (LineGridView) rootView;

    return new NineGridBinding((LineGridView) rootView, nineGridView);
  }
}
