/*
 * Child status passed to each adapter's updateCoppaConsent.
 */
package droom.daro.a.consent

enum class CoppaStatus { CHILD, NOT_CHILD }
