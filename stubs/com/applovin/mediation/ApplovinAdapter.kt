// Stand-in for the AppLovin AdMob adapter SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.applovin.mediation

import android.os.Bundle
import com.google.android.gms.ads.mediation.MediationExtrasReceiver

class ApplovinAdapter : MediationExtrasReceiver

class AppLovinExtras {
    class Builder {
        private var muteAudio = false
        fun setMuteAudio(muteAudio: Boolean) = apply { this.muteAudio = muteAudio }
        fun build() = Bundle().apply { putBoolean("mute_audio", muteAudio) }
    }
}
