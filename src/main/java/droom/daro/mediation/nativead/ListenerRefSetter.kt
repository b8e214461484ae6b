/*
 * Function object that stores a DaroAdListener into a shared Ref.ObjectRef, so whoever reads that
 * reference sees the latest listener.
 */
package droom.daro.mediation.nativead

import droom.daro.core.listener.DaroAdListener
import kotlin.jvm.internal.Ref

internal class ListenerRefSetter(
    private val listenerRef: Ref.ObjectRef<DaroAdListener?>,
) : (DaroAdListener) -> Unit {
    override fun invoke(listener: DaroAdListener) {
        listenerRef.element = listener
    }
}
