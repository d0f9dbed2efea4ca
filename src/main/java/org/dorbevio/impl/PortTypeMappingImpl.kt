/*
 * Holds three string attributes and a generated identifier for a model element. Each public
 * property setter routes to a private mutator, and `reflexiveMutator` reaches the same mutators by
 * attribute name. Every mutator throws when the element is read-only, ignores a value equal to the
 * current one, stores the new value and can fire a SET model event. Changing the identifier also
 * clears the path and key caches, asks the former parent to re-index the element under its old
 * key, notifies inbound referrers and fires a RENEW_INDEX event. The element has no contained
 * references, so visiting and querying stop at the element itself.
 */
package org.dorbevio.impl

import java.util.Date

import org.dorbevio.PortTypeMapping
import org.dorbevio.container.KMFContainerImpl
import org.dorbevio.container.RemoveFromContainerCommand
import org.dorbevio.container.cleanCacheVisitor
import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.events.ModelElementListener
import org.dorbevio.modeling.api.events.ModelEvent
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ElementAttributeType
import org.dorbevio.modeling.api.util.ModelAttributeVisitor
import org.dorbevio.modeling.api.util.ModelVisitor
import org.dorbevio.util.Constants

class PortTypeMappingImpl : KMFContainerImpl, PortTypeMapping {

    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: RemoveFromContainerCommand? = null
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false
    override var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>> = HashMap()
    override var internal_deleteInProgress: Boolean = false
    override var internal_modelElementListeners: MutableList<ModelElementListener>? = null
    override var internal_modelTreeListeners: MutableList<ModelElementListener>? = null
    override var path_cache: String? = null
    override var key_cache: String? = null
    /**
     * Sets the deletion flag, then has every recorded referrer drop this element, empties the
     * inbound map, and runs the unset command if one is installed, which detaches the element from
     * its container.
     */
    override fun delete() {
        internal_deleteInProgress = true
        advertiseInboundRefs(ActionType.REMOVE, this)
        internal_inboundReferences.clear()
        internal_unsetCmd?.run()
    }



    /**
     * Writes always pass events on, so a change made through this property is always reported to
     * listeners.
     */
    override var beanMethodName: String?
        get() {
            return beanMethodNameValue
        }
        set(newValue) {
            internal_beanMethodName(newValue, true)
        }

