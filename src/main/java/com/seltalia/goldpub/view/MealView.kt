/*
 * Screen contract with a single callback that displays MealBean data.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.MealBean

interface MealView: BaseView {
    fun showMeal(t: MealBean)
}
