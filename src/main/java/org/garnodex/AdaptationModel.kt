/*
 * Declares a model container holding a list of adaptation primitives, with single and bulk add or
 * remove, a nullable lookup by string key, and an optional step.
 */
package org.garnodex

import org.dorbevio.modeling.api.KMFContainer

interface AdaptationModel: KMFContainer{
	var generated_KMF_ID : String?
	var adaptations: List<AdaptationPrimitive>
	public fun addAdaptations(adaptations: AdaptationPrimitive); 
	public fun addAllAdaptations(adaptations: List<AdaptationPrimitive>);
	public fun removeAdaptations(adaptations: AdaptationPrimitive); 
	public fun removeAllAdaptations();
	public fun findAdaptationsByID(key : String) : AdaptationPrimitive?
	var orderedPrimitiveSet: Step?
}
