package org.dorbevio.util

object Constants {
    /**
     * The message ends with ": " so the offending mutation type can be appended directly after it.
     */
    val UNKNOWN_MUTATION_TYPE_EXCEPTION = "Unknown mutation type: "
    val READ_ONLY_EXCEPTION = "This model is ReadOnly. Elements are not modifiable."
    val LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION = "The list in parameter of the setter cannot be null. Use removeAll to empty a collection."
    val ELEMENT_HAS_NO_KEY_IN_COLLECTION = "Cannot set the collection, because at least one element of it has no key!"
    val EMPTY_KEY = "Key empty : please set the attribute key before adding the object."
    val KMFQL_CONTAINED = "contained"
    val STRING_DEFAULTVAL = ""
    /**
     * The defaults are vars with a private setter, so other code can read them but only this
     * object can reassign them. Like the other values here, they are plain properties rather than
     * const, so none can be used where Kotlin needs a compile-time constant, such as an annotation
     * argument.
     */
    var INT_DEFAULTVAL = 0
        private set
    var BOOLEAN_DEFAULTVAL = false
        private set
    /**
     * Unlike the numeric and boolean defaults, the char default is 'a' rather than a zero value.
     */
    val CHAR_DEFAULTVAL = 'a'
    var SHORT_DEFAULTVAL:Short = 0
        private set
    var LONG_DEFAULTVAL: Long = 0
        private set
    var DOUBLE_DEFAULTVAL:Double = 0.0
        private set
    var FLOAT_DEFAULTVAL:Float = 0.0f
        private set
    var BYTE_DEFAULTVAL:Byte = 0
        private set

