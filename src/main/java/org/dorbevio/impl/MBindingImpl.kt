/*
 * Implements a model element that holds a generated id and two non-contained references, one to a
 * Port and one to a Channel (hub). The public setters check read-only state and then delegate to
 * internal_port and internal_hub. Those keep the opposite element's bindings collection and its
 * inbound-reference bookkeeping in step, and then fire a SET event. reflexiveMutator routes
 * generic mutations by reference name to the same internal methods, and findByID, selectByQuery
 * and visit read the two references. Changing the id clears the cached key and path, re-indexes
 * this element in its parent and referrers, and cleans descendant caches.
 */
package org.dorbevio.impl

import java.util.Collections

import org.dorbevio.Channel
import org.dorbevio.MBinding
import org.dorbevio.Port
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

class MBindingImpl : KMFContainerImpl, MBinding {
    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: RemoveFromContainerCommand? = null
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false
    /**
     * Maps each element that points at this one to the reference names it uses; delete advertises
     * removal to them before clearing it.
     */
    override var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>> = HashMap()
    override var internal_deleteInProgress: Boolean = false
    override var internal_modelElementListeners: MutableList<ModelElementListener>? = null
    override var internal_modelTreeListeners: MutableList<ModelElementListener>? = null
    /**
     * path_cache and key_cache are both cleared whenever the id changes; internalGetKey fills
     * key_cache lazily.
     */
    override var path_cache: String? = null
    override var key_cache: String? = null

    /**
     * Each reference is nulled through its public setter, so the opposite side's bindings also get
     * a REMOVE and events fire, on top of the explicit inbound-reference removal.
     */
    override fun delete() {
        internal_deleteInProgress = true;
        port?.let { ((it as KMFContainerImpl).removeInboundReference(this, org.dorbevio.util.Constants.ref_port)); port = null }
        hub?.let { ((it as KMFContainerImpl).removeInboundReference(this, org.dorbevio.util.Constants.ref_hub)); hub = null }
        // Must run before the clear below, while referrers are still known.
        advertiseInboundRefs(ActionType.REMOVE, this)
        internal_inboundReferences.clear()
        // The unset command, when present, detaches this element from its container.
        internal_unsetCmd?.run()
    }

    // GENERATED ----------------------------------------------------------------------------------------------

    private var generatedIdStore: String? = ""+hashCode() + java.util.Date().time

    /**
     * The backing store starts as the hash code followed by the creation time in milliseconds, as
     * text; for example, hash 42 and time 1000 give "421000".
     */
    override var generated_KMF_ID: String?
        get() = generatedIdStore
        set(newValue) {
            internal_generated_KMF_ID(newValue, true)
        }

