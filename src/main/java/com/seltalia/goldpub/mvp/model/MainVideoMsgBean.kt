/*
 * Mutable flags and amounts that Gson fills; missing fields stay false or zero.
 */
package com.seltalia.goldpub.mvp.model

/**
 * The news reward entry of the news tab.
 */
class MainVideoMsgBean {
    var isToCreateReward = false
    var canRead = false
    var isCanAddBigReward = false
    var rewardCoin = 0
    var rewardDi = 0
}
