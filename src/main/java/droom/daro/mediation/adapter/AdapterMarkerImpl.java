package droom.daro.mediation.adapter;

/**
 * A stateless singleton. INSTANCE is the only instance, because the class is final and has no
 * visible constructor besides the default.
 */
public final class AdapterMarkerImpl implements AdapterMarker {
    public static final AdapterMarkerImpl INSTANCE = new AdapterMarkerImpl();
}
