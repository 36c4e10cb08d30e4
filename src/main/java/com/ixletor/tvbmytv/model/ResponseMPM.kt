/*
 * Models a serializable home-page response as rows, where each row holds content entries whose
 * first flip is the displayed item. NewHomeMPMBase carries the shared row fields and helpers. Its
 * getters check whether `this` is NewHomeMPMEditorial or NewHomeMPMEditorialRef to read that
 * subclass's ref. NewHomeMPMEditorial flattens its entries into HomeMPMItem lists. The id helpers
 * build comma-separated strings that use "x" as a placeholder for unknown slots.
 * Language-dependent text is chosen by comparing UtilLang.getCurLang() with Locale.ENGLISH.
 */
package com.ixletor.tvbmytv.model

import android.text.TextUtils
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mpm.HomeLayoutType
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.repeatWithSeparator
import extension.isGoldMember
import helper.DisplayProgrammeLabel
import helper.user.UserAccountHelper
import java.util.ArrayList
import java.util.Locale
import kotlinx.serialization.Serializable
import model.page.page_v2.PageFlip
import model.page.page_v2.PageRefV2
import org.threeten.bp.OffsetDateTime

@Serializable
open class ResponseMPM
{
    // Stays null until deserialization or a caller sets it.
    var rows : ArrayList<NewHomeMPMEditorial>? = null

    // Only the first flip of each entry is read by getMPMItems, getNextRef and getCurrentRef.
    @Serializable
    class NewHomeMPMEditorialContent : java.io.Serializable
    {
        var flips : ArrayList<HomeMPMItem>? = null
    }


    @Serializable
    class NewHomeMPMEditorialParams : java.io.Serializable
    {
        var model_type : String? = ""
        // Read as a 1-based lookup by getPositionID and getPositionIdWithKey, so the entry for
        // visible index n is element n-1.
        var recom_item_list : List<Int>? = listOf()
    }

    // getMPMItems returns an empty list here, so the id helpers give "x" for
    // NewHomeMPMEditorialRef rows, which do not override it.
    @Serializable
    open class NewHomeMPMBase : java.io.Serializable
    {
        var autoplay : Boolean = false
        var items : ArrayList<NewHomeMPMEditorialContent>? = null

        var type : String? = null
        var params : NewHomeMPMEditorialParams? = null
        var template : Template? = null
        var title_tc : String? = null
        var title_en : String? = null

        var name_tc : String? = null
        var name_en : String? = null

        var row_id : String? = null

        var tags : List<Int>? = null

        open fun getMPMItems() : ArrayList<HomeMPMItem>
        {
            return arrayListOf()
        }

        // Prefers the ref, then the last path segment of the document id
        fun getLastPartRef() : String
        {
            if(this is NewHomeMPMEditorial)
            {
                if(!this.ref?.ref.isNullOrBlank())
                {
                    return (this.ref?.ref?: "")
                }
                if(!this.ref?.documentID.isNullOrBlank())
                {
                    // For example, a documentID of "pages/home/drama" gives "drama". When both
                    // fields are blank, the NewHomeMPMEditorial case falls through to "".
                    return (this.ref?.documentID?.split("/")?.lastOrNull()?: "")
                }
            }
            if(this is NewHomeMPMEditorialRef)
            {
                return (this.ref?: "")
            }
            return ("")
        }


        // Uses the same order as getLastPartRef but keeps the whole documentID.
        // getRecomListOrderId matches against this value.
        val recomName: String
        get()
        {
            if(this is NewHomeMPMEditorial)
            {
                if(!this.ref?.ref.isNullOrBlank())
                {
                    return (this.ref?.ref?: "")
                }
                if(!this.ref?.documentID.isNullOrBlank())
                {
                    return (this.ref?.documentID?: "")
                }
            }
            if(this is NewHomeMPMEditorialRef)
            {
                return (this.ref?: "")
            }
            return ("")
        }

        // Adds programmeID as a third fallback after ref and documentID.
        val checkRef: String
        get()
        {
            if(this is NewHomeMPMEditorial)
            {
                if(!this.ref?.ref.isNullOrBlank())
                {
                    return (this.ref?.ref?: "")
                }
                if(!this.ref?.documentID.isNullOrBlank())
                {
                    return (this.ref?.documentID?: "")
                }
                if(!this.ref?.programmeID.isNullOrBlank())
                {
                    return (this.ref?.programmeID?: "")
                }
            }
            if(this is NewHomeMPMEditorialRef)
            {
                return (this.ref?: "")
            }
            return ("")
        }

