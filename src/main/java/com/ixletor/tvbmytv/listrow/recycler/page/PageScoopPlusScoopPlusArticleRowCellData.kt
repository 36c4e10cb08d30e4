/*
 * Adapts a Scoop Plus article to cell data. A null title or image becomes an empty string, and a
 * blank image makes the cell show the default poster.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.model.ResponseMPM
import model.scoop_plus.ScoopPlusArticle

class PageScoopPlusScoopPlusArticleRowCellData(
  val mpmData: ResponseMPM.NewHomeMPMEditorial?,
  val article: ScoopPlusArticle,
  cellOnClickListener: (index: Int) -> Unit
) : PageScoopPlusRowCellData(
  cellOnClickListener
) {
  override val title: String
    get() = article.title ?: ""
  /**
   * The article's one cover image.
   */
  override val imageUrl: String
    get() = article.image ?: ""
}
