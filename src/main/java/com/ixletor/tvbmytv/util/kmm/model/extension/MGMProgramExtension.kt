/*
 * Picks the locale-specific MGMProgram texts and images: each getter returns the English field
 * only when the locale equals Locale.ENGLISH and the Chinese field otherwise, with no fallback
 * between them. Each no-argument overload passes UtilLang.getCurLang(), and getUrl is the
 * no-argument form of getReferralUrl.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import com.ixletor.tvbmytv.util.UtilLang
import model.mgm.MGMProgram
import java.util.Locale

fun MGMProgram.getTitle(locale: Locale): String {
    // Equality is exact, so a locale that also carries a country, such as en_US, is not equal to
    // Locale.ENGLISH and gets titleZh.
    return if (locale == Locale.ENGLISH) titleEn
    else titleZh
}

fun MGMProgram.getTitle() = this.getTitle(UtilLang.getCurLang())

fun MGMProgram.getDescription(locale: Locale): String {
    return if (locale == Locale.ENGLISH) descriptionEn
    else descriptionZh
}

fun MGMProgram.getDescription() = this.getDescription(UtilLang.getCurLang())

fun MGMProgram.getTnc(locale: Locale): String {
    return if (locale == Locale.ENGLISH) tncEn
    else tncZh
}

fun MGMProgram.getTnc() = this.getTnc(UtilLang.getCurLang())

fun MGMProgram.getImage(locale: Locale): String {
    return if (locale == Locale.ENGLISH) imageAppEn
    else imageAppZh
}

fun MGMProgram.getImage() = this.getImage(UtilLang.getCurLang())

fun MGMProgram.getReferralUrl(locale: Locale): String {
    return if (locale == Locale.ENGLISH) referralUrlEn
    else referralUrlZh
}

fun MGMProgram.getUrl() = this.getReferralUrl(UtilLang.getCurLang())

fun MGMProgram.getReferralMsg(locale: Locale): String {
    return if (locale == Locale.ENGLISH) referralMsgEn
    else referralMsgZh
}

fun MGMProgram.getReferralMsg() = this.getReferralMsg(UtilLang.getCurLang())

fun MGMProgram.getPromotionIcon(locale: Locale): String {
    return if (locale == Locale.ENGLISH) imageLogoAppEn
    else imageLogoAppZh
}

fun MGMProgram.getPromotionIcon() = this.getPromotionIcon(UtilLang.getCurLang())
