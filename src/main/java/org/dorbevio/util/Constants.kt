/*
 * Holds the shared string and value constants of a model layer: error message texts, default
 * values for each primitive type, and the names of the model's classes, attributes and references.
 * It has no methods, so callers just read members off the single Constants object. The messages
 * are plain text, and five of them end in a sentence or a label rather than a value. The primitive
 * defaults are either immutable or have private setters that no code here ever calls, so they keep
 * their declared values. The name strings come in parallel families: a simple class name, a fully
 * qualified class name, and attribute and reference names.
 */
package org.dorbevio.util

/**
 * A Kotlin object is one lazily created instance. The members are plain val or var, not const val,
 * so each read goes through a getter on that instance instead of being inlined where it is used.
 */
object Constants {
    /**
     * This text ends in a colon and a space, so anything concatenated after it reads as the value
     * of the label. The other messages are complete sentences.
     */
    val UNKNOWN_MUTATION_TYPE_EXCEPTION = "Unknown mutation type: "
    val READ_ONLY_EXCEPTION = "This model is ReadOnly. Elements are not modifiable."
    /**
     * This text tells callers that null is not accepted to clear a collection and that they should
     * use removeAll for that instead.
     */
    val LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION = "The list in parameter of the setter cannot be null. Use removeAll to empty a collection."
    val ELEMENT_HAS_NO_KEY_IN_COLLECTION = "Cannot set the collection, because at least one element of it has no key!"
    val EMPTY_KEY = "Key empty : please set the attribute key before adding the object."
    val KMFQL_CONTAINED = "contained"
    val STRING_DEFAULTVAL = ""
    /**
     * With a private setter, only code inside Constants can assign this. No assignment appears in
     * the object, so it stays 0 for the program's lifetime, just like a val.
     */
    var INT_DEFAULTVAL = 0
        private set
    var BOOLEAN_DEFAULTVAL = false
        private set
    /**
     * Unlike the other defaults, which are zero, false or empty, the char default is the letter
     * 'a', not the zero character.
     */
    val CHAR_DEFAULTVAL = 'a'
    /**
     * The explicit Short type is what makes the literal 0 a Short. Without it, Kotlin would infer
     * Int.
     */
    var SHORT_DEFAULTVAL:Short = 0
        private set
    /**
     * Here the declared Long type widens the Int-looking literal 0. Leaving out the type would
     * give this property the type Int.
     */
    var LONG_DEFAULTVAL: Long = 0
        private set
    var DOUBLE_DEFAULTVAL:Double = 0.0
        private set
    /**
     * The f suffix is required, because 0.0 on its own is a Double literal and cannot be assigned
     * to a Float.
     */
    var FLOAT_DEFAULTVAL:Float = 0.0f
        private set
    /**
     * As with Short, only the explicit Byte type turns the literal 0 into a Byte.
     */
    var BYTE_DEFAULTVAL:Byte = 0
        private set

