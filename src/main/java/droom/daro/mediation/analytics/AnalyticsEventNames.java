/*
 * Maps an event payload to its event-name string by testing the payload's concrete subtype, one
 * branch per listed subtype.
 */
package droom.daro.mediation.analytics;

import droom.daro.core.data.network.model.EventPayloadDto;

import kotlin.NoWhenBranchMatchedException;

public abstract class AnalyticsEventNames {
    /**
     * A null payload fails every instanceof test and ends in the exception below, as does any
     * subtype not listed here.
     */
    public static String eventName(EventPayloadDto payload) {
        if (payload instanceof EventPayloadDto.AdRequestEvent) {
            return "ad_request";
        } else if (payload instanceof EventPayloadDto.AdResponse) {
            return "ad_response";
        } else if (payload instanceof EventPayloadDto.AdResponseError) {
            return "ad_response_error";
        } else if (payload instanceof EventPayloadDto.ImpressionEvent) {
            return "ad_impression";
        } else if (payload instanceof EventPayloadDto.ClickEvent) {
            return "ad_click";
        } else if (payload instanceof EventPayloadDto.ClientLogEvent) {
            return "client_log";
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
