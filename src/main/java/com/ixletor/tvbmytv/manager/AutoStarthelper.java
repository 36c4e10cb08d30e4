/*
 * Declares a package-private class with no fields, methods or behaviour.
 */
package com.ixletor.tvbmytv.manager;

class AutoStarthelper {
}
