/*
 * Names two kinds of change: adding or deleting.
 */
package com.ixletor.tvbmytv.manager

enum class Operation {
    ADD, DELETE;
}
