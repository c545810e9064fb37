package com.applovin.exoplayer2.h

import com.facebook.internal.CoroutineScope
import core.SdkContext
import crash.CrashReporter
import model.PredictionModel
import org.json.JSONObject
import prediction.PredictionHistory
import prediction.PredictionManager
import prediction.PredictionUtils
import java.util.Locale

// Runs one of several tasks, picked by c, with the captured arguments d to g.
internal class f0_2(
        private val d: Any,
        private val e: Any,
        private val f: Any,
        private val g: Any,
        private val c: Int
) : Runnable {

    override fun run() {
        when (c) {
            // A c of 0 takes this branch; every other value runs the prediction task below.
            0 -> q.a_2.e(d as q.a_2, e as q, f as j, g as m_2)
            else -> {
                val event = d as JSONObject
                val textFeature = e as String
                val manager = f as PredictionManager
                val pathID = g as String
                // Nothing runs while CrashReporter marks PredictionManager as crashing.
                if (CrashReporter.isCrashing(PredictionManager::class.java)) return

                try {
                    // Exceptions are dropped here; only other Throwables reach CrashReporter.
                    try {
                        val appName: String = CoroutineScope.l(SdkContext.getApplicationContext()).lowercase(Locale.getDefault())
                        val floatData: FloatArray? = PredictionUtils.getDenseFeatures(appName, event)
                        val denseArray = PredictionUtils.getTextFeature(textFeature, manager.screenName, appName)
                        // Without dense features no prediction is made and nothing is recorded.
                        if (floatData != null) {
                            val predictedEvents: Array<String>? = PredictionModel.predict(PredictionModel.Task.MTML_APP_EVENT_PREDICTION, arrayOf(floatData), arrayOf(denseArray))
                            // The first prediction is added to the history before the check, so
                            // "other" is recorded too but never processed.
                            if (predictedEvents != null && predictedEvents[0].also {
                                    PredictionHistory.addPrediction(pathID, it)
                                } != "other") {
                                PredictionManager.Companion.processPrediction(predictedEvents[0], textFeature, floatData)
                            }
                        }
                    } catch (e: Exception) {}
                } catch (e: Throwable) {
                    CrashReporter.handleThrowable(PredictionManager::class.java, e)
                }
            }
        }
    }
}
