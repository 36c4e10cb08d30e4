package com.ixletor.tvbmytv.model

/**
 * A WhatsApp sticker pack as the sticker content provider describes it to WhatsApp: metadata, the
 * tray icon file and the sticker files of the unpacked pack.
 */
class StickerPack(
    val identifier: String,
    val name: String,
    val publisher: String,
    val trayImageFile: String,
    val publisherEmail: String,
    val publisherWebsite: String,
    val privacyPolicyWebsite: String,
    val licenseAgreementWebsite: String,
    var imageDataVersion: String,
    val avoidCache: Boolean,
    val animatedStickerPack: Boolean
) {
    var stickers: List<Sticker> = emptyList()
    var iosAppStoreLink: String = ""
    var androidPlayStoreLink: String = ""
}
