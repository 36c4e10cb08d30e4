/*
 * Wraps a creator lambda as a ViewModelProvider.Factory that returns whatever the lambda builds,
 * whatever class is requested.
 */
package com.ixletor.tvbmytv.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BaseViewModelFactory<T>(val creator: () -> T) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        return creator() as VM
    }
}
