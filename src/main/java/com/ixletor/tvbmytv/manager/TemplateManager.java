/*
 * Chooses where a programme opens and which player list fragment it uses, keyed on the flow string
 * of a Template.ProgrammeTemplate. Intents are built against App.curAct, so a current activity
 * must be set when they are created. The String overloads and getPlayerIntent resolve a template
 * through getTemplate and getTemplateByName, and getTemplateByName returns null. Those paths
 * therefore always take the null branches: ProgrammeDetailEpisodeActivity for intents and the
 * VODLivePlayer list fragments for phone and tablet. Only callers that pass a non-null
 * ProgrammeTemplate or flow string reach the flow-specific screens.
 */
package com.ixletor.tvbmytv.manager;

import android.content.Intent;

import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.template.TVBPlayerListInterface;
import com.ixletor.tvbmytv.activity.template.TemplateEpisodeActivity;
import com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.sports03.VODLiveSport03PhoneListFragment;
import com.ixletor.tvbmytv.feature.sports03.VODLiveSport03TabletListFragment;
import com.ixletor.tvbmytv.feature.sports03.VODLiveSport03TabletSubListFragment;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerPhoneListFragment;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerTabletListFragment;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerTabletSubListFragment;
import com.ixletor.tvbmytv.model.ServerHistory;
import com.ixletor.tvbmytv.model.Template;

public class TemplateManager {

    public static Template template;

    public static final String TEMPLATE_UNIQUE_MPM = "uniquempm";
    public static final String TEMPLATE_RECOM_MPM = "recom_mpm";
    public static final String TEMPLATE_RECIPE = "recipe";
    public static final String TEMPLATE_RECIPE2 = "recipe2";
    public static final String TEMPLATE_RECIPE_HOME = "recipehome";

    /**
     * The programme argument is ignored, and "normal" is returned for every input.
     */
    public static String getTemplate(String programme) {
        return "normal";
    }

    /**
     * Defaults showRecommendation to true.
     */
    public static Intent getProgrammeDetailIntent(String programmeId) {
        return getProgrammeDetailIntent(programmeId, true);
    }

    /**
     * The receiving activity reads the programme from "targetId" and the flag from
     * "libShowRecommendation".
     */
    public static Intent getProgrammeDetailIntent(String programmeId, boolean showRecommendation) {
        Intent intent = new Intent(App.curAct, ProgrammeDetailActivity.class);
        intent.putExtra("targetId", programmeId);
        intent.putExtra("libShowRecommendation", showRecommendation);
        return intent;
    }

    public static Intent getPlayerIntentByFlow(Template.ProgrammeTemplate template) {
        Intent intent;

        // A null template opens the episode screen with no extras at all, not even the template.
        if (template == null) {
            intent = new Intent(App.curAct, ProgrammeDetailEpisodeActivity.class);
        } else {
            // template.flow must be non-null here, since a switch on a null String throws
            // NullPointerException.
            switch (template.flow) {
                case "big_profile":
                    intent = new Intent(App.curAct, TemplateEpisodeActivity.class);
                    intent.putExtra("bgUrl", template.images.getProgrammeVideoBackground());
                    break;
                case "big_profile_no_header":
                    intent = new Intent(App.curAct, TemplateEpisodeActivity.class);
                    intent.putExtra("bgUrl", template.images.getProgrammeVideoBackground());
                    intent.putExtra("noHeader", true);
                    break;
                // All four flows share the VOD player screen with isLive false; the template extra
                // added below is what lets it tell them apart.
                case "normal_with_centre_img":
                case "header_footer":
                case "sports01":
                case "sports03":
                    intent = new Intent(App.curAct, VODLivePlayerActivity.class);
                    intent.putExtra("isLive", false);
                    break;
                default:
                    intent = new Intent(App.curAct, ProgrammeDetailEpisodeActivity.class);
                    break;
            }
            // Every non-null branch, including the default one, gets the whole template under
            // "programmeTemplate".
            intent.putExtra("programmeTemplate", template);
        }
        return intent;
    }

    public static TVBPlayerListInterface getPlayerPhoneTabFragmentByProgramme(String programme) {
        // The chain here is programme, then "normal" from getTemplate, then null from
        // getTemplateByName, so the result is always VODLivePlayerPhoneListFragment. The two
        // tablet overloads below resolve the same way.
        return getPlayerPhoneTabFragmentByProgramme(getTemplateByName(getTemplate(programme)));
    }

    public static TVBPlayerListInterface getPlayerTabletListFragmentByProgramme(String programme) {
        return getPlayerTabletListFragmentByProgramme(getTemplateByName(getTemplate(programme)));
    }

    public static TVBPlayerListInterface getPlayerTabletSubListFragmentByProgramme(String programme) {
        return getPlayerTabletSubListFragmentByProgramme(getTemplateByName(getTemplate(programme)));
    }

    public static TVBPlayerListInterface getPlayerPhoneTabFragmentByProgramme(Template.ProgrammeTemplate programmeTemplate) {
        if (programmeTemplate == null)
            return VODLivePlayerPhoneListFragment.newInstance();
        return getPlayerPhoneTabFragmentByFlow(programmeTemplate.flow);
    }

    public static TVBPlayerListInterface getPlayerPhoneTabFragmentByFlow(String flow) {
        // Only "sports03" gets its own fragment. Calling equals on the literal keeps a null flow
        // safe and sends it to the default fragment.
        if ("sports03".equals(flow)) {
            return VODLiveSport03PhoneListFragment.newInstance();
        }
        return VODLivePlayerPhoneListFragment.newInstance();
    }

    public static TVBPlayerListInterface getPlayerTabletListFragmentByProgramme(Template.ProgrammeTemplate programmeTemplate) {
        if (programmeTemplate == null)
            return VODLivePlayerTabletListFragment.newInstance();
        return getPlayerTabletListFragmentByFlow(programmeTemplate.flow);
    }

    public static TVBPlayerListInterface getPlayerTabletListFragmentByFlow(String flow) {
        if ("sports03".equals(flow)) {
            return VODLiveSport03TabletListFragment.newInstance();
        }
        return VODLivePlayerTabletListFragment.newInstance();
    }

    public static TVBPlayerListInterface getPlayerTabletSubListFragmentByProgramme(Template.ProgrammeTemplate programmeTemplate) {
        if (programmeTemplate == null) {
            return VODLivePlayerTabletSubListFragment.newInstance();
        }
        return getPlayerTabletSubListFragmentByFlow(programmeTemplate.flow);
    }

    public static TVBPlayerListInterface getPlayerTabletSubListFragmentByFlow(String flow) {
        if ("sports03".equals(flow)) {
            return VODLiveSport03TabletSubListFragment.newInstance();
        }
        return VODLivePlayerTabletSubListFragment.newInstance();
    }

    public static Intent getPlayerIntent(ServerHistory serverHistory) {
        // serverHistory must be non-null. Its template name goes through getTemplateByName, which
        // yields null, so this returns the ProgrammeDetailEpisodeActivity intent.
        return getPlayerIntentByFlow(getTemplateByName(serverHistory.template));
    }

    /**
     * Returns null for any name, which sends every caller into its null-template branch.
     */
    private static Template.ProgrammeTemplate getTemplateByName(String name) {
        return null;
    }
}
