// Stand-in for the Zenvoto SDK's configuration: the application, its application code and merchant.
package com.zenvoto.config

import android.app.Application

class ZenvotoConfig private constructor(
    val application: Application?,
    val applicationCode: String?,
    val merchantId: String?
) {
    class Builder {
        private var application: Application? = null
        private var applicationCode: String? = null
        private var merchantId: String? = null

        fun application(application: Application) = apply { this.application = application }
        fun applicationCode(code: String) = apply { this.applicationCode = code }
        fun merchantId(id: String) = apply { this.merchantId = id }
        fun build() = ZenvotoConfig(application, applicationCode, merchantId)
    }
}
