/*
 * Declares an empty class with no members or behaviour.
 */
package com.ixletor.tvbmytv.manager

class SplashHelperExtension {
}
