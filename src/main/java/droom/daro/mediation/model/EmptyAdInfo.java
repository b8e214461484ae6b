/*
 * Ad info that reports an empty network name and a latency of zero.
 */
package droom.daro.mediation.model;

import droom.daro.core.model.DaroAdInfo;

public final class EmptyAdInfo extends DaroAdInfo {
    /**
     * An empty string, not null.
     */
    public final String networkName = "";

    @Override
    public String getNetworkName() {
        return this.networkName;
    }

    @Override
    public int getLatency() {
        return 0;
    }
}
