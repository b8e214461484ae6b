/*
 * Starts two IO coroutines, one loading cached init data and one fetching the init response into
 * outputRef; only the fetch Job is returned.
 */
package droom.daro.mediation.init2

import com.skydoves.sandwich.ApiResponse
import droom.daro.mediation.logging.DaroLogger
import droom.daro.mediation.client.DaroServiceHolder
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class LaunchLambda(
    private val outputRef: Ref.ObjectRef<Any?>,
    private val source: FetchParams,
) {
    operator fun CoroutineScope.invoke(): Job {
        // Its Job is dropped, so joining the result does not await this load.
        launch(Dispatchers.IO) {
            loadFromCache()
        }
        return launch(Dispatchers.IO) {
            DaroLogger.log("DARO SDK", "Init API request started.")
            outputRef.element = try {
                val service = DaroServiceHolder.service
                    ?: throw IllegalStateException("DaroNetworkClient is not initialized")
                service.fetch(source.toMap())
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Exception) {
                ApiResponse.error(error)
            }
        }
    }
}
