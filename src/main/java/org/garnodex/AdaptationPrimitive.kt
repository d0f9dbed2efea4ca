/*
 * Describes one adaptation entry by a type string, target node name, untyped reference and
 * identifier, all nullable.
 */
package org.garnodex

import org.dorbevio.modeling.api.KMFContainer

interface AdaptationPrimitive: KMFContainer{
	var primitiveType : String?
	var targetNodeName : String?
	var ref : Any?
	var generated_KMF_ID : String?
}
