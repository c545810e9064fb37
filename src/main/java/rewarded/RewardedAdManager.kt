/*
 * Lets code in the rewarded package use ads.AdsCallbackHolder under the name RewardedAdManager.
 */
package rewarded

typealias RewardedAdManager = ads.AdsCallbackHolder
