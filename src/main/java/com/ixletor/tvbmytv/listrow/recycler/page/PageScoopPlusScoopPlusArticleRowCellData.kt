package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.model.ResponseMPM
import model.scoop_plus.ScoopPlusArticle

/**
 * When mpmData is null, clicks on this cell are not tracked.
 */
class PageScoopPlusScoopPlusArticleRowCellData(
  val mpmData: ResponseMPM.NewHomeMPMEditorial?,
  val article: ScoopPlusArticle,
  cellOnClickListener: (index: Int) -> Unit
) : PageScoopPlusRowCellData(
  cellOnClickListener
) {
  override fun getTitle(): String = article.articleTitle
  /**
   * The medium cover is always used.
   */
  override fun getImageUrl(): String = article.articleCover.medium
}