    /**
     * The path is read before the value changes, so the event names the element's location at the
     * start of the change; the event lists the new value and then the previous one.
     */
    private fun internal_beanMethodName(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) throw Exception(Constants.READ_ONLY_EXCEPTION)
        if (newValue != beanMethodName) {
            val oldPath = path()
            val previousValue = beanMethodNameValue
            beanMethodNameValue = newValue
            if (fireEvents) {
                fireModelEvent(
                        ModelEvent(oldPath,
                                ActionType.SET,
                                ElementAttributeType.ATTRIBUTE,
                                Constants.att_beanMethodName,
                                beanMethodName,
                                previousValue
                        )
                )
            }
        }
    }

    /**
     * Starts from the shared string default rather than null.
     */
    private var beanMethodNameValue: String? = Constants.STRING_DEFAULTVAL


    override var serviceMethodName: String?
        get() {
            return serviceMethodNameValue
        }
        set(newValue) {
            internal_serviceMethodName(newValue, true)
        }

    /**
     * Works the same way as the `beanMethodName` mutator, reporting under the `serviceMethodName`
     * attribute constant.
     */
    private fun internal_serviceMethodName(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) throw Exception(Constants.READ_ONLY_EXCEPTION)
        if (newValue != serviceMethodName) {
            val oldPath = path()
            val previousValue = serviceMethodNameValue
            serviceMethodNameValue = newValue
            if (fireEvents) {
                fireModelEvent(
                        ModelEvent(oldPath,
                                ActionType.SET,
                                ElementAttributeType.ATTRIBUTE,
                                Constants.att_serviceMethodName,
                                serviceMethodName,
                                previousValue
                        )
                )
            }
        }
    }

    private var serviceMethodNameValue: String? = Constants.STRING_DEFAULTVAL


    override var paramTypes: String?
        get() {
            return paramTypesValue
        }
        set(newValue) {
            internal_paramTypes(newValue, true)
        }

    /**
     * Works the same way as the other attribute mutators, reporting under the `paramTypes`
     * attribute constant.
     */
    private fun internal_paramTypes(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) throw Exception(Constants.READ_ONLY_EXCEPTION)
        if (newValue != paramTypes) {
            val oldPath = path()
            val previousValue = paramTypesValue
            paramTypesValue = newValue
            if (fireEvents) {
                fireModelEvent(
                        ModelEvent(oldPath,
                                ActionType.SET,
                                ElementAttributeType.ATTRIBUTE,
                                Constants.att_paramTypes,
                                paramTypes,
                                previousValue
                        )
                )
            }
        }
    }

    private var paramTypesValue: String? = Constants.STRING_DEFAULTVAL

    override var generated_KMF_ID: String?
        get() {
            return generatedKmfIdValue
        }
        set(newValue) {
            internal_generated_KMF_ID(newValue, true)
        }

    /**
     * The old path, old key, parent and reference name are all captured before anything changes,
     * because later steps need them to find this element under its former identity.
     */
    private fun internal_generated_KMF_ID(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) throw Exception(Constants.READ_ONLY_EXCEPTION)
        if (newValue != generated_KMF_ID) {
            val oldPath = path()
            val oldId = internalGetKey()
            // Clearing both caches makes the next `path()` or `internalGetKey()` call rebuild its
            // result from the new identifier.
            path_cache = null
            key_cache = null
            val previousParent = eContainer()
            val previousRefNameInParent = getRefInParent()
            val previousValue = generatedKmfIdValue
            generatedKmfIdValue = newValue
            if (fireEvents) {
                fireModelEvent(
                        ModelEvent(oldPath,
                                ActionType.SET,
                                ElementAttributeType.ATTRIBUTE,
                                Constants.att_generated_KMF_ID,
                                generated_KMF_ID,
                                previousValue
                        )
                )
            }
            // The parent gets the old key so it can find the entry stored under it and re-index
            // it; when a parent exists, the reference name is expected to be non-null.
            if (previousParent != null) {
                previousParent.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false)
            }
            // Referrers also receive the old key so they can locate and refresh their entry for
            // this element.
            advertiseInboundRefs(ActionType.RENEW_INDEX, oldId)
            if (fireEvents) {
                // Here `path()` runs after the change, so listeners get the new path next to
                // `oldPath`.
                fireModelEvent(
                        ModelEvent(oldPath,
                                ActionType.RENEW_INDEX,
                                ElementAttributeType.ATTRIBUTE,
                                Constants.att_generated_KMF_ID,
                                path(),
                                null
                        )
                )
            }
            // Applies the cache-cleaning visitor to this element; `visit` here reaches only this
            // element.
            this.visit(cleanCacheVisitor, true, true, false)

        }
    }

    /**
     * Joins the hash code and the current millisecond time as text. For example, hash 42 at time
     * 1000 gives "421000".
     */
    private var generatedKmfIdValue: String? = "" + this.hashCode() + Date().getTime()

    /**
     * Dispatches by attribute name. A value that is not a String becomes null through `as?`, so
     * the attribute is set to null. The mutation type appears only in the error message for an
     * unknown name.
     */
    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        when (refName) {
            Constants.att_beanMethodName -> internal_beanMethodName(value as? String, fireEvents)
            Constants.att_serviceMethodName -> internal_serviceMethodName(value as? String, fireEvents)
            Constants.att_paramTypes -> internal_paramTypes(value as? String, fireEvents)
            Constants.att_generated_KMF_ID -> internal_generated_KMF_ID(value as? String, fireEvents)
            else -> throw Exception("Can not reflexively $mutationType for $refName on $this")
        }
    }


    /**
     * The key is the identifier, memoized in `key_cache` until the identifier mutator clears it. A
     * null identifier leaves the cache null, so the lookup runs again on each call.
     */
    override fun internalGetKey(): String? {
        if (key_cache != null) {
            return key_cache
        }
        key_cache = generated_KMF_ID
        return key_cache
    }

    /**
     * With no relations, a lookup always returns null.
     */
    override fun findByID(relationName: String, idP: String): KMFContainer? {
        return null
    }

    /**
     * Parses "rel[id]/sub" or "rel[{id}]/sub". For "rel[abc]/x", the relation is "rel", the id is
     * "abc" and the read offset is 3+3+2=8, leaving "/x", which is trimmed to "x". The braced form
     * uses an offset of 3+3+4=10.
     */
    override fun selectByQuery(query: String): List<Any> {
        val results = ArrayList<Any>()
        // A query without '[' makes `substring(0, -1)` throw inside this block, so the method
        // returns an empty list.
        try {
            val firstSepIndex = query.indexOf('[')
            var queryID = ""
            var extraReadChar = 2
            val relationName = query.substring(0, query.indexOf('['))
            if (query.indexOf('{') == firstSepIndex + 1) {
                queryID = query.substring(query.indexOf('{') + 1, query.indexOf('}'))
                extraReadChar += 2
            } else {
                queryID = query.substring(query.indexOf('[') + 1, query.indexOf(']'))
            }
            var subquery = query.substring(relationName.length + queryID.length + extraReadChar, query.length)
            if (subquery.indexOf('/') != -1) {
                subquery = subquery.substring(subquery.indexOf('/') + 1, subquery.length)
            }
            if (relationName == Constants.KMFQL_CONTAINED) {
                val subResult = ArrayList<Any>()
                if (subquery != "") {
                    for (subObj in subResult) {
                        results.addAll((subObj as KMFContainer).selectByQuery(subquery))
                    }
                } else {
                    results.addAll(subResult)
                }
            }
        } catch (e: Exception) {
        }

        return results
    }

    /**
     * Only begin and end are signalled for this element; the recursion and reference flags have no
     * effect because there is nothing to descend into.
     */
    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
        visitor.beginVisitElem(this)
        visitor.endVisitElem(this)
    }

    /**
     * Reports each attribute with its name constant, from `paramTypes` through to the identifier.
     */
    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        visitor.visit(paramTypes, Constants.att_paramTypes, this)

        visitor.visit(beanMethodName, Constants.att_beanMethodName, this)

        visitor.visit(serviceMethodName, Constants.att_serviceMethodName, this)

        visitor.visit(generated_KMF_ID, Constants.att_generated_KMF_ID, this)

    }

    /**
     * Returns the type-name constant that generic code uses to identify this kind of element.
     */
    override fun metaClassName(): String {
        return Constants.org_dorbevio_PortTypeMapping
    }


}
