/*
 * Response holding only an error map, null unless the body sets it.
 */
package com.ixletor.tvbmytv.model

class ResponseDownloadLog {
    var errors: HashMap<String, Any>? = null
}
