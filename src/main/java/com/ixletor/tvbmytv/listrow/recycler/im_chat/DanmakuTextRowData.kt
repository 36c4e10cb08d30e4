package com.ixletor.tvbmytv.listrow.recycler.im_chat

class DanmakuTextRowData(
    override val text: String,
    override val onClickListener: (Int) -> Boolean
) : IDanmakuTextRowData
