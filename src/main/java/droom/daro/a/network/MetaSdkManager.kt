/*
 * Nothing is overridden, so init returns true and every consent call does nothing.
 */
package droom.daro.a.network

object MetaSdkManager : SdkManager
