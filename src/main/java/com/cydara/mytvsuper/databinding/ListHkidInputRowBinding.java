/*
 * Binds the list_hkid_input_row layout, whose root must be a LinearLayout, to typed fields for its
 * title, description, nested input container and EditText. inflate builds the tree and forwards it
 * to bind. bind finds each child by id below the root and throws, naming the first one not found.
 * The nested layoutInputHKID is a separate child, distinct from the root that getRoot returns.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ListHkidInputRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutInputHKID;

  @NonNull
  public final TextView textHKIDDescription;

  @NonNull
  public final TextView textHKIDTitle;

  @NonNull
  public final EditText textInput;

  private ListHkidInputRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutInputHKID, @NonNull TextView textHKIDDescription,
      @NonNull TextView textHKIDTitle, @NonNull EditText textInput) {
    this.rootView = rootView;
    this.layoutInputHKID = layoutInputHKID;
    this.textHKIDDescription = textHKIDDescription;
    this.textHKIDTitle = textHKIDTitle;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHkidInputRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHkidInputRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; adding to it happens in the next step, if
    // requested.
    View root = inflater.inflate(R.layout.list_hkid_input_row, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true ends in a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHkidInputRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // The four lookups run in order: layoutInputHKID, textHKIDDescription, textHKIDTitle, then
    // text_input. The first missing one exits the block with its id kept.
    missingId: {
      id = R.id.layoutInputHKID;
      LinearLayout layoutInputHKID = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputHKID == null) {
        break missingId;
      }

      id = R.id.textHKIDDescription;
      TextView textHKIDDescription = ViewBindings.findChildViewById(rootView, id);
      if (textHKIDDescription == null) {
        break missingId;
      }

      id = R.id.textHKIDTitle;
      TextView textHKIDTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHKIDTitle == null) {
        break missingId;
      }

      // The resource id is text_input while the field is textInput, so searching the layout for
      // the field name will not find it.
      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new ListHkidInputRowBinding((LinearLayout) rootView, layoutInputHKID,
          textHKIDDescription, textHKIDTitle, textInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
