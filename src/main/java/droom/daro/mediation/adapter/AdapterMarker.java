package droom.daro.mediation.adapter;

/**
 * Declares no methods. Implementing it only tags a type.
 */
public interface AdapterMarker {

}
