package com.cydara.likesumshare.model

/**
 * A received id with how many times it was sent.
 */
interface ReceiveData {
    val id: String?
    val count: Int?
}
