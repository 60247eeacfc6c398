/*
 * Sends a FeedbackRequest through ApiClient in a coroutine started on the main dispatcher, then
 * publishes one text for the screen. On success that text is the response's msg; when safeApiCall
 * reports an error it is a fixed Chinese failure message.
 */
package com.viewmodel.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.util.safeApiCall
import app.network.api.ApiClient
import com.bean.feedback.FeedbackRequest
import com.common.viewmodel.BaseViewModel
import com.data.model.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackViewModel : BaseViewModel() {
    private val result = MutableLiveData<String>()

    /** The server's answer to a submitted feedback, or a failure message. */
    val feedbackResult: LiveData<String> get() = result

    fun submitFeedback(request: FeedbackRequest) {
        CoroutineScope(Dispatchers.Main).launch {
            val response = safeApiCall { Result.Success(ApiClient(1).createService().submitFeedback(request)) }
            // Setting value directly needs the main thread, which Dispatchers.Main provides. Each
            // submission overwrites the previous text, so observers see only the latest answer.
            result.value = when (response) {
                is Result.Success -> response.data.msg
                is Result.Error -> "提交失败，请稍后重试"
            }
        }
    }
}
