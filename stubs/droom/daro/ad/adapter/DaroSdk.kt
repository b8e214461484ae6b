// Stand-in for the Daro bidding network SDK (an ad network, not served here): only the members that this project
// calls; each setter keeps the last value so that it can be read.
package droom.daro.ad.adapter

object DaroSdk {
    @JvmStatic var appKey: String? = null
        private set

    @JvmStatic fun init(appKey: String) { this.appKey = appKey }
}
