package org.dorbevio.modeling.api

import org.dorbevio.modeling.api.events.ModelElementListener
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ModelAttributeVisitor
import org.dorbevio.modeling.api.util.ModelVisitor

/**
 * A model element: where it sits, how to find, change, walk, compare and listen to it. Paths have
 * the form "ref[key]/ref[key]", with braces round a key that holds '/' or ']'.
 */
interface KMFContainer {
    /**
     * Gives null when the element has no container, as after delete or before it is added
     * anywhere.
     */
    fun eContainer(): KMFContainer?
    fun getRefInParent(): String?
    fun path(): String?
    fun metaClassName(): String
    /**
     * Detaches the element from its container and from every element that refers to it; the tests
     * check both sides.
     */
    fun delete()

    /**
     * setRecursiveReadOnly also makes contained elements read-only. A change to a read-only
     * element throws Constants.READ_ONLY_EXCEPTION and leaves the value as it was.
     */
    fun isReadOnly(): Boolean
    fun isRecursiveReadOnly(): Boolean
    fun setRecursiveReadOnly()

    fun findByID(relationName: String, idP: String): KMFContainer?
    fun findByPath(query: String?): KMFContainer?
    fun findByPath(query: String?, clazz: Class<out Any>): Any?
    fun selectByQuery(query: String): List<Any>

    /**
     * Changes the attribute or reference refName. With setOpposite, an opposite reference is kept
     * in step; with fireEvents, listeners are told.
     */
    fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean)

    fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean)
    fun visitAttributes(visitor: ModelAttributeVisitor)

    /**
     * modelEquals compares this element's own attributes and meta class; deepModelEquals also
     * compares the contained elements.
     */
    fun modelEquals(obj: KMFContainer?): Boolean
    fun deepModelEquals(obj: KMFContainer?): Boolean
    fun toTraces(attributes: Boolean, references: Boolean): List<Any>
    fun createTraces(similarObj: KMFContainer, attributes: Boolean, containedReferences: Boolean, nonContainedReferences: Boolean, recursive: Boolean): List<Any>

    fun addModelElementListener(listener: ModelElementListener)
    fun removeModelElementListener(listener: ModelElementListener)
    fun removeAllModelElementListeners()
    /**
     * Tree listeners also hear changes made to contained elements.
     */
    fun addModelTreeListener(listener: ModelElementListener)
    fun removeModelTreeListener(listener: ModelElementListener)
    fun removeAllModelTreeListeners()
}
