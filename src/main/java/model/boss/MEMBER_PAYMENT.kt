/*
 * Payment methods, each carrying the wire string it matches.
 */
package model.boss

enum class MEMBER_PAYMENT(val value: String) {
  PAYMENT_CREDIT_CARD(value = "PAYMENT_CREDIT_CARD"),
  PAYMENT_REDEEM(value = "PAYMENT_REDEEM"),
  PAYMENT_CASH(value = "PAYMENT_CASH"),
  PAYMENT_PPS(value = "PAYMENT_PPS"),
  PAYMENT_PHYSICAL_GOODS(value = "PAYMENT_PHYSICAL_GOODS"),
  PAYMENT_EWALLET(value = "PAYMENT_EWALLET"),
  PAYMENT_UNIONPAY(value = "PAYMENT_UNIONPAY"),
  PAYMENT_OCTOPUS(value = "PAYMENT_OCTOPUS"),
  PAYMENT_TAPNGO(value = "PAYMENT_TAGNGO"),
  PAYMENT_WECHAT(value = "PAYMENT_WECHAT"),
  PAYMENT_ALIPAY(value = "PAYMENT_ALIPAY"),
  /**
   * This value lacks the PAYMENT_ prefix, so matching must use value rather than the constant's
   * name.
   */
  PAYMENT_FREETVOD(value = "FREE_TVOD")
}
