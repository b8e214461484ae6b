// Stand-in for the Amazon AdMob adapter SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package com.google.ads.mediation.amazon

import com.google.android.gms.ads.mediation.MediationExtrasReceiver

class AmazonBidLoadingAdapter : MediationExtrasReceiver