        fun getTrackingId() : String
        {
            return ""
        }


        fun getAllItemListId() : String
        {
            // Passing the full size means the size check in getItemListId always passes, so only
            // an empty list gives "x".
            return if(getMPMItems().size > 0)
            {
                getItemListId(getMPMItems().size)
            }
            else
            {
                "x"
            }
        }
        fun getItemListId(max : Int) : String
        {

            var item_list_id = ""

            // When fewer items exist than max, the result is just "x".
            if(this.getMPMItems().size >= max )
            {
                for(i in 0 until max)
                {


                        if(TextUtils.isEmpty(item_list_id))
                        {
                            item_list_id += ""
                        }
                        else
                        {
                            item_list_id += ","
                        }

                }
            }
            else
            {
                item_list_id = "x"
            }

            return item_list_id
        }


        fun getItemListIdAt(pos : Int) : String
        {

            return "x"
        }

        fun getTitle() : String
        {
            // Falls back only on null. An empty title_en is returned as is, not replaced by
            // name_en.
            return if(UtilLang.getCurLang() == Locale.ENGLISH) (title_en?: name_en?: "") else (title_tc?: name_tc?: "")
        }

        fun getDisplayCount():Int
        {
            return 6
        }

        // Treats visibleItemIndexes as ascending 1-based positions and reads only its first and
        // last elements. When the list is empty, or shorter than the first visible position, every
        // slot is "x". For example, list [11,22] with visible [3,4] gives "x,x". When the list has
        // entries, visibleItemIndexes must be non-empty, because first() throws otherwise.
        fun getPositionID(visibleItemIndexes: List<Int>):String
        {
            var position_id = ""

            if(this.params?.recom_item_list.isNullOrEmpty() || this.params?.recom_item_list?.size == 0)
            {
                position_id = "x".repeatWithSeparator(visibleItemIndexes.count(), ",")
            }
            else
            {
                if(this.params?.recom_item_list!!.size < visibleItemIndexes.first())
                {
                    position_id = "x".repeatWithSeparator(visibleItemIndexes.count(), ",")
                }
                else
                    if(this.params?.recom_item_list!!.size <= visibleItemIndexes.last())
                {
                    // The range runs off the end of the list. For example, recom_item_list
                    // [11,22,33] with visible [2,3,4,5] takes subList(1,3) to get "22,33", then
                    // appends 5 - 3 = 2 "x", giving "22,33,x,x". Spaces from List.toString are
                    // stripped.
                    position_id = (this.params?.recom_item_list!!.subList(visibleItemIndexes.first() - 1, this.params?.recom_item_list!!.size).toString().removeSurrounding("[","]") + "," + "x".repeatWithSeparator(visibleItemIndexes.last() - this.params?.recom_item_list!!.size, ",")).replace(" ", "")

                    // When no placeholder text follows the joining comma, as when the last visible
                    // position equals the list size, this drops the dangling comma.
                    if(position_id.lastOrNull() == ',')
                    {
                        position_id = position_id.dropLast(1)
                    }


                }
                else
                {
                    // The whole range lies inside the list. For example, [11,22,33,44] with
                    // visible [2,3] takes subList(1,3) and gives "22,33".
                    position_id = this.params?.recom_item_list!!.subList(visibleItemIndexes.first() - 1, visibleItemIndexes.last()).toString().removeSurrounding("[","]").replace(" ", "")

                    if(position_id.lastOrNull() == ',')
                    {
                        position_id = position_id.dropLast(1)
                    }

                }
            }




            return position_id
        }

        // Returns the first flip of the entry after the one whose first flip matches currentRef.
        // For example, with first-flip refs [a,b,c], "b" gives index 1 and returns c's flip. "c"
        // gives index 2, and since size 3 is not greater than 3, the result is null.
        fun getNextRef(currentRef:String): HomeMPMItem?
        {
            var next_ref : HomeMPMItem? = null

            // indexOfFirst gives -1 when no row's first flip has currentRef. In that case index + 1
            // is 0, so the first row's flip is returned. The 0 fallback applies only when items is
            // null.
            val index = this.items?.indexOfFirst {
                it.flips?.firstOrNull()?.ref == currentRef
            }?: 0
            if((this.items?.size?:0) > index + 1)
            {
              next_ref =   this.items?.get(index + 1)?.flips?.firstOrNull()
            }


            return next_ref
        }

