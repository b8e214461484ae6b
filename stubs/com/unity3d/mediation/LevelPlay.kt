// Stand-in for the LevelPlay SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.unity3d.mediation

object LevelPlay {
    @JvmStatic var consent: Boolean? = null
        private set
    @JvmStatic val metaData = HashMap<String, String>()

    @JvmStatic fun setConsent(consent: Boolean) { this.consent = consent }
    @JvmStatic fun setMetaData(key: String, value: String) { metaData[key] = value }
}
