/*
 * Marks a sequential step variant that adds no members beyond KMFContainer and Step.
 */
package org.garnodex

import org.dorbevio.modeling.api.KMFContainer

interface SequentialStep: KMFContainer, Step
