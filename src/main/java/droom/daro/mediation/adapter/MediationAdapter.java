package droom.daro.mediation.adapter;

import android.app.Application;
import android.content.Context;

import droom.daro.SDKConfig;
import droom.daro.internal.consent.CcpaStatus;
import droom.daro.internal.consent.CoppaStatus;
import droom.daro.internal.consent.GdprStatus;
import droom.daro.mediation.internal.config.AdapterConfig;

/**
 * Consent updates take both a status and a raw string, so an adapter can use either. Neither is
 * checked here.
 */
public interface MediationAdapter {
    String getName();
    /**
     * Returns Object, so callers get no typed result from this contract.
     */
    Object initialize(Application application, SDKConfig sdkConfig, AdapterConfig adapterConfig);
    void updateGdprConsent(Context context, GdprStatus gdprStatus, String gdprString);
    void updateCcpaConsent(Context context, CcpaStatus ccpaStatus, String ccpaString);
    void updateCoppaConsent(Context context, CoppaStatus coppaStatus);
}
