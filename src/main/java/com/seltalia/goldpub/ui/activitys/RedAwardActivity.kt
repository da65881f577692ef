/*
 * Adds a prefix to the parent's award line, so coin 100 reads "红包奖励 +100金币".
 */
package com.seltalia.goldpub.ui.activitys

/** The award screen for red packets: AwardActivity's screen with a red-packet line. */
class RedAwardActivity : AwardActivity() {
    override fun awardText(): String = "红包奖励 " + super.awardText()
}
