/*
 * Binds the nine-grid edit content layout: a LinearLayout root with a tips title text and a
 * RecyclerView used for dragging. bind looks up the two children by id and reuses the root as
 * llDrag. It throws a NullPointerException naming the first view it cannot find.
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

public final class NineEditContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editingTipsTitleText;

  @NonNull
  public final LinearLayout llDrag;

  @NonNull
  public final RecyclerView rvDrag;

  private NineEditContentLayoutBinding(@NonNull LinearLayout rootView,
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
  public static NineEditContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NineEditContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nine_edit_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineEditContentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The tips text is checked first, so its id is the one reported if it is absent.
      id = R.id.editing_tips_title_text;
      TextView editingTipsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (editingTipsTitleText == null) {
        break missingId;
      }

      // No lookup happens here. llDrag and rootView are the same view, and the cast requires a
      // LinearLayout root.
      LinearLayout llDrag = (LinearLayout) rootView;

      // id is set again before this search, so a missing RecyclerView is reported by its own id.
      id = R.id.rvDrag;
      RecyclerView rvDrag = ViewBindings.findChildViewById(rootView, id);
      if (rvDrag == null) {
        break missingId;
      }

      return new NineEditContentLayoutBinding((LinearLayout) rootView, editingTipsTitleText, llDrag,
          rvDrag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
