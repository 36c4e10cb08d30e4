/*
 * Gives static access to a single shared FavouriteHelper instance, so Java callers can check
 * limits, toggle and query favourites, and page through favourite lists. Every function forwards
 * to that one instance, so all callers act on the same helper. Two local mappers turn a model
 * object into the type and integer reference that the toggle call expects.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.model.HomePlus
import com.ixletor.tvbmytv.model.ProgrammeItem
import com.ixletor.tvbmytv.model.recipe.Recipe

import helper.FavouriteHelper
import helper.FavouriteHelper.IsFavoriteListener

import kotlin.jvm.JvmStatic

import model.favourite.FavouriteType
import model.favourite.get_list.ResponseFavouriteList

object FavoriteHelper {
    /**
     * Created once with the object; each function below delegates to it.
     */
    private val helper = FavouriteHelper()

    @JvmStatic
    fun isOverLimit(type:FavouriteType):Boolean{
        return helper.isOverLimit(type)
    }

    @JvmStatic
    fun fetchAllList() {
        helper.fetchAll()
    }

    @JvmStatic
    fun toggleUserFavorites(type: FavouriteType, ref: Int, onToggleFinished: IsFavoriteListener? = null) {
        helper.toggleUserFavorites(type, ref, onToggleFinished)
    }

    @JvmStatic
    fun isObjectFavoriteAsync(
        type: FavouriteType,
        ref: String,
        listener: IsFavoriteListener
    ) = helper.isFavoriteAsync(type, ref, listener)

    @JvmStatic
    fun fetchFavoriteList(type: FavouriteType, withNext: Boolean, callback: (responese: ResponseFavouriteList?)->Unit) {
        helper.fetchFavoriteList(type, withNext, callback)
    }


    @JvmStatic
    fun getFavouriteType(target:Any):FavouriteType{
        // Any other target falls back to PROGRAMME rather than failing.
        return when(target){
            is ProgrammeItem->FavouriteType.PROGRAMME
            is HomePlus->FavouriteType.PRODUCT
            is Recipe->FavouriteType.COOKBOOK
            else -> FavouriteType.PROGRAMME
        }
    }

    @JvmStatic
    fun getRef(target:Any):Int{
        // Any other target gives 0. Use this together with getFavouriteType: for example, a Recipe
        // maps to COOKBOOK with its clip_id.
        return when(target){
            is ProgrammeItem->target.programmeId.toInt()
            is HomePlus->target.clip_id
            is Recipe->target.clip_id
            else -> 0
        }
    }

    @JvmStatic
    fun getHasMore(type: FavouriteType) = helper.getHasMore(type)

    @JvmStatic
    fun getItems(type: FavouriteType) = helper.getItems(type)
}
