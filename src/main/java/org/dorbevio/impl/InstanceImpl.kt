/*
 * Implements an Instance model element with three attributes (name, metaData, started), one
 * contained dictionary, a keyed set of contained fragment dictionaries and a plain typeDefinition
 * reference. The public setters and add/remove methods check read-only state and then delegate to
 * internal_* methods. Those methods store the value, keep the other element's inbound-reference
 * and container links in step, and fire a ModelEvent when asked. reflexiveMutator sends generic
 * (action, reference name, value) requests to the same internal_* methods, so generic edits and
 * direct edits share one path. The name is also this element's key, so renaming clears the caches
 * and asks the parent and referrers to re-index under the new key.
 */
package org.dorbevio.impl

import org.dorbevio.Dictionary
import org.dorbevio.FragmentDictionary
import org.dorbevio.Instance
import org.dorbevio.TypeDefinition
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

/**
 * KMFContainerImpl is listed without a constructor call, so it is an interface. The internal_*
 * properties below hold the state its default methods work on. Each override at the end of the
 * class names super<KMFContainerImpl> to pick that supertype's implementation.
 */
class InstanceImpl : KMFContainerImpl, Instance {
	override var internal_eContainer: KMFContainer? = null
	override var internal_containmentRefName: String ? = null
	/**
	 * A child receives a command like this through setEContainer, as the fragment code below
	 * shows. delete() runs this element's own command last, after all of its references have been
	 * released.
	 */
	override var internal_unsetCmd : RemoveFromContainerCommand? = null
	override var internal_readOnlyElem : Boolean = false
	override var internal_recursive_readOnlyElem : Boolean = false

	/**
	 * Maps each element that points at this one to the reference names it uses.
	 * addInboundReference and removeInboundReference keep it current, and delete() clears it once
	 * referrers have been told of the removal.
	 */
	override var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>> = HashMap()
	/**
	 * delete() sets this to true and nothing in this class ever resets it.
	 */
	override var internal_deleteInProgress: Boolean = false

	/**
	 * Releases outgoing references first, then deletes owned fragments, then notifies referrers,
	 * and only then detaches from the parent.
	 */
	override fun delete() {
		internal_deleteInProgress = true
		// The inbound link is removed explicitly, and then null is assigned through the public
		// setter. That setter throws on a read-only instance and fires a SET event.
		if(typeDefinition != null){
			(typeDefinition!! as KMFContainerImpl).removeInboundReference(this, org.dorbevio.util.Constants.ref_typeDefinition)
			typeDefinition = null
		}
		// Going through the setter also runs internal_dictionary, which clears the dictionary's
		// container link.
		if(dictionary != null){
			(dictionary!! as KMFContainerImpl).removeInboundReference(this, org.dorbevio.util.Constants.ref_dictionary)
			dictionary = null
		}
		// The getter returns a fresh list copy of the map values, so the loop is unaffected if a
		// fragment's deletion removes it from _fragmentDictionary.
		for(el in fragmentDictionary){
			el.delete()
		}
		// This must run before the clear on the next line, because the referrers to notify are
		// taken from internal_inboundReferences.
		advertiseInboundRefs(ActionType.REMOVE, this)
		internal_inboundReferences.clear()
		internal_unsetCmd?.run()
	}

	override var internal_modelElementListeners	: MutableList<ModelElementListener>? = null
	override var internal_modelTreeListeners	: MutableList<ModelElementListener>? = null
	/**
	 * Both caches are derived from name, so internal_name clears them whenever the name changes.
	 */
	override var path_cache							: String ? = null
	override var key_cache							: String ? = null


	private var nameValue : String? = org.dorbevio.util.Constants.STRING_DEFAULTVAL
	override var name : String?
		get() = nameValue
		set(newName) { internal_name(newName,true) }

