/*
 * Hosts clip playback: a static helper packs a recipe, a catalog and the recipe's video id into an
 * intent, and onCreate reads them back to build a player fragment plus list fragments suited to
 * the device. On tablets a tab list fills the sub container and a tab sub-list fills the side
 * container. On phones one phone list fills the sub container. The player always fills the player
 * container. The list fragments call back into this activity: picking the next clip sets the
 * shared targetId and asks the player for a new video path, and a language switch rebinds video
 * info in the list for the current mode.
 */
package com.ixletor.tvbmytv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.activity.template.TemplateEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.template.TemplateClipPhoneListFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateClipPlayerFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateClipTabListFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateClipTabSubListFragment;
import com.ixletor.tvbmytv.manager.HomePlusHelper;
import com.ixletor.tvbmytv.manager.ParentalLockManager;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.RecipeHelper;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.model.recipe.Recipe;
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.List;

public class ClipPlayerActivity extends TemplateEpisodeActivity implements ParentalLockManager.OnActivityResultCallback, TemplateClipPhoneListFragment.TemplateClipPhoneListFragmentCallback, TemplateClipTabListFragment.TemplateClipTabListFragmentCallback {

    private static final String KEY_RECIPE = "KEY_RECIPE";
    private static final String KEY_CATALOG = "KEY_CATALOG";

    private static final String KEY_TARGET_ID = "targetId";

    public List<Recipe> recipeListFromServer = new ArrayList<>();

    private Catalog catalog;

    /**
     * Builds the launch intent. The video id is turned into a string under "targetId", so video_id
     * 123 becomes "123". recipe must be non-null, because its field is read here.
     */
    public static Intent getIntentToActivity(Recipe recipe, Catalog catalog) {
        Intent intent = new Intent(App.me, ClipPlayerActivity.class);
        intent.putExtra(KEY_RECIPE, recipe);
        intent.putExtra(KEY_CATALOG, catalog);

        intent.putExtra(KEY_TARGET_ID, "" + recipe.video_id);
        return intent;

    }


    /**
     * This overload only forwards to the superclass's two-argument onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState, layoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // bgUrl is optional. When it is absent or empty, the background image load below is
        // skipped.
        String backgroundImageUrl = getIntent().getStringExtra("bgUrl");

        // Both extras are read before the superclass builds the layout, so catalog is already set
        // when getCatalog is called afterwards.
        Recipe recipe = (Recipe) getIntent().getSerializableExtra(KEY_RECIPE);
        catalog = (Catalog) getIntent().getSerializableExtra(KEY_CATALOG);

        super.onCreate(savedInstanceState, R.layout.activity_template_programmeepisode);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fts = fragmentManager.beginTransaction();

        programmeDetailEpisodePlayerFragment = new TemplateClipPlayerFragment();
        programmeDetailEpisodePlayerFragment.setCallback(this);

        programmeDetailEpisodePlayerFragment.needHistory = false;

        // The two device checks are complementary, so exactly one set of list fragments is created
        // and placed in the sub container.
        if (App.getIsTablet()) {
            programmeDetailEpisodeTabListFragment = TemplateClipTabListFragment.newInstance(recipe, catalog);
            programmeDetailEpisodeTabSubListFragment = new TemplateClipTabSubListFragment<>();
            fts.replace(R.id.fragment_container_sub, programmeDetailEpisodeTabListFragment.getFragment());
            fts.replace(R.id.fragment_container_side, programmeDetailEpisodeTabSubListFragment.getFragment());
        }


        if (!App.getIsTablet()) {
            programmeDetailEpisodeTabPhoneListFragment = TemplateClipPhoneListFragment.newInstance(recipe, catalog);
            fts.replace(R.id.fragment_container_sub, programmeDetailEpisodeTabPhoneListFragment.getFragment());
        }

        // Every replacement is batched into the one transaction, which is then handed to
        // attachFragments.
        fts.replace(R.id.fragment_container_player, programmeDetailEpisodePlayerFragment);
        attachFragments(fts);

        // This runs after super.onCreate has set the layout, so findViewById can see the player
        // action background view.
        playerActionLayoutManager = new PlayerActionLayoutManager(findViewById(R.id.layout_player_action_background));

        if (!TextUtils.isEmpty(backgroundImageUrl)) {
            Glide.with(this).load(backgroundImageUrl).into((ImageView) findViewById(R.id.img_background));
        }

    }

    /**
     * Switches to another clip by storing its id as the string target, for example 456 becomes
     * "456". canPlayNext is cleared before the player fetches the new path, and the snapshot
     * listener is paused afterwards.
     */
    @Override
    public void onNextClipButtonClicked(int clipId) {
        targetId = "" + clipId;
        getPlayerFragment().canPlayNext = false;
        programmeDetailEpisodePlayerFragment.checkAndGetVideoPath();
        PlayerConcurrentHelper.pauseSnapshotListener();
    }


    @Override
    public void onSwitchLangButtonClicked(Mode mode) {
        if (mode == Mode.HOME_PLUS) {
            ((TemplateClipTabListFragment) programmeDetailEpisodeTabListFragment).bindHomePlusVideoInfo(HomePlusHelper.getNextSwitchLangInKey());
        } else if (mode == Mode.RECIPE) {
            // In RECIPE mode the next language key goes to whichever list fragment this device
            // created in onCreate, the tab list on tablets or the phone list on phones.
            if (App.getIsTablet()) {
                ((TemplateClipTabListFragment) programmeDetailEpisodeTabListFragment).bindRecipeVideoInfo(RecipeHelper.getNextSwitchLangInKey());
            } else {
                ((TemplateClipPhoneListFragment) programmeDetailEpisodeTabPhoneListFragment).bindRecipeVideoInfo(RecipeHelper.getNextSwitchLangInKey());
            }
        }
    }


    /**
     * Selects which helper supplies the next language key when switching language.
     */
    public enum Mode {
        RECIPE,
        HOME_PLUS
    }

    /**
     * Returns the catalog read from the launch intent in onCreate. It is null before onCreate
     * runs, or when the extra was not supplied.
     */
    public Catalog getCatalog() {
        return catalog;
    }
}