        fun getCurrentRef(currentRef:String): HomeMPMItem?
        {
            var current_ref : HomeMPMItem? = null

            val index = this.items?.indexOfFirst {
                it.flips?.firstOrNull()?.ref == currentRef
            }?: 0

            // Unlike getNextRef, a failed match leaves index at -1, and getOrNull turns that into
            // null rather than returning the first entry.
            current_ref =   this.items?.getOrNull(index)?.flips?.firstOrNull()


            return current_ref
        }
    }

    // Holds its ref as a plain string, which getLastPartRef, recomName and checkRef return
    // directly.
    @Serializable
    class NewHomeMPMEditorialRef : NewHomeMPMBase()
    {
        var ref : String? = null


    }

    @Serializable
    class NewHomeMPMEditorial : NewHomeMPMBase()
    {
        /**
         * The base getters read ref, documentID and programmeID from this object, in that order of
         * preference.
         */
        var ref : PageRefV2? = null

        /**
         * Builds a new list on each call. Entries with null or empty flips are skipped, so a
         * position in the result may not match the same position in items.
         */
        override fun getMPMItems() : ArrayList<HomeMPMItem>
        {

            val items : ArrayList<HomeMPMItem> = arrayListOf()

            this.items?.forEach {

                it.flips?.firstOrNull()?.let {item ->

                    items.add(item)
                }

            }

            return items
        }

        /**
         * Follows the same mapping as getPositionID, but on a copy of recom_item_list. Any
         * exception, such as an empty visibleItemIndexes or a position below 1 making subList
         * fail, gives "". The key parameter is not read.
         */
        fun getPositionIdWithKey(key: String,visibleItemIndexes: List<Int>): String {

            return try {

                var position_id = ""

                val recomList = this.params?.recom_item_list?.toList()

                if(recomList.isNullOrEmpty())
                {
                    position_id = "x".repeatWithSeparator(visibleItemIndexes.count(), ",")
                }
                else
                {
                    if(recomList!!.size < visibleItemIndexes.first())
                    {
                        position_id = "x".repeatWithSeparator(visibleItemIndexes.count(), ",")
                    }
                    else
                        if(recomList!!.size <= visibleItemIndexes.last())
                        {
                            position_id = (recomList!!.subList(visibleItemIndexes.first() - 1, recomList!!.size).toString().removeSurrounding("[","]") + "," + "x".repeatWithSeparator(visibleItemIndexes.last() - recomList!!.size, ",")).replace(" ", "")

                            if(position_id.lastOrNull() == ',')
                            {
                                position_id = position_id.dropLast(1)
                            }


                        }
                        else
                        {
                            position_id = recomList!!.subList(visibleItemIndexes.first() - 1, visibleItemIndexes.last()).toString().removeSurrounding("[","]").replace(" ", "")

                            if(position_id.lastOrNull() == ',')
                            {
                                position_id = position_id.dropLast(1)
                            }

                        }
                }

                position_id
            }
            catch (e : Exception)
            {
                ""
            }


        }


        fun isImageOrientationAppPortrait():Boolean
        {
            // On tablets the result is always false. On phones it is true when the template or its
            // orientation is missing, or when the orientation is "portrait".
            if(!App.getIsTablet())
            {

                if(this.template?.image_orientation_app == "portrait" || this.template?.image_orientation_app == null)
                {

                    return true
                }
                else
                    return false
            }
            else{

               return false
            }

        }


        /**
         * Gives the 1-based rank of this row among the pairs whose second value is the
         * TYPE_UNIVERSAL value, matching the first value against recomName. For example,
         * [(a,U),(b,other),(c,U)] with recomName "c" filters to [a,c], finds index 1, and returns
         * "2". When there is no match, -1 plus 1 gives "0". The rank is computed only when
         * getDisplayValue is true or the row type is universal; otherwise the result is "x".
         */
        fun getRecomListOrderId(homeLayoutRefTypePairs : List<Pair<String,String>>,getDisplayValue : Boolean) : String
        {

            var orderId = ""

            if(getDisplayValue || type == HomeLayoutType.TYPE_UNIVERSAL.value)
            {
                orderId =  homeLayoutRefTypePairs.filter {item ->

                    item.second == HomeLayoutType.TYPE_UNIVERSAL.value

                }.indexOfFirst {item ->

                    item.first == recomName

                }.plus(1).toString()
            }
            else
                orderId = "x"





            return orderId
        }


    }

