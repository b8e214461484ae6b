// Stand-in for the Pangle AdMob adapter SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.google.ads.mediation.pangle

import com.google.android.gms.ads.mediation.MediationExtrasReceiver

class PangleMediationAdapter : MediationExtrasReceiver {
    companion object {
        @JvmStatic var gdprConsent: Int? = null
            private set
        @JvmStatic var paConsent: Int? = null
            private set

        @JvmStatic fun setGDPRConsent(consent: Int) { gdprConsent = consent }
        @JvmStatic fun setPAConsent(consent: Int) { paConsent = consent }
    }
}
