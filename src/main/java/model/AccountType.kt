/*
 * Two-value enum naming account types; no behaviour beyond its constants.
 */
package model

enum class AccountType {
    TVB_MEMBER_ID,
    CUSTOMER_ID
}