	/**
	 * Both oldPath and oldId are read before the caches are cleared and the name is changed. They
	 * identify the element as it was, which the parent and referrers need in order to find it. For
	 * example, renaming from "a" to "b" makes the parent re-index its entry "a" under the new key
	 * "b". Equal names skip all of this, but the read-only check still runs first.
	 */
	private fun internal_name(newName: String?, fireEvents: Boolean = true) {
		if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
		if (newName != name) {
			val oldPath = path()
			val oldId = internalGetKey()
			path_cache = null
			key_cache = null

			val previousParent = eContainer()
			val previousRefNameInParent = getRefInParent()
			val previousValue = nameValue
			nameValue = newName
			if(fireEvents){
				fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, org.dorbevio.util.Constants.att_name, name, previousValue))
			}
			if(previousParent != null){
				// A parent is assumed to always record a reference name. If it is null, the !!
				// throws.
				previousParent.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false)
			}
			advertiseInboundRefs(ActionType.RENEW_INDEX, oldId)

			if(fireEvents){
				// This event carries the old path and the new path, so listeners can move anything
				// they have indexed by path.
				fireModelEvent(ModelEvent(oldPath, ActionType.RENEW_INDEX, ElementAttributeType.ATTRIBUTE, org.dorbevio.util.Constants.att_name, path(), null))
			}
			// Visits contained references recursively, but not plain references, so cached values
			// held by contained elements are dropped too.
			visit(cleanCacheVisitor,true,true,false)
		}
	}

	private var metaDataValue : String? = org.dorbevio.util.Constants.STRING_DEFAULTVAL
	override var metaData : String?
		get() = metaDataValue
		set(newValue) { internal_metaData(newValue,true) }

	/**
	 * metaData does not affect the key, so unlike internal_name no caches are cleared and no
	 * re-index is requested.
	 */
	private fun internal_metaData(newValue: String?, fireEvents: Boolean = true) {
		if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
		if (newValue != metaData) {
			val oldPath = path()
			val previousValue = metaDataValue
			metaDataValue = newValue
			if(fireEvents){
				fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, org.dorbevio.util.Constants.att_metaData, metaData, previousValue))
			}
		}
	}

	/**
	 * Unlike name and metaData, started defaults to true. It is nullable, so null is a distinct
	 * third state.
	 */
	private var startedValue : Boolean? = true
    override var started : Boolean?
		get() = startedValue
		set(newValue) { internal_started(newValue,true) }

	private fun internal_started(newValue: Boolean?, fireEvents: Boolean = true) {
		if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
		if (newValue != started) {
			val oldPath = path()
			val previousValue = startedValue
			startedValue = newValue
			if(fireEvents){
				fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, org.dorbevio.util.Constants.att_started, started, previousValue))
			}
		}
	}

	private var dictionaryValue: Dictionary?= null
	override var dictionary: Dictionary?
		get() = dictionaryValue
		set(dictionaryP) {
			if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
			internal_dictionary(dictionaryP, true, true)
		}

	/**
	 * The old dictionary is detached, then the new one is attached with this element as its
	 * container and no unset command. After that the inbound links are swapped and the value is
	 * stored. previousValue is read after the container changes but before dictionaryValue
	 * changes, so it still holds the old dictionary. Calls that arrive through reflexiveMutator
	 * reach this method without the read-only check.
	 */
	fun internal_dictionary(dictionaryP: Dictionary?,setOpposite : Boolean, fireEvents: Boolean) {
		if (dictionary != dictionaryP) {
			if(dictionary != null){
				(dictionary!! as KMFContainerImpl).setEContainer(null, null, null)
			}
			if(dictionaryP != null) {
				(dictionaryP as KMFContainerImpl).setEContainer(this, null, org.dorbevio.util.Constants.ref_dictionary)
			}
			val previousValue = dictionary
			if (dictionaryP != null) {
				dictionaryP.addInboundReference(this, org.dorbevio.util.Constants.ref_dictionary)
			}
			if (dictionary != null) {
				(dictionary!! as KMFContainerImpl).removeInboundReference(this, org.dorbevio.util.Constants.ref_dictionary)
			}
			dictionaryValue = dictionaryP
			if(fireEvents){
				fireModelEvent(ModelEvent(this.path(),ActionType.SET, ElementAttributeType.CONTAINMENT, org.dorbevio.util.Constants.ref_dictionary, dictionaryP, previousValue))
			}
		}
	}


	private var typeDefinitionValue: TypeDefinition?=null
	override var typeDefinition: TypeDefinition?
		get() = typeDefinitionValue
		set(typeDefinitionP) {
			if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
			internal_typeDefinition(typeDefinitionP, true, true)
		}

	fun internal_typeDefinition(typeDefinitionP: TypeDefinition?,setOpposite : Boolean, fireEvents: Boolean) {
		// typeDefinition is a plain reference. Only the inbound link is updated and the container
		// is never changed.
		if (typeDefinition != typeDefinitionP) {
			// The new target is registered before the old one is released. Passing the current
			// value changes nothing, because of the guard above.
			val previousValue = typeDefinition
			if (typeDefinitionP != null) {
				(typeDefinitionP as KMFContainerImpl).addInboundReference(this, org.dorbevio.util.Constants.ref_typeDefinition)
			}
			if (typeDefinition != null) {
				(typeDefinition!! as KMFContainerImpl).removeInboundReference(this, org.dorbevio.util.Constants.ref_typeDefinition)
			}
			typeDefinitionValue = typeDefinitionP
			if(fireEvents){
				// The event is typed REFERENCE rather than CONTAINMENT, which tells listeners the
				// target is not owned by this element.
				fireModelEvent(ModelEvent(this.path(),ActionType.SET, ElementAttributeType.REFERENCE, org.dorbevio.util.Constants.ref_typeDefinition, typeDefinitionP, previousValue))
			}
		}
	}




	/**
	 * Returns the backing map itself, so changes made through it bypass the read-only checks, the
	 * events and the link bookkeeping.
	 */
	public fun get_fragmentDictionary() : HashMap<String,FragmentDictionary>{
		return _fragmentDictionary
	}
	/**
	 * Fragments are keyed by their internalGetKey at insertion time. When a fragment's key
	 * changes, the RENEW_INDEX case in reflexiveMutator moves its entry.
	 */
	private val _fragmentDictionary: HashMap<String, FragmentDictionary> = HashMap()
    /**
     * Every read builds a new list, and its order follows HashMap iteration rather than insertion
     * order.
     */
    override var fragmentDictionary : List<FragmentDictionary>
        get() = _fragmentDictionary.values.toList()
        set(fragmentDictionaryP) {
			if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
			if(fragmentDictionaryP == null){ throw IllegalArgumentException(org.dorbevio.util.Constants.LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION) }
			internal_fragmentDictionary(fragmentDictionaryP, true, true)
		}

	/**
	 * Replaces the whole collection. Every old element is unlinked and detached, the map is
	 * emptied, and then each new element is keyed, linked and attached.
	 */
	fun internal_fragmentDictionary(fragmentDictionaryP: List<FragmentDictionary>,setOpposite : Boolean, fireEvents: Boolean) {
		if (_fragmentDictionary.values != fragmentDictionaryP) {
			val previousValue = fragmentDictionary
			// previousValue is a list copy, so the map can be cleared afterwards and the copy
			// still serves as the event's old value.
			for(el in previousValue){
				(el as KMFContainerImpl).removeInboundReference(this, org.dorbevio.util.Constants.ref_fragmentDictionary)
				el.setEContainer(null, null, null)
			}
			_fragmentDictionary.clear()
			for(el in fragmentDictionaryP){
				val elKey = (el as KMFContainerImpl).internalGetKey()
				// Each new element must have a key, or this throws. If two elements share a key,
				// the later one replaces the earlier one in the map.
				if(elKey == null){
					throw Exception(org.dorbevio.util.Constants.ELEMENT_HAS_NO_KEY_IN_COLLECTION)
				} else {
					_fragmentDictionary.put(elKey, el)
				}
				el.addInboundReference(this, org.dorbevio.util.Constants.ref_fragmentDictionary)

				// Gives the child a command that removes it from this element's fragment
				// reference, so the child can later detach itself.
				el.setEContainer(this, RemoveFromContainerCommand(this, ActionType.REMOVE, org.dorbevio.util.Constants.ref_fragmentDictionary, el), org.dorbevio.util.Constants.ref_fragmentDictionary)
			}
			if(fireEvents){
				fireModelEvent(ModelEvent(this.path(),ActionType.SET, ElementAttributeType.CONTAINMENT, org.dorbevio.util.Constants.ref_fragmentDictionary, fragmentDictionaryP, previousValue))
			}
		}
	}
	/**
	 * A null or empty key throws. A key that is already present is ignored: the new element is not
	 * attached or linked, but callers still fire their ADD event.
	 */
	private fun doAddFragmentDictionary(fragmentDictionaryP: FragmentDictionary) {
		var key = (fragmentDictionaryP as KMFContainerImpl).internalGetKey()
		if ((key == null || key == "")) {
			throw Exception(org.dorbevio.util.Constants.EMPTY_KEY)
		}
		if (!_fragmentDictionary.containsKey(key)) {
			_fragmentDictionary.put(key, fragmentDictionaryP)
			fragmentDictionaryP.setEContainer(this, RemoveFromContainerCommand(this, ActionType.REMOVE, org.dorbevio.util.Constants.ref_fragmentDictionary, fragmentDictionaryP), org.dorbevio.util.Constants.ref_fragmentDictionary)
			fragmentDictionaryP.addInboundReference(this, org.dorbevio.util.Constants.ref_fragmentDictionary)
		}
	}

	override fun addFragmentDictionary(fragmentDictionaryP: FragmentDictionary) {
		internal_addFragmentDictionary(fragmentDictionaryP, true, true)
	}
	override fun addAllFragmentDictionary(fragmentDictionaryP: List<FragmentDictionary>) {
		internal_addAllFragmentDictionary(fragmentDictionaryP, true, true)
	}

	/**
	 * The ADD event is fired even when doAddFragmentDictionary skipped a duplicate key.
	 */
	private fun internal_addFragmentDictionary(fragmentDictionaryP: FragmentDictionary,setOpposite : Boolean, fireEvents: Boolean) {
		if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
		doAddFragmentDictionary(fragmentDictionaryP)
		if(fireEvents){
			fireModelEvent(ModelEvent(this.path(),ActionType.ADD,ElementAttributeType.CONTAINMENT, org.dorbevio.util.Constants.ref_fragmentDictionary, fragmentDictionaryP, null))
		}
	}
	/**
	 * Elements are added one at a time, and one ADD_ALL event is fired for the whole list instead
	 * of one ADD per element. If an empty key throws partway, the earlier elements stay added and
	 * no event is fired.
	 */
	private fun internal_addAllFragmentDictionary(fragmentDictionaryP: List<FragmentDictionary>,setOpposite : Boolean, fireEvents: Boolean) {
		if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
		if(setOpposite){
			for(el in fragmentDictionaryP){
				doAddFragmentDictionary(el)
			}
		} else {
			for(el in fragmentDictionaryP){
				doAddFragmentDictionary(el)
			}
		}
		if(fireEvents){
			fireModelEvent(ModelEvent(this.path(),ActionType.ADD_ALL,ElementAttributeType.CONTAINMENT, org.dorbevio.util.Constants.ref_fragmentDictionary, fragmentDictionaryP, null))
		}
	}


	override fun removeFragmentDictionary(fragmentDictionaryP: FragmentDictionary) {
		internal_removeFragmentDictionary(fragmentDictionaryP, true, true)
	}
	/**
	 * While this is true, internal_removeFragmentDictionary fires no per-element REMOVE events, so
	 * a remove-all produces just one REMOVE_ALL event.
	 */
	var removeAllFragmentDictionaryCurrentlyProcessing : Boolean = false
	override fun removeAllFragmentDictionary() {
		internal_removeAllFragmentDictionary(true, true)
	}

	/**
	 * The lookup uses the fragment's current key. A fragment whose key changed without a
	 * RENEW_INDEX is not found and is left untouched.
	 */
	private fun internal_removeFragmentDictionary(fragmentDictionaryP: FragmentDictionary, setOpposite: Boolean, fireEvents: Boolean) {
		if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
		val containsKey = if (_fragmentDictionary.size != 0) _fragmentDictionary.containsKey((fragmentDictionaryP as KMFContainerImpl).internalGetKey()) else false
		if (containsKey) {
			// The path is captured before detaching, so the REMOVE event can still say where the
			// fragment was.
			var previousPathToBeRemoved = fragmentDictionaryP.path()
			_fragmentDictionary.remove((fragmentDictionaryP as KMFContainerImpl).internalGetKey())
			fragmentDictionaryP.removeInboundReference(this, org.dorbevio.util.Constants.ref_fragmentDictionary)
			fragmentDictionaryP.setEContainer(null, null, null)
			if(!removeAllFragmentDictionaryCurrentlyProcessing && fireEvents){
				fireModelEvent(ModelEvent(this.path(),ActionType.REMOVE,ElementAttributeType.CONTAINMENT, org.dorbevio.util.Constants.ref_fragmentDictionary, fragmentDictionaryP, previousPathToBeRemoved))
			}
		}
	}
	/**
	 * The suppression flag is raised only when events are wanted. When fireEvents is false, each
	 * removal is already silent.
	 */
	private fun internal_removeAllFragmentDictionary(setOpposite: Boolean, fireEvents: Boolean) {
		if (isReadOnly()) { throw Exception(org.dorbevio.util.Constants.READ_ONLY_EXCEPTION)}
		if(fireEvents){
			removeAllFragmentDictionaryCurrentlyProcessing = true
		}
		// The snapshot is taken before removing so the REMOVE_ALL event can list what was removed.
		val removedElements = fragmentDictionary
		for(el in removedElements){
			internal_removeFragmentDictionary(el, setOpposite, fireEvents)
		}
		// This drops any entries the loop could not match by their current key.
		_fragmentDictionary.clear()
		if(fireEvents){
			fireModelEvent(ModelEvent(this.path(),ActionType.REMOVE_ALL,ElementAttributeType.CONTAINMENT, org.dorbevio.util.Constants.ref_fragmentDictionary,removedElements,null))
            removeAllFragmentDictionaryCurrentlyProcessing = false
		}
	}


	/**
	 * Dispatches on refName. For the three attributes, mutationType is ignored and the value is
	 * always set. A value that is not a String becomes null through as?. For started, the value is
	 * turned into text and parsed: true or "TRUE" give true, while null or "yes" give false.
	 */
	override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite : Boolean, fireEvents: Boolean) {
		when(refName) {
			org.dorbevio.util.Constants.att_name -> {
				internal_name(value as? String, fireEvents)
			}
			org.dorbevio.util.Constants.att_metaData -> {
				internal_metaData(value as? String, fireEvents)
			}
			org.dorbevio.util.Constants.att_started -> {
				internal_started(value.toString().toBoolean(), fireEvents)
			}
			org.dorbevio.util.Constants.ref_typeDefinition -> {
				// For single-valued references, ADD and SET mean the same thing and REMOVE always
				// clears the value whatever is passed. RENEW_INDEX does nothing, because a
				// single-valued reference keeps no key index.
				when(mutationType) {
					ActionType.ADD -> {
						internal_typeDefinition(value as? TypeDefinition, setOpposite, fireEvents)
					}
					ActionType.SET -> {
						internal_typeDefinition(value as? TypeDefinition, setOpposite, fireEvents)
					}
					ActionType.REMOVE -> {
						internal_typeDefinition(null, setOpposite, fireEvents)
					}
					ActionType.RENEW_INDEX -> {

					}
					else -> {
						throw Exception(org.dorbevio.util.Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION +mutationType)
					}
				}
			}
			org.dorbevio.util.Constants.ref_dictionary -> {
				when(mutationType) {
					ActionType.ADD -> {
						internal_dictionary(value as? Dictionary, setOpposite, fireEvents)
					}
					ActionType.SET -> {
						internal_dictionary(value as? Dictionary, setOpposite, fireEvents)
					}
					ActionType.REMOVE -> {
						internal_dictionary(null, setOpposite, fireEvents)
					}
					ActionType.RENEW_INDEX -> {

					}
					else -> {
						throw Exception(org.dorbevio.util.Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION +mutationType)
					}
				}
			}
			org.dorbevio.util.Constants.ref_fragmentDictionary -> {
				when(mutationType) {
					ActionType.ADD -> {
						// These are hard casts, so a value of the wrong type throws
						// ClassCastException instead of being treated as null.
						internal_addFragmentDictionary(value as FragmentDictionary, setOpposite, fireEvents)
					}
					ActionType.ADD_ALL -> {
						internal_addAllFragmentDictionary(value as List<FragmentDictionary>, setOpposite, fireEvents)
					}
					ActionType.REMOVE -> {
						internal_removeFragmentDictionary(value as FragmentDictionary, setOpposite, fireEvents)
					}
					ActionType.REMOVE_ALL -> {
						internal_removeAllFragmentDictionary(setOpposite, fireEvents)
					}
					ActionType.RENEW_INDEX -> {
						// Here value is the child's old key, and the entry is moved to the child's
						// current key. For example, a fragment renamed from "x" to "y" sends "x",
						// and its entry is removed and stored again under "y".
						if(_fragmentDictionary.size != 0 && _fragmentDictionary.containsKey(value)) {

							val obj = _fragmentDictionary.get(value)!!
							val objNewKey = (obj as KMFContainerImpl).internalGetKey()
							if(objNewKey != null) {
								_fragmentDictionary.remove(value)
								_fragmentDictionary.put(objNewKey,obj) //rebuild the key index of the list with new name content from KMFContainer
							} else {
								throw Exception("Key newed to null " + obj)
							}
						}
					}
					else -> {
						throw Exception(org.dorbevio.util.Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION +mutationType)
					}
				}
			}
			else -> { throw Exception("Can not reflexively " +mutationType +" for " +refName+" on "+this)}
		}
    }

	/**
	 * The key is the text of name, cached until internal_name clears it. A null name gives the key
	 * "null", so this never returns null.
	 */
	override fun internalGetKey(): String? {
		if(key_cache != null) {
			return key_cache
		}
		key_cache = name.toString()
		return key_cache
	}


	override fun findFragmentDictionaryByID(key: String) : FragmentDictionary?{
        return _fragmentDictionary.get(key)
	}



	/**
	 * Single-valued references match only when the held element's key equals idP. Fragments are
	 * looked up directly in the map, and an unknown relation returns null.
	 */
	override fun findByID(relationName: String, idP: String): KMFContainer? {
		when  (relationName) {
			org.dorbevio.util.Constants.ref_typeDefinition -> {
				val objFound = typeDefinition
				val areEqual : Boolean = objFound != null && (objFound as KMFContainerImpl).internalGetKey() == idP
				if (areEqual) {
					return objFound
				}  else {
					return null
				}
			}
			org.dorbevio.util.Constants.ref_dictionary -> {
				val objFound = dictionary
				val areEqual : Boolean = objFound != null && (objFound as KMFContainerImpl).internalGetKey() == idP
				if (areEqual) {
					return objFound
				}  else {
					return null
				}
			}
			org.dorbevio.util.Constants.ref_fragmentDictionary -> {
				return findFragmentDictionaryByID(idP)
			}
			else -> {
				return null
			}
		}
	}


	/**
	 * Parses queries of the form rel[id] or rel[{id}], optionally followed by /subquery, and
	 * matches elements of that relation by id. If a subquery is present, it is applied to each
	 * match. A malformed query, such as one with no '[', throws inside the try and returns
	 * whatever was collected so far.
	 */
	override fun selectByQuery(query: String): List<Any> {
		val collected = ArrayList<Any>()
		try{
			var firstSepIndex = query.indexOf('[')
			var extraReadChar = 2
			var queryID: String? = ""
			// For "rel[abc]/sub[x]", relationName is "rel", queryID is "abc", and the subquery
			// starts at 3+3+2 = 8, which gives "/sub[x]" and then "sub[x]". For "rel[{k}]", the
			// braces add 2 to extraReadChar, so the subquery starts at 3+1+4 = 8, which is the end
			// of the string.
			var relationName = query.substring(0, query.indexOf('['))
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
			if(relationName == org.dorbevio.util.Constants.ref_typeDefinition) {
				var subResult: Collection<Any>? = null
				// The single-valued reference is wrapped in a one-element set so the same filter
				// call used for collections can be applied to it.
				var _typeDefinition = java.util.Collections.singleton(typeDefinition)
				subResult  = DorbevioResolverCacheInternal.filter(queryID,_typeDefinition)
				if(subquery != "") {
					for (subObj in subResult!!.iterator()) {
						collected.addAll((subObj as KMFContainer).selectByQuery(subquery))
					}
				} else {
					collected.addAll(subResult!!)
				}
			}
			if(relationName == org.dorbevio.util.Constants.ref_dictionary) {
				var subResult: Collection<Any>? = null
				var _dictionary = java.util.Collections.singleton(dictionary)
				subResult  = DorbevioResolverCacheInternal.filter(queryID,_dictionary)
				if(subquery != "") {
					for (subObj in subResult!!.iterator()) {
						collected.addAll((subObj as KMFContainer).selectByQuery(subquery))
					}
				} else {
					collected.addAll(subResult!!)
				}
			}
			if(relationName == org.dorbevio.util.Constants.ref_fragmentDictionary) {
				var subResult: MutableCollection<Any>? = null
				// An exact key lookup is tried first. DorbevioResolverCacheInternal.filter over all
				// fragments is used only when that finds nothing.
				var tempObj = findFragmentDictionaryByID(queryID)
				if(tempObj != null) {
					subResult = ArrayList()
					subResult!!.add(tempObj)
				}
				if(subResult == null) {
					subResult = DorbevioResolverCacheInternal.filter(queryID,_fragmentDictionary.values) as MutableCollection<Any>
				}
				if(subquery != "") {
					for (subObj in subResult!!.iterator()) {
						collected.addAll((subObj as FragmentDictionary).selectByQuery(subquery))
					}
				} else {
					collected.addAll(subResult!!)
				}
			}
			// This relation searches every contained element: the dictionary if it is set, plus
			// all fragments.
			if(relationName == org.dorbevio.util.Constants.KMFQL_CONTAINED) {
				var subResult = ArrayList<Any>()
				if(dictionary != null) {
					val _dictionary = java.util.Collections.singleton(dictionary)

					val collection = DorbevioResolverCacheInternal.filter(queryID,_dictionary)
					subResult.addAll(collection)
				}
				val collection = DorbevioResolverCacheInternal.filter(queryID,fragmentDictionary)
				subResult.addAll(collection)
				if(!subquery.equals(""))
				{
					for (subObj in subResult!!.iterator())
					{
						collected.addAll((subObj as KMFContainer).selectByQuery(subquery))
					}
				}
				else
				{
					collected.addAll(subResult)
				}
			}
		}catch (e : Exception) {
		}
		return collected
	}


	/**
	 * Contained references are visited first (the dictionary, then the fragments in HashMap key
	 * order), and the plain typeDefinition reference comes last. The begin and end calls for each
	 * reference are made even when the reference is empty.
	 */
	override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
	visitor.beginVisitElem(this)
	if(containedReference) {
		visitor.beginVisitRef(org.dorbevio.util.Constants.ref_dictionary, org.dorbevio.util.Constants.org_dorbevio_Dictionary)
		internal_visit(visitor, dictionary, recursive, containedReference, nonContainedReference, org.dorbevio.util.Constants.ref_dictionary)
		visitor.endVisitRef(org.dorbevio.util.Constants.ref_dictionary)
		visitor.beginVisitRef(org.dorbevio.util.Constants.ref_fragmentDictionary, org.dorbevio.util.Constants.org_dorbevio_FragmentDictionary)
		for (key in _fragmentDictionary.keys) {
			internal_visit(visitor, _fragmentDictionary.get(key), recursive, containedReference, nonContainedReference, org.dorbevio.util.Constants.ref_fragmentDictionary)
		}
		visitor.endVisitRef(org.dorbevio.util.Constants.ref_fragmentDictionary)
	}
	if(nonContainedReference) {
		visitor.beginVisitRef(org.dorbevio.util.Constants.ref_typeDefinition, org.dorbevio.util.Constants.org_dorbevio_TypeDefinition)
		internal_visit(visitor, typeDefinition, recursive, containedReference, nonContainedReference, org.dorbevio.util.Constants.ref_typeDefinition)
		visitor.endVisitRef(org.dorbevio.util.Constants.ref_typeDefinition)
	}
	visitor.endVisitElem(this)
}


	/**
	 * Attributes are always visited in this fixed order: metaData, name, started.
	 */
	override fun visitAttributes(visitor: ModelAttributeVisitor) {
		visitor.visit(metaData,org.dorbevio.util.Constants.att_metaData,this)
		visitor.visit(name,org.dorbevio.util.Constants.att_name,this)
		visitor.visit(started,org.dorbevio.util.Constants.att_started,this)
	}




	override fun metaClassName(): String {
		return org.dorbevio.util.Constants.org_dorbevio_Instance
	}

	override fun eContainer(): KMFContainer? {
        return super<KMFContainerImpl>.eContainer()
    }


	override fun addInboundReference(referrer: KMFContainer, refName: String) {
		super<KMFContainerImpl>.addInboundReference(referrer, refName)
	}

	override fun removeInboundReference(referrer: KMFContainer, refName: String) {
		super<KMFContainerImpl>.removeInboundReference(referrer, refName)
	}

	override fun advertiseInboundRefs(type: ActionType, value: Any?) {
		super<KMFContainerImpl>.advertiseInboundRefs(type, value)
	}

	override fun setRecursiveReadOnly() {
		super<KMFContainerImpl>.setRecursiveReadOnly()
	}

	override fun setInternalReadOnly() {
		super<KMFContainerImpl>.setInternalReadOnly()
	}

	override fun setInternalRecursiveReadOnly() {
		super<KMFContainerImpl>.setInternalRecursiveReadOnly()
	}

	override fun getRefInParent(): String? {
		return super<KMFContainerImpl>.getRefInParent()
	}

	/**
	 * The public setters and the name, metaData, started and fragment add/remove paths call this
	 * before changing anything.
	 */
	override fun isReadOnly(): Boolean {
		return super<KMFContainerImpl>.isReadOnly()
	}

	override fun isRecursiveReadOnly(): Boolean {
		return super<KMFContainerImpl>.isRecursiveReadOnly()
	}


	/**
	 * This class calls this on its children with (this, command, reference name) to attach them
	 * and with (null, null, null) to detach them.
	 */
	override fun setEContainer(container: KMFContainer?, unsetCmd: RemoveFromContainerCommand?, refNameInParent: String?) {
		super<KMFContainerImpl>.setEContainer(container, unsetCmd, refNameInParent)
	}

	/**
	 * Every event built in this class is delivered through this call.
	 */
	override fun fireModelEvent(event: ModelEvent) {
		super<KMFContainerImpl>.fireModelEvent(event)
	}

	override fun addModelElementListener(listener: ModelElementListener) {
		super<KMFContainerImpl>.addModelElementListener(listener)
	}

	override fun removeModelElementListener(listener: ModelElementListener) {
		super<KMFContainerImpl>.removeModelElementListener(listener)
	}

	override fun removeAllModelElementListeners() {
		super<KMFContainerImpl>.removeAllModelElementListeners()
	}

	override fun fireModelEventOnTree(event: ModelEvent) {
		super<KMFContainerImpl>.fireModelEventOnTree(event)
	}

	override fun addModelTreeListener(listener: ModelElementListener) {
		super<KMFContainerImpl>.addModelTreeListener(listener)
	}

	override fun removeModelTreeListener(listener: ModelElementListener) {
		super<KMFContainerImpl>.removeModelTreeListener(listener)
	}

	override fun removeAllModelTreeListeners() {
		super<KMFContainerImpl>.removeAllModelTreeListeners()
	}

	override fun internal_visit(visitor: ModelVisitor, internalElem: KMFContainer?, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean, refName: String) {
		super<KMFContainerImpl>.internal_visit(visitor, internalElem, recursive, containedReference, nonContainedReference, refName)
	}

	/**
	 * internal_name calls this before and after a rename to build the RENEW_INDEX event.
	 */
	override fun path(): String? {
		return super<KMFContainerImpl>.path()
	}

	override fun modelEquals(obj: KMFContainer?): Boolean {
		return super<KMFContainerImpl>.modelEquals(obj)
	}

	/**
	 * Delegated unchanged. Unlike modelEquals above it, the name suggests a comparison that
	 * includes contained elements.
	 */
	override fun deepModelEquals(obj: KMFContainer?): Boolean {
		return super<KMFContainerImpl>.deepModelEquals(obj)
	}

	override fun findByPath(query: String?, clazz: Class<out Any>): Any? {
		return super<KMFContainerImpl>.findByPath(query, clazz)
	}

	override fun findByPath(query: String?): KMFContainer? {
		return super<KMFContainerImpl>.findByPath(query)
	}

	/**
	 * The createTraces and toTraces overrides pass their flags through to KMFContainerImpl without
	 * changing them.
	 */
	override fun createTraces(similarObj: KMFContainer, attributes: Boolean, containedReferences: Boolean, nonContainedReferences: Boolean, recursive: Boolean): List<Any> {
		return super<KMFContainerImpl>.createTraces(similarObj, attributes, containedReferences, nonContainedReferences, recursive)
	}

	override fun toTraces(attributes: Boolean, references: Boolean): List<Any> {
		return super<KMFContainerImpl>.toTraces(attributes, references)
	}

}
