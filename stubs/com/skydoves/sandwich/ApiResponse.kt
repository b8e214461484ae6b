// Stand-in for Sandwich (com.skydoves.sandwich), which no registry here serves: the members that
// this project calls, written from its callers.
package com.skydoves.sandwich

/** The outcome of a Retrofit call: a body, an HTTP error status, or an exception. */
sealed interface ApiResponse<out T> {
    data class Success<T>(val data: T) : ApiResponse<T>

    sealed interface Failure<T> : ApiResponse<T> {
        data class Error<T>(val statusCode: StatusCode, val payload: String?) : Failure<T>
        data class Exception<T>(val exception: Throwable) : Failure<T> {
            val message: String? get() = exception.message
        }
    }

    companion object {
        fun <T> error(ex: Throwable): Failure.Exception<T> = Failure.Exception(ex)
    }
}

data class StatusCode(val code: Int)
