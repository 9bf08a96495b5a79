/*
 * Wraps two remote lookups behind plain callbacks: getSynonyms asks the SynManager singleton, and
 * getDefine asks a FavoritesWS built from the shared Ginger settings. Each method turns its
 * library-specific callback into one of the two nested interfaces. The result is delivered on
 * success, and null on failure or cancellation, so callers only need to test for null. getDefine
 * also logs a "define" analytics event before every request, whether or not the request later
 * succeeds.
 */
package com.evvofen.android.app.ws

import android.content.Context

import com.evvofen.android.analytics.GingerAnalytics
import com.evvofen.android.keyboard.ui.GingerBaseActivity
import com.evvofen.android.app.ws.contextsynonyms.SynManager
import com.evvofen.android.app.ws.contextsynonyms.model.SynonymResponse
import com.evvofen.android.app.ws.contextsynonyms.utils.RetrofitCallback
import com.evvofen.android.app.ws.result.GetDefinitionsResult

object WSManager {
    fun getSynonyms(
        language: String,
        text: String,
        size: String,
        callback: ISynonymsResponseCallback
    ) {
        val synManager = SynManager.getInstance()
        synManager.getSynonyms(
            language, text, size, true, false, true,
            object : RetrofitCallback<SynonymResponse> {
                // A successful response is forwarded as is, so the callback may still receive null
                // if result is null.
                override fun onSuccess(result: SynonymResponse?, code: Int): String {
                    callback.onSynonymsResponse(result)
                    return ""
                }

                override fun onFailure(throwable: Throwable?) {
                    callback.onSynonymsResponse(null)
                }
            })
    }

    fun getDefine(mContext: Context, word: String, callback: IDefineResponseCallback) {
        val wsGinger = FavoritesWS(mContext, GingerBaseActivity.getGingerSettings())
        val mFirebaseAnalytics = GingerAnalytics.getInstance()
        mFirebaseAnalytics.sendEvent("define", "define", "search")
        wsGinger.getDefinitionsAsync(word, object : GingerWSCallbackWithErrorNotifications(mContext) {
            override fun onCancelled() {
                callback.onDefineResponse(null)
            }

            // The base class's own failure handling runs first, then the caller is told with null.
            override fun onFailure(aThrowable: Throwable?) {
                super.onFailure(aThrowable)
                callback.onDefineResponse(null)
            }

            // Loading state changes are ignored; callers only hear the final outcome.
            override fun onLoad(aLoading: Boolean) {}
            override fun onSuccess(aResponse: Any?) {
                // An unchecked cast: a null or differently typed response throws here instead of
                // reaching the callback.
                val getDefinitionsResult =
                    aResponse as GetDefinitionsResult
                callback.onDefineResponse(getDefinitionsResult)
            }
        })
    }

    interface IDefineResponseCallback {
        fun onDefineResponse(response: GetDefinitionsResult?)
    }

    interface ISynonymsResponseCallback {
        fun onSynonymsResponse(response: SynonymResponse?)
    }
}
