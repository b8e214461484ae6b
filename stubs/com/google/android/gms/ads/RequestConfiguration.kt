// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
// this project calls. Loads answer asynchronously on the main thread; a blank unit id fails like
// an invalid request, any other unit id gets an ad.
package com.google.android.gms.ads

class RequestConfiguration private constructor(
    val tagForChildDirectedTreatment: Int,
    val testDeviceIds: List<String>,
    val publisherPrivacyPersonalizationState: PublisherPrivacyPersonalizationState,
) {
    enum class PublisherPrivacyPersonalizationState { DEFAULT, ENABLED, DISABLED }

    fun toBuilder(): Builder = Builder()
        .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
        .setTestDeviceIds(testDeviceIds)
        .setPublisherPrivacyPersonalizationState(publisherPrivacyPersonalizationState)

    class Builder {
        private var tag = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
        private var testDeviceIds: List<String> = emptyList()
        private var personalization = PublisherPrivacyPersonalizationState.DEFAULT

        fun setTagForChildDirectedTreatment(tag: Int) = apply { this.tag = tag }
        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids.toList() }
        fun setPublisherPrivacyPersonalizationState(state: PublisherPrivacyPersonalizationState) =
            apply { personalization = state }
        fun build() = RequestConfiguration(tag, testDeviceIds, personalization)
    }

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1
    }
}
