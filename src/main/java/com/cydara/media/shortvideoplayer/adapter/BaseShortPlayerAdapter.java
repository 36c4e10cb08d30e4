/*
 * Supplies ViewPager2 pages from a list of KeyWordTab items, creating one fragment per tab and
 * caching it under a key built from the tab's id, alias and name. createFragment picks the
 * fragment type, passes in the shared listener (and the shared WebView for player types), and
 * stores the tab under the "keyWordTab" argument. getItemId and containsItem give each key a
 * stable id, so FragmentStateAdapter can match pages after addData replaces the list.
 */
package com.cydara.media.shortvideoplayer.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.cydara.media.shortvideoplayer.adapter.interf.CustomWebViewListener;
import com.cydara.media.shortvideoplayer.bean.KeyWordTab;
import com.cydara.media.shortvideoplayer.fragment.KeyWordFragment;
import com.cydara.media.shortvideoplayer.fragment.ShortPlayerFragment;
import com.cydara.media.shortvideoplayer.fragment.WebviewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseShortPlayerAdapter extends FragmentStateAdapter {

    private List<KeyWordTab> datas = new ArrayList<>();
    /**
     * Both maps are keyed by getMapKey and never emptied here, so a tab that leaves and later
     * returns gets back its earlier fragment and id.
     */
    private HashMap<String, Fragment> fragments = new HashMap<>();
    private HashMap<String, Long> itemIds = new HashMap<>();
    private long nextItemId = 0;

    private WebView scoopplusWebview;
    private CustomWebViewListener customWebViewListener;

    public BaseShortPlayerAdapter(@NonNull Fragment fragment, WebView mWebViewScoopplus, CustomWebViewListener customWebViewListener) {
        super(fragment);
        this.scoopplusWebview = mWebViewScoopplus;
        this.customWebViewListener = customWebViewListener;
    }

    public void addData(List<KeyWordTab> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Null when the list is empty or no fragment has been created for that tab's key yet.
     */
    public Fragment getCurrentFragment(int position) {
        if (datas.isEmpty()) return null;
        String mapKey = getMapKey(datas.get(position));
        return fragments.get(mapKey);
    }

    public KeyWordTab getData(int position) {
        if (!datas.isEmpty() && datas.size()>position) {
            return datas.get(position);
        }
        return null;
    }

    public List<KeyWordTab> getData() {
        return datas;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        KeyWordTab keyWordTab = datas.get(position);
        String mapKey = getMapKey(keyWordTab);
        // Reuse the fragment already created for this tab
        Fragment fragment = fragments.get(mapKey);
        if (fragment == null) {
            // Source type 1 with alias "shorts" gets the player page and other type-1 tabs get the
            // keyword page; any other source type gets a web page without the shared WebView.
            if (keyWordTab.getSourceType() == 1) {
                if (TextUtils.equals(keyWordTab.getAlias(), "shorts")) {
                    fragment = new ShortPlayerFragment();
                    ((ShortPlayerFragment) fragment).setCustomWebViewListener(customWebViewListener);
                    ((ShortPlayerFragment) fragment).registerWebview(scoopplusWebview);
                } else {
                    fragment = new KeyWordFragment();
                    ((KeyWordFragment) fragment).setCustomWebViewListener(customWebViewListener);
                    ((KeyWordFragment) fragment).registerWebview(scoopplusWebview);
                }
            } else {
                fragment = new WebviewFragment();
                ((WebviewFragment) fragment).setCustomWebViewListener(customWebViewListener);
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("keyWordTab", keyWordTab);
            fragment.setArguments(bundle);
            // Caching here makes a later call for the same key return this same instance.
            fragments.put(mapKey, fragment);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        String mapKey = getMapKey(datas.get(position));
        Long id = itemIds.get(mapKey);
        if (id == null) {
            // Example: first calls for keys A then B give A 0 and B 1; A keeps 0 even after the
            // list is reordered.
            id = nextItemId++;
            itemIds.put(mapKey, id);
        }
        return id;
    }

    @Override
    public boolean containsItem(long itemId) {
        // An id whose tab is no longer in datas returns false, which lets FragmentStateAdapter
        // drop that page.
        for (KeyWordTab tab : datas) {
            Long id = itemIds.get(getMapKey(tab));
            if (id != null && id == itemId) return true;
        }
        return false;
    }

    private String getMapKey(KeyWordTab keyWordTab) {
        // Tabs with equal id, alias and name share one fragment and one item id.
        return keyWordTab.getId() + keyWordTab.getAlias() + keyWordTab.getName();
    }
}
