/*
 * Shows the details of one clip in a single-column list under a player, inside a host activity
 * that must be a ClipPlayerActivity implementing the nested callback interface. newInstance puts a
 * recipe and a catalog into the arguments. onViewCreated reads them back and fetches recipe
 * details for the recipe's clip id. The response is stored in the activity's recipeListFromServer,
 * which the binding, watch-status and ad methods all read. The first recipe in that list sets the
 * default ad template, is passed to the callback to play and is reported as the watched video. The
 * previous and next buttons fetch details again for the linked clip ids.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixletor.tvbmytv.activity.ClipPlayerActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.Repository;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;
import com.ixletor.tvbmytv.listrow.ClipsInfoRow;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.TextWithRightButtonRow;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.RecipeHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.VideoWatchedStatus;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.model.recipe.MetaDetail;
import com.ixletor.tvbmytv.model.recipe.Recipe;
import com.ixletor.tvbmytv.model.recipe.RecipeDetailResponse;

import java.util.ArrayList;
import java.util.List;

import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

import retrofit2.Call;
import retrofit2.Response;

public class TemplateClipPhoneListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TemplateEpisodeTabPhoneListFragment<T, P>{

    private static final String KEY_RECIPE = "KEY_RECIPE";
    private static final String KEY_CATALOG = "KEY_CATALOG";
    Recipe recipe;
    Catalog catalog;
    private TextWithRightButtonRow textWithRightButtonRow;
    /**
     * Both values are put into the arguments as Serializable so they survive re-creation of the
     * fragment; onViewCreated needs both to be non-null because it reads recipe.clip_id and
     * catalog.id.
     */
    public static TemplateClipPhoneListFragment newInstance(Recipe recipe, Catalog catalog) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RECIPE, recipe);
        bundle.putSerializable(KEY_CATALOG, catalog);

        TemplateClipPhoneListFragment templateClipPhoneListFragment = new TemplateClipPhoneListFragment();
        templateClipPhoneListFragment.setArguments(bundle);
        return templateClipPhoneListFragment;
    }

    /**
     * Set in onAttach and cleared in onDetach; the network callback checks it for null so a late
     * response does nothing once the fragment is detached.
     */
    TemplateClipPhoneListFragmentCallback callback;
    public interface TemplateClipPhoneListFragmentCallback {
        void onNextClipButtonClicked(int video_id);
        void onSwitchLangButtonClicked(ClipPlayerActivity.Mode mode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement the callback
        // interface.
        this.callback = (TemplateClipPhoneListFragmentCallback) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));
        recipe = (Recipe) getArguments().getSerializable(KEY_RECIPE);
        catalog = (Catalog) getArguments().getSerializable(KEY_CATALOG);
        // The request is keyed by the recipe's clip_id together with the catalog id.
        getRecipeDetails(recipe.clip_id, catalog);
    }

    private void getRecipeDetails(int clipId, Catalog catalog) {
        showLoading();
        // The clip id becomes a string by concatenation, e.g. 42 becomes "42".
        Repository.getJacksonInstance().getRecipeDetail(clipId + "", catalog.id).enqueue(new retrofit2.Callback<RecipeDetailResponse>() {
            @Override
            public void onResponse(Call<RecipeDetailResponse> call, Response<RecipeDetailResponse> response) {
                // A response that arrives after the activity is gone or the fragment is detached
                // is dropped, and the loading indicator is left as it is.
                if (getClipPlayerActivity() == null || callback == null) {
                    return;
                }
                hideLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Replaces the list shared on the activity that bindVideoInfo,
                        // setVideoWatchStatus, addFirstAd and getAdBundle read.
                        getClipPlayerActivity().recipeListFromServer = response.body().content;

                        // An empty list plays nothing and reports nothing, but the rows are still
                        // rebuilt, which leaves them empty.
                        if (!getClipPlayerActivity().recipeListFromServer.isEmpty()) {
                            StateManager.setDefaultAdTemplate(getClipPlayerActivity().recipeListFromServer.get(0).default_cat);
                            // Passes the first recipe's video id to the host activity so it can
                            // play that video.
                            callback.onNextClipButtonClicked(getClipPlayerActivity().recipeListFromServer.get(0).video_id);
                            setVideoWatchStatus();
                        }
                        bindRecipeVideoInfo(true, getClipPlayerActivity().recipeListFromServer);
                    }
                }
            }

            @Override
            public void onFailure(Call<RecipeDetailResponse> call, Throwable t) {
                // On failure only the loading indicator is hidden; the stored list and the rows
                // stay unchanged.
                hideLoading();
            }
        });
    }

    @Override
    public void changeVideo(Episode episode, VideosInfo videosInfo) {
        // The inherited ad counter is reset and canPlayNext is cleared before the player switches
        // to the new video.
        lastAdPos = 0;
        getPlayerFragment().canPlayNext = false;
        getPlayerFragment().changeVideo(episode, videosInfo);

        // A null episode passes a null id to getVideoData.
        if (episode != null) {
            getVideoData(String.valueOf(episode.getEpisodeID()));
        } else {
            getVideoData(null);
        }

    }


    @Override
    public int getEpisodeItemSpan() {
        // Both branches return 1, so each episode item spans one column on every device and in
        // every orientation.
        if (App.getIsTablet()) {
            return App.me.isPortrait() ? 1 : 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getEpisodeClipItemSpan() {
        if (App.getIsTablet()) {
            return App.me.isPortrait() ? 1 : 1;
        } else {
            return 1;
        }
    }
    @Override
    public int getNumOfCol() {
        return 1;
    }

    @Override
    public int getFirstAdPos() {
        return 0;
    }

    @Override
    public int getFirstAdPosition() {
        return 1;
    }

    protected ClipPlayerActivity getClipPlayerActivity() {
        return (ClipPlayerActivity) getActivity();
    }

    @Override
    protected ProgrammeDetailEpisodePlayerFragment getPlayerFragment() {
        return getClipPlayerActivity().programmeDetailEpisodePlayerFragment;
    }


    /**
     * Registers the row type keys the adapter can build, including two ad variants.
     */
    @Override
    public void onInitRowType(ArrayList<String> rowType) {
        rowType.add("ClipsInfoRow");
        rowType.add("AdRow");
        rowType.add("AdRow1");
        rowType.add("TextWithRightButtonRow");
    }

    @Override
    protected void setVideoWatchStatus() {
        String bossId = UserSubscriptionManager.getBossId();
        // Nothing is reported when the boss id is empty.
        if (bossId.isEmpty()) {
            return;
        }

        // Requires a non-empty list; within this file it is only called from onResponse after the
        // isEmpty check.
        Recipe recipe = getClipPlayerActivity().recipeListFromServer.get(0);
        // The English category title falls back to the Traditional Chinese one when missing
        VideoWatchedStatus videoWatchedStatus = new VideoWatchedStatus(
                UserSubscriptionManager.getBossId(),
                App.getAppId(),
                "android",
                UserSubscriptionManager.getMaxConcurrentCountForNonStb(),
                "pending",
                recipe.video_id,
                "clip",
                recipe.getRecipeDetail("tc").cp_cat_title,
                ((recipe.getRecipeDetail("en").cp_cat_title == null) ?
                        recipe.getRecipeDetail("tc") :  recipe.getRecipeDetail("en"))
                        .cp_cat_title,
                null,
                null,
                null,
                null
                );
        // Hands the status to the helper and registers this fragment as its concurrency listener.
        PlayerConcurrentHelper.setVideoWatchedStatus(videoWatchedStatus);

        PlayerConcurrentHelper.setConcurrentListener(this);
    }

    /**
     * Does nothing, so a reload request leaves the current list and rows as they are.
     */
    @Override
    public void reload() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }


    @Override
    public void _onRowBtnClick(View view, BaseRecyclerRow baseRecyclerRow, Bundle data) {

    }

    @Override
    public void bindVideoInfo(boolean update) {
        // Rebuilds the rows from the list stored on the host activity.
        bindRecipeVideoInfo(update, getClipPlayerActivity().recipeListFromServer);
    }

    /**
     * Requires a non-null list. Each recipe adds a title row and then an info row, so two recipes
     * give four rows before any ads. The navigation buttons are set up again on each pass, so the
     * last recipe's links win.
     */
    public void bindRecipeVideoInfo(boolean update, List<Recipe> recipeArrayList) {

        rows.clear();

        for (Recipe item : recipeArrayList) {
            // Called on each pass, so after the loop the available languages are those of the last
            // recipe.
            RecipeHelper.updateCurrentAvailableLangs(item.available_lang);
            textWithRightButtonRow = new TextWithRightButtonRow(item.getDetailCatTitle() + "\n"
                    + item.getDetailTitle(),
                    16,
                    ClipPlayerActivity.Mode.RECIPE);
            // The row gets this fragment's callback, so its button reaches the host activity's
            // callbacks.
            textWithRightButtonRow.setCallBack(callback);
            textWithRightButtonRow.setTitleObject(item);
            rows.add(textWithRightButtonRow);
            final MetaDetail recipeDetail = RecipeHelper.getRecipeDetailWithCurrentLang(item.meta);
            rows.add(new ClipsInfoRow(recipeDetail.getDetailString()));

            setupForNavigationLinearLayout(item, recipeDetail);
        }

        listAdapter.notifyDataSetChangedWithAdRow();
    }

    /**
     * Sets the given language first, then builds the same rows as the other overload, except that
     * each detail comes from getRecipeDetailWithSwitchLang with that language.
     */
    public void bindRecipeVideoInfo(String lang) {

        RecipeHelper.updateCurrentRecipeLang(lang);
        List<Recipe> recipeArrayList = getClipPlayerActivity().recipeListFromServer;
        rows.clear();

        for (Recipe item : recipeArrayList) {
            RecipeHelper.updateCurrentAvailableLangs(item.available_lang);
            textWithRightButtonRow = new TextWithRightButtonRow(item.getDetailCatTitle() + "\n"
                    + item.getDetailTitle(),
                    16,
                    ClipPlayerActivity.Mode.RECIPE);
            textWithRightButtonRow.setCallBack(callback);
            textWithRightButtonRow.setTitleObject(item);
            rows.add(textWithRightButtonRow);
            final MetaDetail recipeDetail = RecipeHelper.getRecipeDetailWithSwitchLang(item.meta, lang);
            rows.add(new ClipsInfoRow(recipeDetail.getDetailString()));

            setupForNavigationLinearLayout(item, recipeDetail);
        }




        listAdapter.notifyDataSetChangedWithAdRow();
    }

    private void setupForNavigationLinearLayout(Recipe recipe, MetaDetail detail) {

        navigationLinearLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
        // linked clip.
        previousClipButton.setVisibility(recipe.isLastClipAvailable() ? View.VISIBLE : View.INVISIBLE);
        previousClipButton.setText(detail.last_clip);
        // The listener captures this recipe's previous clip id and the catalog field, and fetches
        // that clip's details when clicked.
        previousClipButton.setOnClickListener(v -> handleOnClickClipButton(recipe.last_clip_id, catalog));
        nextClipButton.setVisibility(recipe.isNextClipAvailable() ? View.VISIBLE : View.INVISIBLE);
        nextClipButton.setText(detail.next_clip);
        nextClipButton.setOnClickListener(v -> handleOnClickClipButton(recipe.next_clip_id, catalog));
    }

    private void handleOnClickClipButton(int clipId, Catalog catalog) {
        // Scrolls to the top, then fetches again; the new response replaces the list and plays its
        // first video.
        recyclerView.smoothScrollToPosition(0);
        getRecipeDetails(clipId, catalog);
    }

    @Override
    public void addFirstAd() {
        // Inserts the shared ad row at index 0 only when recipes are loaded and the first row is
        // not already an AdRow, so repeated calls do not stack ads.
        if (getClipPlayerActivity().recipeListFromServer != null && getClipPlayerActivity().recipeListFromServer.size() != 0) {
            if (rows.size() == 0 || !(rows.get(0) instanceof AdRow)) {
                rows.add(0, adRow);
            }
        }
    }

    @Override
    public String getAdUnit(String unitKey) {
        return StateManager.getADUnit(unitKey);
    }

    @Override
    public Bundle getAdBundle(String cat) {
        Bundle bundle = super.getAdBundle(cat);
        if (getClipPlayerActivity().recipeListFromServer != null && getClipPlayerActivity().recipeListFromServer.size() > 0) {
            // The clip and reference ids come from the first recipe, turned into strings by
            // concatenation.
            bundle.putString("clip", getClipPlayerActivity().recipeListFromServer.get(0).clip_id + "");
            bundle.putString("refid", getClipPlayerActivity().recipeListFromServer.get(0).reference_id + "");
        }
        // vtype is set even when no recipes are loaded.
        bundle.putString("vtype","shortclip");
        return bundle;
    }
}
