/*
 * Combines the refresh and load-more callbacks so one object can receive both.
 */
package com.cydara.media.shortvideoplayer.adapter.interf

interface OnRefreshLoadMoreListener: OnRefreshListener, OnLoadMoreListener
