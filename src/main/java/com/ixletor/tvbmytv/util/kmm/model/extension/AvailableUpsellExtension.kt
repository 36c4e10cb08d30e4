/*
 * Each getter reads the English field when the app language is English and the Chinese field
 * otherwise, returning "" when the chosen field is null, with no fallback to the other language.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import helper.ConfigHelper

import model.boss.AvailableUpsell

fun AvailableUpsell.getPromoText() = (if (ConfigHelper.appLanguage == ConfigHelper.AppLanguage.English) {
    promoTextEn
} else {
    promoTextZh
}) ?: ""

fun AvailableUpsell.getUrl() = (if (ConfigHelper.appLanguage == ConfigHelper.AppLanguage.English) {
    destinationUrlEn
} else {
    destinationUrlZh
}) ?: ""

fun AvailableUpsell.getImage() = (if (ConfigHelper.appLanguage == ConfigHelper.AppLanguage.English) {
    promoRowImageEn
} else {
    promoRowImageZh
}) ?: ""
