package org.garnodex.impl

import java.util.Properties
import org.garnodex.AdaptationModel
import org.garnodex.AdaptationPrimitive
import org.garnodex.GarnoDexFactory
import org.garnodex.ParallelStep
import org.garnodex.SequentialStep
import org.garnodex.Step

/**
 * Creates each model type as a new instance of its impl class.
 */
class DefaultGarnoDexFactory : GarnoDexFactory {

    /**
     * The model's version, which is the project's version, as the build writes it in
     * version.properties.
     */
    override fun getVersion(): String {
        // The file is read afresh on every call; nothing is cached.
        val properties = Properties()
        // A relative name resolves against GarnoDexFactory's package, so the file must sit in
        // org/garnodex. If it is absent, !! throws NullPointerException. use closes the stream.
        GarnoDexFactory::class.java.getResourceAsStream("version.properties")!!.use { properties.load(it) }
        return properties.getProperty("version")
    }

    override fun createAdaptationPrimitive(): AdaptationPrimitive {
        return AdaptationPrimitiveImpl()
    }

    override fun createAdaptationModel(): AdaptationModel {
        return AdaptationModelImpl()
    }

    override fun createStep(): Step {
        return StepImpl()
    }

    override fun createParallelStep(): ParallelStep {
        return ParallelStepImpl()
    }

    override fun createSequentialStep(): SequentialStep {
        return SequentialStepImpl()
    }
}
