/*
 * Keeps per-category caches of the user's favourites in step with the remote favourites API, and
 * lets callers check, add, remove or toggle a favourite for a programme, product or cookbook
 * object. A target is matched by its runtime class to an API category and an integer id. Targets
 * of other classes make the request methods return early, with no request and no callback. After a
 * successful add or remove, that category's list is fetched again, and the reply clears and
 * refills the matching shared list. Until init's fetches return, the cached lists are empty, so
 * the over-limit checks report false.
 */
package com.ixletor.tvbmytv.manager

import helper.FavouriteHelper
import api.ApplicationApi
import api.Platform

import com.ixletor.tvbmytv.feature.user.AddedItem
import com.ixletor.tvbmytv.feature.user.ContentImage
import com.ixletor.tvbmytv.feature.user.ContentItem
import com.ixletor.tvbmytv.model.HomePlus
import com.ixletor.tvbmytv.model.ProgrammeItem
import com.ixletor.tvbmytv.model.recipe.Recipe

import extension.isSuccess

import kotlin.jvm.JvmStatic

import model.favourite.FavouriteType

class FavoriteApiHelper {

    /**
     * Category keys for the local caches. Each object also supplies the type string put into an
     * AddedItem.
     */
    sealed class Type {
        object Programme: Type() {
            override val type: String
                get() = "programme"
        }
        object Product: Type() {
            override val type: String
                get() = "product"
        }
        object Cookbook: Type() {
            override val type: String
                get() = "cookbook"
        }

        abstract val type: String
    }