    /**
     * The prefixes follow one scheme. CN_ holds a simple class name. org_dorbevio_ and
     * org_garnodex_ hold the fully qualified name of the same class, e.g. CN_Port and
     * org_dorbevio_Port. Att_ holds an attribute name and Ref_ a reference name. Entries are in no
     * particular order.
     */
    val CN_ContainerNode = "ContainerNode"
    val Att_estimatedRate = "estimatedRate"
    val Ref_hubs = "hubs"
    val org_dorbevio_Port = "org.dorbevio.Port"
    val Ref_bindings = "bindings"
    val org_dorbevio_NodeType = "org.dorbevio.NodeType"
    val Ref_elements = "elements"
    val org_dorbevio_NetworkInfo = "org.dorbevio.NetworkInfo"
    val Att_fragmentDependant = "fragmentDependant"
    val Att_factoryBean = "factoryBean"
    val org_dorbevio_Instance = "org.dorbevio.Instance"
    val Ref_dataTypes = "dataTypes"
    val org_dorbevio_Repository = "org.dorbevio.Repository"
    val CN_DictionaryType = "DictionaryType"
    val Att_upperFragments = "upperFragments"
    val Att_started = "started"
    val org_dorbevio_DictionaryType = "org.dorbevio.DictionaryType"
    val Ref_nextStep = "nextStep"
    val Att_paramTypes = "paramTypes"
    val Ref_dictionaryType = "dictionaryType"
    val CN_GroupType = "GroupType"
    val Att_networkType = "networkType"
    val org_garnodex_Object = "org.garnodex.Object"
    /**
     * Att_ref and Ref_ref are both "ref", and Att_type and Ref_type are both "type". The string
     * alone therefore cannot tell an attribute from a reference of the same name, so the caller
     * must already know which kind it is handling.
     */
    val Att_ref = "ref"
    val Ref_ref = "ref"
    val Ref_genericTypes = "genericTypes"
    val Ref_requiredLibs = "requiredLibs"
    val CN_PortType = "PortType"
    val Ref_libraries = "libraries"
    val Ref_filters = "filters"
    val Att_state = "state"
    val Ref_attributes = "attributes"
    val Att_beanMethodName = "beanMethodName"
    val Ref_link = "link"
    val Att_lowerFragments = "lowerFragments"
    val Ref_nodes = "nodes"
    val Att_order = "order"
    val Ref_mBindings = "mBindings"
    val Ref_networkProperties = "networkProperties"
    val CN_MessagePortType = "MessagePortType"
    val org_dorbevio_Parameter = "org.dorbevio.Parameter"
    val CN_ContainerRoot = "ContainerRoot"
    val CN_DictionaryValue = "DictionaryValue"
    val Att_url = "url"
    val CN_ComponentType = "ComponentType"
    val CN_Port = "Port"
    val CN_NamedElement = "NamedElement"
    val org_dorbevio_GroupType = "org.dorbevio.GroupType"
    val Att_targetNodeName = "targetNodeName"
    val CN_ChannelType = "ChannelType"
    val org_dorbevio_ContainerNode = "org.dorbevio.ContainerNode"
    val org_dorbevio_PortTypeMapping = "org.dorbevio.PortTypeMapping"
    val CN_FragmentDictionary = "FragmentDictionary"
    val CN_NetworkProperty = "NetworkProperty"
    val org_dorbevio_Namespace = "org.dorbevio.Namespace"
    val CN_PortTypeRef = "PortTypeRef"
    val Att_groupName = "groupName"
    val CN_ServicePortType = "ServicePortType"
    val Att_name = "name"
    val org_dorbevio_NodeNetwork = "org.dorbevio.NodeNetwork"
    val Ref_networkInformation = "networkInformation"
    val Ref_subTypes = "subTypes"
    val Att_interface = "interface"
    val org_dorbevio_ContainerRoot = "org.dorbevio.ContainerRoot"
    val org_dorbevio_Dictionary = "org.dorbevio.Dictionary"
    val Ref_superTypes = "superTypes"
    val Att_bean = "bean"
    val CN_AdaptationModel = "AdaptationModel"
    val Ref_hosts = "hosts"
    val Ref_subNodes = "subNodes"
    val org_garnodex_SequentialStep = "org.garnodex.SequentialStep"
    val Ref_typeDefinition = "typeDefinition"
    val org_dorbevio_TypedElement = "org.dorbevio.TypedElement"
    val org_garnodex_AdaptationPrimitive = "org.garnodex.AdaptationPrimitive"
    val org_dorbevio_ComponentInstance = "org.dorbevio.ComponentInstance"
    val org_dorbevio_PortType = "org.dorbevio.PortType"
    val org_garnodex_Step = "org.garnodex.Step"
    val CN_Operation = "Operation"
    val CN_SequentialStep = "SequentialStep"
    val Ref_parameters = "parameters"
    val org_dorbevio_MessagePortType = "org.dorbevio.MessagePortType"
    val Ref_fragmentDictionary = "fragmentDictionary"
    val CN_TypedElement = "TypedElement"
    val Att_abstract = "abstract"
    val Att_primitiveType = "primitiveType"
    val org_dorbevio_DeployUnit = "org.dorbevio.DeployUnit"
    val CN_NetworkInfo = "NetworkInfo"
    val Att_lowerBindings = "lowerBindings"
    val org_dorbevio_Channel = "org.dorbevio.Channel"
    val CN_Instance = "Instance"
    val Ref_operations = "operations"
    val Ref_host = "host"
    val Ref_namespace = "namespace"
    val CN_TypeLibrary = "TypeLibrary"
    val org_dorbevio_NamedElement = "org.dorbevio.NamedElement"
    val org_dorbevio_FragmentDictionary = "org.dorbevio.FragmentDictionary"
    val CN_DictionaryAttribute = "DictionaryAttribute"
    val Ref_deployUnit = "deployUnit"
    val org_dorbevio_DictionaryValue = "org.dorbevio.DictionaryValue"
    val Ref_deployUnits = "deployUnits"
    val CN_PortTypeMapping = "PortTypeMapping"
    val Ref_required = "required"
    val org_dorbevio_TypeDefinition = "org.dorbevio.TypeDefinition"
    val CN_AdaptationPrimitive = "AdaptationPrimitive"
    val Att_value = "value"
    val Att_noDependency = "noDependency"
    val Ref_typeDefinitions = "typeDefinitions"
    val CN_NodeType = "NodeType"
    val Att_generated_KMF_ID = "generated_KMF_ID"
    val org_dorbevio_ComponentType = "org.dorbevio.ComponentType"
    val org_dorbevio_PortTypeRef = "org.dorbevio.PortTypeRef"
    val Att_hashcode = "hashcode"
    val Att_synchrone = "synchrone"
    val Ref_port = "port"
    val Ref_returnType = "returnType"
    val Ref_provided = "provided"
    val Att_lastCheck = "lastCheck"
    val org_dorbevio_MBinding = "org.dorbevio.MBinding"
    val org_dorbevio_Operation = "org.dorbevio.Operation"
    val CN_Group = "Group"
    val Att_version = "version"
    val org_garnodex_AdaptationModel = "org.garnodex.AdaptationModel"
    val Ref_initBy = "initBy"
    val CN_Dictionary = "Dictionary"
    val Att_metaData = "metaData"
    val Ref_groups = "groups"
    val Ref_hub = "hub"
    val org_dorbevio_NodeLink = "org.dorbevio.NodeLink"
    val CN_NodeNetwork = "NodeNetwork"
    val CN_ComponentInstance = "ComponentInstance"
    val org_dorbevio_NetworkProperty = "org.dorbevio.NetworkProperty"
    val Ref_mappings = "mappings"
    val org_dorbevio_TypeLibrary = "org.dorbevio.TypeLibrary"
    val Ref_orderedPrimitiveSet = "orderedPrimitiveSet"
    val Att_serviceMethodName = "serviceMethodName"
    val Ref_adaptations = "adaptations"
    val Ref_components = "components"
    val CN_DeployUnit = "DeployUnit"
    val Att_type = "type"
    val Att_zoneID = "zoneID"
    val org_dorbevio_Group = "org.dorbevio.Group"
    val Ref_portTypeRef = "portTypeRef"
    val CN_Repository = "Repository"
    val Att_upperBindings = "upperBindings"
    val org_dorbevio_DictionaryAttribute = "org.dorbevio.DictionaryAttribute"
    val CN_Namespace = "Namespace"
    val Att_defaultValue = "defaultValue"
    val Ref_dictionary = "dictionary"
    val CN_ParallelStep = "ParallelStep"
    val CN_Object = "Object"
    val Ref_nodeNetworks = "nodeNetworks"
    val CN_Channel = "Channel"
    val CN_Parameter = "Parameter"
    val Att_optional = "optional"
    val CN_MBinding = "MBinding"
    val Ref_repositories = "repositories"
    val Ref_target = "target"
    val Ref_type = "type"
    val CN_TypeDefinition = "TypeDefinition"
    val org_dorbevio_ChannelType = "org.dorbevio.ChannelType"
    val CN_NodeLink = "NodeLink"
    val Att_datatype = "datatype"
    val org_dorbevio_ServicePortType = "org.dorbevio.ServicePortType"
    val CN_Step = "Step"
    val Ref_values = "values"


    val org_garnodex_ParallelStep = "org.garnodex.ParallelStep"
}
