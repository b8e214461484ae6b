/*
 * Carries device and session values for the init request. toMap turns them into string fields for
 * the service call and adds a constant os field.
 */
package droom.daro.mediation.init2

data class FetchParams(
    val sdkVersion: String,
    val deviceId: String,
    val osVersion: String,
    val adId: String,
    val country: String,
    val sessionId: String,
) {
    fun toMap(): Map<String, String> = mapOf(
        "sdkVersion" to sdkVersion,
        "deviceId" to deviceId,
        "os" to "android",
        "osVersion" to osVersion,
        "adId" to adId,
        "country" to country,
        "sessionId" to sessionId,
    )
}
