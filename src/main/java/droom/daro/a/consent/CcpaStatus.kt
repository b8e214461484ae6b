/*
 * CCPA consent states passed to each adapter's updateCcpaConsent.
 */
package droom.daro.a.consent

enum class CcpaStatus { OPT_IN, OPT_OUT, NOT_APPLICABLE }
