/*
 * Feeds the purchased-services strip with a user-type card showing the plan's profile image and
 * display name; tapping the image navigates toward the home screen. getItemViewType maps position
 * 0 to the user-type holder and any other position to a purchased-service holder.
 * onCreateViewHolder and onBindViewHolder dispatch on those two types. The Context given to the
 * constructor is used for the tap navigation, where its concrete activity type picks the route.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.TVBDrawerFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.NewProfileMainScreenFragment;
import com.ixletor.tvbmytv.fragment.ProfileMainScreenFragment;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.cydara.mytvsuper.R;
import com.cydara.mytvsuper.databinding.LayoutPurchasedServiceBinding;
import com.cydara.mytvsuper.databinding.LayoutUserTypeBinding;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

import model.boss.BossUserAccount;

public class PurchasedServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder inflates the
     * purchased-service layout for any type other than HOLDER_TYPE_USER_TYPE.
     */
    private final int HOLDER_TYPE_USER_TYPE = 0;
    private final int HOLDER_TYPE_PURCHASED_SERVICE = 1;
    private final Context context;

    public PurchasedServiceAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HOLDER_TYPE_USER_TYPE) {
            final LayoutUserTypeBinding layoutUserTypeBinding = LayoutUserTypeBinding.inflate(inflater, parent, false);
            return new UserTypeHolder(layoutUserTypeBinding);
        }

        final LayoutPurchasedServiceBinding layoutPurchasedServiceBinding = LayoutPurchasedServiceBinding.inflate(inflater, parent, false);
        return new PurchasedServiceHolder(layoutPurchasedServiceBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type, which matches the class each type
        // creates.
        if (holder instanceof UserTypeHolder) {
            ((UserTypeHolder) holder).bind();
        } else if (holder instanceof PurchasedServiceHolder) {
            ((PurchasedServiceHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // A single item, so only position 0, the user-type card, is bound.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HOLDER_TYPE_USER_TYPE;

        return HOLDER_TYPE_PURCHASED_SERVICE;
    }

    private class UserTypeHolder extends RecyclerView.ViewHolder {
        private final LayoutUserTypeBinding binding;


        private UserTypeHolder(LayoutUserTypeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind() {

            // Worked through: at level 1, sub-level 10 or 20 picks a gold image and any other
            // sub-level keeps the default. At any other level, sub-level 10, 20 or 21 picks its
            // image and anything else keeps the default. For example, level 2 with sub-level 30
            // shows landing_profile_mytv.
            int displayLevel = UserSubscriptionManager.getUserUiDisplayLevel();
            int displaySubLevel = UserSubscriptionManager.getUserUiSubDisplayLevel();

            int profileImageRes = R.drawable.landing_profile_mytv;
            if (displayLevel == 1) {
                switch (displaySubLevel) {
                    case 10:
                        profileImageRes = R.drawable.landing_profile_mytvgold;
                        break;
                    case 20:
                        profileImageRes = R.drawable.landing_profile_mytv_gold_hkbn;
                        break;
                }
            } else {
                switch (displaySubLevel) {
                    case 10:
                        profileImageRes = R.drawable.landing_profile_mytv;
                        break;
                    case 20:
                        profileImageRes = R.drawable.landing_profile_mytv_hkbn;
                        break;

                    case 21:
                        profileImageRes = R.drawable.landing_profile_mytvhkbn_silver;
                        break;
                }
            }


            binding.profileImage.setImageResource(profileImageRes);
            // The listener uses the adapter's Context, not the view's, so the route follows the
            // Context the row was built with.
            binding.profileImage.setOnClickListener(view -> {
                goHome(context);
            });

            // With no current account, the plan label is set to an empty string, which clears any
            // earlier text.
            BossUserAccount acc = UserAccountHelper.Companion.getCurrentBossAccount();
            String planDisplayName = "";
            if (acc!=null) {
                planDisplayName = BossUserAccountExtensionKt.getMemberPlanDisplayName(acc);
            }
            binding.profileText.setText(planDisplayName);


            binding.executePendingBindings();
        }

        private void goHome(Context context) {

            // Detail screens just go back one step rather than opening the home screen anew.
            if (context instanceof ProgrammeDetailActivity || context instanceof ProgrammeDetailEpisodeActivity) {
                ((Activity) context).onBackPressed();
            } else if (context instanceof TVBDrawerFragmentActivity) {
                if (((TVBDrawerFragmentActivity) context).getFragmentManager() != null) {
                    // Walks the support fragments in order and stops at the first one that is not
                    // a launch page. Among launch pages, it calls goHome on the first old or new
                    // profile main screen fragment and skips launch pages of any other kind.
                    for (Fragment fragment : ((TVBDrawerFragmentActivity) context).getSupportFragmentManager().getFragments()) {
                        if (App.isLaunchPage(fragment)) {
                            if (fragment instanceof ProfileMainScreenFragment) {
                                ((ProfileMainScreenFragment) fragment).goHome();
                                break;
                            } else if (fragment instanceof NewProfileMainScreenFragment) {
                                ((NewProfileMainScreenFragment) fragment).goHome();
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else if (context instanceof Activity) {
                // Any other activity resets the side menu, opens HomeActivity and finishes itself;
                // a Context that is not an activity does nothing.
                SideMenuManagerNew.INSTANCE.resetMenu();
                context.startActivity(new Intent(context, HomeActivity.class));
                ((Activity) context).finish();
            }
        }
    }

    private class PurchasedServiceHolder extends RecyclerView.ViewHolder {
        private final LayoutPurchasedServiceBinding binding;

        private PurchasedServiceHolder(LayoutPurchasedServiceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Binds no data; it only flushes the pending bindings of the static layout.
         */
        private void bind() {
            binding.executePendingBindings();
        }
    }
}
