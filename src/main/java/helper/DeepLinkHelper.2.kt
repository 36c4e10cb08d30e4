package helper

import io.ktor.http.URLBuilder
import io.ktor.http.Url

fun String.getUrlParams(): MutableMap<String, String> {
    val keyValueList = split("&")
    val map = HashMap<String, String>()
    try {
        keyValueList.forEach {
            val keyValue = it.split("=")
            val key = keyValue.firstOrNull() ?: ""
            // For "a=b=c" the value is "c", and a bare "flag" maps to itself. A repeated key keeps
            // its last value, and nothing is URL-decoded.
            val value = keyValue.lastOrNull() ?: ""

            if (key.isNotBlank()) {
                map[key] = value
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return map
}


fun Url.removeQueryParameter(removeNames: List<String>): String {

    return URLBuilder(this).run {
        removeNames.forEach {
            // Names are matched in their encoded form.
            encodedParameters.remove(it)
        }
        build().toString()
    }

}
