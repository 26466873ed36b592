/*
 * Runs one ad request away from the main thread and reports the result to a callback on the main
 * thread. execute launches the repository call in an IO scope, then switches to Dispatchers.Main
 * to check the CallResult. A successful, non-null AdData goes to onRequestAdSuccess. An error
 * result or a null payload both go through onError.
 */
package io.voodoo.adn.sdk.internal.service.controller

import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.domain.model.AdData
import io.voodoo.adn.sdk.internal.domain.model.AdError
import io.voodoo.adn.sdk.internal.domain.repository.AdRepository
import io.voodoo.adn.sdk.internal.service.injector.adRepositoryByInject
import io.voodoo.adn.sdk.internal.service.interfaces.RequestAdCallback
import io.voodoo.adn.sdk.open.AdnAdRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RequestAdController(
    private val adRequest: AdnAdRequest,
    private val requestAdCallback: RequestAdCallback,
    private val adRepository: AdRepository = adRepositoryByInject(),
) {

    /**
     * Parent job of the scope; each coroutine started by execute runs as its child.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    fun execute() {
        scope.launch {
            val result = adRepository.requestAd(adRequest)
            // Callback methods run on Dispatchers.Main, not on the IO thread that made the
            // request.
            withContext(Dispatchers.Main) {
                when (result) {
                    is CallResult.Success -> onSuccess(result.data)
                    is CallResult.Error -> onError()
                }
            }
        }
    }

    private fun onSuccess(response: AdData?) {
        // A Success that carries null data is treated as a failure rather than passed on.
        if (response != null) {
            requestAdCallback.onRequestAdSuccess(response)
        } else {
            onError()
        }
    }

    /**
     * Every failure path, including a null Success payload, reports the same PARSE_RESPONSE_ERROR
     * code.
     */
    private fun onError() {
        requestAdCallback.onRequestAdFailed(AdError.PARSE_RESPONSE_ERROR)
    }
}
