/*
 * Every load runs through RequestExecutor and sorts the reply into a toast, an empty callback or a
 * success callback on the view. Hall replies also save the user's gold to UserStore before the
 * view sees them.
 */
package com.seltalia.goldpub.presenter

import com.seltalia.goldpub.manager.RequestExecutor
import com.seltalia.goldpub.manager.UserStore
import com.seltalia.goldpub.mvp.model.BaseResponse
import com.seltalia.goldpub.mvp.model.UserTaskMsgBean
import com.seltalia.goldpub.view.HomeView
import com.seltalia.library.net.neterror.BaseSubscriber
import com.seltalia.library.net.neterror.Throwable
import retrofit2.Call

/**
 * Loads the news tab's hall data, news reward and running task; callbacks stop once detached.
 */
class HomePresenter : BasePresenter<HomeView>() {

    fun loadUserMsg() = loadHall(apiService.userMsg)

    fun loadVisitorMsg() = loadHall(apiService.visitorMsg)

    fun loadNewsMiniMsg() = load(apiService.newsMiniMsg, { view.showMessageEmpty() }) { view.getHomeNewsMiniMsgSuc(it) }

    fun loadRuningMsg() = load(apiService.runningMsg, { view.showHomeEmpty() }) { view.getHomeRuningMsgSuc(it) }

    private fun loadHall(call: Call<BaseResponse<UserTaskMsgBean>>) =
        load(call, { view.showHomeEmpty() }) {
            // Gold is stored only when the reply carries it; a null gold leaves the old value in
            // place.
            it.userMsg?.gold?.let { gold -> UserStore.getInstance().setUserGold(gold) }
            view.getHallBaseMsgSuc(it)
        }

    private fun <T> load(call: Call<BaseResponse<T>>, empty: () -> Unit, done: (T & Any) -> Unit) {
        RequestExecutor.getInstance(application).call(call, object : BaseSubscriber<BaseResponse<T>>() {
            override fun onNext(response: BaseResponse<T>) {
                if (isDetached) return
                val data = response.data
                // A non-200 status shows its message as a toast; status 200 with null data calls
                // empty(), and status 200 with data calls done(data).
                if (response.status != 200) view.showToast(response.message)
                else if (data == null) empty() else done(data)
            }

            override fun onFailure(e: Throwable?) {
                if (isDetached) return
                // Any failure, including an HTTP error or a decoding error, shows the no-network
                // state.
                view.showNoNetwork()
            }

            override fun onFinish() {}
        })
    }
}