    companion object {
        /**
         * Per-category cap on cached favourites. getFavoriteList passes its own literal 50 rather
         * than this constant.
         */
        const val limit = 50
        /**
         * Filled only through clear and addAll in updateContent, so other code holding these list
         * objects sees each refresh.
         */
        var cookbookContents = arrayListOf<ContentItem>()
        var productContents = arrayListOf<ContentItem>()
        var programmeContents = arrayListOf<ContentItem>()

        /**
         * Reads only the cache and makes no request. For example, 49 cached programmes gives false
         * and 50 gives true.
         */
        fun isProgFavOverLimit() : Boolean {
            return programmeContents.size >= limit
        }
        /**
         * Counts the cookbook cache.
         */
        fun isClipFavOverLimit() : Boolean {
            return cookbookContents.size >= limit
        }

        fun isProductFavOverLimit() : Boolean {
            return productContents.size >= limit
        }

        fun isObjectFavorite(target : Any) : Boolean {
            return false
        }

        @JvmStatic
        fun isObjectFavoriteAsync(target: Any, listener: FavouriteHelper.IsFavoriteListener) {
            // For an unsupported target this returns here, and the listener is never called.
            val (type, id) = getQueryPair(target) ?: return
            ApplicationApi.getInstance().getIsFavourite(Platform.ANDROID, type, id.toString()) { response, result ->
                listener.onGotResult(response?.isSuccess() == true && result != null && result.isFavourite == true)
            }
        }

        /**
         * Chooses add or remove from the server's answer, not from the local caches. A failed
         * lookup reports false, so a lookup failure leads to an add request.
         */
        fun toggleUserFavorites(target: Any, onToggleFinished: (() -> Unit)?) {
            isObjectFavoriteAsync(target, object : FavouriteHelper.IsFavoriteListener {
                override fun onGotResult(isFavorite: Boolean) {
                    if (isFavorite) {
                        removeUserFavorites(target, onToggleFinished)
                    } else {
                        addUserFavorites(target, onToggleFinished)
                    }
                }
            })
        }

        // Unsupported targets yield null so callers skip the request
        private fun getQueryPair(target: Any): Pair<FavouriteType, Int>? {
            // Programmes are keyed by programmeId converted with Integer.valueOf. Products and
            // recipes are keyed by clip_id.
            return when (target) {
                is ProgrammeItem -> FavouriteType.PROGRAMME to Integer.valueOf(target.programmeId)
                is HomePlus -> FavouriteType.PRODUCT to target.clip_id
                is Recipe -> FavouriteType.COOKBOOK to target.clip_id
                else -> null
            }
        }

        /**
         * Falls back to Programme for other classes. The callers only get here after getQueryPair
         * has accepted the target.
         */
        private fun getType(target: Any): Type {
            return when (target) {
                is ProgrammeItem -> Type.Programme
                is HomePlus -> Type.Product
                is Recipe -> Type.Cookbook
                else -> Type.Programme
            }
        }

        /**
         * The casts depend on type coming from getQueryPair for the same target, which pairs each
         * FavouriteType with its class. A null adPath becomes an empty string. Product and
         * cookbook items carry lib_id, and programme items pass null there.
         */
        private fun getAddedItem(target: Any, type: FavouriteType): AddedItem {
            return when (type) {
                FavouriteType.PROGRAMME -> AddedItem(
                    Type.Programme.type,
                    Integer.valueOf((target as ProgrammeItem).programmeId),
                    target.adPath ?: "",
                    null,
                    null,
                    null
                )
                FavouriteType.PRODUCT -> AddedItem(
                    Type.Product.type,
                    (target as HomePlus).clip_id,
                    target.adPath ?: "",
                    null,
                    null,
                    target.lib_id
                )
                FavouriteType.COOKBOOK -> AddedItem(
                    Type.Cookbook.type,
                    (target as Recipe).clip_id,
                    target.adPath ?: "",
                    null,
                    null,
                    target.lib_id
                )
            }
        }

        fun addUserFavorites(target: Any, onToggleFinished: (() -> Unit)?) {
            val (type, id) = getQueryPair(target) ?: return
            // Only ref and adPath are sent. ref holds the same id that getQueryPair returned.
            val clip = getAddedItem(target, type)
            ApplicationApi.getInstance()
                .addFavourite(Platform.ANDROID, type, clip.ref, clip.adPath) { response, result ->
                    if (response?.isSuccess() == true) {
                        // The refresh is asynchronous, so the cache may update after
                        // onToggleFinished has run.
                        updateContent(getType(target))
                    }
                    // Runs whether or not the request succeeded, so this callback alone does not
                    // show the outcome.
                    onToggleFinished?.invoke()
                }
        }

        fun removeUserFavorites(target: Any, onToggleFinished: (() -> Unit)?) {
            // Deletion is keyed by the id itself, with no AddedItem.
            val (type, id) = getQueryPair(target) ?: return
            ApplicationApi.getInstance()
                .deleteFavourite(Platform.ANDROID, type, id) { response, result ->
                    if (response?.isSuccess() == true) {
                        updateContent(getType(target))
                    }
                    onToggleFinished?.invoke()
                }
        }

        /**
         * An empty id returns at once. toInt throws NumberFormatException on non-numeric text
         * before any request is made, and no completion callback is offered.
         */
        fun removeUserClipFavorites(targetId: String) {
            if (targetId.isEmpty()) return
            // productContents is refreshed only when the request succeeds.
            ApplicationApi.getInstance().deleteFavourite(Platform.ANDROID, FavouriteType.PRODUCT, targetId.toInt()) { response, _ ->
                if (response?.isSuccess() == true) {
                    updateContent(Type.Product)
                }
            }
        }

        @JvmStatic
        fun init() {
            // Starts three independent fetches, whose replies may arrive in any order.
            updateContent(Type.Cookbook)
            updateContent(Type.Product)
            updateContent(Type.Programme)
        }

        @JvmStatic
        fun updateContent(type: Type) {
            // A failed fetch delivers an empty list, so a failed refresh empties that cache.
            getFavoriteList(type) {
                if (type == Type.Cookbook) {
                    cookbookContents.clear()
                    cookbookContents.addAll(it)
                } else if (type == Type.Product) {
                    productContents.clear()
                    productContents.addAll(it)
                } else if (type == Type.Programme) {
                    programmeContents.clear()
                    programmeContents.addAll(it)
                }
            }
        }

        @JvmStatic
        fun getFavoriteList(type: Type, callback: ((List<ContentItem>) -> Unit)?) {
            // The when is exhaustive over the sealed Type, so it needs no else branch. It requests
            // offset 0 and size 50.
            ApplicationApi.getInstance().getFavouriteList(
                Platform.ANDROID,
                when (type) {
                    Type.Programme -> FavouriteType.PROGRAMME
                    Type.Cookbook -> FavouriteType.COOKBOOK
                    Type.Product -> FavouriteType.PRODUCT
                },
                0, 50
            ) { response, result ->
                if (response?.isSuccess() == true && result != null && result.items != null) {
                    // Missing fields get defaults: type and names become "", ref becomes 0,
                    // isOnShelf becomes false and each image URL becomes "". path and libraryId
                    // pass through unchanged.
                    val list = result.items.map { item ->
                        ContentItem(
                            item.type?.value ?: "",
                            item.ref ?: 0,
                            item.nameTc ?: "",
                            item.nameEn ?: "",
                            item.path,
                            item.adPath ?: "",
                            item.isOnShelf ?: false,
                            ContentImage(
                                portraitSmall = item.image?.portraitSmall ?: "",
                                portraitMedium = item.image?.portraitMedium ?: "",
                                portraitLarge = item.image?.portraitLarge ?: "",
                                landscapeSmall = item.image?.landscapeSmall ?: "",
                                landscapeMedium = item.image?.landscapeMedium ?: "",
                                landscapeLarge = item.image?.landscapeLarge ?: ""
                            ),
                            item.libraryId,
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                    }
                    callback?.invoke(list)
                } else {
                    // A failed response, a null result or null items all give an empty list, never
                    // null.
                    callback?.invoke(listOf())
                }
            }
        }
    }
}
