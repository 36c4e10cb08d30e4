/*
 * Builds Android data-binding objects for this app's layouts from a layout resource id and an
 * inflated root view. Lookup runs in two steps: INTERNAL_LAYOUT_ID_LOOKUP turns the R.layout id
 * into a local number from 1 to 141, then a switch on that number checks the root view's tag
 * string and constructs the matching BindingImpl class. getLayoutId runs the reverse path, from a
 * tag string to an R.layout id, through a map that is built on first use, and convertBrIdToString
 * turns binding variable ids into names. Every table is static and filled once in a static
 * initializer, so the constants, the lookup entries, the switch cases and the tag map must all
 * list the same 141 layouts.
 */
package com.cydara.mytvsuper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.databinding.ActivityHomePlusDetailBindingImpl;
import com.cydara.mytvsuper.databinding.ActivityHorseRacingBindingImpl;
import com.cydara.mytvsuper.databinding.ActivityHorseRacingFormRecordsBindingImpl;
import com.cydara.mytvsuper.databinding.ActivityHorseRacingRecordBindingImpl;
import com.cydara.mytvsuper.databinding.ActivityLiveBindingImpl;
import com.cydara.mytvsuper.databinding.ActivityMgmPromotionBindingImpl;
import com.cydara.mytvsuper.databinding.ActivityPageBindingImpl;
import com.cydara.mytvsuper.databinding.ActivityPageProgrammeBindingImpl;
import com.cydara.mytvsuper.databinding.ActivityProfileMainScreenBindingImpl;
import com.cydara.mytvsuper.databinding.ActivityPromoThreehkBindingImpl;
import com.cydara.mytvsuper.databinding.ActivitySelectProfileBindingImpl;
import com.cydara.mytvsuper.databinding.DialogAppForgetPasswordBindingImpl;
import com.cydara.mytvsuper.databinding.DialogForgetPasswordSuccessfulBindingImpl;
import com.cydara.mytvsuper.databinding.DialogGeneralBindingImpl;
import com.cydara.mytvsuper.databinding.DialogGuestIntroBindingImpl;
import com.cydara.mytvsuper.databinding.DialogInAppPurchaseBindingImpl;
import com.cydara.mytvsuper.databinding.DialogLoginSecurityBindingImpl;
import com.cydara.mytvsuper.databinding.DialogLoginSecuritySuccessfulBindingImpl;
import com.cydara.mytvsuper.databinding.DialogMgmCheckinBindingImpl;
import com.cydara.mytvsuper.databinding.DialogPairBoxBindingImpl;
import com.cydara.mytvsuper.databinding.DialogPaymentEwalletOptionBindingImpl;
import com.cydara.mytvsuper.databinding.DialogPaymentOptionBindingImpl;
import com.cydara.mytvsuper.databinding.DialogRedeemInputBindingImpl;
import com.cydara.mytvsuper.databinding.DialogRemoteActionBindingImpl;
import com.cydara.mytvsuper.databinding.DialogSelectEpisodeBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentEpgBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentEpgSynopsisBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentHomeBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentHomeTextTabBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentHomeTutorialImageBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentHorseRacingBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentHorseRacingFormRecordsNewBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentHorseRacingRecordBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentImChatBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentImChatPortraitBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentImChatRootBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentImageBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentMenuTabContainerBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentMgmPromotionBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentMgmPromotionProgressBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentMgmTextTabBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentPageBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentPageProgrammeBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentPlayerpromo3hkBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentProfileMainScreenPhoneBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentProfileMainScreenTabletBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentProfileMainSingleScreenBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentProgrammeDetailBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentProgrammeDetailEpisodeTabBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentProgrammeDetailRecommendationTabBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentProgrammeDetailShortClipTabBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentPurchaseByCashBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentRemoteControlBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentSelectProfileBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentTutorialImageBindingImpl;
import com.cydara.mytvsuper.databinding.FragmentUpsellAddressBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutAccountInfoRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutAddWhatsappStickerDialogBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutFormRecordRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutGoldMedalBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutHorseRaceFormRecordDataBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutLiveRedirectBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutLoopMedItemBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutMgmPromotionTutBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutOlympicAttrDetailItemRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutOlympicTableBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutOlympicTableRowHeaderBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutOverlayPurchaseBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutPosterTagCoverBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutProfileMainScreenPurchasedItemBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutProfileMainScreenUserInfoBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutPurchasableCampaignItemBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutPurchasableOfferItemBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutPurchaseHeaderBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutPurchasedServiceBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutRacingRecordItemBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutRecomItemBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutRecomItemListRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutRecomTrendyRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutSingleTextBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutSwitchAccountBottomSheetBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutTextWithBottomButtonRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutTextWithEditBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutTopRecomPhoneBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutTopRecomTabletBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutTutorialPagerBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutTwoImageRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutTwoTextRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutUserInfoRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutUserListingRowBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutUserTypeBindingImpl;
import com.cydara.mytvsuper.databinding.LayoutWhatsappStickerItemBindingImpl;
import com.cydara.mytvsuper.databinding.ListContentplaylistBindingImpl;
import com.cydara.mytvsuper.databinding.ListContentplaylistItemBindingImpl;
import com.cydara.mytvsuper.databinding.ListFeatureBannerOldBindingImpl;
import com.cydara.mytvsuper.databinding.ListLiveEpgDetailBindingImpl;
import com.cydara.mytvsuper.databinding.ListPageProgrammeFilterRowCellBindingImpl;
import com.cydara.mytvsuper.databinding.ListProgrammeHeaderBindingImpl;
import com.cydara.mytvsuper.databinding.ListTitleVodHeaderBindingImpl;
import com.cydara.mytvsuper.databinding.ListTwoButtonsBindingImpl;
import com.cydara.mytvsuper.databinding.ListUserBindingImpl;
import com.cydara.mytvsuper.databinding.PartDialogOptionButtonBindingImpl;
import com.cydara.mytvsuper.databinding.PartDialogOptionImageButtonBindingImpl;
import com.cydara.mytvsuper.databinding.PartImChatDanmakuTextCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartImChatEmojiCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartImChatMessageCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartImChatProductCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartImChatSelfMessageCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartImChatVoteAnimationCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartImChatVoteAnimationItemBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentCategoryListCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentCategoryListRowBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentEpCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentEpRowBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentHistoryCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentHistoryRowBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentHomeBannerPlaceholderBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentLandscapeCellPlaceholderBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentLoopCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentLoopRowBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentMultilineRowBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentMultilineRowCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentMultilineRowCellPlaceholderBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentPortraitCellPlaceholderBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentRankingCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentRankingRowBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentRowPlaceholderBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentScoopPlusCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentScoopPlusRowBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentSubcatRowBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentSubcatRowCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageFragmentUpsellUpgradeCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartPageProgrammeFragmentRowCellBindingImpl;
import com.cydara.mytvsuper.databinding.PartProgrammeEpisodeNewBindingImpl;
import com.cydara.mytvsuper.databinding.PartProgrammeRecommendationBindingImpl;
import com.cydara.mytvsuper.databinding.PartProgrammeShortClipNewBindingImpl;
import com.cydara.mytvsuper.databinding.PartProgrammeShortClipTabletNewBindingImpl;
import com.cydara.mytvsuper.databinding.PartRemoteStbListBindingImpl;
import com.cydara.mytvsuper.databinding.ProgrammeDetailBottomSheetBindingImpl;
import com.cydara.mytvsuper.databinding.ScoopplusInappbrowserFunctionBottomSheetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids and tag strings to binding classes for the androidx data-binding
 * runtime, through the overrides of DataBinderMapper. The class keeps no instance state and every
 * table is static, so all instances share the same lookups. Calls need no particular order,
 * because the JVM runs the static initializers before the class is first used.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does
   * not hold. getDataBinder reads 0 as "not one of these layouts", so no real layout may be given
   * 0. The numbers run from 1 to 141 without gaps, and 141 is also the capacity of the tables
   * below.
   */
  private static final int LAYOUT_ACTIVITYHOMEPLUSDETAIL = 1;

  private static final int LAYOUT_ACTIVITYHORSERACING = 2;

  private static final int LAYOUT_ACTIVITYHORSERACINGFORMRECORDS = 3;

  private static final int LAYOUT_ACTIVITYHORSERACINGRECORD = 4;

  private static final int LAYOUT_ACTIVITYLIVE = 5;

  private static final int LAYOUT_ACTIVITYMGMPROMOTION = 6;

  private static final int LAYOUT_ACTIVITYPAGE = 7;

  private static final int LAYOUT_ACTIVITYPAGEPROGRAMME = 8;

  private static final int LAYOUT_ACTIVITYPROFILEMAINSCREEN = 9;

  private static final int LAYOUT_ACTIVITYPROMOTHREEHK = 10;

  private static final int LAYOUT_ACTIVITYSELECTPROFILE = 11;

  /**
   * Dialog layouts continue the same sequence from 12. The name prefixes only group the constants;
   * the lookup works on the number alone and gives a prefix no meaning.
   */
  private static final int LAYOUT_DIALOGAPPFORGETPASSWORD = 12;

  private static final int LAYOUT_DIALOGFORGETPASSWORDSUCCESSFUL = 13;

  private static final int LAYOUT_DIALOGGENERAL = 14;

  private static final int LAYOUT_DIALOGGUESTINTRO = 15;

  private static final int LAYOUT_DIALOGINAPPPURCHASE = 16;

  private static final int LAYOUT_DIALOGLOGINSECURITY = 17;

  private static final int LAYOUT_DIALOGLOGINSECURITYSUCCESSFUL = 18;

  private static final int LAYOUT_DIALOGMGMCHECKIN = 19;

  private static final int LAYOUT_DIALOGPAIRBOX = 20;

  private static final int LAYOUT_DIALOGPAYMENTEWALLETOPTION = 21;

  private static final int LAYOUT_DIALOGPAYMENTOPTION = 22;

  private static final int LAYOUT_DIALOGREDEEMINPUT = 23;

  private static final int LAYOUT_DIALOGREMOTEACTION = 24;

  private static final int LAYOUT_DIALOGSELECTEPISODE = 25;

  /**
   * Fragment layouts take 26 to 56. These numbers are private to this class, and the lookup table
   * and the switch both refer to them by name. A value can therefore be changed freely as long as
   * it stays unique and above 0.
   */
  private static final int LAYOUT_FRAGMENTEPG = 26;

  private static final int LAYOUT_FRAGMENTEPGSYNOPSIS = 27;

  private static final int LAYOUT_FRAGMENTHOME = 28;

  private static final int LAYOUT_FRAGMENTHOMETEXTTAB = 29;

  private static final int LAYOUT_FRAGMENTHOMETUTORIALIMAGE = 30;

  private static final int LAYOUT_FRAGMENTHORSERACING = 31;

  private static final int LAYOUT_FRAGMENTHORSERACINGFORMRECORDSNEW = 32;

  private static final int LAYOUT_FRAGMENTHORSERACINGRECORD = 33;

  /**
   * The fragment_im_chat family takes three consecutive numbers, 34 to 36. The image layout comes
   * next at 37.
   */
  private static final int LAYOUT_FRAGMENTIMCHAT = 34;

  private static final int LAYOUT_FRAGMENTIMCHATPORTRAIT = 35;

  private static final int LAYOUT_FRAGMENTIMCHATROOT = 36;

  private static final int LAYOUT_FRAGMENTIMAGE = 37;

  private static final int LAYOUT_FRAGMENTMENUTABCONTAINER = 38;

  private static final int LAYOUT_FRAGMENTMGMPROMOTION = 39;

  private static final int LAYOUT_FRAGMENTMGMPROMOTIONPROGRESS = 40;

  private static final int LAYOUT_FRAGMENTMGMTEXTTAB = 41;

  private static final int LAYOUT_FRAGMENTPAGE = 42;

  private static final int LAYOUT_FRAGMENTPAGEPROGRAMME = 43;

  private static final int LAYOUT_FRAGMENTPLAYERPROMO3HK = 44;

  /**
   * Phone, tablet and single-screen profile fragments each get their own number, 45, 46 and 47.
   * Each is therefore a separate resource id and a separate binding class as far as this mapper is
   * concerned.
   */
  private static final int LAYOUT_FRAGMENTPROFILEMAINSCREENPHONE = 45;

  private static final int LAYOUT_FRAGMENTPROFILEMAINSCREENTABLET = 46;

  private static final int LAYOUT_FRAGMENTPROFILEMAINSINGLESCREEN = 47;

  private static final int LAYOUT_FRAGMENTPROGRAMMEDETAIL = 48;

  private static final int LAYOUT_FRAGMENTPROGRAMMEDETAILEPISODETAB = 49;

  private static final int LAYOUT_FRAGMENTPROGRAMMEDETAILRECOMMENDATIONTAB = 50;

  private static final int LAYOUT_FRAGMENTPROGRAMMEDETAILSHORTCLIPTAB = 51;

  private static final int LAYOUT_FRAGMENTPURCHASEBYCASH = 52;

  private static final int LAYOUT_FRAGMENTREMOTECONTROL = 53;

  private static final int LAYOUT_FRAGMENTSELECTPROFILE = 54;

  private static final int LAYOUT_FRAGMENTTUTORIALIMAGE = 55;

  private static final int LAYOUT_FRAGMENTUPSELLADDRESS = 56;

  /**
   * Layouts whose names begin with layout_ take 57 to 93. If two constants shared a value, the
   * switch in getDataBinder would not compile, because Java rejects duplicate case labels. This
   * stops a number from being reused by accident.
   */
  private static final int LAYOUT_LAYOUTACCOUNTINFOROW = 57;

  private static final int LAYOUT_LAYOUTADDWHATSAPPSTICKERDIALOG = 58;

  private static final int LAYOUT_LAYOUTFORMRECORDROW = 59;

  private static final int LAYOUT_LAYOUTGOLDMEDAL = 60;

  private static final int LAYOUT_LAYOUTHORSERACEFORMRECORDDATA = 61;

  private static final int LAYOUT_LAYOUTLIVEREDIRECT = 62;

  private static final int LAYOUT_LAYOUTLOOPMEDITEM = 63;

  private static final int LAYOUT_LAYOUTMGMPROMOTIONTUT = 64;

  private static final int LAYOUT_LAYOUTOLYMPICATTRDETAILITEMROW = 65;

  private static final int LAYOUT_LAYOUTOLYMPICTABLE = 66;

  private static final int LAYOUT_LAYOUTOLYMPICTABLEROW = 67;

  private static final int LAYOUT_LAYOUTOLYMPICTABLEROWHEADER = 68;

  private static final int LAYOUT_LAYOUTOVERLAYPURCHASE = 69;

  private static final int LAYOUT_LAYOUTPOSTERTAGCOVER = 70;

  private static final int LAYOUT_LAYOUTPROFILEMAINSCREENPURCHASEDITEM = 71;

  private static final int LAYOUT_LAYOUTPROFILEMAINSCREENUSERINFO = 72;

  private static final int LAYOUT_LAYOUTPURCHASABLECAMPAIGNITEM = 73;

  private static final int LAYOUT_LAYOUTPURCHASABLEOFFERITEM = 74;

  private static final int LAYOUT_LAYOUTPURCHASEHEADER = 75;

  private static final int LAYOUT_LAYOUTPURCHASEDSERVICE = 76;

  private static final int LAYOUT_LAYOUTRACINGRECORDITEM = 77;

  private static final int LAYOUT_LAYOUTRECOMITEM = 78;

  private static final int LAYOUT_LAYOUTRECOMITEMLISTROW = 79;

  private static final int LAYOUT_LAYOUTRECOMTRENDYROW = 80;

  private static final int LAYOUT_LAYOUTSINGLETEXT = 81;

  private static final int LAYOUT_LAYOUTSWITCHACCOUNTBOTTOMSHEET = 82;

  private static final int LAYOUT_LAYOUTTEXTWITHBOTTOMBUTTONROW = 83;

  private static final int LAYOUT_LAYOUTTEXTWITHEDIT = 84;

  private static final int LAYOUT_LAYOUTTOPRECOMPHONE = 85;

  private static final int LAYOUT_LAYOUTTOPRECOMTABLET = 86;

  private static final int LAYOUT_LAYOUTTUTORIALPAGER = 87;

  private static final int LAYOUT_LAYOUTTWOIMAGEROW = 88;

  private static final int LAYOUT_LAYOUTTWOTEXTROW = 89;

  private static final int LAYOUT_LAYOUTUSERINFOROW = 90;

  private static final int LAYOUT_LAYOUTUSERLISTINGROW = 91;

  private static final int LAYOUT_LAYOUTUSERTYPE = 92;

  private static final int LAYOUT_LAYOUTWHATSAPPSTICKERITEM = 93;

  /**
   * The list_ group runs from 94 to 102, nine layouts.
   */
  private static final int LAYOUT_LISTCONTENTPLAYLIST = 94;

  private static final int LAYOUT_LISTCONTENTPLAYLISTITEM = 95;

  private static final int LAYOUT_LISTFEATUREBANNEROLD = 96;

  private static final int LAYOUT_LISTLIVEEPGDETAIL = 97;

  private static final int LAYOUT_LISTPAGEPROGRAMMEFILTERROWCELL = 98;

  private static final int LAYOUT_LISTPROGRAMMEHEADER = 99;

  private static final int LAYOUT_LISTTITLEVODHEADER = 100;

  private static final int LAYOUT_LISTTWOBUTTONS = 101;

  private static final int LAYOUT_LISTUSER = 102;

  /**
   * The part_ group is the largest, 103 to 139, covering 37 layouts.
   */
  private static final int LAYOUT_PARTDIALOGOPTIONBUTTON = 103;

  private static final int LAYOUT_PARTDIALOGOPTIONIMAGEBUTTON = 104;

  private static final int LAYOUT_PARTIMCHATDANMAKUTEXTCELL = 105;

  private static final int LAYOUT_PARTIMCHATEMOJICELL = 106;

  private static final int LAYOUT_PARTIMCHATMESSAGECELL = 107;

  private static final int LAYOUT_PARTIMCHATPRODUCTCELL = 108;

  private static final int LAYOUT_PARTIMCHATSELFMESSAGECELL = 109;

  private static final int LAYOUT_PARTIMCHATVOTEANIMATIONCELL = 110;

  private static final int LAYOUT_PARTIMCHATVOTEANIMATIONITEM = 111;

  private static final int LAYOUT_PARTPAGEFRAGMENTCATEGORYLISTCELL = 112;

  private static final int LAYOUT_PARTPAGEFRAGMENTCATEGORYLISTROW = 113;

  private static final int LAYOUT_PARTPAGEFRAGMENTEPCELL = 114;

  private static final int LAYOUT_PARTPAGEFRAGMENTEPROW = 115;

  private static final int LAYOUT_PARTPAGEFRAGMENTHISTORYCELL = 116;

  private static final int LAYOUT_PARTPAGEFRAGMENTHISTORYROW = 117;

  /**
   * The placeholder layouts in the part_page_fragment family (118, 119, 124, 125, 128) are
   * numbered like any other entry. The mapper gives them no special handling.
   */
  private static final int LAYOUT_PARTPAGEFRAGMENTHOMEBANNERPLACEHOLDER = 118;

  private static final int LAYOUT_PARTPAGEFRAGMENTLANDSCAPECELLPLACEHOLDER = 119;

  private static final int LAYOUT_PARTPAGEFRAGMENTLOOPCELL = 120;

  private static final int LAYOUT_PARTPAGEFRAGMENTLOOPROW = 121;

  private static final int LAYOUT_PARTPAGEFRAGMENTMULTILINEROW = 122;

  private static final int LAYOUT_PARTPAGEFRAGMENTMULTILINEROWCELL = 123;

  private static final int LAYOUT_PARTPAGEFRAGMENTMULTILINEROWCELLPLACEHOLDER = 124;

  private static final int LAYOUT_PARTPAGEFRAGMENTPORTRAITCELLPLACEHOLDER = 125;

  private static final int LAYOUT_PARTPAGEFRAGMENTRANKINGCELL = 126;

  private static final int LAYOUT_PARTPAGEFRAGMENTRANKINGROW = 127;

  private static final int LAYOUT_PARTPAGEFRAGMENTROWPLACEHOLDER = 128;

  private static final int LAYOUT_PARTPAGEFRAGMENTSCOOPPLUSCELL = 129;

  private static final int LAYOUT_PARTPAGEFRAGMENTSCOOPPLUSROW = 130;

  private static final int LAYOUT_PARTPAGEFRAGMENTSUBCATROW = 131;

  private static final int LAYOUT_PARTPAGEFRAGMENTSUBCATROWCELL = 132;

  private static final int LAYOUT_PARTPAGEFRAGMENTUPSELLUPGRADECELL = 133;

  private static final int LAYOUT_PARTPAGEPROGRAMMEFRAGMENTROWCELL = 134;

  private static final int LAYOUT_PARTPROGRAMMEEPISODENEW = 135;

  private static final int LAYOUT_PARTPROGRAMMERECOMMENDATION = 136;

  private static final int LAYOUT_PARTPROGRAMMESHORTCLIPNEW = 137;

  private static final int LAYOUT_PARTPROGRAMMESHORTCLIPTABLETNEW = 138;

  private static final int LAYOUT_PARTREMOTESTBLIST = 139;

  /**
   * programme_detail_bottom_sheet comes after the part_ group at 140. Its number comes from its
   * position among the constants, not from any rule about prefixes.
   */
  private static final int LAYOUT_PROGRAMMEDETAILBOTTOMSHEET = 140;

  /**
   * 141 is the highest local number and equals the number of layouts. It matches the initial
   * capacities given to INTERNAL_LAYOUT_ID_LOOKUP and to InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_SCOOPPLUSINAPPBROWSERFUNCTIONBOTTOMSHEET = 141;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. SparseIntArray keeps
   * its keys sorted and finds them by binary search, so a lookup among 141 entries takes about 8
   * comparisons (2^8 = 256 > 141) and never boxes the int keys. A capacity of 141 lets the static
   * block fill the table without its backing arrays growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(141);

  static {
    // This block runs once, when the class is initialized, before any getDataBinder call can read
    // the table. A put with a key already present replaces the old value. Android gives each
    // layout its own resource id, so each of these 141 puts adds one entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_plus_detail, LAYOUT_ACTIVITYHOMEPLUSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_horse_racing, LAYOUT_ACTIVITYHORSERACING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_horse_racing_form_records, LAYOUT_ACTIVITYHORSERACINGFORMRECORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_horse_racing_record, LAYOUT_ACTIVITYHORSERACINGRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live, LAYOUT_ACTIVITYLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mgm_promotion, LAYOUT_ACTIVITYMGMPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_page, LAYOUT_ACTIVITYPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_page_programme, LAYOUT_ACTIVITYPAGEPROGRAMME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_main_screen, LAYOUT_ACTIVITYPROFILEMAINSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_promo_threehk, LAYOUT_ACTIVITYPROMOTHREEHK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_profile, LAYOUT_ACTIVITYSELECTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_app_forget_password, LAYOUT_DIALOGAPPFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_forget_password_successful, LAYOUT_DIALOGFORGETPASSWORDSUCCESSFUL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_general, LAYOUT_DIALOGGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_guest_intro, LAYOUT_DIALOGGUESTINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_in_app_purchase, LAYOUT_DIALOGINAPPPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login_security, LAYOUT_DIALOGLOGINSECURITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login_security_successful, LAYOUT_DIALOGLOGINSECURITYSUCCESSFUL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mgm_checkin, LAYOUT_DIALOGMGMCHECKIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pair_box, LAYOUT_DIALOGPAIRBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_payment_ewallet_option, LAYOUT_DIALOGPAYMENTEWALLETOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_payment_option, LAYOUT_DIALOGPAYMENTOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_redeem_input, LAYOUT_DIALOGREDEEMINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_remote_action, LAYOUT_DIALOGREMOTEACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_episode, LAYOUT_DIALOGSELECTEPISODE);
    // The fragment entries start here. The order of the puts has no effect on lookups, because
    // SparseIntArray inserts each key at its sorted position.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_epg, LAYOUT_FRAGMENTEPG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_epg_synopsis, LAYOUT_FRAGMENTEPGSYNOPSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_text_tab, LAYOUT_FRAGMENTHOMETEXTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_tutorial_image, LAYOUT_FRAGMENTHOMETUTORIALIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_horse_racing, LAYOUT_FRAGMENTHORSERACING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_horse_racing_form_records_new, LAYOUT_FRAGMENTHORSERACINGFORMRECORDSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_horse_racing_record, LAYOUT_FRAGMENTHORSERACINGRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_im_chat, LAYOUT_FRAGMENTIMCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_im_chat_portrait, LAYOUT_FRAGMENTIMCHATPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_im_chat_root, LAYOUT_FRAGMENTIMCHATROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image, LAYOUT_FRAGMENTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_tab_container, LAYOUT_FRAGMENTMENUTABCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mgm_promotion, LAYOUT_FRAGMENTMGMPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mgm_promotion_progress, LAYOUT_FRAGMENTMGMPROMOTIONPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mgm_text_tab, LAYOUT_FRAGMENTMGMTEXTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_page, LAYOUT_FRAGMENTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_page_programme, LAYOUT_FRAGMENTPAGEPROGRAMME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playerpromo3hk, LAYOUT_FRAGMENTPLAYERPROMO3HK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_main_screen_phone, LAYOUT_FRAGMENTPROFILEMAINSCREENPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_main_screen_tablet, LAYOUT_FRAGMENTPROFILEMAINSCREENTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_main_single_screen, LAYOUT_FRAGMENTPROFILEMAINSINGLESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_programme_detail, LAYOUT_FRAGMENTPROGRAMMEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_programme_detail_episode_tab, LAYOUT_FRAGMENTPROGRAMMEDETAILEPISODETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_programme_detail_recommendation_tab, LAYOUT_FRAGMENTPROGRAMMEDETAILRECOMMENDATIONTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_programme_detail_short_clip_tab, LAYOUT_FRAGMENTPROGRAMMEDETAILSHORTCLIPTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_purchase_by_cash, LAYOUT_FRAGMENTPURCHASEBYCASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_control, LAYOUT_FRAGMENTREMOTECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_profile, LAYOUT_FRAGMENTSELECTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tutorial_image, LAYOUT_FRAGMENTTUTORIALIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upsell_address, LAYOUT_FRAGMENTUPSELLADDRESS);
    // If a layout were left out of these puts, getDataBinder would return null for it even though
    // its switch case exists. The switch is reached only after this table yields a number above 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_account_info_row, LAYOUT_LAYOUTACCOUNTINFOROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_add_whatsapp_sticker_dialog, LAYOUT_LAYOUTADDWHATSAPPSTICKERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_form_record_row, LAYOUT_LAYOUTFORMRECORDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_gold_medal, LAYOUT_LAYOUTGOLDMEDAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_horse_race_form_record_data, LAYOUT_LAYOUTHORSERACEFORMRECORDDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_redirect, LAYOUT_LAYOUTLIVEREDIRECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loop_med_item, LAYOUT_LAYOUTLOOPMEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mgm_promotion_tut, LAYOUT_LAYOUTMGMPROMOTIONTUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_olympic_attr_detail_item_row, LAYOUT_LAYOUTOLYMPICATTRDETAILITEMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_olympic_table, LAYOUT_LAYOUTOLYMPICTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_olympic_table_row, LAYOUT_LAYOUTOLYMPICTABLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_olympic_table_row_header, LAYOUT_LAYOUTOLYMPICTABLEROWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_overlay_purchase, LAYOUT_LAYOUTOVERLAYPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_poster_tag_cover, LAYOUT_LAYOUTPOSTERTAGCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_profile_main_screen_purchased_item, LAYOUT_LAYOUTPROFILEMAINSCREENPURCHASEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_profile_main_screen_user_info, LAYOUT_LAYOUTPROFILEMAINSCREENUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_purchasable_campaign_item, LAYOUT_LAYOUTPURCHASABLECAMPAIGNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_purchasable_offer_item, LAYOUT_LAYOUTPURCHASABLEOFFERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_purchase_header, LAYOUT_LAYOUTPURCHASEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_purchased_service, LAYOUT_LAYOUTPURCHASEDSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_racing_record_item, LAYOUT_LAYOUTRACINGRECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recom_item, LAYOUT_LAYOUTRECOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recom_item_list_row, LAYOUT_LAYOUTRECOMITEMLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recom_trendy_row, LAYOUT_LAYOUTRECOMTRENDYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_single_text, LAYOUT_LAYOUTSINGLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_switch_account_bottom_sheet, LAYOUT_LAYOUTSWITCHACCOUNTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_text_with_bottom_button_row, LAYOUT_LAYOUTTEXTWITHBOTTOMBUTTONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_text_with_edit, LAYOUT_LAYOUTTEXTWITHEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_top_recom_phone, LAYOUT_LAYOUTTOPRECOMPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_top_recom_tablet, LAYOUT_LAYOUTTOPRECOMTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tutorial_pager, LAYOUT_LAYOUTTUTORIALPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_two_image_row, LAYOUT_LAYOUTTWOIMAGEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_two_text_row, LAYOUT_LAYOUTTWOTEXTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_info_row, LAYOUT_LAYOUTUSERINFOROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_listing_row, LAYOUT_LAYOUTUSERLISTINGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_type, LAYOUT_LAYOUTUSERTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_whatsapp_sticker_item, LAYOUT_LAYOUTWHATSAPPSTICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_contentplaylist, LAYOUT_LISTCONTENTPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_contentplaylist_item, LAYOUT_LISTCONTENTPLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_feature_banner_old, LAYOUT_LISTFEATUREBANNEROLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_live_epg_detail, LAYOUT_LISTLIVEEPGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_page_programme_filter_row_cell, LAYOUT_LISTPAGEPROGRAMMEFILTERROWCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_programme_header, LAYOUT_LISTPROGRAMMEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_title_vod_header, LAYOUT_LISTTITLEVODHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_two_buttons, LAYOUT_LISTTWOBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_user, LAYOUT_LISTUSER);
    // Each put pairs a resource id with the constant of the same name, and that pairing decides
    // which case runs. Suppose R.layout.part_dialog_option_button were paired with
    // LAYOUT_PARTDIALOGOPTIONIMAGEBUTTON. A view tagged "layout/part_dialog_option_button_0" would
    // then reach case 104, fail its equals check and throw IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_dialog_option_button, LAYOUT_PARTDIALOGOPTIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_dialog_option_image_button, LAYOUT_PARTDIALOGOPTIONIMAGEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_im_chat_danmaku_text_cell, LAYOUT_PARTIMCHATDANMAKUTEXTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_im_chat_emoji_cell, LAYOUT_PARTIMCHATEMOJICELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_im_chat_message_cell, LAYOUT_PARTIMCHATMESSAGECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_im_chat_product_cell, LAYOUT_PARTIMCHATPRODUCTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_im_chat_self_message_cell, LAYOUT_PARTIMCHATSELFMESSAGECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_im_chat_vote_animation_cell, LAYOUT_PARTIMCHATVOTEANIMATIONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_im_chat_vote_animation_item, LAYOUT_PARTIMCHATVOTEANIMATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_category_list_cell, LAYOUT_PARTPAGEFRAGMENTCATEGORYLISTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_category_list_row, LAYOUT_PARTPAGEFRAGMENTCATEGORYLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_ep_cell, LAYOUT_PARTPAGEFRAGMENTEPCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_ep_row, LAYOUT_PARTPAGEFRAGMENTEPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_history_cell, LAYOUT_PARTPAGEFRAGMENTHISTORYCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_history_row, LAYOUT_PARTPAGEFRAGMENTHISTORYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_home_banner_placeholder, LAYOUT_PARTPAGEFRAGMENTHOMEBANNERPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_landscape_cell_placeholder, LAYOUT_PARTPAGEFRAGMENTLANDSCAPECELLPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_loop_cell, LAYOUT_PARTPAGEFRAGMENTLOOPCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_loop_row, LAYOUT_PARTPAGEFRAGMENTLOOPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_multiline_row, LAYOUT_PARTPAGEFRAGMENTMULTILINEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_multiline_row_cell, LAYOUT_PARTPAGEFRAGMENTMULTILINEROWCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_multiline_row_cell_placeholder, LAYOUT_PARTPAGEFRAGMENTMULTILINEROWCELLPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_portrait_cell_placeholder, LAYOUT_PARTPAGEFRAGMENTPORTRAITCELLPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_ranking_cell, LAYOUT_PARTPAGEFRAGMENTRANKINGCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_ranking_row, LAYOUT_PARTPAGEFRAGMENTRANKINGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_row_placeholder, LAYOUT_PARTPAGEFRAGMENTROWPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_scoop_plus_cell, LAYOUT_PARTPAGEFRAGMENTSCOOPPLUSCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_scoop_plus_row, LAYOUT_PARTPAGEFRAGMENTSCOOPPLUSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_subcat_row, LAYOUT_PARTPAGEFRAGMENTSUBCATROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_subcat_row_cell, LAYOUT_PARTPAGEFRAGMENTSUBCATROWCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_fragment_upsell_upgrade_cell, LAYOUT_PARTPAGEFRAGMENTUPSELLUPGRADECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_page_programme_fragment_row_cell, LAYOUT_PARTPAGEPROGRAMMEFRAGMENTROWCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_programme_episode_new, LAYOUT_PARTPROGRAMMEEPISODENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_programme_recommendation, LAYOUT_PARTPROGRAMMERECOMMENDATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_programme_short_clip_new, LAYOUT_PARTPROGRAMMESHORTCLIPNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_programme_short_clip_tablet_new, LAYOUT_PARTPROGRAMMESHORTCLIPTABLETNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_remote_stb_list, LAYOUT_PARTREMOTESTBLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.programme_detail_bottom_sheet, LAYOUT_PROGRAMMEDETAILBOTTOMSHEET);
    // This is the last of the 141 entries. After the static block finishes, the table is only
    // read, never written.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scoopplus_inappbrowser_function_bottom_sheet, LAYOUT_SCOOPPLUSINAPPBROWSERFUNCTIONBOTTOMSHEET);
  }

  /**
   * Builds the binding for a single root view. The resource id is first narrowed to a local
   * number, and an unknown id falls through to null. For a known id, the root view's tag must be
   * the exact string for that layout; then the matching BindingImpl is built with the given
   * component and view. Example: R.layout.dialog_general gives 14, the tag
   * "layout/dialog_general_0" matches, and a DialogGeneralBindingImpl is returned. Under the same
   * id, a tag of "layout/dialog_guest_intro_0" throws instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the id is absent. So any id not entered in the static
    // block, including one from another module, yields 0 here instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers are handled. Anything else skips to the null return at the end, which
    // tells the caller this mapper does not know the layout, so it can try the mappers from
    // collectDependencies.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read; child views are not inspected here. getTag returns an
      // Object, so the cases compare it with String.equals on the literal. That comparison returns
      // false for a non-String tag instead of throwing.
      final Object tag = view.getTag();
      // A null tag is rejected before the switch for every known layout, so this message does not
      // name the layout. A tag that is present but wrong is reported in its own case, with the
      // layout name and the value received.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is one case for each local number from 1 to 141. A positive number with no case
      // would leave the switch and return null, but while the lookup table and the cases stay in
      // step, that path is never taken.
      switch(localizedLayoutId) {
        // Every case has the same shape. It accepts only the single tag string ending in _0 for
        // its layout and constructs that layout's binding; any other tag throws. Each case either
        // returns or throws, so none falls through to the next one.
        case  LAYOUT_ACTIVITYHOMEPLUSDETAIL: {
          // The literal is the receiver of equals, so the comparison always runs on a non-null
          // String.
          if ("layout/activity_home_plus_detail_0".equals(tag)) {
            return new ActivityHomePlusDetailBindingImpl(component, view);
          }
          // The tag is concatenated into the message, so a non-String tag is shown through its
          // toString. Example: a view tagged "layout/activity_page_0" that reaches this case
          // produces "The tag for activity_home_plus_detail is invalid. Received:
          // layout/activity_page_0".
          throw new IllegalArgumentException("The tag for activity_home_plus_detail is invalid. Received: " + tag);
        }
        // activity_horse_racing and fragment_horse_racing have separate numbers (2 and 31) and
        // separate tags. A root view carrying one tag cannot be bound under the other's resource
        // id; the mismatch throws.
        case  LAYOUT_ACTIVITYHORSERACING: {
          if ("layout/activity_horse_racing_0".equals(tag)) {
            return new ActivityHorseRacingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_horse_racing is invalid. Received: " + tag);
        }
        // The comparison is exact, not a prefix match. A tag of
        // "layout/activity_horse_racing_form_records_0" is accepted here.
        // "layout/activity_horse_racing_record_0" is rejected, even though both share the start
        // "activity_horse_racing_".
        case  LAYOUT_ACTIVITYHORSERACINGFORMRECORDS: {
          if ("layout/activity_horse_racing_form_records_0".equals(tag)) {
            return new ActivityHorseRacingFormRecordsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_horse_racing_form_records is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHORSERACINGRECORD: {
          if ("layout/activity_horse_racing_record_0".equals(tag)) {
            return new ActivityHorseRacingRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_horse_racing_record is invalid. Received: " + tag);
        }
        // These exceptions are unchecked and propagate to whoever asked for the binding.
        // IllegalArgumentException is a subclass of RuntimeException. A handler for
        // RuntimeException therefore catches both this error and the null-tag error, while a
        // handler for IllegalArgumentException alone misses the null-tag case.
        case  LAYOUT_ACTIVITYLIVE: {
          if ("layout/activity_live_0".equals(tag)) {
            return new ActivityLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMGMPROMOTION: {
          if ("layout/activity_mgm_promotion_0".equals(tag)) {
            return new ActivityMgmPromotionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mgm_promotion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAGE: {
          if ("layout/activity_page_0".equals(tag)) {
            return new ActivityPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAGEPROGRAMME: {
          if ("layout/activity_page_programme_0".equals(tag)) {
            return new ActivityPageProgrammeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_page_programme is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILEMAINSCREEN: {
          if ("layout/activity_profile_main_screen_0".equals(tag)) {
            return new ActivityProfileMainScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_main_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROMOTHREEHK: {
          if ("layout/activity_promo_threehk_0".equals(tag)) {
            return new ActivityPromoThreehkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_promo_threehk is invalid. Received: " + tag);
        }
        // activity_select_profile (11) and fragment_select_profile (54) are separate entries. The
        // binding class is chosen by the resource id passed in and then confirmed by the tag.
        case  LAYOUT_ACTIVITYSELECTPROFILE: {
          if ("layout/activity_select_profile_0".equals(tag)) {
            return new ActivitySelectProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_profile is invalid. Received: " + tag);
        }
        // Dialog cases start here at 12 and work exactly like the activity cases. Nothing in the
        // mapper changes with the kind of screen a name suggests.
        case  LAYOUT_DIALOGAPPFORGETPASSWORD: {
          if ("layout/dialog_app_forget_password_0".equals(tag)) {
            return new DialogAppForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFORGETPASSWORDSUCCESSFUL: {
          if ("layout/dialog_forget_password_successful_0".equals(tag)) {
            return new DialogForgetPasswordSuccessfulBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_forget_password_successful is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGENERAL: {
          if ("layout/dialog_general_0".equals(tag)) {
            return new DialogGeneralBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_general is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGUESTINTRO: {
          if ("layout/dialog_guest_intro_0".equals(tag)) {
            return new DialogGuestIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_guest_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINAPPPURCHASE: {
          if ("layout/dialog_in_app_purchase_0".equals(tag)) {
            return new DialogInAppPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_in_app_purchase is invalid. Received: " + tag);
        }
        // The full tag tells dialog_login_security and dialog_login_security_successful apart.
        // "layout/dialog_login_security_successful_0" fails the equals check here and passes only
        // in case 18.
        case  LAYOUT_DIALOGLOGINSECURITY: {
          if ("layout/dialog_login_security_0".equals(tag)) {
            return new DialogLoginSecurityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login_security is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGINSECURITYSUCCESSFUL: {
          if ("layout/dialog_login_security_successful_0".equals(tag)) {
            return new DialogLoginSecuritySuccessfulBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login_security_successful is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMGMCHECKIN: {
          if ("layout/dialog_mgm_checkin_0".equals(tag)) {
            return new DialogMgmCheckinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_mgm_checkin is invalid. Received: " + tag);
        }
        // Matching is case-sensitive and counts whitespace. "Layout/dialog_pair_box_0", or
        // "layout/dialog_pair_box_0" with a trailing space, both fail here and throw.
        case  LAYOUT_DIALOGPAIRBOX: {
          if ("layout/dialog_pair_box_0".equals(tag)) {
            return new DialogPairBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pair_box is invalid. Received: " + tag);
        }
        // dialog_payment_ewallet_option (21) and dialog_payment_option (22) differ only inside the
        // name. Each accepts only its own complete tag, so neither view can be bound with the
        // other's class.
        case  LAYOUT_DIALOGPAYMENTEWALLETOPTION: {
          if ("layout/dialog_payment_ewallet_option_0".equals(tag)) {
            return new DialogPaymentEwalletOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payment_ewallet_option is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYMENTOPTION: {
          if ("layout/dialog_payment_option_0".equals(tag)) {
            return new DialogPaymentOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payment_option is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREDEEMINPUT: {
          if ("layout/dialog_redeem_input_0".equals(tag)) {
            return new DialogRedeemInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_redeem_input is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMOTEACTION: {
          if ("layout/dialog_remote_action_0".equals(tag)) {
            return new DialogRemoteActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remote_action is invalid. Received: " + tag);
        }
        // This is the last dialog case. The dialog group spans 14 layouts, numbers 12 to 25.
        case  LAYOUT_DIALOGSELECTEPISODE: {
          if ("layout/dialog_select_episode_0".equals(tag)) {
            return new DialogSelectEpisodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_episode is invalid. Received: " + tag);
        }
        // Fragment cases begin at 26. The constructor receives the DataBindingComponent exactly as
        // the caller passed it; this method neither checks nor replaces it.
        case  LAYOUT_FRAGMENTEPG: {
          if ("layout/fragment_epg_0".equals(tag)) {
            return new FragmentEpgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_epg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEPGSYNOPSIS: {
          if ("layout/fragment_epg_synopsis_0".equals(tag)) {
            return new FragmentEpgSynopsisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_epg_synopsis is invalid. Received: " + tag);
        }
        // fragment_home, fragment_home_text_tab and fragment_home_tutorial_image (28, 29, 30)
        // share a prefix. Only the full string ending in _0 matches, so a view tagged
        // "layout/fragment_home_text_tab_0" throws in this case.
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMETEXTTAB: {
          if ("layout/fragment_home_text_tab_0".equals(tag)) {
            return new FragmentHomeTextTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_text_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMETUTORIALIMAGE: {
          if ("layout/fragment_home_tutorial_image_0".equals(tag)) {
            return new FragmentHomeTutorialImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_tutorial_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHORSERACING: {
          if ("layout/fragment_horse_racing_0".equals(tag)) {
            return new FragmentHorseRacingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_horse_racing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHORSERACINGFORMRECORDSNEW: {
          if ("layout/fragment_horse_racing_form_records_new_0".equals(tag)) {
            return new FragmentHorseRacingFormRecordsNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_horse_racing_form_records_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHORSERACINGRECORD: {
          if ("layout/fragment_horse_racing_record_0".equals(tag)) {
            return new FragmentHorseRacingRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_horse_racing_record is invalid. Received: " + tag);
        }
        // fragment_im_chat, fragment_im_chat_portrait and fragment_im_chat_root each need their
        // own tag. A root view tagged "layout/fragment_im_chat_portrait_0" but passed with
        // R.layout.fragment_im_chat throws here, instead of being bound with the wrong class.
        case  LAYOUT_FRAGMENTIMCHAT: {
          if ("layout/fragment_im_chat_0".equals(tag)) {
            return new FragmentImChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_im_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMCHATPORTRAIT: {
          if ("layout/fragment_im_chat_portrait_0".equals(tag)) {
            return new FragmentImChatPortraitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_im_chat_portrait is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMCHATROOT: {
          if ("layout/fragment_im_chat_root_0".equals(tag)) {
            return new FragmentImChatRootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_im_chat_root is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGE: {
          if ("layout/fragment_image_0".equals(tag)) {
            return new FragmentImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUTABCONTAINER: {
          if ("layout/fragment_menu_tab_container_0".equals(tag)) {
            return new FragmentMenuTabContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_tab_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMGMPROMOTION: {
          if ("layout/fragment_mgm_promotion_0".equals(tag)) {
            return new FragmentMgmPromotionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mgm_promotion is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMGMPROMOTIONPROGRESS: {
          if ("layout/fragment_mgm_promotion_progress_0".equals(tag)) {
            return new FragmentMgmPromotionProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mgm_promotion_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMGMTEXTTAB: {
          if ("layout/fragment_mgm_text_tab_0".equals(tag)) {
            return new FragmentMgmTextTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mgm_text_tab is invalid. Received: " + tag);
        }
        // fragment_page (42) and activity_page (7) accept different tags. The prefix before the
        // name is part of the string the tag must match.
        case  LAYOUT_FRAGMENTPAGE: {
          if ("layout/fragment_page_0".equals(tag)) {
            return new FragmentPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGEPROGRAMME: {
          if ("layout/fragment_page_programme_0".equals(tag)) {
            return new FragmentPageProgrammeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_page_programme is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERPROMO3HK: {
          if ("layout/fragment_playerpromo3hk_0".equals(tag)) {
            return new FragmentPlayerpromo3hkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playerpromo3hk is invalid. Received: " + tag);
        }
        // The phone and tablet profile layouts are separate resource ids, numbered 45 and 46. The
        // resource id the caller passes decides which binding class is built, and each accepts
        // only its _0 tag.
        case  LAYOUT_FRAGMENTPROFILEMAINSCREENPHONE: {
          if ("layout/fragment_profile_main_screen_phone_0".equals(tag)) {
            return new FragmentProfileMainScreenPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_main_screen_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEMAINSCREENTABLET: {
          if ("layout/fragment_profile_main_screen_tablet_0".equals(tag)) {
            return new FragmentProfileMainScreenTabletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_main_screen_tablet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEMAINSINGLESCREEN: {
          if ("layout/fragment_profile_main_single_screen_0".equals(tag)) {
            return new FragmentProfileMainSingleScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_main_single_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROGRAMMEDETAIL: {
          if ("layout/fragment_programme_detail_0".equals(tag)) {
            return new FragmentProgrammeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_programme_detail is invalid. Received: " + tag);
        }
        // The three programme-detail tab layouts (49, 50, 51) come right after
        // fragment_programme_detail (48). The mapper resolves each of them as an independent
        // layout with its own tag.
        case  LAYOUT_FRAGMENTPROGRAMMEDETAILEPISODETAB: {
          if ("layout/fragment_programme_detail_episode_tab_0".equals(tag)) {
            return new FragmentProgrammeDetailEpisodeTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_programme_detail_episode_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROGRAMMEDETAILRECOMMENDATIONTAB: {
          if ("layout/fragment_programme_detail_recommendation_tab_0".equals(tag)) {
            return new FragmentProgrammeDetailRecommendationTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_programme_detail_recommendation_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROGRAMMEDETAILSHORTCLIPTAB: {
          if ("layout/fragment_programme_detail_short_clip_tab_0".equals(tag)) {
            return new FragmentProgrammeDetailShortClipTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_programme_detail_short_clip_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPURCHASEBYCASH: {
          if ("layout/fragment_purchase_by_cash_0".equals(tag)) {
            return new FragmentPurchaseByCashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_purchase_by_cash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOTECONTROL: {
          if ("layout/fragment_remote_control_0".equals(tag)) {
            return new FragmentRemoteControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_control is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTPROFILE: {
          if ("layout/fragment_select_profile_0".equals(tag)) {
            return new FragmentSelectProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_profile is invalid. Received: " + tag);
        }
        // fragment_tutorial_image (55) and fragment_home_tutorial_image (30) end alike but have
        // separate numbers, tags and binding classes. A view tagged for one throws if it arrives
        // under the other's id.
        case  LAYOUT_FRAGMENTTUTORIALIMAGE: {
          if ("layout/fragment_tutorial_image_0".equals(tag)) {
            return new FragmentTutorialImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPSELLADDRESS: {
          if ("layout/fragment_upsell_address_0".equals(tag)) {
            return new FragmentUpsellAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upsell_address is invalid. Received: " + tag);
        }
        // The layout_ group starts at 57. Like every case, this one builds a new binding object on
        // each call. The mapper caches nothing, so binding the same view twice creates two
        // instances.
        case  LAYOUT_LAYOUTACCOUNTINFOROW: {
          if ("layout/layout_account_info_row_0".equals(tag)) {
            return new LayoutAccountInfoRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_account_info_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTADDWHATSAPPSTICKERDIALOG: {
          if ("layout/layout_add_whatsapp_sticker_dialog_0".equals(tag)) {
            return new LayoutAddWhatsappStickerDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_add_whatsapp_sticker_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFORMRECORDROW: {
          if ("layout/layout_form_record_row_0".equals(tag)) {
            return new LayoutFormRecordRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_form_record_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGOLDMEDAL: {
          if ("layout/layout_gold_medal_0".equals(tag)) {
            return new LayoutGoldMedalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_gold_medal is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHORSERACEFORMRECORDDATA: {
          if ("layout/layout_horse_race_form_record_data_0".equals(tag)) {
            return new LayoutHorseRaceFormRecordDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_horse_race_form_record_data is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLIVEREDIRECT: {
          if ("layout/layout_live_redirect_0".equals(tag)) {
            return new LayoutLiveRedirectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_live_redirect is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOOPMEDITEM: {
          if ("layout/layout_loop_med_item_0".equals(tag)) {
            return new LayoutLoopMedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loop_med_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMGMPROMOTIONTUT: {
          if ("layout/layout_mgm_promotion_tut_0".equals(tag)) {
            return new LayoutMgmPromotionTutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mgm_promotion_tut is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTOLYMPICATTRDETAILITEMROW: {
          if ("layout/layout_olympic_attr_detail_item_row_0".equals(tag)) {
            return new LayoutOlympicAttrDetailItemRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_olympic_attr_detail_item_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTOLYMPICTABLE: {
          if ("layout/layout_olympic_table_0".equals(tag)) {
            return new LayoutOlympicTableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_olympic_table is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTOLYMPICTABLEROW: {
          if ("layout/layout_olympic_table_row_0".equals(tag)) {
            return new LayoutOlympicTableRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_olympic_table_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTOLYMPICTABLEROWHEADER: {
          if ("layout/layout_olympic_table_row_header_0".equals(tag)) {
            return new LayoutOlympicTableRowHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_olympic_table_row_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTOVERLAYPURCHASE: {
          if ("layout/layout_overlay_purchase_0".equals(tag)) {
            return new LayoutOverlayPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_overlay_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPOSTERTAGCOVER: {
          if ("layout/layout_poster_tag_cover_0".equals(tag)) {
            return new LayoutPosterTagCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_poster_tag_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPROFILEMAINSCREENPURCHASEDITEM: {
          if ("layout/layout_profile_main_screen_purchased_item_0".equals(tag)) {
            return new LayoutProfileMainScreenPurchasedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_profile_main_screen_purchased_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPROFILEMAINSCREENUSERINFO: {
          if ("layout/layout_profile_main_screen_user_info_0".equals(tag)) {
            return new LayoutProfileMainScreenUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_profile_main_screen_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPURCHASABLECAMPAIGNITEM: {
          if ("layout/layout_purchasable_campaign_item_0".equals(tag)) {
            return new LayoutPurchasableCampaignItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_purchasable_campaign_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPURCHASABLEOFFERITEM: {
          if ("layout/layout_purchasable_offer_item_0".equals(tag)) {
            return new LayoutPurchasableOfferItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_purchasable_offer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPURCHASEHEADER: {
          if ("layout/layout_purchase_header_0".equals(tag)) {
            return new LayoutPurchaseHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_purchase_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPURCHASEDSERVICE: {
          if ("layout/layout_purchased_service_0".equals(tag)) {
            return new LayoutPurchasedServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_purchased_service is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRACINGRECORDITEM: {
          if ("layout/layout_racing_record_item_0".equals(tag)) {
            return new LayoutRacingRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_racing_record_item is invalid. Received: " + tag);
        }
        // layout_recom_item (78) and layout_recom_item_list_row (79) differ only by a suffix.
        // Because equals is exact, the tag "layout/layout_recom_item_list_row_0" is rejected here
        // and accepted only in case 79.
        case  LAYOUT_LAYOUTRECOMITEM: {
          if ("layout/layout_recom_item_0".equals(tag)) {
            return new LayoutRecomItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recom_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECOMITEMLISTROW: {
          if ("layout/layout_recom_item_list_row_0".equals(tag)) {
            return new LayoutRecomItemListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recom_item_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECOMTRENDYROW: {
          if ("layout/layout_recom_trendy_row_0".equals(tag)) {
            return new LayoutRecomTrendyRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recom_trendy_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSINGLETEXT: {
          if ("layout/layout_single_text_0".equals(tag)) {
            return new LayoutSingleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_single_text is invalid. Received: " + tag);
        }
        // A layout whose name says bottom sheet goes through the same single-view path as every
        // other layout here. The two layouts at 140 and 141 do the same; the mapper does not care
        // how the inflated view will be shown.
        case  LAYOUT_LAYOUTSWITCHACCOUNTBOTTOMSHEET: {
          if ("layout/layout_switch_account_bottom_sheet_0".equals(tag)) {
            return new LayoutSwitchAccountBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_switch_account_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEXTWITHBOTTOMBUTTONROW: {
          if ("layout/layout_text_with_bottom_button_row_0".equals(tag)) {
            return new LayoutTextWithBottomButtonRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_text_with_bottom_button_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEXTWITHEDIT: {
          if ("layout/layout_text_with_edit_0".equals(tag)) {
            return new LayoutTextWithEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_text_with_edit is invalid. Received: " + tag);
        }
        // layout_top_recom_phone and layout_top_recom_tablet are again two separate ids, 85 and
        // 86. Each has its own binding class and its own tag.
        case  LAYOUT_LAYOUTTOPRECOMPHONE: {
          if ("layout/layout_top_recom_phone_0".equals(tag)) {
            return new LayoutTopRecomPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_top_recom_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPRECOMTABLET: {
          if ("layout/layout_top_recom_tablet_0".equals(tag)) {
            return new LayoutTopRecomTabletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_top_recom_tablet is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTUTORIALPAGER: {
          if ("layout/layout_tutorial_pager_0".equals(tag)) {
            return new LayoutTutorialPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tutorial_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTWOIMAGEROW: {
          if ("layout/layout_two_image_row_0".equals(tag)) {
            return new LayoutTwoImageRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_two_image_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTWOTEXTROW: {
          if ("layout/layout_two_text_row_0".equals(tag)) {
            return new LayoutTwoTextRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_two_text_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUSERINFOROW: {
          if ("layout/layout_user_info_row_0".equals(tag)) {
            return new LayoutUserInfoRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_info_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUSERLISTINGROW: {
          if ("layout/layout_user_listing_row_0".equals(tag)) {
            return new LayoutUserListingRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_listing_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUSERTYPE: {
          if ("layout/layout_user_type_0".equals(tag)) {
            return new LayoutUserTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_type is invalid. Received: " + tag);
        }
        // This case closes the layout_ group at 93.
        case  LAYOUT_LAYOUTWHATSAPPSTICKERITEM: {
          if ("layout/layout_whatsapp_sticker_item_0".equals(tag)) {
            return new LayoutWhatsappStickerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_whatsapp_sticker_item is invalid. Received: " + tag);
        }
        // list_ cases start at 94. list_contentplaylist and list_contentplaylist_item are separate
        // entries with separate binding classes.
        case  LAYOUT_LISTCONTENTPLAYLIST: {
          if ("layout/list_contentplaylist_0".equals(tag)) {
            return new ListContentplaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_contentplaylist is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTCONTENTPLAYLISTITEM: {
          if ("layout/list_contentplaylist_item_0".equals(tag)) {
            return new ListContentplaylistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_contentplaylist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTFEATUREBANNEROLD: {
          if ("layout/list_feature_banner_old_0".equals(tag)) {
            return new ListFeatureBannerOldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_feature_banner_old is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTLIVEEPGDETAIL: {
          if ("layout/list_live_epg_detail_0".equals(tag)) {
            return new ListLiveEpgDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_live_epg_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTPAGEPROGRAMMEFILTERROWCELL: {
          if ("layout/list_page_programme_filter_row_cell_0".equals(tag)) {
            return new ListPageProgrammeFilterRowCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_page_programme_filter_row_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTPROGRAMMEHEADER: {
          if ("layout/list_programme_header_0".equals(tag)) {
            return new ListProgrammeHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_programme_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTTITLEVODHEADER: {
          if ("layout/list_title_vod_header_0".equals(tag)) {
            return new ListTitleVodHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_title_vod_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTTWOBUTTONS: {
          if ("layout/list_two_buttons_0".equals(tag)) {
            return new ListTwoButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_two_buttons is invalid. Received: " + tag);
        }
        // list_user (102) ends the list_ group. The next number begins the part_ cases.
        case  LAYOUT_LISTUSER: {
          if ("layout/list_user_0".equals(tag)) {
            return new ListUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_user is invalid. Received: " + tag);
        }
        // part_ cases start at 103 and run to 139, the longest stretch of the switch.
        case  LAYOUT_PARTDIALOGOPTIONBUTTON: {
          if ("layout/part_dialog_option_button_0".equals(tag)) {
            return new PartDialogOptionButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_dialog_option_button is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTDIALOGOPTIONIMAGEBUTTON: {
          if ("layout/part_dialog_option_image_button_0".equals(tag)) {
            return new PartDialogOptionImageButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_dialog_option_image_button is invalid. Received: " + tag);
        }
        // The part_im_chat layouts fill numbers 105 to 111, seven separate entries. None of their
        // tags is accepted by another chat case.
        case  LAYOUT_PARTIMCHATDANMAKUTEXTCELL: {
          if ("layout/part_im_chat_danmaku_text_cell_0".equals(tag)) {
            return new PartImChatDanmakuTextCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_im_chat_danmaku_text_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIMCHATEMOJICELL: {
          if ("layout/part_im_chat_emoji_cell_0".equals(tag)) {
            return new PartImChatEmojiCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_im_chat_emoji_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIMCHATMESSAGECELL: {
          if ("layout/part_im_chat_message_cell_0".equals(tag)) {
            return new PartImChatMessageCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_im_chat_message_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIMCHATPRODUCTCELL: {
          if ("layout/part_im_chat_product_cell_0".equals(tag)) {
            return new PartImChatProductCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_im_chat_product_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIMCHATSELFMESSAGECELL: {
          if ("layout/part_im_chat_self_message_cell_0".equals(tag)) {
            return new PartImChatSelfMessageCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_im_chat_self_message_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIMCHATVOTEANIMATIONCELL: {
          if ("layout/part_im_chat_vote_animation_cell_0".equals(tag)) {
            return new PartImChatVoteAnimationCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_im_chat_vote_animation_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIMCHATVOTEANIMATIONITEM: {
          if ("layout/part_im_chat_vote_animation_item_0".equals(tag)) {
            return new PartImChatVoteAnimationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_im_chat_vote_animation_item is invalid. Received: " + tag);
        }
        // A cell and a row from the same family, such as part_page_fragment_category_list_cell
        // (112) and part_page_fragment_category_list_row (113), are independent cases. A row's tag
        // never satisfies a cell's case, and the reverse holds too.
        case  LAYOUT_PARTPAGEFRAGMENTCATEGORYLISTCELL: {
          if ("layout/part_page_fragment_category_list_cell_0".equals(tag)) {
            return new PartPageFragmentCategoryListCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_category_list_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTCATEGORYLISTROW: {
          if ("layout/part_page_fragment_category_list_row_0".equals(tag)) {
            return new PartPageFragmentCategoryListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_category_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTEPCELL: {
          if ("layout/part_page_fragment_ep_cell_0".equals(tag)) {
            return new PartPageFragmentEpCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_ep_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTEPROW: {
          if ("layout/part_page_fragment_ep_row_0".equals(tag)) {
            return new PartPageFragmentEpRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_ep_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTHISTORYCELL: {
          if ("layout/part_page_fragment_history_cell_0".equals(tag)) {
            return new PartPageFragmentHistoryCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_history_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTHISTORYROW: {
          if ("layout/part_page_fragment_history_row_0".equals(tag)) {
            return new PartPageFragmentHistoryRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_history_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTHOMEBANNERPLACEHOLDER: {
          if ("layout/part_page_fragment_home_banner_placeholder_0".equals(tag)) {
            return new PartPageFragmentHomeBannerPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_home_banner_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTLANDSCAPECELLPLACEHOLDER: {
          if ("layout/part_page_fragment_landscape_cell_placeholder_0".equals(tag)) {
            return new PartPageFragmentLandscapeCellPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_landscape_cell_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTLOOPCELL: {
          if ("layout/part_page_fragment_loop_cell_0".equals(tag)) {
            return new PartPageFragmentLoopCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_loop_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTLOOPROW: {
          if ("layout/part_page_fragment_loop_row_0".equals(tag)) {
            return new PartPageFragmentLoopRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_loop_row is invalid. Received: " + tag);
        }
        // The multiline family has three entries: 122, 123 and 124. The placeholder tag
        // "layout/part_page_fragment_multiline_row_cell_placeholder_0" starts with the cell's tag
        // text, but exact matching keeps it out of case 123.
        case  LAYOUT_PARTPAGEFRAGMENTMULTILINEROW: {
          if ("layout/part_page_fragment_multiline_row_0".equals(tag)) {
            return new PartPageFragmentMultilineRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_multiline_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTMULTILINEROWCELL: {
          if ("layout/part_page_fragment_multiline_row_cell_0".equals(tag)) {
            return new PartPageFragmentMultilineRowCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_multiline_row_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTMULTILINEROWCELLPLACEHOLDER: {
          if ("layout/part_page_fragment_multiline_row_cell_placeholder_0".equals(tag)) {
            return new PartPageFragmentMultilineRowCellPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_multiline_row_cell_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTPORTRAITCELLPLACEHOLDER: {
          if ("layout/part_page_fragment_portrait_cell_placeholder_0".equals(tag)) {
            return new PartPageFragmentPortraitCellPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_portrait_cell_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTRANKINGCELL: {
          if ("layout/part_page_fragment_ranking_cell_0".equals(tag)) {
            return new PartPageFragmentRankingCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_ranking_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTRANKINGROW: {
          if ("layout/part_page_fragment_ranking_row_0".equals(tag)) {
            return new PartPageFragmentRankingRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_ranking_row is invalid. Received: " + tag);
        }
        // part_page_fragment_row_placeholder (128) is resolved like any content layout. The tag
        // check is the only test applied before construction.
        case  LAYOUT_PARTPAGEFRAGMENTROWPLACEHOLDER: {
          if ("layout/part_page_fragment_row_placeholder_0".equals(tag)) {
            return new PartPageFragmentRowPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_row_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTSCOOPPLUSCELL: {
          if ("layout/part_page_fragment_scoop_plus_cell_0".equals(tag)) {
            return new PartPageFragmentScoopPlusCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_scoop_plus_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTSCOOPPLUSROW: {
          if ("layout/part_page_fragment_scoop_plus_row_0".equals(tag)) {
            return new PartPageFragmentScoopPlusRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_scoop_plus_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTSUBCATROW: {
          if ("layout/part_page_fragment_subcat_row_0".equals(tag)) {
            return new PartPageFragmentSubcatRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_subcat_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTSUBCATROWCELL: {
          if ("layout/part_page_fragment_subcat_row_cell_0".equals(tag)) {
            return new PartPageFragmentSubcatRowCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_subcat_row_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPAGEFRAGMENTUPSELLUPGRADECELL: {
          if ("layout/part_page_fragment_upsell_upgrade_cell_0".equals(tag)) {
            return new PartPageFragmentUpsellUpgradeCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_fragment_upsell_upgrade_cell is invalid. Received: " + tag);
        }
        // part_page_programme_fragment_row_cell (134) and list_page_programme_filter_row_cell (98)
        // both end in row_cell. They stay distinct because their tags differ at the start.
        case  LAYOUT_PARTPAGEPROGRAMMEFRAGMENTROWCELL: {
          if ("layout/part_page_programme_fragment_row_cell_0".equals(tag)) {
            return new PartPageProgrammeFragmentRowCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_page_programme_fragment_row_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPROGRAMMEEPISODENEW: {
          if ("layout/part_programme_episode_new_0".equals(tag)) {
            return new PartProgrammeEpisodeNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_programme_episode_new is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPROGRAMMERECOMMENDATION: {
          if ("layout/part_programme_recommendation_0".equals(tag)) {
            return new PartProgrammeRecommendationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_programme_recommendation is invalid. Received: " + tag);
        }
        // part_programme_short_clip_new (137) and part_programme_short_clip_tablet_new (138) are
        // separate ids. The caller's choice of id picks the binding class, and the tag must agree
        // with that choice.
        case  LAYOUT_PARTPROGRAMMESHORTCLIPNEW: {
          if ("layout/part_programme_short_clip_new_0".equals(tag)) {
            return new PartProgrammeShortClipNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_programme_short_clip_new is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTPROGRAMMESHORTCLIPTABLETNEW: {
          if ("layout/part_programme_short_clip_tablet_new_0".equals(tag)) {
            return new PartProgrammeShortClipTabletNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_programme_short_clip_tablet_new is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTREMOTESTBLIST: {
          if ("layout/part_remote_stb_list_0".equals(tag)) {
            return new PartRemoteStbListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for part_remote_stb_list is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMMEDETAILBOTTOMSHEET: {
          if ("layout/programme_detail_bottom_sheet_0".equals(tag)) {
            return new ProgrammeDetailBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for programme_detail_bottom_sheet is invalid. Received: " + tag);
        }
        // This is the last case, 141. Adding a layout takes five things: a constant, a put in the
        // static block, a case here with its tag literal, the import of its binding class, and an
        // entry in InnerLayoutIdLookup. Without the put, this method returns null for that layout;
        // without the case, it also returns null after the tag check.
        case  LAYOUT_SCOOPPLUSINAPPBROWSERFUNCTIONBOTTOMSHEET: {
          if ("layout/scoopplus_inappbrowser_function_bottom_sheet_0".equals(tag)) {
            return new ScoopplusInappbrowserFunctionBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scoopplus_inappbrowser_function_bottom_sheet is invalid. Received: " + tag);
        }
      }
    }
    // Reached for resource ids that are not in INTERNAL_LAYOUT_ID_LOOKUP. Null here is a normal
    // result, not an error; exceptions are reserved for known layouts whose root view has a
    // missing or wrong tag.
    return null;
  }

  /**
   * Overload for layouts inflated into several root views. It validates the array and the first
   * view's tag like the single-view form, but its switch has no cases. For every input it ends by
   * returning null or throwing, so none of the 141 layouts is built through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. This guarantees views[0] below is
    // never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same narrowing as in the single-view method: an unknown id gives 0 and skips to the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      // The null-tag check runs before the switch for any known layout, so an untagged first view
      // throws here.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. After the tag check, control leaves it and returns null for every
      // local number.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Looks up a tag string in InnerLayoutIdLookup and returns its R.layout id. It returns 0 for a
   * null tag and for an unknown one alike, so 0 means "no layout". Example:
   * "layout/fragment_home_0" returns R.layout.fragment_home. "layout/fragment_home_1" and
   * "fragment_home" both return 0, because the key must match exactly.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes first, so a null tag returns before InnerLayoutIdLookup is touched.
    // That keeps a null tag from causing the map to be built.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initializes that nested class, which runs its
    // static block and fills the map; later calls reuse the same map. Java class initialization
    // runs that block only once, even when several threads arrive at the same moment.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds boxed Integer values, and get returns null for an absent key. That null
    // becomes 0 before unboxing, so this return never throws a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable id from InnerBrLookup: 0 gives "_all" and 1 gives
   * "address". Any other id, such as 2 or -1, gives null, because SparseArray.get returns null for
   * an absent key. The caller receives that null unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this one depends on. Each call creates a new list holding one new
   * base-adapters mapper, so the result is never shared between calls and the caller may keep or
   * modify it.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The name is fully qualified because that class has the same simple name as this one.
    // Importing it would clash with the class being declared here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table of binding variable names. As a nested class it is initialized only when sKeys
   * is first read, which happens in convertBrIdToString, so the table costs nothing until a name
   * is asked for.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 2 matches the two entries put below, keyed by the variable ids 0 and 1.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "address");
    }
  }

  /**
   * Holds the tag-to-resource-id map used only by getLayoutId. As a separate nested class, it is
   * loaded and filled on the first getLayoutId call with a non-null tag, not when
   * DataBinderMapperImpl itself is initialized. Callers that only use getDataBinder never pay for
   * building it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap(141) rounds its capacity up to 256 buckets. With the default load factor that gives
     * a resize threshold of 256 × 0.75 = 192, and the 141 entries stay under it, so the map is
     * never rehashed while it is filled.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(141);

    static {
      // Keys are the exact tag strings that getDataBinder's cases compare against, and values are
      // the R.layout ids. Each key must match its case literal character for character; otherwise
      // getLayoutId and getDataBinder disagree about the same layout.
      sKeys.put("layout/activity_home_plus_detail_0", R.layout.activity_home_plus_detail);
      sKeys.put("layout/activity_horse_racing_0", R.layout.activity_horse_racing);
      sKeys.put("layout/activity_horse_racing_form_records_0", R.layout.activity_horse_racing_form_records);
      sKeys.put("layout/activity_horse_racing_record_0", R.layout.activity_horse_racing_record);
      sKeys.put("layout/activity_live_0", R.layout.activity_live);
      sKeys.put("layout/activity_mgm_promotion_0", R.layout.activity_mgm_promotion);
      sKeys.put("layout/activity_page_0", R.layout.activity_page);
      sKeys.put("layout/activity_page_programme_0", R.layout.activity_page_programme);
      sKeys.put("layout/activity_profile_main_screen_0", R.layout.activity_profile_main_screen);
      sKeys.put("layout/activity_promo_threehk_0", R.layout.activity_promo_threehk);
      sKeys.put("layout/activity_select_profile_0", R.layout.activity_select_profile);
      sKeys.put("layout/dialog_app_forget_password_0", R.layout.dialog_app_forget_password);
      sKeys.put("layout/dialog_forget_password_successful_0", R.layout.dialog_forget_password_successful);
      sKeys.put("layout/dialog_general_0", R.layout.dialog_general);
      sKeys.put("layout/dialog_guest_intro_0", R.layout.dialog_guest_intro);
      sKeys.put("layout/dialog_in_app_purchase_0", R.layout.dialog_in_app_purchase);
      sKeys.put("layout/dialog_login_security_0", R.layout.dialog_login_security);
      sKeys.put("layout/dialog_login_security_successful_0", R.layout.dialog_login_security_successful);
      sKeys.put("layout/dialog_mgm_checkin_0", R.layout.dialog_mgm_checkin);
      sKeys.put("layout/dialog_pair_box_0", R.layout.dialog_pair_box);
      sKeys.put("layout/dialog_payment_ewallet_option_0", R.layout.dialog_payment_ewallet_option);
      sKeys.put("layout/dialog_payment_option_0", R.layout.dialog_payment_option);
      sKeys.put("layout/dialog_redeem_input_0", R.layout.dialog_redeem_input);
      sKeys.put("layout/dialog_remote_action_0", R.layout.dialog_remote_action);
      sKeys.put("layout/dialog_select_episode_0", R.layout.dialog_select_episode);
      sKeys.put("layout/fragment_epg_0", R.layout.fragment_epg);
      sKeys.put("layout/fragment_epg_synopsis_0", R.layout.fragment_epg_synopsis);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_text_tab_0", R.layout.fragment_home_text_tab);
      sKeys.put("layout/fragment_home_tutorial_image_0", R.layout.fragment_home_tutorial_image);
      sKeys.put("layout/fragment_horse_racing_0", R.layout.fragment_horse_racing);
      sKeys.put("layout/fragment_horse_racing_form_records_new_0", R.layout.fragment_horse_racing_form_records_new);
      sKeys.put("layout/fragment_horse_racing_record_0", R.layout.fragment_horse_racing_record);
      sKeys.put("layout/fragment_im_chat_0", R.layout.fragment_im_chat);
      sKeys.put("layout/fragment_im_chat_portrait_0", R.layout.fragment_im_chat_portrait);
      sKeys.put("layout/fragment_im_chat_root_0", R.layout.fragment_im_chat_root);
      sKeys.put("layout/fragment_image_0", R.layout.fragment_image);
      sKeys.put("layout/fragment_menu_tab_container_0", R.layout.fragment_menu_tab_container);
      sKeys.put("layout/fragment_mgm_promotion_0", R.layout.fragment_mgm_promotion);
      sKeys.put("layout/fragment_mgm_promotion_progress_0", R.layout.fragment_mgm_promotion_progress);
      sKeys.put("layout/fragment_mgm_text_tab_0", R.layout.fragment_mgm_text_tab);
      sKeys.put("layout/fragment_page_0", R.layout.fragment_page);
      sKeys.put("layout/fragment_page_programme_0", R.layout.fragment_page_programme);
      sKeys.put("layout/fragment_playerpromo3hk_0", R.layout.fragment_playerpromo3hk);
      sKeys.put("layout/fragment_profile_main_screen_phone_0", R.layout.fragment_profile_main_screen_phone);
      sKeys.put("layout/fragment_profile_main_screen_tablet_0", R.layout.fragment_profile_main_screen_tablet);
      sKeys.put("layout/fragment_profile_main_single_screen_0", R.layout.fragment_profile_main_single_screen);
      sKeys.put("layout/fragment_programme_detail_0", R.layout.fragment_programme_detail);
      sKeys.put("layout/fragment_programme_detail_episode_tab_0", R.layout.fragment_programme_detail_episode_tab);
      sKeys.put("layout/fragment_programme_detail_recommendation_tab_0", R.layout.fragment_programme_detail_recommendation_tab);
      sKeys.put("layout/fragment_programme_detail_short_clip_tab_0", R.layout.fragment_programme_detail_short_clip_tab);
      sKeys.put("layout/fragment_purchase_by_cash_0", R.layout.fragment_purchase_by_cash);
      sKeys.put("layout/fragment_remote_control_0", R.layout.fragment_remote_control);
      sKeys.put("layout/fragment_select_profile_0", R.layout.fragment_select_profile);
      sKeys.put("layout/fragment_tutorial_image_0", R.layout.fragment_tutorial_image);
      sKeys.put("layout/fragment_upsell_address_0", R.layout.fragment_upsell_address);
      // Entries for the layout_ group. Order does not matter in a HashMap. A repeated key would
      // overwrite the earlier value, leaving only 140 layouts reachable by tag.
      sKeys.put("layout/layout_account_info_row_0", R.layout.layout_account_info_row);
      sKeys.put("layout/layout_add_whatsapp_sticker_dialog_0", R.layout.layout_add_whatsapp_sticker_dialog);
      sKeys.put("layout/layout_form_record_row_0", R.layout.layout_form_record_row);
      sKeys.put("layout/layout_gold_medal_0", R.layout.layout_gold_medal);
      sKeys.put("layout/layout_horse_race_form_record_data_0", R.layout.layout_horse_race_form_record_data);
      sKeys.put("layout/layout_live_redirect_0", R.layout.layout_live_redirect);
      sKeys.put("layout/layout_loop_med_item_0", R.layout.layout_loop_med_item);
      sKeys.put("layout/layout_mgm_promotion_tut_0", R.layout.layout_mgm_promotion_tut);
      sKeys.put("layout/layout_olympic_attr_detail_item_row_0", R.layout.layout_olympic_attr_detail_item_row);
      sKeys.put("layout/layout_olympic_table_0", R.layout.layout_olympic_table);
      sKeys.put("layout/layout_olympic_table_row_0", R.layout.layout_olympic_table_row);
      sKeys.put("layout/layout_olympic_table_row_header_0", R.layout.layout_olympic_table_row_header);
      sKeys.put("layout/layout_overlay_purchase_0", R.layout.layout_overlay_purchase);
      sKeys.put("layout/layout_poster_tag_cover_0", R.layout.layout_poster_tag_cover);
      sKeys.put("layout/layout_profile_main_screen_purchased_item_0", R.layout.layout_profile_main_screen_purchased_item);
      sKeys.put("layout/layout_profile_main_screen_user_info_0", R.layout.layout_profile_main_screen_user_info);
      sKeys.put("layout/layout_purchasable_campaign_item_0", R.layout.layout_purchasable_campaign_item);
      sKeys.put("layout/layout_purchasable_offer_item_0", R.layout.layout_purchasable_offer_item);
      sKeys.put("layout/layout_purchase_header_0", R.layout.layout_purchase_header);
      sKeys.put("layout/layout_purchased_service_0", R.layout.layout_purchased_service);
      sKeys.put("layout/layout_racing_record_item_0", R.layout.layout_racing_record_item);
      sKeys.put("layout/layout_recom_item_0", R.layout.layout_recom_item);
      sKeys.put("layout/layout_recom_item_list_row_0", R.layout.layout_recom_item_list_row);
      sKeys.put("layout/layout_recom_trendy_row_0", R.layout.layout_recom_trendy_row);
      sKeys.put("layout/layout_single_text_0", R.layout.layout_single_text);
      sKeys.put("layout/layout_switch_account_bottom_sheet_0", R.layout.layout_switch_account_bottom_sheet);
      sKeys.put("layout/layout_text_with_bottom_button_row_0", R.layout.layout_text_with_bottom_button_row);
      sKeys.put("layout/layout_text_with_edit_0", R.layout.layout_text_with_edit);
      sKeys.put("layout/layout_top_recom_phone_0", R.layout.layout_top_recom_phone);
      sKeys.put("layout/layout_top_recom_tablet_0", R.layout.layout_top_recom_tablet);
      sKeys.put("layout/layout_tutorial_pager_0", R.layout.layout_tutorial_pager);
      sKeys.put("layout/layout_two_image_row_0", R.layout.layout_two_image_row);
      sKeys.put("layout/layout_two_text_row_0", R.layout.layout_two_text_row);
      sKeys.put("layout/layout_user_info_row_0", R.layout.layout_user_info_row);
      sKeys.put("layout/layout_user_listing_row_0", R.layout.layout_user_listing_row);
      sKeys.put("layout/layout_user_type_0", R.layout.layout_user_type);
      sKeys.put("layout/layout_whatsapp_sticker_item_0", R.layout.layout_whatsapp_sticker_item);
      sKeys.put("layout/list_contentplaylist_0", R.layout.list_contentplaylist);
      sKeys.put("layout/list_contentplaylist_item_0", R.layout.list_contentplaylist_item);
      sKeys.put("layout/list_feature_banner_old_0", R.layout.list_feature_banner_old);
      sKeys.put("layout/list_live_epg_detail_0", R.layout.list_live_epg_detail);
      sKeys.put("layout/list_page_programme_filter_row_cell_0", R.layout.list_page_programme_filter_row_cell);
      sKeys.put("layout/list_programme_header_0", R.layout.list_programme_header);
      sKeys.put("layout/list_title_vod_header_0", R.layout.list_title_vod_header);
      sKeys.put("layout/list_two_buttons_0", R.layout.list_two_buttons);
      sKeys.put("layout/list_user_0", R.layout.list_user);
      // Entries for the part_ group. Each key ends in _0, the only suffix any case accepts, so a
      // tag with another suffix resolves to 0 in getLayoutId.
      sKeys.put("layout/part_dialog_option_button_0", R.layout.part_dialog_option_button);
      sKeys.put("layout/part_dialog_option_image_button_0", R.layout.part_dialog_option_image_button);
      sKeys.put("layout/part_im_chat_danmaku_text_cell_0", R.layout.part_im_chat_danmaku_text_cell);
      sKeys.put("layout/part_im_chat_emoji_cell_0", R.layout.part_im_chat_emoji_cell);
      sKeys.put("layout/part_im_chat_message_cell_0", R.layout.part_im_chat_message_cell);
      sKeys.put("layout/part_im_chat_product_cell_0", R.layout.part_im_chat_product_cell);
      sKeys.put("layout/part_im_chat_self_message_cell_0", R.layout.part_im_chat_self_message_cell);
      sKeys.put("layout/part_im_chat_vote_animation_cell_0", R.layout.part_im_chat_vote_animation_cell);
      sKeys.put("layout/part_im_chat_vote_animation_item_0", R.layout.part_im_chat_vote_animation_item);
      sKeys.put("layout/part_page_fragment_category_list_cell_0", R.layout.part_page_fragment_category_list_cell);
      sKeys.put("layout/part_page_fragment_category_list_row_0", R.layout.part_page_fragment_category_list_row);
      sKeys.put("layout/part_page_fragment_ep_cell_0", R.layout.part_page_fragment_ep_cell);
      sKeys.put("layout/part_page_fragment_ep_row_0", R.layout.part_page_fragment_ep_row);
      sKeys.put("layout/part_page_fragment_history_cell_0", R.layout.part_page_fragment_history_cell);
      sKeys.put("layout/part_page_fragment_history_row_0", R.layout.part_page_fragment_history_row);
      sKeys.put("layout/part_page_fragment_home_banner_placeholder_0", R.layout.part_page_fragment_home_banner_placeholder);
      sKeys.put("layout/part_page_fragment_landscape_cell_placeholder_0", R.layout.part_page_fragment_landscape_cell_placeholder);
      sKeys.put("layout/part_page_fragment_loop_cell_0", R.layout.part_page_fragment_loop_cell);
      sKeys.put("layout/part_page_fragment_loop_row_0", R.layout.part_page_fragment_loop_row);
      sKeys.put("layout/part_page_fragment_multiline_row_0", R.layout.part_page_fragment_multiline_row);
      sKeys.put("layout/part_page_fragment_multiline_row_cell_0", R.layout.part_page_fragment_multiline_row_cell);
      sKeys.put("layout/part_page_fragment_multiline_row_cell_placeholder_0", R.layout.part_page_fragment_multiline_row_cell_placeholder);
      sKeys.put("layout/part_page_fragment_portrait_cell_placeholder_0", R.layout.part_page_fragment_portrait_cell_placeholder);
      sKeys.put("layout/part_page_fragment_ranking_cell_0", R.layout.part_page_fragment_ranking_cell);
      sKeys.put("layout/part_page_fragment_ranking_row_0", R.layout.part_page_fragment_ranking_row);
      sKeys.put("layout/part_page_fragment_row_placeholder_0", R.layout.part_page_fragment_row_placeholder);
      sKeys.put("layout/part_page_fragment_scoop_plus_cell_0", R.layout.part_page_fragment_scoop_plus_cell);
      sKeys.put("layout/part_page_fragment_scoop_plus_row_0", R.layout.part_page_fragment_scoop_plus_row);
      sKeys.put("layout/part_page_fragment_subcat_row_0", R.layout.part_page_fragment_subcat_row);
      sKeys.put("layout/part_page_fragment_subcat_row_cell_0", R.layout.part_page_fragment_subcat_row_cell);
      sKeys.put("layout/part_page_fragment_upsell_upgrade_cell_0", R.layout.part_page_fragment_upsell_upgrade_cell);
      sKeys.put("layout/part_page_programme_fragment_row_cell_0", R.layout.part_page_programme_fragment_row_cell);
      sKeys.put("layout/part_programme_episode_new_0", R.layout.part_programme_episode_new);
      sKeys.put("layout/part_programme_recommendation_0", R.layout.part_programme_recommendation);
      sKeys.put("layout/part_programme_short_clip_new_0", R.layout.part_programme_short_clip_new);
      sKeys.put("layout/part_programme_short_clip_tablet_new_0", R.layout.part_programme_short_clip_tablet_new);
      sKeys.put("layout/part_remote_stb_list_0", R.layout.part_remote_stb_list);
      sKeys.put("layout/programme_detail_bottom_sheet_0", R.layout.programme_detail_bottom_sheet);
      // This is the last of the 141 entries, mirroring INTERNAL_LAYOUT_ID_LOOKUP in the other
      // direction. For each layout, getLayoutId of its tag gives the resource id, and
      // INTERNAL_LAYOUT_ID_LOOKUP turns that id into the case whose literal is the same tag.
      sKeys.put("layout/scoopplus_inappbrowser_function_bottom_sheet_0", R.layout.scoopplus_inappbrowser_function_bottom_sheet);
    }
  }
}
