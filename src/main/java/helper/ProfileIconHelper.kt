/*
 * Caches the general, kids and artist profile icon lists fetched through ApplicationApi and finds
 * an icon image by id across them. fetchProfileIconList stores each response in the field for its
 * class before passing it to the callback, so getProfileIcon can only find ids from lists whose
 * fetch has completed. getProfileIconFromRemote asks for a single icon directly and leaves the
 * cache untouched.
 */
package helper

import api.ApplicationApi
import io.ktor.client.statement.HttpResponse
import model.common.SimpleApiImage
import model.profile.ProfileClass
import model.profile.ResponseProfileIcon

class ProfileIconHelper {

    var iconGeneral: ResponseProfileIcon? = null
    var iconKids: ResponseProfileIcon? = null
    var iconArtist: ResponseProfileIcon? = null

    fun fetchProfileIconList(callback: ((response: HttpResponse?, model: ResponseProfileIcon?) -> Unit)){
        // Sends two separate requests, so the callback runs once per response, in whichever order
        // they complete.
        fetchProfileIconList(ProfileClass.GENERAL, callback)
        fetchProfileIconList(ProfileClass.KIDS, callback)
    }

    fun fetchProfileArtistIconList(callback: ((response: HttpResponse?, model: ResponseProfileIcon?) -> Unit)){
        fetchProfileIconList(ProfileClass.ARTIST, callback)
    }

    fun fetchProfileIconList(profileClass: ProfileClass, callback: ((response: HttpResponse?, model: ResponseProfileIcon?) -> Unit)){
        // The result is stored even when it is null, which replaces any list fetched earlier for
        // that class.
        ApplicationApi.instance.getProfileIconList(profileClass = profileClass){ response, icon ->
            if(profileClass == ProfileClass.GENERAL){
                iconGeneral = icon
            }
            if(profileClass == ProfileClass.KIDS){
                iconKids = icon
            }
            if(profileClass == ProfileClass.ARTIST){
                iconArtist = icon
            }
            callback.invoke(response, icon)
        }
    }

    @JvmOverloads
    fun getProfileIcon(id: String, withArtist: Boolean = false): SimpleApiImage?{
        // Later matches replace earlier ones. General overrides kids, and artist overrides both
        // when withArtist is set. For example, an id found in both the kids and general lists
        // returns the general image. Within one list, the last group that matches wins.
        var simpleApiImage: SimpleApiImage? = null

        iconKids?.items?.forEach { profileItems ->
            var item = profileItems.profileIcon.firstOrNull { it.id == id }
            item?.image?.let {
                simpleApiImage = it
            }
        }

        iconGeneral?.items?.forEach { profileItems ->
            var item = profileItems.profileIcon.firstOrNull { it.id == id }
            item?.image?.let {
                simpleApiImage = it
            }
        }

        if(withArtist) {
            iconArtist?.items?.forEach { profileItems ->
                var item = profileItems.profileIcon.firstOrNull { it.id == id }
                item?.image?.let {
                    simpleApiImage = it
                }
            }
        }
        return simpleApiImage
    }

    fun getProfileIconFromRemote(id: String, callback: ((simpleApiImage: SimpleApiImage?) -> Unit)){
        // Only the image is passed on. The HTTP response is dropped, and the callback gets null
        // when no model comes back.
        ApplicationApi.instance.getProfileIcon(id){ response, model ->
            callback(model?.image)
        }
    }
}
