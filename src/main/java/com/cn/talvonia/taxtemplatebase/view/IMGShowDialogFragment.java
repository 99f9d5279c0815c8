/*
 * Dialog fragment that shows one image and closes on a tap. onCreateView strips the title bar and
 * inflates the photo layout. It then loads the image named by the string form of the value
 * argument, with a loading placeholder, and makes the whole view dismiss the dialog.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.cn.talvonia.taxtemplatebase.R;
import com.talvonia.imageloader.ImageLoader;

@SuppressLint("ValidFragment")
public class IMGShowDialogFragment extends DialogFragment {


    public IMGShowDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The title feature has to be dropped before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //无title

        View root = inflater.inflate(R.layout.fragment_photo, container);
        Bundle argument = getArguments();

        // Without arguments an empty string is passed to the loader.
        ImageLoader.getInstance().load(argument != null ? argument.get("value").toString() : "").placeholder(R.drawable.default_loading_icon)
                .into((ImageView) root.findViewById(R.id.iv_photo_area));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMGShowDialogFragment.this.dismiss();
            }
        });
        return root;
    }

}
