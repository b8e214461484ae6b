// Stand-in for Sandwich (com.skydoves.sandwich), which no registry here serves.
package com.skydoves.sandwich.retry

/** Says whether a failed call is tried again, and after how many milliseconds. */
interface RetryPolicy {
    fun shouldRetry(attempt: Int, message: String?): Boolean
    fun retryTimeout(attempt: Int, message: String?): Int
}
