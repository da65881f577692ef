/*
 * Mirrors the hall reply as mutable fields that Gson fills by name, with nested classes for the
 * nested objects. Fields absent from the JSON keep the defaults set here: false, zero, null, or a
 * fresh empty HomeBubbleMsg.
 */
package com.seltalia.goldpub.mvp.model

/**
 * The hall data of the news tab.
 */
class UserTaskMsgBean {
    var isShowClick = false
    var vedioRules: VedioRules? = null
    var userMsg: UserMsg? = null
    var isNeedSign = false
    var weekComplete = 0
    var isShowHigh = false
    var highTipRate = 0
    var vedioRateInVedioAndFull = 0
    var cashOutInsertScreenRate = 0
    var gromoreAppid: String? = null
    var gromoreAdcodes: String? = null
    var gromoreFlagBean: String? = null
    var isSceneFlag = false
    var isAllSceneFlag = false
    var showClickSeconds = 0
    var homeBubbleMsg = HomeBubbleMsg()

    class VedioRules {
        var gROMORE_VEDIO: VideoRule? = null
    }

    class VideoRule {
        /**
         * The boxed type lets an absent surplus stay null, which differs from zero.
         */
        var surplus: Int? = null
    }

    class UserMsg {
        var gold: String? = null
        var showCoinObj: Any? = null
        var showSkyfallReward: SkyfallReward? = null
        var highUserCpm: Long? = null
    }

    class SkyfallReward {
        var coin: Int? = null
        var di: Int? = null
    }

    class HomeBubbleMsg {
        var surplusSeconds1: Int? = null
        var surplusSeconds2: Int? = null
    }
}