    /**
     * Shared by the setter and by reflexiveMutator, but only this method performs the read-only
     * check for the id.
     */
    private fun internal_generated_KMF_ID(newValue: String?, fireEvents:Boolean = true) {
        if (isReadOnly()) throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)
        // Setting the same id returns early, with no cache reset and no events.
        if (newValue != generated_KMF_ID) {

            // The old path and key are read before the caches are cleared, because the re-indexing
            // below must find this element under its old key.
            val oldPath = path()
            val oldId = internalGetKey()
            path_cache = null
            key_cache = null


            // The parent and containment name are captured before the id changes, for the
            // RENEW_INDEX call.
            val previousParent = eContainer()
            val previousRefNameInParent = getRefInParent()

            val previousValue = generatedIdStore
            generatedIdStore = newValue

            if (fireEvents){
                //FIRE EVENT
                fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, org.dorbevio.util.Constants.att_generated_KMF_ID, generated_KMF_ID, previousValue))
            }

            // The parent re-indexes its containment from oldId to the new key; the non-null
            // assertion assumes every contained element knows its reference name.
            if (previousParent != null) {
                previousParent.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false)
            }
            // Every element that refers to this one renews its index entry for the old key.
            advertiseInboundRefs(ActionType.RENEW_INDEX, oldId)
            if (fireEvents){
                //FIRE EVENT
                fireModelEvent(ModelEvent(oldPath, ActionType.RENEW_INDEX, ElementAttributeType.ATTRIBUTE, org.dorbevio.util.Constants.att_generated_KMF_ID, path(), null))
            }
            // Runs recursively over contained references so that descendants drop cached paths
            // that embed the old id.
            visit(cleanCacheVisitor, true, true, false)

        }
    }

    // HUB ----------------------------------------------------------------------------------------------

    private var hubStore: Channel? = null

    override var hub: Channel?
        get() = hubStore
        set(hubP) {
            // The read-only check lives only in this setter; reflexiveMutator calls internal_hub
            // directly and bypasses it.
            if (isReadOnly()) throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)
            internal_hub(hubP, true, true)
        }

    /**
     * setOpposite is false when the call comes from the opposite side, which stops the two ends
     * from calling each other endlessly.
     */
    fun internal_hub(hubP: Channel?, setOpposite: Boolean, fireEvents: Boolean) {
        // Assigning the current hub is a no-op, with no events and no bookkeeping.
        if (hub != hubP) {
            if (setOpposite) {
                // The opposite calls pass setOpposite false, so the old hub drops this binding and
                // the new one adds it without calling back here.
                hub?.reflexiveMutator(ActionType.REMOVE, org.dorbevio.util.Constants.ref_bindings, this, false, fireEvents)
                hubP?.reflexiveMutator(ActionType.ADD, org.dorbevio.util.Constants.ref_bindings, this, false, fireEvents)
            }
            // The old value is captured before the store changes, so the event can report old and
            // new.
            val previousValue = hub
            if (hubP != null) {
                (hubP as KMFContainerImpl).addInboundReference(this, org.dorbevio.util.Constants.ref_hub)
            }
            if (hub != null) {
                (hub!! as KMFContainerImpl).removeInboundReference(this, org.dorbevio.util.Constants.ref_hub)
            }
            // The store changes only after the new hub registers this element as an inbound
            // referrer and the old hub unregisters it.
            hubStore = hubP
            if (fireEvents) {
                fireModelEvent(ModelEvent(path(), ActionType.SET, ElementAttributeType.REFERENCE, org.dorbevio.util.Constants.ref_hub, (hubP), previousValue))
            }

        }
    }

    // PORT ----------------------------------------------------------------------------------------------

    private var portStore: Port? = null

    override var port: Port?
        get() = portStore
        set(portP) {
            if (isReadOnly()) throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)
            internal_port(portP, true, true)
        }

    /**
     * Mirrors internal_hub for the port reference: it updates the opposite bindings, moves the
     * inbound reference from the old port to the new one, stores the value, and then fires an
     * event.
     */
    fun internal_port(portP: Port?, setOpposite: Boolean, fireEvents: Boolean) {
        if (port != portP) {
            if (setOpposite) {
                this.port?.reflexiveMutator(ActionType.REMOVE, org.dorbevio.util.Constants.ref_bindings, this, false, fireEvents)
                portP?.reflexiveMutator(ActionType.ADD, org.dorbevio.util.Constants.ref_bindings, this, false, fireEvents)
            }
            val previousValue = port
            if (portP != null) {
                (portP as KMFContainerImpl).addInboundReference(this, org.dorbevio.util.Constants.ref_port)
            }
            if (port != null) {
                (port!! as KMFContainerImpl).removeInboundReference(this, org.dorbevio.util.Constants.ref_port)
            }
            portStore = portP
            if (fireEvents) {
                fireModelEvent(ModelEvent(path(), ActionType.SET, ElementAttributeType.REFERENCE, org.dorbevio.util.Constants.ref_port, (portP), previousValue))
            }

        }
    }

    // REFERENCES ----------------------------------------------------------------------------------------------

    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        // Routes a generic mutation by reference or attribute name; an unknown name throws.
        when (refName) {
            // A non-String value becomes a null id through the safe cast.
            org.dorbevio.util.Constants.att_generated_KMF_ID -> internal_generated_KMF_ID(value as? String, fireEvents)
            org.dorbevio.util.Constants.ref_port -> when (mutationType) {
                ActionType.SET -> internal_port(value as? Port, setOpposite, fireEvents)
                // REMOVE ignores the value and clears the reference.
                ActionType.REMOVE -> internal_port(null, setOpposite, fireEvents)
                // ADD behaves like SET, because port holds a single value.
                ActionType.ADD -> internal_port(value as? Port, setOpposite, fireEvents)
                // RENEW_INDEX is accepted and ignored for this single reference.
                ActionType.RENEW_INDEX -> {
                } // DO NOTHING
                else -> throw Exception(org.dorbevio.util.Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
            }
            org.dorbevio.util.Constants.ref_hub -> when (mutationType) {
                ActionType.SET -> internal_hub(value as? Channel, setOpposite, fireEvents)
                ActionType.REMOVE -> internal_hub(null, setOpposite, fireEvents)
                ActionType.ADD -> internal_hub(value as? Channel, setOpposite, fireEvents)
                ActionType.RENEW_INDEX -> {
                } // DO NOTHING
                else -> throw Exception(org.dorbevio.util.Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
            }
            else -> throw Exception("Can not reflexively " + mutationType + " for " + refName + " on " + this)
        }
    }

    // INTERNAL ----------------------------------------------------------------------------------------------

    override fun internalGetKey(): String? {
        // If the id is null, the cache stays null and is recomputed on every call.
        if (key_cache != null) {
            return key_cache
        } else {
            key_cache = generated_KMF_ID
            return key_cache
        }
    }


    /**
     * Returns the referenced element only when its key equals idP; any other relation name, or a
     * key that does not match, gives null.
     */
    override fun findByID(relationName: String, idP: String): KMFContainer? {
        when (relationName) {
            org.dorbevio.util.Constants.ref_port -> {
                val objFound = port
                if (objFound != null && (objFound as KMFContainerImpl).internalGetKey() == idP) {
                    return objFound
                }
                return null
            }
            org.dorbevio.util.Constants.ref_hub -> {
                val objFound = hub
                if (objFound != null && (objFound as KMFContainerImpl).internalGetKey() == idP) {
                    return objFound
                }
                return null
            }
        }
        return null
    }

    /**
     * Parses queries of the form rel[id]/rest or rel[{name}]/rest, then filters the named
     * reference and recurses into rest on each match.
     */
    override fun selectByQuery(query: String): List<Any> {
        val collected = ArrayList<Any>()
        try {
            val firstSepIndex = query.indexOf('[')
            var queryID = ""
            // Counts the bracket characters around the id: 2 for [id], and 4 for [{name}].
            var extraReadChar = 2
            val relationName = query.substring(0, query.indexOf('['))
            // A named query has '{' right after '['.
            if (query.indexOf('{') == firstSepIndex + 1) {
                // named query
                queryID = query.substring(query.indexOf('{') + 1, query.indexOf('}'))
                extraReadChar = 4
            } else {
                // simple id query
                queryID = query.substring(query.indexOf('[') + 1, query.indexOf(']'))
            }
            // For "rel[a1]/sub", relationName is "rel" and queryID is "a1", so the cut starts at
            // 3+2+2=7 and gives "/sub"; for "rel[{n}]", the cut starts at 3+1+4=8 and gives "".
            val subquery = query.substring(relationName.length + queryID.length + extraReadChar, query.length)
            // Drops everything up to the first '/', so "/sub" becomes "sub".
            val subQueryReal = if (subquery.indexOf('/') != -1)
                subquery.substring(subquery.indexOf('/') + 1, subquery.length)
            else
                subquery
            when (relationName) {
                org.dorbevio.util.Constants.ref_port -> {
                    // The filter runs over a one-element set that holds the current port, which
                    // may be null.
                    val subResult = DorbevioResolverCacheInternal.filter(queryID, Collections.singleton(port))
                    if (subQueryReal != "") {
                        // A non-empty rest is resolved on each match, and the results are merged.
                        subResult.forEach { subObj -> collected.addAll((subObj as KMFContainer).selectByQuery(subQueryReal)) }
                    } else {
                        collected.addAll(subResult)
                    }
                    return collected
                }
                org.dorbevio.util.Constants.ref_hub -> {
                    // Same as the port branch, applied to the hub.
                    val subResult = DorbevioResolverCacheInternal.filter(queryID, Collections.singleton(hub))
                    if (subQueryReal != "") {
                        subResult.forEach { subObj -> collected.addAll((subObj as KMFContainer).selectByQuery(subQueryReal)) }
                    } else {
                        collected.addAll(subResult)
                    }
                    return collected
                }
                org.dorbevio.util.Constants.KMFQL_CONTAINED -> {
                    val subResult = ArrayList<KMFContainer>()
                    if (subQueryReal != "") {
                        subResult.forEach { subObj ->
                            collected.addAll(subObj.selectByQuery(subQueryReal))
                        }
                    } else {
                        collected.addAll(subResult)
                    }
                    return collected
                }
            }
        } catch (e: Exception) {
        }

        // A malformed query, such as one without '[', makes substring throw; the exception is
        // swallowed and the list collected so far, here empty, is returned.
        return collected
    }

    /**
     * This element has no contained references, so only nonContainedReference controls whether
     * port and hub are visited, in that order.
     */
    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
        visitor.beginVisitElem(this)
        // Each reference is bracketed by begin and end calls naming the reference and its target
        // meta-class.
        if (nonContainedReference) {
            visitor.beginVisitRef(org.dorbevio.util.Constants.ref_port, org.dorbevio.util.Constants.org_dorbevio_Port)
            internal_visit(visitor, port, recursive, containedReference, nonContainedReference, org.dorbevio.util.Constants.ref_port)
            visitor.endVisitRef(org.dorbevio.util.Constants.ref_port)
            visitor.beginVisitRef(org.dorbevio.util.Constants.ref_hub, org.dorbevio.util.Constants.org_dorbevio_Channel)
            internal_visit(visitor, hub, recursive, containedReference, nonContainedReference, org.dorbevio.util.Constants.ref_hub)
            visitor.endVisitRef(org.dorbevio.util.Constants.ref_hub)
        }
        visitor.endVisitElem(this)
    }

    override fun visitAttributes(visitor: ModelAttributeVisitor) {
    // The generated id is the only attribute passed to the visitor.
    visitor.visit(generated_KMF_ID,org.dorbevio.util.Constants.att_generated_KMF_ID,this)
    }

    override fun metaClassName():String {
        // Returns the fixed meta-class name for MBinding.
        return org.dorbevio.util.Constants.org_dorbevio_MBinding
    }

}
