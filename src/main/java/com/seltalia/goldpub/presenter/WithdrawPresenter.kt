/*
 * Drives the withdraw screen: loadWithdrawInfo fetches withdraw details for the view, and
 * collectDeviceInfo starts a two-stage flow that submits device data first and only then sends the
 * withdraw itself. That flow runs DeviceInfoTask, which reads the installed package list in
 * doInIOThread, then builds and posts the device parameters in doInUIThread and hands the response
 * to SubmitCallback. SubmitCallback picks one of the two private withdraw senders by the type
 * given to collectDeviceInfo. Every response handler returns early once the presenter reports
 * isDetached, so no view call is made after the view is gone.
 */
package com.seltalia.goldpub.presenter

import android.text.TextUtils
import com.seltalia.goldpub.WenshuApplication
import com.seltalia.goldpub.common.DeviceInfoHelper
import com.seltalia.goldpub.manager.DeviceIdManager
import com.seltalia.goldpub.manager.EventManager
import com.seltalia.goldpub.manager.RequestExecutor
import com.seltalia.goldpub.mvp.model.BaseResponse
import com.seltalia.goldpub.mvp.model.WithdrawBean
import com.seltalia.goldpub.view.WithdrawView
import com.seltalia.goldpub.utils.DeviceUuidFactory
import com.seltalia.goldpub.utils.ScreenUtils
import com.seltalia.goldpub.utils.ToastUtils2
import com.seltalia.goldpub.utils.thread.BaseTask
import com.seltalia.goldpub.utils.thread.TaskRunner
import com.seltalia.library.net.neterror.BaseSubscriber
import com.seltalia.library.net.neterror.Throwable

class WithdrawPresenter : BasePresenter<WithdrawView>() {

    /**
     * Shows loading, then requests withdrawInfo. hideLoading is called from onNext, onFailure and
     * onFinish, so the indicator is cleared on whichever callback arrives. A status of 200 passes
     * response.data to showWithdrawInfo, and any other status shows the server's message as a
     * toast.
     */
    fun loadWithdrawInfo() {
        view.showLoading("")
        RequestExecutor.getInstance(application).call(apiService.withdrawInfo,
                object : BaseSubscriber<BaseResponse<WithdrawBean>>() {
                    override fun onFinish() {
                        if (isDetached) {
                            return
                        }
                        view.hideLoading()
                    }

                    override fun onFailure(e: Throwable?) {
                        if (isDetached) {
                            return
                        }
                        view.hideLoading()
                    }

                    override fun onNext(response: BaseResponse<WithdrawBean>) {
                        if (isDetached) {
                            return
                        }
                        view.hideLoading()
                        if (response.status == 200) {
                            view.showWithdrawInfo(response.data)
                        } else {
                            view.showToast(response.message)
                        }
                    }
                })
    }