    // One displayable card. The content field can nest further cards of the same type.
    @Serializable
    class HomeMPMItem : java.io.Serializable
    {
        var type : String? = null
        var ref : String? = null
        var lib_id : String? = null


        var vod_live_id : String? = null

        var attribute_id : String? = null
        var name_tc : String? = null
        var name_en : String? = null
        var url : String? = null

        var clip_id : String? = null
        var video_id : String? = null

        var image : Map<String, String>? = null

        var content : ArrayList<HomeMPMItem>? = null

        var programme_info_tc : List<String>? = null
        var programme_info_en : List<String>? = null

        var is_live : Boolean = false



        var start_time : String? = null

        var last_seen_episode_playback_time : Int? = null

        var last_seen_episode_video_duration : Int? = null

        var search_keyword : String? = null

        // Parses start_time as an ISO offset date-time and converts epoch seconds to milliseconds,
        // so one second after the epoch gives 1000. A null value or a parse failure gives 0.
        fun getStringTimeInLong() : Long
        {

            return if(start_time != null)
            {
                try {
                    OffsetDateTime.parse(start_time).toEpochSecond() * 1000
                }
                catch (e : Exception)
                {
                    0
                }

            }
            else
            {
                0
            }
        }

        val displayImage: String
        get()
        {
            // Tablets use the landscape_medium image and phones the portrait_medium one. Either
            // gives "" when its key is absent.
            return if(App.getIsTablet())
            {
                getHorizontalImage()
            }
            else
            {
                portraitImage
            }
        }

        val portraitImage: String
            get() = (image?.get("portrait_medium")?: "")

        fun getHorizontalImage() : String
        {
            return (image?.get("landscape_medium")?: "")
        }

        fun getTrackingId() : String
        {
            // Kotlin's toString on a null ref gives the text "null", not an empty string.
            return ref.toString()
        }
        val caption: String
        get()
        {
            // English falls back to name_tc, but other languages do not fall back to name_en.
            return if(UtilLang.getCurLang() == Locale.ENGLISH) (name_en?:name_tc?: "") else (name_tc?: "")
        }

        val displayProgrammeLabel: DisplayProgrammeLabel?
        get()
        {
            if(type == "programme")
            {

                // Only "programme" cards get a label. The ref must be numeric text, because toInt
                // throws otherwise, while a null ref passes 0. Gold status is taken as false when
                // there is no current account.
                return FreePreviewManager.getProgrammeLabel(UserAccountHelper.currentBossAccount?.isGoldMember()?: false, ref?.toInt()?: 0)
            }
            else
            {
                return null
            }
        }


        // Ignores the receiver's own fields and returns a new item. Fields not copied here, such
        // as url, start_time and the ids, keep their defaults.
        fun from(pageFlip: PageFlip): HomeMPMItem {
            val homeMPMItem = HomeMPMItem()
            homeMPMItem.type = pageFlip.type
            homeMPMItem.ref = pageFlip.ref.toString()
            homeMPMItem.name_en = pageFlip.nameEn
            homeMPMItem.name_tc = pageFlip.nameTc

            homeMPMItem.image = pageFlip.image?.toMap()
            homeMPMItem.programme_info_en = pageFlip.programmeInfoEn
            homeMPMItem.programme_info_tc = pageFlip.programmeInfoTc
            return homeMPMItem
        }
    }

    @Serializable
    data class Ref(
        val tags: List<Int>?,
        var document_id: String?,
        val programme_id: String?,
        val ref : String?,
        val row: List<Row>?
    )

    // image_orientation_app is the only field read in this file, by isImageOrientationAppPortrait.
    @Serializable
    data class Template(
        val _id: String?,
        val name: String?,
        val layout: String?,
        val image_orientation_app : String?,
        val option_name : String?,
        val is_default : Boolean?

    )
    @Serializable
    data class Row(
        val row_id: String?,
        val title_tc: String?,
        val title_en: String?,
        val type: String?
    )
}
