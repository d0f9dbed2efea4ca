package org.dorbevio.modeling.api

/**
 * A factory of model elements; each model's factory adds its own create methods.
 */
interface KMFFactory
