/*
 * Holds the category tree as LiveData, filled by fetchCategoryList from the API and emptied by
 * clearCategory; the lookups search its current value.
 */
package com.ixletor.tvbmytv.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApplicationApi
import api.Platform
import extension.isSuccess
import model.category.category_list.Category

object CategoryManagerNew {
    private val _categories by lazy { MutableLiveData(listOf<Category>()) }
    val categories: LiveData<List<Category>> = _categories

    /**
     * The list changes only on a successful status, otherwise the old list stays, but callback
     * runs either way.
     */
    fun fetchCategoryList(callback: () -> Unit) {
        ApplicationApi.getInstance()
            .getCategoryList(Platform.ANDROID,null) { status, response ->
                if (status != null && status.isSuccess()) {
                    _categories.value = response?.categories ?: listOf()
                }
                callback()
            }
    }

    /**
     * Searches top-level categories first, then only their direct children; a deeper match yields
     * null.
     */
    fun getCategoryById(categoryId: Int?): Category? {
        val categories = categories.value ?: return null
        return categories.find { it.categoryID == categoryId } ?: run {
            categories.forEach {
                val matchCategory = it.categories.find { it.categoryID == categoryId }
                if (matchCategory != null) {
                    return matchCategory
                }
            }
            return null
        }
    }

    /**
     * Returns the first top-level category having a direct child with that id, so a top-level id
     * gives null.
     */
    fun getParentCategoryById(categoryId: Int?): Category? {
        val categories = categories.value ?: return null
        return categories.find { it.categories.any { it.categoryID == categoryId } }
    }

    fun clearCategory() {
        _categories.value = listOf<Category>()
    }
}