    /**
     * The prefixes follow one scheme. CN_ holds a simple class name. org_dorbevio_ and
     * org_garnodex_ hold the fully qualified name of the same class, e.g. CN_Port and
     * org_dorbevio_Port. att_ holds an attribute name and ref_ a reference name. Entries are in no
     * particular order.
     */
    val CN_ContainerNode = "ContainerNode"
    val att_estimatedRate = "estimatedRate"
    val ref_hubs = "hubs"
    val org_dorbevio_Port = "org.dorbevio.Port"
    val ref_bindings = "bindings"
    val org_dorbevio_NodeType = "org.dorbevio.NodeType"
    val ref_elements = "elements"
    val org_dorbevio_NetworkInfo = "org.dorbevio.NetworkInfo"
    val att_fragmentDependant = "fragmentDependant"
    val att_factoryBean = "factoryBean"
    val org_dorbevio_Instance = "org.dorbevio.Instance"
    val ref_dataTypes = "dataTypes"
    val org_dorbevio_Repository = "org.dorbevio.Repository"
    val CN_DictionaryType = "DictionaryType"
    val att_upperFragments = "upperFragments"
    val att_started = "started"
    val org_dorbevio_DictionaryType = "org.dorbevio.DictionaryType"
    val ref_nextStep = "nextStep"
    val att_paramTypes = "paramTypes"
    val ref_dictionaryType = "dictionaryType"
    val CN_GroupType = "GroupType"
    val att_networkType = "networkType"
    /**
     * The step and adaptation classes take the org.garnodex package, along with Object. Every
     * other qualified class name in this object starts with org.dorbevio.
     */
    val org_garnodex_Object = "org.garnodex.Object"
    /**
     * att_ref and ref_ref are both "ref", and att_type and ref_type are both "type". The string
     * alone therefore cannot tell an attribute from a reference of the same name, so the caller
     * must already know which kind it is handling.
     */
    val att_ref = "ref"
    val ref_ref = "ref"
    val ref_genericTypes = "genericTypes"
    val ref_requiredLibs = "requiredLibs"
    val CN_PortType = "PortType"
    val ref_libraries = "libraries"
    val ref_filters = "filters"
    val att_state = "state"
    val ref_attributes = "attributes"
    val att_beanMethodName = "beanMethodName"
    val ref_link = "link"
    val att_lowerFragments = "lowerFragments"
    val ref_nodes = "nodes"
    val att_order = "order"
    val ref_mBindings = "mBindings"
    val ref_networkProperties = "networkProperties"
    val CN_MessagePortType = "MessagePortType"
    val org_dorbevio_Parameter = "org.dorbevio.Parameter"
    val CN_ContainerRoot = "ContainerRoot"
    val CN_DictionaryValue = "DictionaryValue"
    val att_url = "url"
    val CN_ComponentType = "ComponentType"
    /**
     * Strings compare by content with ==, so "Port" never equals org_dorbevio_Port's
     * "org.dorbevio.Port". Code matching class names must use the same family, simple or
     * qualified, on both sides.
     */
    val CN_Port = "Port"
    val CN_NamedElement = "NamedElement"
    val org_dorbevio_GroupType = "org.dorbevio.GroupType"
    val att_targetNodeName = "targetNodeName"
    val CN_ChannelType = "ChannelType"
    val org_dorbevio_ContainerNode = "org.dorbevio.ContainerNode"
    val org_dorbevio_PortTypeMapping = "org.dorbevio.PortTypeMapping"
    val CN_FragmentDictionary = "FragmentDictionary"
    val CN_NetworkProperty = "NetworkProperty"
    val org_dorbevio_Namespace = "org.dorbevio.Namespace"
    val CN_PortTypeRef = "PortTypeRef"
    val att_groupName = "groupName"
    val CN_ServicePortType = "ServicePortType"
    val att_name = "name"
    val org_dorbevio_NodeNetwork = "org.dorbevio.NodeNetwork"
    val ref_networkInformation = "networkInformation"
    val ref_subTypes = "subTypes"
    val att_interface = "interface"
    val org_dorbevio_ContainerRoot = "org.dorbevio.ContainerRoot"
    val org_dorbevio_Dictionary = "org.dorbevio.Dictionary"
    val ref_superTypes = "superTypes"
    val att_bean = "bean"
    val CN_AdaptationModel = "AdaptationModel"
    val ref_hosts = "hosts"
    val ref_subNodes = "subNodes"
    val org_garnodex_SequentialStep = "org.garnodex.SequentialStep"
    val ref_typeDefinition = "typeDefinition"
    val org_dorbevio_TypedElement = "org.dorbevio.TypedElement"
    /**
     * The simple-name entry equals the text after the last dot of the qualified one. For example,
     * "org.garnodex.AdaptationPrimitive" yields "AdaptationPrimitive", which is
     * CN_AdaptationPrimitive.
     */
    val org_garnodex_AdaptationPrimitive = "org.garnodex.AdaptationPrimitive"
    val org_dorbevio_ComponentInstance = "org.dorbevio.ComponentInstance"
    val org_dorbevio_PortType = "org.dorbevio.PortType"
    val org_garnodex_Step = "org.garnodex.Step"
    val CN_Operation = "Operation"
    val CN_SequentialStep = "SequentialStep"
    val ref_parameters = "parameters"
    val org_dorbevio_MessagePortType = "org.dorbevio.MessagePortType"
    val ref_fragmentDictionary = "fragmentDictionary"
    val CN_TypedElement = "TypedElement"
    val att_abstract = "abstract"
    val att_primitiveType = "primitiveType"
    val org_dorbevio_DeployUnit = "org.dorbevio.DeployUnit"
    val CN_NetworkInfo = "NetworkInfo"
    val att_lowerBindings = "lowerBindings"
    val org_dorbevio_Channel = "org.dorbevio.Channel"
    val CN_Instance = "Instance"
    val ref_operations = "operations"
    val ref_host = "host"
    val ref_namespace = "namespace"
    val CN_TypeLibrary = "TypeLibrary"
    val org_dorbevio_NamedElement = "org.dorbevio.NamedElement"
    val org_dorbevio_FragmentDictionary = "org.dorbevio.FragmentDictionary"
    val CN_DictionaryAttribute = "DictionaryAttribute"
    val ref_deployUnit = "deployUnit"
    val org_dorbevio_DictionaryValue = "org.dorbevio.DictionaryValue"
    val ref_deployUnits = "deployUnits"
    val CN_PortTypeMapping = "PortTypeMapping"
    val ref_required = "required"
    val org_dorbevio_TypeDefinition = "org.dorbevio.TypeDefinition"
    val CN_AdaptationPrimitive = "AdaptationPrimitive"
    val att_value = "value"
    val att_noDependency = "noDependency"
    val ref_typeDefinitions = "typeDefinitions"
    val CN_NodeType = "NodeType"
    /**
     * The value equals the constant's name minus the att_ prefix, which holds for every att_ and
     * ref_ entry here. A name string can therefore be read straight off its constant.
     */
    val att_generated_KMF_ID = "generated_KMF_ID"
    val org_dorbevio_ComponentType = "org.dorbevio.ComponentType"
    val org_dorbevio_PortTypeRef = "org.dorbevio.PortTypeRef"
    val att_hashcode = "hashcode"
    val att_synchrone = "synchrone"
    val ref_port = "port"
    val ref_returnType = "returnType"
    val ref_provided = "provided"
    val att_lastCheck = "lastCheck"
    val org_dorbevio_MBinding = "org.dorbevio.MBinding"
    val org_dorbevio_Operation = "org.dorbevio.Operation"
    val CN_Group = "Group"
    val att_version = "version"
    val org_garnodex_AdaptationModel = "org.garnodex.AdaptationModel"
    val ref_initBy = "initBy"
    val CN_Dictionary = "Dictionary"
    val att_metaData = "metaData"
    val ref_groups = "groups"
    val ref_hub = "hub"
    val org_dorbevio_NodeLink = "org.dorbevio.NodeLink"
    val CN_NodeNetwork = "NodeNetwork"
    val CN_ComponentInstance = "ComponentInstance"
    val org_dorbevio_NetworkProperty = "org.dorbevio.NetworkProperty"
    val ref_mappings = "mappings"
    val org_dorbevio_TypeLibrary = "org.dorbevio.TypeLibrary"
    val ref_orderedPrimitiveSet = "orderedPrimitiveSet"
    val att_serviceMethodName = "serviceMethodName"
    val ref_adaptations = "adaptations"
    val ref_components = "components"
    val CN_DeployUnit = "DeployUnit"
    val att_type = "type"
    val att_zoneID = "zoneID"
    val org_dorbevio_Group = "org.dorbevio.Group"
    val ref_portTypeRef = "portTypeRef"
    val CN_Repository = "Repository"
    val att_upperBindings = "upperBindings"
    val org_dorbevio_DictionaryAttribute = "org.dorbevio.DictionaryAttribute"
    val CN_Namespace = "Namespace"
    val att_defaultValue = "defaultValue"
    val ref_dictionary = "dictionary"
    val CN_ParallelStep = "ParallelStep"
    /**
     * CN_Object pairs with org_garnodex_Object, not with an org.dorbevio name. Code that builds
     * the qualified form from the simple one cannot assume a single package.
     */
    val CN_Object = "Object"
    val ref_nodeNetworks = "nodeNetworks"
    val CN_Channel = "Channel"
    val CN_Parameter = "Parameter"
    val att_optional = "optional"
    val CN_MBinding = "MBinding"
    val ref_repositories = "repositories"
    val ref_target = "target"
    val ref_type = "type"
    val CN_TypeDefinition = "TypeDefinition"
    val org_dorbevio_ChannelType = "org.dorbevio.ChannelType"
    val CN_NodeLink = "NodeLink"
    val att_datatype = "datatype"
    val org_dorbevio_ServicePortType = "org.dorbevio.ServicePortType"
    val CN_Step = "Step"
    val ref_values = "values"


    /**
     * Although this entry sits apart from the rest, it still pairs with CN_ParallelStep. Its
     * simple name is "ParallelStep", the text after the final dot.
     */
    val org_garnodex_ParallelStep = "org.garnodex.ParallelStep"
}
