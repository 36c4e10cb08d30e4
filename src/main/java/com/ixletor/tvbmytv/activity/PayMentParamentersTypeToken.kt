/*
 * Gson TypeToken subclass that captures the PayMentParamenters type for deserialization.
 */
package com.ixletor.tvbmytv.activity

import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.model.pay.PayMentParamenters

class PayMentParamentersTypeToken: TypeToken<PayMentParamenters>()
