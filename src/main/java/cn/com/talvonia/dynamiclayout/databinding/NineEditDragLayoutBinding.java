/*
 * Wraps the nine_edit_drag_layout resource so callers reach its title text and RecyclerView
 * through typed fields. Both inflate overloads end in bind, and a caller that already holds an
 * inflated root can call bind directly. bind looks up each required child in a fixed order and
 * throws with the resource name of the first one that is absent. The root LinearLayout is also
 * exposed as llDrag, so those two fields always refer to the same view.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talvonia.dynamiclayout.R;

public final class NineEditDragLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editingTipsTitleText;

  @NonNull
  public final LinearLayout llDrag;

  @NonNull
  public final RecyclerView rvDrag;

  private NineEditDragLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editingTipsTitleText, @NonNull LinearLayout llDrag,
      @NonNull RecyclerView rvDrag) {
    this.rootView = rootView;
    this.editingTipsTitleText = editingTipsTitleText;
    this.llDrag = llDrag;
    this.rvDrag = rvDrag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NineEditDragLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NineEditDragLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false, so the inflater can take layout params from parent without
    // attaching the view. Attaching happens below only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.nine_edit_drag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineEditDragLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.editing_tips_title_text;
      TextView editingTipsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (editingTipsTitleText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout fails here with a
      // ClassCastException instead of reaching the missing-id path.
      LinearLayout llDrag = (LinearLayout) rootView;

      id = R.id.rvDrag;
      RecyclerView rvDrag = ViewBindings.findChildViewById(rootView, id);
      if (rvDrag == null) {
        break missingId;
      }

      return new NineEditDragLayoutBinding((LinearLayout) rootView, editingTipsTitleText, llDrag,
          rvDrag);
    }
    // id still holds the value set just before the failed lookup. For example, if the title text
    // is found but rvDrag is not, the message names the rvDrag resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
