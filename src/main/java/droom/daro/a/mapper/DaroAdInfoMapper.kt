package droom.daro.a.mapper

import com.google.android.gms.ads.ResponseInfo

import droom.daro.core.model.DaroAdInfo
import droom.daro.mediation.error.ResponseInfoWrapper

/**
 * The ad info of a response, read by ResponseInfoWrapper.
 */
fun ResponseInfo.toDaroAdInfo(): DaroAdInfo = ResponseInfoWrapper(this)
