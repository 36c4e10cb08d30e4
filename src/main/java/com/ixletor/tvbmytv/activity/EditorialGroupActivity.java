/*
 * Shows the editorial group screen: after the drawer base activity inflates its base layout, a new
 * EditorialGroupFragment replaces the home container through a commit that tolerates state loss.
 */
package com.ixletor.tvbmytv.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.fragment.EditorialGroupFragment;
import com.cydara.mytvsuper.R;

public class EditorialGroupActivity extends TVBDrawerFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_base);

        EditorialGroupFragment editorialGroupFragment = new EditorialGroupFragment();
        FragmentTransaction mFragment = getSupportFragmentManager().beginTransaction();
        mFragment.replace(R.id.fragment_container_home, editorialGroupFragment);
        mFragment.commitAllowingStateLoss();
    }
}
