/*
 * Renders the account's profiles as a grid nested inside a single recycler row, plus an extra "add
 * profile" tile while the count is under the limit. On each bind the outer holder installs a fresh
 * grid layout manager and inner adapter, passing down the row's event and profile list. The inner
 * adapter gives each tile a state, which picks its text and images. Taps are forwarded to the
 * event as a bundle holding an action string and the profile. Profile icons are resolved
 * asynchronously through a remote lookup and then loaded by Glide with a circular crop.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.Profile
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutUserListingRowBinding
import com.cydara.mytvsuper.databinding.ListUserBinding

class UserListingRow(private val userProfileList: ArrayList<Profile>?) : BaseRecyclerRow() {
    companion object {
        /**
         * Sent under the bundle key "action" so the event handler can tell a tap on an existing
         * profile from a tap on the add tile.
         */
        const val CLICK_USER = "CLICK_USER"
        const val CLICK_ADD_PROFILE = "CLICK_ADD_PROFILE"
        /**
         * Circle-crop options shared by every profile icon load.
         */
        val glideOption = RequestOptions().circleCrop()
    }
    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val binding =
                LayoutUserListingRowBinding.inflate(LayoutInflater.from(parent!!.context),
                        parent, false)
        return Holder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder?, position: Int, event: BaseRecyclerEvent?) {
        (viewHolder as Holder).setView(event, userProfileList)
    }

    class Holder(val binding: LayoutUserListingRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setView(event: BaseRecyclerEvent?, userProfileList: ArrayList<Profile>?) {
            val recyclerView = binding.recyclerView
            // A new layout manager and adapter are set on every bind, so the grid reflects the
            // list passed in and the current column count.
            recyclerView.layoutManager = GridLayoutManager(binding.root.context, gridCount)
            recyclerView.adapter = UserListingAdapter(event, userProfileList)
            // Guards against stacking another spacing decoration each time the same holder is
            // rebound.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(GridSpacingItemDecoration(gridCount, App.dpToPx(14), true))
            }
        }

        /**
         * Recomputed on every read: tablets get 4 columns in portrait and 5 otherwise, and phones
         * always get 3.
         */
        private val gridCount: Int
            get() = if (App.getIsTablet()) {
                if (App.me.isPortrait()) 4 else 5
            }
            else {
                3
            }
    }

    class UserListingAdapter(val event: BaseRecyclerEvent?, private val userProfileList: ArrayList<Profile>?) : RecyclerView.Adapter<UserListingAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding =
                    ListUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {

            // getOrNull yields null for the position just past the last profile, which is how the
            // trailing add tile receives a null profile.
            val profile = userProfileList?.getOrNull(position)
            holder.bind(event, profile)
        }

        override fun getItemCount(): Int {
            // A null list counts as zero profiles.
            var count = if (userProfileList == null) {
                0

            } else {
                userProfileList.size
            }

            // One slot is added for the add tile only below the limit. With 2 profiles and a max
            // of 5 there are 3 tiles, and with 5 profiles there are 5 tiles.
            count += if (count >= UserAccountProfileHelper.maxProfileCount) {
                0

            } else {
                1
            }

            return count
        }

        class Holder(val binding: ListUserBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(event: BaseRecyclerEvent?, profile: Profile?) {
                // A profile whose id matches the current profile is selected. Otherwise a status
                // of "active" or "new" is active. A null profile, or one with any other status, is
                // addable.
                val state: ProfileState = if (UserAccountProfileHelper.currentProfile?.id == profile?.id && UserAccountProfileHelper.currentProfile != null && profile != null) {
                    ProfileState.SELECT_AND_ACTIVE

                } else if (profile != null && (profile.status == "active" || profile.status == "new")) {
                    ProfileState.ACTIVE

                } else {
                    ProfileState.ADDABLE
                }

                // The first drawable goes on the edit image and the second on the badge. A null
                // leaves that view's background as it was.
                val (resEditUserImage: Int?, resBadgeImage: Int?) = when (state) {


                    ProfileState.ACTIVE -> {
                        Pair(null, null)
                    }

                    ProfileState.SELECT_AND_ACTIVE -> {
                        Pair(null, R.drawable.icon_tick)
                    }

                    ProfileState.ADDABLE -> {
                        Pair(R.drawable.icon_user_gray, R.drawable.icon_add_mini)
                    }
                }

                // Both non-addable states require a non-null profile, so the !! uses below only
                // run when profile is set.
                val isEdit = state != ProfileState.ADDABLE
                binding.userNameText.text =
                        if (isEdit)
                            profile!!.profileName
                        else
                            App.me.getAppString(R.string.TXT_Add_Profile)

                binding.userFirstNameText.text =
                        if (isEdit)
                            profile!!.getFirstNameLetter()
                        else
                            ""

                // A missing or blank icon id skips the remote lookup and falls to the branch that
                // shows the initial letter.
                profile?.profileIconId?.takeIf {
                    it.isNotBlank()
                }?.run {
                    // In the callback, a non-empty large image URL shows the circular icon and
                    // hides the initial. A null image or empty URL shows the initial instead.
                    UserSubscriptionManager.profileIconHelper.getProfileIconFromRemote(this) { image ->
                        val iconImage = image?.large ?: ""
                        if (iconImage.isNotEmpty()) {
                            binding.circleProfileIcon.visibility = View.VISIBLE
                            binding.userFirstNameText.visibility = View.GONE
                            Glide.with(binding.circleProfileIcon.context).load(iconImage).apply(glideOption).into(binding.circleProfileIcon)

                        } else {
                            binding.circleProfileIcon.visibility = View.GONE
                            binding.userFirstNameText.visibility = View.VISIBLE
                        }
                    }
                } ?: kotlin.run {
                    binding.circleProfileIcon.visibility = View.GONE
                    binding.userFirstNameText.visibility = View.VISIBLE
                }

                resEditUserImage?.let {
                    binding.editUserImage.background = ContextCompat.getDrawable(binding.root.context, it)
                }

                resBadgeImage?.let {
                    binding.badgeImage.background = ContextCompat.getDrawable(binding.root.context, it)
                }

                // Set event
                binding.root.setOnClickListener {
                    // The profile is put in the bundle even when it is null, as it is for the
                    // trailing add tile.
                    val bundle = Bundle()
                    bundle.putString("action", if (isEdit) CLICK_USER else CLICK_ADD_PROFILE)
                    bundle.putSerializable("profile", profile)
                    // The tapped view is passed through as the first argument.
                    event?.onRowBtnClick(it, null, bundle)
                }
            }
        }
    }
}
