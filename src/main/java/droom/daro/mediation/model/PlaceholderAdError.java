/*
 * Empty final class that declares no fields, methods or constructors.
 */
package droom.daro.mediation.model;

public final class PlaceholderAdError {}
