/*
 * Writes debug-level Android log lines only while the volatile debug flag is on; the shorter
 * overloads fill in the SDK tag or put the placement in brackets before the message.
 */
package droom.daro.mediation.log

import android.util.Log

/**
 * The SDK's log; it writes only in debug mode (SDKConfig.isDebugMode).
 */
object DaroLogger {
    private const val TAG = "DARO SDK"

    @Volatile
    private var debugMode = false

    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    fun log(message: String) = log(TAG, message)

    fun log(tag: String, message: String) {
        if (debugMode) Log.d(tag, message)
    }

    fun log(tag: String, placement: String, message: String) = log(tag, "[$placement] $message")
}
