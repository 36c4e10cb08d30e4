// Stand-in for Firebase's Kotlin entry object (firebase-common-ktx), the receiver of the per-product extensions.
package com.google.firebase.ktx

object Firebase
