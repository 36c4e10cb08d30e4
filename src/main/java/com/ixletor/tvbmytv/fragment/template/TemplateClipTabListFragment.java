/*
 * Shows the detail rows for a short clip in one of two modes, picked in onViewCreated from the
 * arguments. In recipe mode it fetches recipe details from the server and stores the result on the
 * hosting ClipPlayerActivity. It then asks the host callback to play the first clip, records a
 * watched status and builds a title row and an info row per recipe. In home-plus mode it builds a
 * spacer, a buy button, a title row and an info row straight from the HomePlus object. The
 * previous and next buttons reload details in either mode. The wrapped player is paused and
 * resumed with the fragment's lifecycle.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixletor.tvbmytv.activity.ClipPlayerActivity;
import com.ixletor.tvbmytv.activity.ClipPlayerActivity.Mode;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.Repository;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.listrow.ClipsInfoRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.TextWithRightButtonRow;
import com.ixletor.tvbmytv.listrow.recycler.TwoButtonsRow;
import com.ixletor.tvbmytv.manager.HomePlusHelper;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.RecipeHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.HomePlus;
import com.ixletor.tvbmytv.model.VideoWatchedStatus;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.model.recipe.MetaDetail;
import com.ixletor.tvbmytv.model.recipe.Recipe;
import com.ixletor.tvbmytv.model.recipe.RecipeDetailResponse;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.episode.Episode;

import retrofit2.Call;
import retrofit2.Response;

public class TemplateClipTabListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TemplateEpisodeTabListFragment<T, P> {

    /**
     * Argument keys; when the home-plus key is present it decides the mode before the recipe keys
     * are looked at.
     */
    private static final String KEY_RECIPE = "KEY_RECIPE";
    private static final String KEY_CATALOG = "KEY_CATALOG";
    private static final String KEY_HOME_PLUS = "KEY_HOME_PLUS";

    /**
     * Set in onAttach by casting the activity and cleared in onDetach, so a late network response
     * can see it as null and drop its result.
     */
    TemplateClipTabListFragmentCallback callback;

    /**
     * Points at the title row built most recently; with several recipes it ends up holding the
     * last one.
     */
    private TextWithRightButtonRow textWithRightButtonRow;

    Recipe recipe;
    Catalog catalog;

    HomePlus homePlus;

    /**
     * Set only in onViewCreated; if the arguments carry neither key set it stays null and
     * bindVideoInfo does nothing.
     */
    private Mode mode;

    /**
     * Recipe-mode factory. A null catalog still stores its key, so recipe mode is chosen and the
     * request falls back to the recipe's lib_id.
     */
    public static TemplateClipTabListFragment newInstance(Recipe recipe, Catalog catalog) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_RECIPE, recipe);
        args.putSerializable(KEY_CATALOG, catalog);
        TemplateClipTabListFragment fragment = new TemplateClipTabListFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Home-plus factory; only the HomePlus object is stored.
     */
    public static TemplateClipTabListFragment newInstance(HomePlus homePlus) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_HOME_PLUS, homePlus);
        TemplateClipTabListFragment fragment = new TemplateClipTabListFragment();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Unchecked cast; it throws ClassCastException if the host is not a ClipPlayerActivity.
     */
    protected ClipPlayerActivity getClipPlayerActivity() {
        return (ClipPlayerActivity) getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements
        // TemplateClipTabListFragmentCallback.
        callback = (TemplateClipTabListFragmentCallback) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        needTabs = true;
        super.onViewCreated(view, savedInstanceState);
        // Adds an 8 dp margin, converted to pixels, around each list item.
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));

        if (getArguments() != null) {
            // The home-plus key is checked first, so it wins if both sets of keys are present.
            if (getArguments().keySet().contains(KEY_HOME_PLUS)) {
                mode = Mode.HOME_PLUS;

                homePlus = (HomePlus) getArguments().getSerializable(KEY_HOME_PLUS);
                StateManager.setDefaultAdTemplate(homePlus.default_cat);
                // A null language takes the available languages from homePlus instead of forcing
                // one.
                bindHomePlusVideoInfo(null);

            } else {

                // Both recipe keys are required; with only one present the mode stays unset and
                // nothing loads.
                if (getArguments().keySet().contains(KEY_RECIPE) && getArguments().keySet().contains(KEY_CATALOG)) {
                    mode = Mode.RECIPE;
                    recipe = (Recipe) getArguments().getSerializable(KEY_RECIPE);
                    catalog = (Catalog) getArguments().getSerializable(KEY_CATALOG);

                    // The details load asynchronously, and the rows stay as they are until the
                    // response arrives.
                    getRecipeDetails(recipe.clip_id, catalog);
                }
            }
        }
    }

    /**
     * The clip id and the library id are sent as strings. For example, clipId 42 with a null
     * catalog and recipe.lib_id 7 requests ("42", "7"); with a catalog, the catalog's id replaces
     * "7".
     */
    private void getRecipeDetails(final int clipId, final Catalog catalog) {
        showLoading();

        Repository.getJacksonInstance().getRecipeDetail(clipId + "", catalog == null ? String.valueOf(this.recipe.lib_id) : catalog.id).enqueue(new retrofit2.Callback<RecipeDetailResponse>() {
            @Override
            public void onResponse(Call<RecipeDetailResponse> call, Response<RecipeDetailResponse> response) {
                // The response may arrive after the fragment is detached, while callback is null;
                // it is then ignored, and loading is not hidden.
                if (getClipPlayerActivity() == null || callback == null) {
                    return;
                }
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    // Replaces the list shared through the activity, which addFirstAd,
                    // getAdBundle, setVideoWatchStatus and both recipe binds read.
                    getClipPlayerActivity().recipeListFromServer = response.body().content;


                    // On an empty list nothing plays and no watched status is set, but rows are
                    // still rebuilt, which clears them.
                    if (!(getClipPlayerActivity().recipeListFromServer.isEmpty())) {
                        StateManager.setDefaultAdTemplate(getClipPlayerActivity().recipeListFromServer.get(0).default_cat);
                        // The first clip's video id is handed to the host to start playback.
                        callback.onNextClipButtonClicked(getClipPlayerActivity().recipeListFromServer.get(0).video_id);
                        setVideoWatchStatus();
                    }

                    bindVideoInfo(true);
                }
            }

            @Override
            public void onFailure(Call<RecipeDetailResponse> call, Throwable t) {
                // On failure the stored list and the existing rows are left untouched.
                hideLoading();

            }
        });
    }

    /**
     * needInitPlayer is ignored here; only the mode chooses which rows are built.
     */
    @Override
    public void bindVideoInfo(boolean needInitPlayer) {
        if (mode == Mode.RECIPE) {
            bindRecipeVideoInfo();
        } else if (mode == Mode.HOME_PLUS) {
            bindHomePlusVideoInfo(null);
        }
    }

    /**
     * Rebuilds rows from the stored list in the current recipe language, giving two rows per
     * recipe.
     */
    private void bindRecipeVideoInfo() {
        List<Recipe> tempList = getClipPlayerActivity().recipeListFromServer;

        rows.clear();

        for (Recipe recipe : tempList) {

            // Available languages are updated per recipe before its meta is read in the current
            // language.
            RecipeHelper.updateCurrentAvailableLangs(recipe.available_lang);

            textWithRightButtonRow = new TextWithRightButtonRow(recipe.getDetailCatTitle() + "\n" + recipe.getDetailTitle(), 16, Mode.RECIPE);
            textWithRightButtonRow.setCallBack(callback);
            textWithRightButtonRow.setTitleObject(recipe);
            rows.add(textWithRightButtonRow);

            MetaDetail recipeMetaDetail = RecipeHelper.getRecipeDetailWithCurrentLang(recipe.meta);
            rows.add(new ClipsInfoRow(recipeMetaDetail.getDetailString()));
            // Runs once per recipe, so the navigation buttons end up wired to the last recipe in
            // the list.
            setupForNavigationLinearLayout(Mode.RECIPE, recipe, recipeMetaDetail);

        }
        listAdapter.notifyDataSetChangedWithAdRow();

    }

    /**
     * A null lang refreshes the available languages from homePlus; otherwise the given language
     * becomes current. If homePlus has no meta, the list is left empty.
     */
    public void bindHomePlusVideoInfo(String lang) {
        rows.clear();
        if (lang == null) {
            HomePlusHelper.updateCurrentAvailableLangs(homePlus.available_lang);
        } else {
            HomePlusHelper.updateCurrentLang(lang);
        }

        MetaDetail metaDetail = homePlus.getMeta();
        if (metaDetail != null) {

            rows.add(new EmptyRow("", App.dpToPx(16), 0));

            TwoButtonsRow s;
            // The label uses Traditional Chinese when the current language is "tc" and English
            // otherwise. The click lambda returns null because its interface expects a return
            // value.
            s = new TwoButtonsRow(App.me.getAppStringByLocale(R.string.TXT_Buy_Right_Now , HomePlusHelper.getCurrentLang().equals("tc")? Locale.TRADITIONAL_CHINESE: Locale.ENGLISH), null, () -> {
                if (getActivity() != null) {
                    ((HomePlusDetailActivity) getActivity()).handleBuyNowClicked(homePlus.mapOKBuyURL(false));
                }
                return null;
            }, null, "#3e994e", "#FFFFFF", null, null);
            rows.add(s);

            // The title reads as "category > library" on the first line and the clip name on the
            // second.
            textWithRightButtonRow = new TextWithRightButtonRow(metaDetail.cp_cat_title + " > " + metaDetail.lib_title +  "\n" + metaDetail.name, 16, Mode.HOME_PLUS);
            textWithRightButtonRow.setCallBack(callback);
            textWithRightButtonRow.setTitleObject(homePlus);
            rows.add(textWithRightButtonRow);

            rows.add(new ClipsInfoRow(metaDetail.getDetailString()));
            // homePlus is passed where a Recipe is expected, so its clip flags drive the buttons.
            setupForNavigationLinearLayout(Mode.HOME_PLUS, homePlus, metaDetail);
        }

        listAdapter.notifyDataSetChangedWithAdRow();

    }

    /**
     * Same row build as bindRecipeVideoInfo(), but it first switches the recipe language to lang
     * and reads each meta for that language.
     */
    public void bindRecipeVideoInfo(String lang) {
        RecipeHelper.updateCurrentRecipeLang(lang);
        List<Recipe> tempList = getClipPlayerActivity().recipeListFromServer;

        rows.clear();

        for (Recipe recipe : tempList) {
            RecipeHelper.updateCurrentAvailableLangs(recipe.available_lang);

            textWithRightButtonRow = new TextWithRightButtonRow(recipe.getDetailCatTitle() + "\n" + recipe.getDetailTitle(), 16, Mode.RECIPE);
            textWithRightButtonRow.setCallBack(callback);
            textWithRightButtonRow.setTitleObject(recipe);
            rows.add(textWithRightButtonRow);

            MetaDetail recipeMetaDetail = RecipeHelper.getRecipeDetailWithSwitchLang(recipe.meta, lang);

            rows.add(new ClipsInfoRow(recipeMetaDetail.getDetailString()));
            setupForNavigationLinearLayout(Mode.RECIPE, recipe, recipeMetaDetail);
        }

        listAdapter.notifyDataSetChangedWithAdRow();

    }

    /**
     * Both buttons are made INVISIBLE rather than GONE, so their layout space is kept. Recipe-mode
     * clicks reload details with the fragment's catalog field. Home-plus clicks read clip ids from
     * the homePlus field at click time, not from the recipe parameter.
     */
    private void setupForNavigationLinearLayout(final Mode mode, final Recipe recipe, MetaDetail metaDetail) {
        navigationLinearLayout.setVisibility(View.VISIBLE);

        previousClipButton.setVisibility(recipe.isLastClipAvailable() ? View.VISIBLE : View.INVISIBLE);
        previousClipButton.setText(metaDetail.last_clip);
        previousClipButton.setOnClickListener(v -> {
            if (mode == Mode.RECIPE) {
                handleOnClickRecipeClipButton(recipe.last_clip_id, catalog);
            } else if (mode == Mode.HOME_PLUS) {
                handleOnClickHomePlusClipButton(homePlus.last_clip_id, homePlus.lib_id);
            }
        });

        nextClipButton.setVisibility(recipe.isNextClipAvailable() ? View.VISIBLE : View.INVISIBLE);
        nextClipButton.setText(metaDetail.next_clip);
        nextClipButton.setOnClickListener(v -> {
            if (mode == Mode.RECIPE) {
                handleOnClickRecipeClipButton(recipe.next_clip_id, catalog);
            } else if (mode == Mode.HOME_PLUS) {
                handleOnClickHomePlusClipButton(homePlus.next_clip_id, homePlus.lib_id);
            }
        });
    }

    /**
     * Scrolls back to the top before the new details replace the rows.
     */
    private void handleOnClickRecipeClipButton(int clipId, Catalog catalog) {
        recyclerView.smoothScrollToPosition(0);
        getRecipeDetails(clipId, catalog);
    }

    /**
     * Delegates loading to the host; the null check covers clicks after detach.
     */
    private void handleOnClickHomePlusClipButton(int clipId, int libId) {
        if (getActivity() != null) {
            ((HomePlusDetailActivity) getActivity()).getHomePlusDetail(String.valueOf(clipId), String.valueOf(libId));
        }
    }

    /**
     * Registers the names of every row class this list may show, including a second ad type with a
     * "1" suffix.
     */
    @Override
    public void onInitRowType(ArrayList<String> rowTypes) {

        rowTypes.add(AdRow.class.getSimpleName());
        rowTypes.add(AdRow.class.getSimpleName() + "1");
        rowTypes.add("TabRow");
        rowTypes.add(TextWithRightButtonRow.class.getSimpleName());
        rowTypes.add("TemplateClipTextRow");
        rowTypes.add("DummyHeightRow");

        rowTypes.add("ProgrammeEpisodeStoryLineRow");
        rowTypes.add("DummyRow");

        rowTypes.add(ClipsInfoRow.class.getSimpleName());
        rowTypes.add(TwoButtonsRow.class.getSimpleName());

        rowTypes.add(EmptyRow.class.getSimpleName());
    }

    @Override
    public void bindHeader() {
    }

    @Override
    public void bindStoryLine() {
    }

    @Override
    public void addVideosToRow(ArrayList<Episode> videosList) {
    }

    @Override
    public int getNumOfCol() {
        // A single-column list.
        return 1;
    }

    @Override
    public ArrayList<String> getTabList(boolean isChn) {
        // Returns a new empty list on each call.
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getTabListDisplay(boolean isChn) {
        return new ArrayList<>();
    }

    @Override
    public void bindTabs() {
    }

    @Override
    public void bindCatchup() {
        updateSelectedEpisode();
    }

    @Override
    public void bindVOD() {
        updateSelectedEpisode();
    }

    @Override
    public void addFirstAd() {

        // No ad row while the recipe list is absent or empty.
        if (getClipPlayerActivity().recipeListFromServer == null || getClipPlayerActivity().recipeListFromServer.size() == 0) {
            return;
        }
        // Only inserts when position 0 is not already an ad, so repeated binds do not stack ad
        // rows.
        if (rows.size() == 0 || !(rows.get(0) instanceof AdRow)) {
            rows.add(0, adRow);
        }
    }

    @Override
    public int getFirstAdPos() {
        return 0;
    }

    @Override
    public String getAdUnit(String locationInfo) {
        return StateManager.getADUnit(locationInfo);
    }

    @Override
    public Bundle getAdBundle(String templateName) {
        // Adds the first recipe's clip and reference ids once loaded; for example, clip_id 42
        // becomes "42". vtype is always "shortclip".
        Bundle bundle = super.getAdBundle(templateName);
        if (getClipPlayerActivity().recipeListFromServer != null && getClipPlayerActivity().recipeListFromServer.size() > 0) {
            bundle.putString("clip", getClipPlayerActivity().recipeListFromServer.get(0).clip_id + "");
            bundle.putString("refid", getClipPlayerActivity().recipeListFromServer.get(0).reference_id + "");

        }
        bundle.putString("vtype", "shortclip");
        return bundle;
    }

    @Override
    public String getCurrentVideoTitle() {
        return "";
    }

    @Override
    public int getEpisodeItemSpan() {
        if (App.getIsTablet()) {
            App.me.isPortrait();
        }
        // Returns 1 whatever the device.
        return 1;
    }

    @Override
    public int getFirstAdPosition() {
        return 1;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resumes when the inner player fragment and its player both exist.
        if (getPlayerFragment().playerFragment != null && getPlayerFragment().playerFragment.getPlayer() != null) {
            getPlayerFragment().playerFragment.getPlayer().resume();
        }
    }

    @Override
    public void onPause() {

        // The player is paused before super.onPause runs.
        if (getPlayerFragment().playerFragment != null && getPlayerFragment().playerFragment.getPlayer() != null) {
            getPlayerFragment().playerFragment.getPlayer().pause();
        }

        super.onPause();
    }

    /**
     * Implemented by the host activity; the fragment casts to it in onAttach and hands it to each
     * title row.
     */
    public interface TemplateClipTabListFragmentCallback {
        /**
         * Called with the video id of the first clip once recipe details are loaded.
         */
        void onNextClipButtonClicked(int nextClipVideoId);

        void onSwitchLangButtonClicked(Mode recipe);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Sets the watched status object of the first loaded recipe clip.
     */
    @Override
    protected void setVideoWatchStatus() {
        // Without a boss id no watched status is recorded.
        if ( UserSubscriptionManager.getBossId().isEmpty()){
            return;
        }

        // Relies on the list being non-empty; onResponse calls this only after its emptiness
        // check.
        Recipe recipe = getClipPlayerActivity().recipeListFromServer.get(0);

        VideoWatchedStatus watchedStatus = new VideoWatchedStatus(UserSubscriptionManager.getBossId(),
                App.getAppId(),
                "android",
                UserSubscriptionManager.getMaxConcurrentCountForNonStb(),
                "pending",
                recipe.video_id,
                "clip",
                recipe.getRecipeDetail("tc").cp_cat_title,
                recipe.getRecipeDetail("en").cp_cat_title == null ? recipe.getRecipeDetail("tc").cp_cat_title : recipe.getRecipeDetail("en").cp_cat_title,
                null, null,
                null,
                null);

        PlayerConcurrentHelper.setVideoWatchedStatus(watchedStatus);
        // Registers this fragment as the listener for the status just set.
        PlayerConcurrentHelper.setConcurrentListener(this);

    }
}