    /**
     * Reached only from SubmitCallback when type is 4. Posts the unitId, which may be null, to the
     * withdraw endpoint. A 200 status shows the success toast through the view, while other
     * statuses and failures only hide loading.
     */
    private fun sendWithdrawRequest(unitId: String?) {
        val params = HashMap<String, Any?>()
        params["unitId"] = unitId
        RequestExecutor.getInstance(application).call(apiService.withdraw(params),
                object : BaseSubscriber<BaseResponse<Any>>() {
                    override fun onNext(response: BaseResponse<Any>?) {
                        if (isDetached) {
                            return
                        }
                        view.hideLoading()
                        if (response?.status == 200) {
                            view.showToast("提现成功")
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        if (isDetached) {
                            return
                        }
                        view.hideLoading()
                    }

                    override fun onFinish() {
                        if (isDetached) {
                            return
                        }
                        view.hideLoading()
                    }
                })
    }

    /**
     * Reached only from SubmitCallback when type is 6. Uses the withdrawDirect endpoint and shows
     * its success toast with ToastUtils2 on the application context rather than through the view.
     * On failure it calls showError(false), leaving msg at its default of null.
     */
    private fun sendWithdrawRequestWithToast(unitId: String?) {
        val params = HashMap<String, Any?>()
        params["unitId"] = unitId
        RequestExecutor.getInstance(application).call(apiService.withdrawDirect(params),
                object : BaseSubscriber<BaseResponse<Any>>() {
                    override fun onNext(response: BaseResponse<Any>?) {
                        if (isDetached) {
                            return
                        }
                        view.hideLoading()
                        if (response?.status == 200) {
                            ToastUtils2.show(WenshuApplication.getContext(), "提现成功")
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        if (isDetached) {
                            return
                        }
                        view.hideLoading()
                        view.showError(false)
                    }

                    override fun onFinish() {
                        if (isDetached) {
                            return
                        }
                        view.hideLoading()
                    }
                })
    }

    /**
     * Starts the device-then-withdraw flow. The loading shown here is hidden later by
     * SubmitCallback, not by this method. type selects the withdraw sender afterwards, and unitId
     * is carried through unchanged.
     */
    fun collectDeviceInfo(unitId: String?, type: Int) {
        view.showLoading("")
        TaskRunner.execute(DeviceInfoTask(DeviceInfoHelper.getInstance(), this, type, unitId))
    }

    /**
     * Holds the presenter, type and unitId for the whole flow, so SubmitCallback can continue it
     * after the device submission. The inherited t, typed String and starting as the empty string
     * passed to BaseTask, carries the package list from doInIOThread to doInUIThread.
     */
    internal class DeviceInfoTask(
            private val helper: DeviceInfoHelper,
            private val presenter: WithdrawPresenter,
            private val type: Int,
            private val unitId: String?
    ) : BaseTask<String>("") {

        /**
         * The package list is read here rather than in doInUIThread, which keeps that lookup off
         * the UI thread.
         */
        override fun doInIOThread() {
            t = helper.appPackageList
        }

        override fun doInUIThread() {
            val params = HashMap<String, Any>()
            val mac = helper.macAddress
            // The MAC is sent twice, stripped and raw. For example, "aa:bb:cc:dd:ee:ff" becomes
            // mac "aabbccddeeff", while mac1 keeps the colons.
            params["mac"] = mac.replace(":", "")
            params["mac1"] = mac
            params["androidid"] = helper.getAndroidId(null)
            params["imei"] = helper.imei
            // oaid is left out of the map when WenshuApplication.OAID is null or empty, because
            // TextUtils.isEmpty returns true for both.
            if (!TextUtils.isEmpty(WenshuApplication.OAID)) {
                params["oaid"] = WenshuApplication.OAID
            }
            params["os"] = if (helper.isHarmonyOs()) "android-HarmonyOS" else "android"
            params["model"] = helper.model
            params["uuid"] = DeviceUuidFactory().deviceUuid
            params["osversion"] = helper.osVersion
            params["appversion"] = helper.appVersion
            params["shumeiId"] = DeviceIdManager.getInstance().shumeiDeviceId

            params["appPkgList"] = t.toString()
            params["widthPixels"] = ScreenUtils.getInstance(WenshuApplication.getContext()).widthPixels
            params["heightPixels"] = ScreenUtils.getInstance(WenshuApplication.getContext()).heightPixels

            EventManager.getInstance().reportRewardEvent("", "", 2)

            // The response goes to SubmitCallback, which receives the presenter's type and unitId
            // so it can choose the withdraw call.
            RequestExecutor.getInstance(presenter.application).call(presenter.apiService.submitDeviceInfo(params), SubmitCallback(presenter, type,unitId))
        }

        /**
         * Continues the flow once device data is accepted. It holds the presenter directly and
         * checks isDetached itself in each handler.
         */
        class SubmitCallback(
                private val presenter: WithdrawPresenter,
                private val type: Int,
                private val unitId: String?
        ) : BaseSubscriber<BaseResponse<Any>>() {

            /**
             * A failed device submission ends the flow. Loading is hidden, showError(false) is
             * shown with no message, and no withdraw request is sent.
             */
            override fun onFailure(e: Throwable) {
                if (presenter.isDetached) {
                    return
                }
                presenter.view.hideLoading()
                presenter.view.showError(false)
            }

            override fun onNext(baseResponse: BaseResponse<Any>) {
                if (presenter.isDetached) {
                    return
                }
                // Loading is hidden before either withdraw request starts, so the follow-up
                // request runs without a loading indicator.
                presenter.view.hideLoading()
                // On 200, type 4 goes to sendWithdrawRequest and type 6 to
                // sendWithdrawRequestWithToast. Any other type stops here with nothing further
                // shown. A non-200 status passes the server's message to showError.
                if (baseResponse.status == 200) {
                    // 根据类型发起对应的提现请求
                    if (type == 4) {
                        presenter.sendWithdrawRequest(unitId)
                    } else if (type == 6) {
                        presenter.sendWithdrawRequestWithToast(unitId)
                    }
                } else {
                    presenter.view.showError(false, baseResponse.message)
                }
            }

            /**
             * Only the detached check runs here, because loading is already handled in onNext and
             * onFailure.
             */
            override fun onFinish() {
                if (presenter.isDetached) {
                    return
                }
            }
        }
    }
}
