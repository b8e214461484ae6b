/*
 * GDPR consent states, UNKNOWN kept apart from NOT_APPLICABLE, for updateGdprConsent.
 */
package droom.daro.a.consent

enum class GdprStatus { OPT_IN, OPT_OUT, NOT_APPLICABLE, UNKNOWN }
