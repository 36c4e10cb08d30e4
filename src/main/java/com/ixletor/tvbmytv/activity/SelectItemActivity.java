/*
 * Shows a SelectItemFragment inside the shared drawer layout, placing it in the home fragment
 * container when the activity is created.
 */
package com.ixletor.tvbmytv.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.fragment.SelectItemFragment;
import com.cydara.mytvsuper.R;

public class SelectItemActivity extends TVBDrawerFragmentActivity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_base);

        SelectItemFragment fragment = new SelectItemFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container_home, fragment);
        // Allowing state loss lets the commit go through even after state is saved, at the cost of
        // the change possibly not being restored.
        ft.commitAllowingStateLoss();
    }
}
