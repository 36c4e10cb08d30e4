/*
 * Hosts search: onCreate copies the keyword extra into a new SearchFragment's arguments and places
 * it in the home container.
 */
package com.ixletor.tvbmytv.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.fragment.SearchFragment;

public class SearchActivity extends TVBDrawerFragmentActivity{
    /**
     * The same key names the intent extra and the fragment argument; it is a mutable static field.
     */
    public static String ARG_SEARCH_KEYWORD = "ARG_SEARCH_KEYWORD";
    Fragment targetFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, com.cydara.mytvsuper.R.layout.activity_base);
        targetFragment = new SearchFragment();
        Bundle b = new Bundle();
        // If the extra is absent, null is stored as the keyword argument.
        b.putString(ARG_SEARCH_KEYWORD, getIntent().getStringExtra(ARG_SEARCH_KEYWORD));
        targetFragment.setArguments(b);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(com.cydara.mytvsuper.R.id.fragment_container_home, targetFragment);
        ft.commitAllowingStateLoss();
    }
}
