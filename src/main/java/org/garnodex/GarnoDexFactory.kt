/*
 * Declares a version getter and creators for adaptation primitives, adaptation models, and plain,
 * parallel and sequential steps, each returning a non-null instance.
 */
package org.garnodex

import org.dorbevio.modeling.api.KMFFactory

interface GarnoDexFactory : KMFFactory {
	fun getVersion() : String
	fun createAdaptationPrimitive(): AdaptationPrimitive
	fun createAdaptationModel(): AdaptationModel
	fun createStep(): Step
	fun createParallelStep(): ParallelStep
	fun createSequentialStep(): SequentialStep
}
