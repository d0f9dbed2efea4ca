package org.garnodex

import org.dorbevio.modeling.api.KMFContainer

/**
 * A step of an adaptation plan: the primitives it refers to, and the step after it.
 */
interface Step: KMFContainer{
	var generated_KMF_ID : String?
	var adaptations: List<AdaptationPrimitive>
	/**
	 * adaptations is not a containment: one primitive can sit in several steps and in the plan at
	 * the same time.
	 */
	public fun addAdaptations(adaptations: AdaptationPrimitive);
	public fun addAllAdaptations(adaptations: List<AdaptationPrimitive>);
	public fun removeAdaptations(adaptations: AdaptationPrimitive);
	public fun removeAllAdaptations();
	public fun findAdaptationsByID(key : String) : AdaptationPrimitive?
	var nextStep: Step?
}
