/*
 * Base activity that attaches a ResideMenu side drawer and keeps its menu in step with categories,
 * viewing history and profile changes. Both onCreate variants lock phones to portrait and call
 * initDrawer, which creates the drawer once and builds the menu through the shared
 * SideMenuManagerNew instance. onResume rebinds that manager, rebuilds the menu when history
 * changed, fetches categories if none are cached and registers two local broadcast receivers. The
 * STB receiver is removed in onPause and the profile receiver in onDestroy. Menu navigation such
 * as changeFragment goes through the manager, so initMenu must have run first.
 */
package com.ixletor.tvbmytv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.CategoryManagerNew;
import com.ixletor.tvbmytv.manager.HistoryManager;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.widget.sidemenu.ResideMenu;
import com.cydara.mytvsuper.R;

public class TVBDrawerFragmentActivity extends TVBFragmentActivity implements SideMenuManagerNew.Callback {
    public SideMenuManagerNew sideMenuManagerNew;
    public int subMode=0;

    /**
     * A "ConnectedSTBChanged" broadcast reruns the catalog-updated path, which rebuilds the menu
     * and may handle a pending push on HomeActivity; it is registered only between onResume and
     * onPause.
     */
    public BroadcastReceiver connectedSTBChangedReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCatalogUpdated();
        }
    };

    public BroadcastReceiver profileChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every lifecycle state except DESTROYED is at least INITIALIZED, so this check skips
            // the broadcast only after destruction.
            if(!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)){
                Log.d("TVBFragmentActivity", "TVBFragmentActivity profileChangedReceiver skipped activity not resume "+getLifecycle().getCurrentState());
                return;
            }
            Log.d("TVBFragmentActivity", "TVBFragmentActivity profileChangedReceiver start");
            boolean isProfileClassChanged = intent.getBooleanExtra("ARG_PROFILE_CLASS_CHANGED", false);
            // A profile class change refetches categories, rebuilds the menu and then goes to
            // HOME; any other profile change goes straight to HOME with the backstack check.
            if(isProfileClassChanged) {
                refreshMenu(true);
            }else{
                changeFragment(MenuMode.HOME,true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!App.getIsTablet()) {
            //Force PORTRAIT for Phone
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, int layoutResID) {
        super.onCreate(savedInstanceState, layoutResID);

        if(!App.getIsTablet()) {
            //Force PORTRAIT for Phone
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initDrawer();
    }

    @Override
    public void onResume() {
        // SideMenuManagerNew.INSTANCE is shared by every drawer activity, so it is bound back to
        // this activity's drawer each time it resumes.
        sideMenuManagerNew.initProperties(resideMenu, this);
        // The flag is consumed after the rebuild, so a given history change rebuilds the menu in
        // only the first drawer activity that resumes.
        if(HistoryManager.isHistoryUpdated()) {
            initMenu();
            HistoryManager.consumeHistoryUpdated();
        }

        // An empty cached list triggers a fetch whose callback rebuilds the menu via
        // onCatalogUpdated; the lambda returns null because the callback type expects a return
        // value.
        if (CategoryManagerNew.INSTANCE.getCategories().getValue().isEmpty()) {
            CategoryManagerNew.INSTANCE.fetchCategoryList(()->{
                onCatalogUpdated();
                return null;
            });
        }

        // Push registration is attempted on every resume while App.pushRegistered is false.
        if(!App.pushRegistered) {
            registerNotification();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(connectedSTBChangedReceive, new IntentFilter("ConnectedSTBChanged"));

        // Registration first unregisters, so repeated resumes leave a single registration, which
        // stays active through pauses until onDestroy.
        registerProfileUpdateBroadcastReceiver();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterProfileUpdateBroadcastReceiver();
    }


    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectedSTBChangedReceive);
    }

    private void unRegisterProfileUpdateBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileChangedReceiver);
    }

    private void registerProfileUpdateBroadcastReceiver() {
        unRegisterProfileUpdateBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(profileChangedReceiver, new IntentFilter("Broadcast_PROFILE_CHANGED"));
    }

    public void showTopTab() {
        // Uses tab index 1 as the default; the indexed overload does nothing in this class.
        showTopTab(1);
    }

    public void showTopTab(int selected) {

    }

    public void refreshMenu(boolean updateFragment) {
        // The menu rebuild and optional return to HOME wait for the fetch callback, so they use
        // the freshly fetched categories.
        CategoryManagerNew.INSTANCE.fetchCategoryList(()->{
            initMenu();
            if(updateFragment){
                changeFragment(MenuMode.HOME,true);
            }
            return null;
        });
    }

    public void onCatalogUpdated(){
        initMenu();
        // Only a HomeActivity whose handlePushNotification returns true gets the HOME action
        // applied with the backstack check.
        if(me() instanceof HomeActivity){
            if(((HomeActivity)me()).handlePushNotification()){
                sideMenuManagerNew.applyMenuAction(this, MenuMode.HOME,null,true);
            }
        }
    }

    void initDrawer(){
        //Create ResideMenu
        if(resideMenu==null) {
            resideMenu = new ResideMenu(this);
            resideMenu.setBackground(R.drawable.bg_basic_base);
            resideMenu.attachToActivity(this);
            resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
            resideMenu.setScaleValue(1.0f);
        }

        initMenu();
    }

    public void initMenu() {
        // Binds the shared manager to this activity's drawer before building menu items and the
        // history section, since both use that binding.
        sideMenuManagerNew=SideMenuManagerNew.INSTANCE;
        sideMenuManagerNew.initProperties(resideMenu, this);
        sideMenuManagerNew.initMenu(this);
        sideMenuManagerNew.updateHistory(this, true);
    }

    /******************** ResideMenu ******************************/
    ResideMenu resideMenu;

    @Override
    public void onMenuUpdated(){

    }

    //Override when need
    public void onMenuClicked(){
        // With no drawer attached, the click is ignored; otherwise it toggles between open and
        // closed.
        if(getMenu()==null){
            return;
        }
        if (!getMenu().isOpened()) {
            openMenu();
        }
        else {
            closeMenu();
        }
    }

    public ResideMenu getMenu() {
        return resideMenu;
    }

    // open
    private void openMenu() {
        if(getMenu()!=null) {
            getMenu().openMenu(ResideMenu.DIRECTION_LEFT);
        }
    }

    //close
    private void closeMenu() {
        if(getMenu()!=null) {
            getMenu().closeMenu();
        }
    }

    public void changeFragment(MenuMode mode) {
        sideMenuManagerNew.applyMenuAction(this, mode);
    }

    public void changeFragment(MenuMode mode, Boolean checkBackstack) {
        // Passes null as the extra argument; a null checkBackstack throws NullPointerException
        // when it is unboxed.
        sideMenuManagerNew.applyMenuAction(this, mode,null,checkBackstack.booleanValue());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
