/*
 * Gives sequential steps their own meta-class name; everything else comes from StepImpl.
 */
package org.garnodex.impl

import org.dorbevio.util.Constants
import org.garnodex.SequentialStep

class SequentialStepImpl : StepImpl(), SequentialStep {
    override fun metaClassName(): String {
        return Constants.org_garnodex_SequentialStep
    }
}
