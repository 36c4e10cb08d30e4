/*
 * Binds the views of the mobile_personal_info layout into one holder object with a typed field for
 * each view that the layout must contain. Callers either inflate the layout through one of the two
 * inflate methods, or pass an already inflated root to bind; both paths end in bind. bind looks up
 * each required view by resource id in a fixed order, stops at the first one that is absent, and
 * throws a NullPointerException naming that id. When every lookup succeeds, bind passes the found
 * views to the private constructor, which stores them in final fields. The holder is then
 * read-only, and getRoot returns the same LinearLayout that bind was given.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.CustomSpinner;

// View binding for the mobile_personal_info layout
public final class MobilePersonalInfoBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot; it is typed LinearLayout because bind casts
   * the incoming root view to that type, so a layout whose root is anything else fails there.
   */
  @NonNull
  private final LinearLayout rootView;
  /**
   * Section headings (address, general, options, payment) are TextViews, each paired with a
   * LinearLayout field of the same name plus a Layout suffix; the binding itself sets no link
   * between a heading and its layout.
   */
  @NonNull
  public final TextView address;
  @NonNull
  public final LinearLayout addressLayout;
  @NonNull
  public final LinearLayout billTypeNotification;
  @NonNull
  public final LinearLayout blockOrTowerBack;
  /**
   * One of several triples: an EditText for input, a LinearLayout with a Back suffix and a
   * TextView with a Title suffix; the same shape recurs for building, card holder, card number,
   * district, estate, floor, home number, id number, lot, street and street number.
   */
  @NonNull
  public final EditText blockOrTowerNo;
  @NonNull
  public final LinearLayout blockOrTowerNoBack;
  @NonNull
  public final TextView blockOrTowerNoTitle;
  /**
   * CustomSpinner comes from this module's utils package; its behaviour is not defined here, and
   * the binding only requires that the view found under this id is of that type.
   */
  @NonNull
  public final CustomSpinner blockOrTowerSpinner;
  @NonNull
  public final TextView blockOrTowerTitle;
  @NonNull
  public final EditText building;
  @NonNull
  public final LinearLayout buildingBack;
  @NonNull
  public final TextView buildingTitle;
  @NonNull
  public final LinearLayout cardHolderBack;
  @NonNull
  public final EditText cardHolderName;
  @NonNull
  public final TextView cardHolderTitle;
  @NonNull
  public final EditText cardNo;
  @NonNull
  public final LinearLayout cardNoBack;
  @NonNull
  public final TextView cardNoTitle;
  @NonNull
  public final TextView declarationMessage;
  @NonNull
  public final EditText district;
  @NonNull
  public final LinearLayout districtBack;
  @NonNull
  public final TextView districtTitle;
  @NonNull
  public final EditText estate;
  @NonNull
  public final LinearLayout estateBack;
  @NonNull
  public final TextView estateTitle;
  @NonNull
  public final LinearLayout expiryDateBack;
  /**
   * expiryDateMm and expiryDateYy are two separate CustomSpinner fields that share the single
   * expiryDateBack container and the single expiryDateTitle label.
   */
  @NonNull
  public final CustomSpinner expiryDateMm;
  @NonNull
  public final TextView expiryDateTitle;
  @NonNull
  public final CustomSpinner expiryDateYy;
  @NonNull
  public final LinearLayout flatOrRoomBack;
  @NonNull
  public final EditText flatOrRoomNo;
  @NonNull
  public final LinearLayout flatOrRoomNoBack;
  @NonNull
  public final TextView flatOrRoomNoTitle;
  @NonNull
  public final CustomSpinner flatOrRoomSpinner;
  @NonNull
  public final TextView flatOrRoomTitle;
  @NonNull
  public final EditText floor;
  @NonNull
  public final LinearLayout floorBack;
  @NonNull
  public final TextView floorTitle;
  @NonNull
  public final TextView general;
  @NonNull
  public final LinearLayout generalLayout;
  @NonNull
  public final EditText homeNo;
  @NonNull
  public final LinearLayout homeNoBack;
  @NonNull
  public final TextView homeNoTitle;
  @NonNull
  public final EditText idNo;
  @NonNull
  public final LinearLayout idNoBack;
  @NonNull
  public final TextView idNoTitle;
  @NonNull
  public final EditText lot;
  @NonNull
  public final LinearLayout lotBack;
  @NonNull
  public final TextView lotTitle;
  @NonNull
  public final TextView options;
  @NonNull
  public final LinearLayout optionsLayout;
  @NonNull
  public final TextView payment;
  @NonNull
  public final LinearLayout paymentInfoBack;
  @NonNull
  public final CustomSpinner paymentInfoSpinner;
  @NonNull
  public final TextView paymentInfoTitle;
  @NonNull
  public final LinearLayout paymentLayout;
  @NonNull
  public final LinearLayout paymentMethodBack;
  @NonNull
  public final CustomSpinner paymentMethodSpinner;
  @NonNull
  public final TextView paymentMethodTitle;
  @NonNull
  public final LinearLayout preferredLanguageBack;
  @NonNull
  public final CustomSpinner preferredLanguageSpinner;
  @NonNull
  public final TextView preferredLanguageTitle;
  /**
   * Typed as plain View, so the lookup for this id accepts a view of any class without a cast
   * failure.
   */
  @NonNull
  public final View separator;
  @NonNull
  public final EditText street;
  @NonNull
  public final LinearLayout streetBack;
  @NonNull
  public final EditText streetNo;
  @NonNull
  public final LinearLayout streetNoBack;
  @NonNull
  public final TextView streetNoTitle;
  @NonNull
  public final TextView streetTitle;
  /**
   * Unlike most Back fields, telemarketingBack and termOfServiceBack are ScrollViews, so a
   * LinearLayout placed under these ids in the layout makes bind fail with a ClassCastException.
   */
  @NonNull
  public final ScrollView telemarketingBack;
  /**
   * The two CheckBox fields (telemarketingCheckbox and termOfServiceCheckbox) are exposed
   * directly; this class reads no checked state and registers no listener.
   */
  @NonNull
  public final CheckBox telemarketingCheckbox;
  /**
   * Only telemarketingText1 and telemarketingText4 are bound; other text views in the same group
   * have no field here, so code that needs them has to find them by id itself.
   */
  @NonNull
  public final TextView telemarketingText1;
  @NonNull
  public final TextView telemarketingText4;
  @NonNull
  public final TextView telemarketingTitle;
  @NonNull
  public final ScrollView termOfServiceBack;
  @NonNull
  public final CheckBox termOfServiceCheckbox;
  @NonNull
  public final TextView termOfServiceTitle;
  @NonNull
  public final LinearLayout territoryBack;
  @NonNull
  public final CustomSpinner territorySpinner;
  @NonNull
  public final TextView territoryTitle;
  /**
   * Private, so bind is the only way to get an instance, and every instance holds a non-null view
   * in every field. Many parameters share a type, which means the argument order in bind must
   * match this parameter list exactly; swapping two TextViews would still compile.
   */
  private MobilePersonalInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull LinearLayout addressLayout, @NonNull LinearLayout billTypeNotification,
      @NonNull LinearLayout blockOrTowerBack, @NonNull EditText blockOrTowerNo,
      @NonNull LinearLayout blockOrTowerNoBack, @NonNull TextView blockOrTowerNoTitle,
      @NonNull CustomSpinner blockOrTowerSpinner, @NonNull TextView blockOrTowerTitle,
      @NonNull EditText building, @NonNull LinearLayout buildingBack,
      @NonNull TextView buildingTitle, @NonNull LinearLayout cardHolderBack,
      @NonNull EditText cardHolderName, @NonNull TextView cardHolderTitle, @NonNull EditText cardNo,
      @NonNull LinearLayout cardNoBack, @NonNull TextView cardNoTitle,
      @NonNull TextView declarationMessage, @NonNull EditText district,
      @NonNull LinearLayout districtBack, @NonNull TextView districtTitle, @NonNull EditText estate,
      @NonNull LinearLayout estateBack, @NonNull TextView estateTitle,
      @NonNull LinearLayout expiryDateBack, @NonNull CustomSpinner expiryDateMm,
      @NonNull TextView expiryDateTitle, @NonNull CustomSpinner expiryDateYy,
      @NonNull LinearLayout flatOrRoomBack, @NonNull EditText flatOrRoomNo,
      @NonNull LinearLayout flatOrRoomNoBack, @NonNull TextView flatOrRoomNoTitle,
      @NonNull CustomSpinner flatOrRoomSpinner, @NonNull TextView flatOrRoomTitle,
      @NonNull EditText floor, @NonNull LinearLayout floorBack, @NonNull TextView floorTitle,
      @NonNull TextView general, @NonNull LinearLayout generalLayout, @NonNull EditText homeNo,
      @NonNull LinearLayout homeNoBack, @NonNull TextView homeNoTitle, @NonNull EditText idNo,
      @NonNull LinearLayout idNoBack, @NonNull TextView idNoTitle, @NonNull EditText lot,
      @NonNull LinearLayout lotBack, @NonNull TextView lotTitle, @NonNull TextView options,
      @NonNull LinearLayout optionsLayout, @NonNull TextView payment,
      @NonNull LinearLayout paymentInfoBack, @NonNull CustomSpinner paymentInfoSpinner,
      @NonNull TextView paymentInfoTitle, @NonNull LinearLayout paymentLayout,
      @NonNull LinearLayout paymentMethodBack, @NonNull CustomSpinner paymentMethodSpinner,
      @NonNull TextView paymentMethodTitle, @NonNull LinearLayout preferredLanguageBack,
      @NonNull CustomSpinner preferredLanguageSpinner, @NonNull TextView preferredLanguageTitle,
      @NonNull View separator, @NonNull EditText street, @NonNull LinearLayout streetBack,
      @NonNull EditText streetNo, @NonNull LinearLayout streetNoBack,
      @NonNull TextView streetNoTitle, @NonNull TextView streetTitle,
      @NonNull ScrollView telemarketingBack, @NonNull CheckBox telemarketingCheckbox,
      @NonNull TextView telemarketingText1, @NonNull TextView telemarketingText4,
      @NonNull TextView telemarketingTitle, @NonNull ScrollView termOfServiceBack,
      @NonNull CheckBox termOfServiceCheckbox, @NonNull TextView termOfServiceTitle,
      @NonNull LinearLayout territoryBack, @NonNull CustomSpinner territorySpinner,
      @NonNull TextView territoryTitle) {
    // Each final field is assigned exactly once here. Nothing later replaces a view, so a held
    // binding keeps pointing at the views of the hierarchy it was built from.
    this.rootView = rootView;
    this.address = address;
    this.addressLayout = addressLayout;
    this.billTypeNotification = billTypeNotification;
    this.blockOrTowerBack = blockOrTowerBack;
    this.blockOrTowerNo = blockOrTowerNo;
    this.blockOrTowerNoBack = blockOrTowerNoBack;
    this.blockOrTowerNoTitle = blockOrTowerNoTitle;
    this.blockOrTowerSpinner = blockOrTowerSpinner;
    this.blockOrTowerTitle = blockOrTowerTitle;
    this.building = building;
    this.buildingBack = buildingBack;
    this.buildingTitle = buildingTitle;
    this.cardHolderBack = cardHolderBack;
    this.cardHolderName = cardHolderName;
    this.cardHolderTitle = cardHolderTitle;
    this.cardNo = cardNo;
    this.cardNoBack = cardNoBack;
    this.cardNoTitle = cardNoTitle;
    this.declarationMessage = declarationMessage;
    this.district = district;
    this.districtBack = districtBack;
    this.districtTitle = districtTitle;
    this.estate = estate;
    this.estateBack = estateBack;
    this.estateTitle = estateTitle;
    this.expiryDateBack = expiryDateBack;
    this.expiryDateMm = expiryDateMm;
    this.expiryDateTitle = expiryDateTitle;
    this.expiryDateYy = expiryDateYy;
    this.flatOrRoomBack = flatOrRoomBack;
    this.flatOrRoomNo = flatOrRoomNo;
    this.flatOrRoomNoBack = flatOrRoomNoBack;
    this.flatOrRoomNoTitle = flatOrRoomNoTitle;
    this.flatOrRoomSpinner = flatOrRoomSpinner;
    this.flatOrRoomTitle = flatOrRoomTitle;
    this.floor = floor;
    this.floorBack = floorBack;
    this.floorTitle = floorTitle;
    this.general = general;
    this.generalLayout = generalLayout;
    this.homeNo = homeNo;
    this.homeNoBack = homeNoBack;
    this.homeNoTitle = homeNoTitle;
    this.idNo = idNo;
    this.idNoBack = idNoBack;
    this.idNoTitle = idNoTitle;
    this.lot = lot;
    this.lotBack = lotBack;
    this.lotTitle = lotTitle;
    this.options = options;
    this.optionsLayout = optionsLayout;
    this.payment = payment;
    this.paymentInfoBack = paymentInfoBack;
    this.paymentInfoSpinner = paymentInfoSpinner;
    this.paymentInfoTitle = paymentInfoTitle;
    this.paymentLayout = paymentLayout;
    this.paymentMethodBack = paymentMethodBack;
    this.paymentMethodSpinner = paymentMethodSpinner;
    this.paymentMethodTitle = paymentMethodTitle;
    this.preferredLanguageBack = preferredLanguageBack;
    this.preferredLanguageSpinner = preferredLanguageSpinner;
    this.preferredLanguageTitle = preferredLanguageTitle;
    this.separator = separator;
    this.street = street;
    this.streetBack = streetBack;
    this.streetNo = streetNo;
    this.streetNoBack = streetNoBack;
    this.streetNoTitle = streetNoTitle;
    this.streetTitle = streetTitle;
    this.telemarketingBack = telemarketingBack;
    this.telemarketingCheckbox = telemarketingCheckbox;
    this.telemarketingText1 = telemarketingText1;
    this.telemarketingText4 = telemarketingText4;
    this.telemarketingTitle = telemarketingTitle;
    this.termOfServiceBack = termOfServiceBack;
    this.termOfServiceCheckbox = termOfServiceCheckbox;
    this.termOfServiceTitle = termOfServiceTitle;
    this.territoryBack = territoryBack;
    this.territorySpinner = territorySpinner;
    this.territoryTitle = territoryTitle;
  }

  /**
   * Implements ViewBinding.getRoot with a narrower LinearLayout return type, so callers get the
   * concrete root type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. The root comes back detached, and
   * because no parent is given the inflater builds no layout parameters for it.
   */
  @NonNull
  public static MobilePersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false here matters: the three-argument overload would call addView on the null
    // parent if true were passed.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used both to build layout parameters for the inflated root and, only when
   * attachToParent is true, as the container that root is added to. With a null parent,
   * attachToParent must be false, or addView throws a NullPointerException.
   */
  @NonNull
  public static MobilePersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so LayoutInflater returns the layout's own root
    // rather than the parent. bind needs that root both to search its descendants and to cast to
    // LinearLayout; inflating with attach true would hand bind the parent instead.
    View root = inflater.inflate(R.layout.mobile_personal_info, parent, false);
    // The root is attached manually only after inflation, which keeps the returned binding's root
    // equal to the inflated layout root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after any attach, so a missing view still throws even though the root may
    // already be sitting inside the parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or any LinearLayout whose descendants carry all the
   * ids below with matching view types. It may come from inflate or from a view the caller already
   * inflated.
   */
  @NonNull
  public static MobilePersonalInfoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break out of the block it still names the
    // lookup that failed, so the error message can report it.
    int id;
    // Labelled block used as an early exit. The success path returns from inside the block, so the
    // code after it runs only when some lookup returned null.
    missingId: {
      id = R.id.address;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. The result is assigned to a typed local, so a view of the wrong class under this
      // id raises a ClassCastException rather than a null.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // Lookups go in the same order as the fields, which is alphabetical by name, and the first
      // null wins. If both building and street were missing, the exception would name building,
      // because its lookup comes first.
      id = R.id.address_layout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.bill_type_notification;
      LinearLayout billTypeNotification = ViewBindings.findChildViewById(rootView, id);
      if (billTypeNotification == null) {
        break missingId;
      }

      id = R.id.block_or_tower_back;
      LinearLayout blockOrTowerBack = ViewBindings.findChildViewById(rootView, id);
      if (blockOrTowerBack == null) {
        break missingId;
      }

      id = R.id.block_or_tower_no;
      EditText blockOrTowerNo = ViewBindings.findChildViewById(rootView, id);
      if (blockOrTowerNo == null) {
        break missingId;
      }

      id = R.id.block_or_tower_no_back;
      LinearLayout blockOrTowerNoBack = ViewBindings.findChildViewById(rootView, id);
      if (blockOrTowerNoBack == null) {
        break missingId;
      }

      id = R.id.block_or_tower_no_title;
      TextView blockOrTowerNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockOrTowerNoTitle == null) {
        break missingId;
      }

      id = R.id.block_or_tower_spinner;
      CustomSpinner blockOrTowerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (blockOrTowerSpinner == null) {
        break missingId;
      }

      id = R.id.block_or_tower_title;
      TextView blockOrTowerTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockOrTowerTitle == null) {
        break missingId;
      }

      id = R.id.building;
      EditText building = ViewBindings.findChildViewById(rootView, id);
      if (building == null) {
        break missingId;
      }

      id = R.id.building_back;
      LinearLayout buildingBack = ViewBindings.findChildViewById(rootView, id);
      if (buildingBack == null) {
        break missingId;
      }

      id = R.id.building_title;
      TextView buildingTitle = ViewBindings.findChildViewById(rootView, id);
      if (buildingTitle == null) {
        break missingId;
      }

      id = R.id.card_holder_back;
      LinearLayout cardHolderBack = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderBack == null) {
        break missingId;
      }

      id = R.id.card_holder_name;
      EditText cardHolderName = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderName == null) {
        break missingId;
      }

      id = R.id.card_holder_title;
      TextView cardHolderTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderTitle == null) {
        break missingId;
      }

      id = R.id.card_no;
      EditText cardNo = ViewBindings.findChildViewById(rootView, id);
      if (cardNo == null) {
        break missingId;
      }

      id = R.id.card_no_back;
      LinearLayout cardNoBack = ViewBindings.findChildViewById(rootView, id);
      if (cardNoBack == null) {
        break missingId;
      }

      id = R.id.card_no_title;
      TextView cardNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardNoTitle == null) {
        break missingId;
      }

      id = R.id.declaration_message;
      TextView declarationMessage = ViewBindings.findChildViewById(rootView, id);
      if (declarationMessage == null) {
        break missingId;
      }

      id = R.id.district;
      EditText district = ViewBindings.findChildViewById(rootView, id);
      if (district == null) {
        break missingId;
      }

      id = R.id.district_back;
      LinearLayout districtBack = ViewBindings.findChildViewById(rootView, id);
      if (districtBack == null) {
        break missingId;
      }

      id = R.id.district_title;
      TextView districtTitle = ViewBindings.findChildViewById(rootView, id);
      if (districtTitle == null) {
        break missingId;
      }

      id = R.id.estate;
      EditText estate = ViewBindings.findChildViewById(rootView, id);
      if (estate == null) {
        break missingId;
      }

      id = R.id.estate_back;
      LinearLayout estateBack = ViewBindings.findChildViewById(rootView, id);
      if (estateBack == null) {
        break missingId;
      }

      id = R.id.estate_title;
      TextView estateTitle = ViewBindings.findChildViewById(rootView, id);
      if (estateTitle == null) {
        break missingId;
      }

      id = R.id.expiry_date_back;
      LinearLayout expiryDateBack = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateBack == null) {
        break missingId;
      }

      // expiry_date_mm and expiry_date_yy are checked as separate required ids; a layout that has
      // only one of them fails here or at the yy lookup, even though they share one title.
      id = R.id.expiry_date_mm;
      CustomSpinner expiryDateMm = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateMm == null) {
        break missingId;
      }

      id = R.id.expiry_date_title;
      TextView expiryDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateTitle == null) {
        break missingId;
      }

      id = R.id.expiry_date_yy;
      CustomSpinner expiryDateYy = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateYy == null) {
        break missingId;
      }

      id = R.id.flat_or_room_back;
      LinearLayout flatOrRoomBack = ViewBindings.findChildViewById(rootView, id);
      if (flatOrRoomBack == null) {
        break missingId;
      }

      id = R.id.flat_or_room_no;
      EditText flatOrRoomNo = ViewBindings.findChildViewById(rootView, id);
      if (flatOrRoomNo == null) {
        break missingId;
      }

      id = R.id.flat_or_room_no_back;
      LinearLayout flatOrRoomNoBack = ViewBindings.findChildViewById(rootView, id);
      if (flatOrRoomNoBack == null) {
        break missingId;
      }

      id = R.id.flat_or_room_no_title;
      TextView flatOrRoomNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (flatOrRoomNoTitle == null) {
        break missingId;
      }

      id = R.id.flat_or_room_spinner;
      CustomSpinner flatOrRoomSpinner = ViewBindings.findChildViewById(rootView, id);
      if (flatOrRoomSpinner == null) {
        break missingId;
      }

      id = R.id.flat_or_room_title;
      TextView flatOrRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (flatOrRoomTitle == null) {
        break missingId;
      }

      id = R.id.floor;
      EditText floor = ViewBindings.findChildViewById(rootView, id);
      if (floor == null) {
        break missingId;
      }

      id = R.id.floor_back;
      LinearLayout floorBack = ViewBindings.findChildViewById(rootView, id);
      if (floorBack == null) {
        break missingId;
      }

      id = R.id.floor_title;
      TextView floorTitle = ViewBindings.findChildViewById(rootView, id);
      if (floorTitle == null) {
        break missingId;
      }

      // The section heading ids (general, options, payment and address earlier) are as mandatory
      // as the input fields; hiding a section in the layout is fine, but removing its views from
      // the layout is not.
      id = R.id.general;
      TextView general = ViewBindings.findChildViewById(rootView, id);
      if (general == null) {
        break missingId;
      }

      id = R.id.general_layout;
      LinearLayout generalLayout = ViewBindings.findChildViewById(rootView, id);
      if (generalLayout == null) {
        break missingId;
      }

      id = R.id.home_no;
      EditText homeNo = ViewBindings.findChildViewById(rootView, id);
      if (homeNo == null) {
        break missingId;
      }

      id = R.id.home_no_back;
      LinearLayout homeNoBack = ViewBindings.findChildViewById(rootView, id);
      if (homeNoBack == null) {
        break missingId;
      }

      id = R.id.home_no_title;
      TextView homeNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeNoTitle == null) {
        break missingId;
      }

      id = R.id.id_no;
      EditText idNo = ViewBindings.findChildViewById(rootView, id);
      if (idNo == null) {
        break missingId;
      }

      id = R.id.id_no_back;
      LinearLayout idNoBack = ViewBindings.findChildViewById(rootView, id);
      if (idNoBack == null) {
        break missingId;
      }

      id = R.id.id_no_title;
      TextView idNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (idNoTitle == null) {
        break missingId;
      }

      id = R.id.lot;
      EditText lot = ViewBindings.findChildViewById(rootView, id);
      if (lot == null) {
        break missingId;
      }

      id = R.id.lot_back;
      LinearLayout lotBack = ViewBindings.findChildViewById(rootView, id);
      if (lotBack == null) {
        break missingId;
      }

      id = R.id.lot_title;
      TextView lotTitle = ViewBindings.findChildViewById(rootView, id);
      if (lotTitle == null) {
        break missingId;
      }

      id = R.id.options;
      TextView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.options_layout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.payment;
      TextView payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.payment_info_back;
      LinearLayout paymentInfoBack = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoBack == null) {
        break missingId;
      }

      // Each spinner is looked up with the CustomSpinner type, so replacing it in the layout with
      // a standard Spinner breaks binding with a ClassCastException.
      id = R.id.payment_info_spinner;
      CustomSpinner paymentInfoSpinner = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoSpinner == null) {
        break missingId;
      }

      id = R.id.payment_info_title;
      TextView paymentInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoTitle == null) {
        break missingId;
      }

      id = R.id.payment_layout;
      LinearLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.payment_method_back;
      LinearLayout paymentMethodBack = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodBack == null) {
        break missingId;
      }

      id = R.id.payment_method_spinner;
      CustomSpinner paymentMethodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodSpinner == null) {
        break missingId;
      }

      id = R.id.payment_method_title;
      TextView paymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.preferred_language_back;
      LinearLayout preferredLanguageBack = ViewBindings.findChildViewById(rootView, id);
      if (preferredLanguageBack == null) {
        break missingId;
      }

      id = R.id.preferred_language_spinner;
      CustomSpinner preferredLanguageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (preferredLanguageSpinner == null) {
        break missingId;
      }

      id = R.id.preferred_language_title;
      TextView preferredLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (preferredLanguageTitle == null) {
        break missingId;
      }

      // Declared as View, so this lookup fails only when the id is absent, never on type.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.street;
      EditText street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      id = R.id.street_back;
      LinearLayout streetBack = ViewBindings.findChildViewById(rootView, id);
      if (streetBack == null) {
        break missingId;
      }

      id = R.id.street_no;
      EditText streetNo = ViewBindings.findChildViewById(rootView, id);
      if (streetNo == null) {
        break missingId;
      }

      id = R.id.street_no_back;
      LinearLayout streetNoBack = ViewBindings.findChildViewById(rootView, id);
      if (streetNoBack == null) {
        break missingId;
      }

      id = R.id.street_no_title;
      TextView streetNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (streetNoTitle == null) {
        break missingId;
      }

      id = R.id.street_title;
      TextView streetTitle = ViewBindings.findChildViewById(rootView, id);
      if (streetTitle == null) {
        break missingId;
      }

      // The expected type here is ScrollView, not LinearLayout like the other Back containers, so
      // the layout must keep this element a ScrollView, or a subclass of one.
      id = R.id.telemarketing_back;
      ScrollView telemarketingBack = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingBack == null) {
        break missingId;
      }

      id = R.id.telemarketing_checkbox;
      CheckBox telemarketingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingCheckbox == null) {
        break missingId;
      }

      // Only the text_1 and text_4 ids are required; other telemarketing text ids, if the layout
      // has any, are neither checked nor bound.
      id = R.id.telemarketing_text_1;
      TextView telemarketingText1 = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingText1 == null) {
        break missingId;
      }

      id = R.id.telemarketing_text_4;
      TextView telemarketingText4 = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingText4 == null) {
        break missingId;
      }

      id = R.id.telemarketing_title;
      TextView telemarketingTitle = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingTitle == null) {
        break missingId;
      }

      id = R.id.term_of_service_back;
      ScrollView termOfServiceBack = ViewBindings.findChildViewById(rootView, id);
      if (termOfServiceBack == null) {
        break missingId;
      }

      id = R.id.term_of_service_checkbox;
      CheckBox termOfServiceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termOfServiceCheckbox == null) {
        break missingId;
      }

      id = R.id.term_of_service_title;
      TextView termOfServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (termOfServiceTitle == null) {
        break missingId;
      }

      id = R.id.territory_back;
      LinearLayout territoryBack = ViewBindings.findChildViewById(rootView, id);
      if (territoryBack == null) {
        break missingId;
      }

      id = R.id.territory_spinner;
      CustomSpinner territorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (territorySpinner == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all required views were found with the
      // expected types.
      id = R.id.territory_title;
      TextView territoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (territoryTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is checked only here, after all lookups, so a wrong root type
      // surfaces as a ClassCastException only once every child id has been found. Arguments must
      // follow the constructor's parameter order.
      return new MobilePersonalInfoBinding((LinearLayout) rootView, address, addressLayout,
          billTypeNotification, blockOrTowerBack, blockOrTowerNo, blockOrTowerNoBack,
          blockOrTowerNoTitle, blockOrTowerSpinner, blockOrTowerTitle, building, buildingBack,
          buildingTitle, cardHolderBack, cardHolderName, cardHolderTitle, cardNo, cardNoBack,
          cardNoTitle, declarationMessage, district, districtBack, districtTitle, estate,
          estateBack, estateTitle, expiryDateBack, expiryDateMm, expiryDateTitle, expiryDateYy,
          flatOrRoomBack, flatOrRoomNo, flatOrRoomNoBack, flatOrRoomNoTitle, flatOrRoomSpinner,
          flatOrRoomTitle, floor, floorBack, floorTitle, general, generalLayout, homeNo, homeNoBack,
          homeNoTitle, idNo, idNoBack, idNoTitle, lot, lotBack, lotTitle, options, optionsLayout,
          payment, paymentInfoBack, paymentInfoSpinner, paymentInfoTitle, paymentLayout,
          paymentMethodBack, paymentMethodSpinner, paymentMethodTitle, preferredLanguageBack,
          preferredLanguageSpinner, preferredLanguageTitle, separator, street, streetBack, streetNo,
          streetNoBack, streetNoTitle, streetTitle, telemarketingBack, telemarketingCheckbox,
          telemarketingText1, telemarketingText4, telemarketingTitle, termOfServiceBack,
          termOfServiceCheckbox, termOfServiceTitle, territoryBack, territorySpinner,
          territoryTitle);
    }
    // Reached only through a break, with id set to the failing lookup. getResourceName gives the
    // full name in package:type/entry form, so a missing street view is reported with an id/street
    // ending rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning null, so the non-null contract of
    // bind holds and callers never get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
