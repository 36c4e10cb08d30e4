/*
 * Shows one piece of text, passed to newInstance, as the body of a screen with a fixed contact-us
 * title and a back button. newInstance stores the text in the fragment arguments under "data", and
 * onCreateView reads it back from there. The host activity must implement
 * StaticContentFragmentCallback, because the back button casts getActivity() to it and hands
 * navigation over.
 */
package com.ixletor.tvbmytv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletor.tvbmytv.app.App;
import com.cydara.mytvsuper.R;

public class StaticContentFragment extends TVBFragment{

    String data;
    TextView textView;

    public interface StaticContentFragmentCallback {
        void onNavBackButtonPressed();
    }

    public static StaticContentFragment newInstance(String _data) {
        Bundle args = new Bundle();

        StaticContentFragment fragment = new StaticContentFragment();

        args.putString("data" , _data);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be set before super.onCreateView, because the base class looks up the top
        // bar inside it. The base method's null return is ignored.
        rootView = inflater.inflate(R.layout.fragment_static_content, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        data = getArguments().getString("data");

        hideTopNavLogo();
        setTitle(App.me.getAppString(R.string.TXT_INFO_Contact_Us_EU));
        setLeft(R.drawable.btn_nav_back, v -> {
            ((StaticContentFragment.StaticContentFragmentCallback) getActivity()).onNavBackButtonPressed();
        });

        textView = (TextView)rootView.findViewById(R.id.textView);
        textView.setText(data);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void initView() {
    }
}
