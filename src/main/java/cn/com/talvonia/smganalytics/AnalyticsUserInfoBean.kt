/*
 * Mutable holder for a logged-in user's four identifiers, passed to setUserInfo.
 */
package cn.com.talvonia.smganalytics

data class AnalyticsUserInfoBean(
        var userUuid: String,
        var accountId: String,
        var customerId: String,
        var agentId: String
)
