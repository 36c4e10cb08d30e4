/*
 * Lists the menu destinations as a fixed set of constants, with no fields or behavior beyond their
 * names and declaration order.
 */
package com.ixletor.tvbmytv.manager

enum class MenuMode{
     PROFILE,
     HOME,
     TV,
     SUPER_UPDATE,
     TEMPLATE,
     REDEEM,
     REFERRAL,
     LP,
     AFFILIATE,
     MY_DOWNLOAD,
     MY_PLAYLIST,
     MY_HISTORY,
     CHAT,
     SETTINGS,
     WHATSAPP_STICKER,
     UPSELL_UPGRADE,
     REMOTE,
     UPSELL_UNIVERSAL,
     AI_ASSISTANT_WEB
}
