/*
 * Load error that carries a fixed message telling the caller to set the ad binder before loading,
 * with no network and zero latency.
 */
package droom.daro.mediation.model;

import droom.daro.core.model.DaroAdLoadError;

/**
 * Reported when load() runs before setAdBinder(); its code is always UNSPECIFIED.
 */
public final class AdBinderNotSetError extends DaroAdLoadError {
    public final int code = DaroAdLoadError.UNSPECIFIED;
    public final String message = "setAdBinder() must be called before loadAd().";

    @Override
    public int getCode() {
        return this.code;
    }

    /**
     * Callers that read the network name must handle null here.
     */
    @Override
    public String getNetworkName() {
        return null;
    }

    @Override
    public int getLatency() {
        return 0;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
