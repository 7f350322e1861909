/*
 * Describes one class for reflection: its id and name, its attributes and operations, and two
 * lookup maps, one for attributes by name and one for operations by full name. Setup runs in a
 * fixed order: set the lists with initAttributes and initOperations, add entries with the add
 * helpers, then build the maps from the lists. Lookups go through the maps and throw
 * NoSuchAttributeException or NoSuchOperationException instead of returning null.
 */
package com.sybase.reflection;

public class ClassMetaData {

    protected int __id;   
    protected String __name = "";   
    /**
     * The lists keep entries in the order they were added; the maps are filled from them and are
     * not updated by the add helpers.
     */
    protected AttributeMetaDataList __attributes;
    protected OperationMetaDataList __operations;
    protected AttributeMap __attributeMap;
    protected OperationMap __operationMap;

    public ClassMetaData initId(int _id) {
        setId(_id);
        return this;
    }

    public int getId() {
        return __id;
    }

    public void setId(int _id) {
        __id = _id;
    }

    public ClassMetaData initName(String _name) {
        setName(_name);
        return this;
    }

    public String getName() {
        return __name;
    }

    public void setName(String _name) {
        __name = _name;
    }

    public ClassMetaData initAttributes(AttributeMetaDataList _attributes) {
        setAttributes(_attributes);
        return this;
    }

    public AttributeMetaDataList getAttributes() {
        return __attributes;
    }

    public void setAttributes(AttributeMetaDataList _attributes) {
        __attributes = _attributes;
    }

    public ClassMetaData initOperations(OperationMetaDataList _operations) {
        setOperations(_operations);
        return this;
    }

    public OperationMetaDataList getOperations() {
        return __operations;
    }

    public void setOperations(OperationMetaDataList _operations) {
        __operations = _operations;
    }

    public ClassMetaData initAttributeMap(AttributeMap _attributeMap) {
        setAttributeMap(_attributeMap);
        return this;
    }

    public AttributeMap getAttributeMap() {
        return __attributeMap;
    }

    public void setAttributeMap(AttributeMap _attributeMap) {
        __attributeMap = _attributeMap;
    }

    public ClassMetaData initOperationMap(OperationMap _operationMap) {
        setOperationMap(_operationMap);
        return this;
    }

    public OperationMap getOperationMap() {
        return __operationMap;
    }

    public void setOperationMap(OperationMap _operationMap) {
        __operationMap = _operationMap;
    }

    
    /**
     * The base metadata describes neither an entity nor a service.
     */
    public boolean isEntity() {
        return false;
    }

    public boolean isService() {
        return false;
    }


    /**
     * Looks up the exact attribute name in the map, so it finds only attributes that were present
     * when initAttributeMapFromAttributes ran.
     */
    public AttributeMetaData getAttribute(String name) {
        AttributeMetaData amd = getAttributeMap().item(name);
        if (amd == null) {
            throw new NoSuchAttributeException().initName(name).finishInit();
        }
        return amd;
    }

    /**
     * Needs the exact parameter types, because OperationMetaData.getFullName combines them with
     * the name into the map key; an overload with other types misses and throws.
     */
    public OperationMetaData getOperation(String name, String[] parametersTypes) {
        String operationFullName = OperationMetaData.getFullName(name, parametersTypes);
        OperationMetaData omd = getOperationMap().item(operationFullName);
        if (omd == null) {
            throw new NoSuchOperationException().initName(name).finishInit();
        }
        return omd;
    }

    // Returns the first operation whose full name starts with the given name.
    public OperationMetaData getOperation(String name) {
        // Matching name plus "(" accepts any overload: for "find", the key "find(int)" matches but
        // "findAll()" does not. With several overloads, the one returned depends on the map's key
        // order.
        for (String opName : __operationMap.keys()) {
            if (opName.startsWith(name+"(")) {
                return __operationMap.item(opName);
            }
        }
        // Reached when no key matches, including when the map is empty.
        throw new NoSuchOperationException().initName(name).finishInit();
    }


    public ClassMetaData finishInit() {
        return this;
    }

                
    /**
     * The shorter overloads fill in isCascade as false and column as null, then delegate to the
     * full form.
     */
    protected AttributeMetaData addAttributeWithParams(int _id, String _name, String _dataType, int _maxLength, boolean _isStatic, boolean _isKey, 
        boolean _isSystem, boolean _isAssociation, boolean _isLazyLoad, boolean _isProtected)
    {
      return addAttributeWithParams(_id, _name, _dataType, _maxLength, _isStatic, _isKey, 
          _isSystem, _isAssociation, _isLazyLoad, _isProtected, false, null);
    }

    protected AttributeMetaData addAttributeWithParams(int _id, String _name, String _dataType, int _maxLength, boolean _isStatic, boolean _isKey, 
        boolean _isSystem, boolean _isAssociation, boolean _isLazyLoad, boolean _isProtected, boolean _isCascade)
    {
      return addAttributeWithParams(_id, _name, _dataType, _maxLength, _isStatic, _isKey, 
          _isSystem, _isAssociation, _isLazyLoad, _isProtected, _isCascade, null);
    }
    protected AttributeMetaData addAttributeWithParams(int _id, String _name, String _dataType, int _maxLength, boolean _isStatic, boolean _isKey, 
        boolean _isSystem, boolean _isAssociation, boolean _isLazyLoad, boolean _isProtected, String _column)
    {
      return addAttributeWithParams(_id, _name, _dataType, _maxLength, _isStatic, _isKey, 
          _isSystem, _isAssociation, _isLazyLoad, _isProtected, false, _column);
    }
    /**
     * __attributes must already be set, or the add fails with a NullPointerException. The new
     * attribute goes into the list only and reaches the name map when
     * initAttributeMapFromAttributes runs.
     */
    protected AttributeMetaData addAttributeWithParams(int _id, String _name, String _dataType, int _maxLength, boolean _isStatic, boolean _isKey, 
        boolean _isSystem, boolean _isAssociation, boolean _isLazyLoad, boolean _isProtected, boolean _isCascade, String _column)
    {
      AttributeMetaData attr = new AttributeMetaData();
      attr.setId(_id);
      attr.setName(_name);
      // A null column makes isPersistent return false for this attribute.
      attr.setColumn(_column);
      // The type string is resolved through DataType.forName, so a trailing '*' gives a list type.
      attr.setDataType(DataType.forName(_dataType));
      attr.setMaxLength(_maxLength);    
      attr.setIsStatic(_isStatic);
      attr.setIsKey(_isKey);
      attr.setIsSystem(_isSystem);
      attr.setIsAssociation(_isAssociation);
      attr.setIsLazyLoad(_isLazyLoad);
      attr.setProtected(_isProtected);
      attr.setIsCascade(_isCascade);
      __attributes.add(attr);
      return attr;
    }

    /**
     * Passes 'N', which matches none of 'C', 'U' or 'D', so no create, update or delete flag is
     * set.
     */
    protected OperationMetaData addOperationWithParams(int _id, String _name, String _returnType, boolean _isStatic) {
        return addOperationWithParams(_id, _name, _returnType, _isStatic, 'N');
    }
    
    // cudType: 'C' create, 'U' update, 'D' delete, anything else none of these.
    protected OperationMetaData addOperationWithParams(int _id, String _name, String _returnType, boolean _isStatic, char cudType)
    {
      OperationMetaData opn = new OperationMetaData();
      opn.setId(_id);
      opn.setName(_name);
      opn.setReturnType(DataType.forName(_returnType));
      opn.setIsStatic(_isStatic);
      if(cudType == 'C')
        opn.setIsCreate(true);
      else if(cudType == 'U')
        opn.setIsUpdate(true);
      else if(cudType == 'D')
        opn.setIsDelete(true);
      // Each operation gets its own new parameter list, which addParameterForOperation appends to.
      opn.setParameters(new ParameterMetaDataList(20));
      __operations.add(opn);
      return opn;
    }


    protected ParameterMetaData addParameterForOperation(OperationMetaData _opn, String _name, String _dataType)
    {
        return addParameterForOperation(_opn, _name, _dataType, null);
    }

  	protected ParameterMetaData addParameterForOperation(OperationMetaData _opn, String _name, String _dataType, AttributeMetaData _hiddenAttribute)
    {
      ParameterMetaData pmd = new ParameterMetaData();
      pmd.setName(_name);
      pmd.setDataType(DataType.forName(_dataType));
      pmd.setHiddenAttribute(_hiddenAttribute);
      // Appends in call order, so the parameter list follows the order of the calls.
      _opn.getParameters().add(pmd);
      return pmd;
    }
    
    /**
     * Must run after all attributes are added; attributes added later are missing from the map,
     * and getAttribute throws for them.
     */
    protected void initAttributeMapFromAttributes()
    {
      for (AttributeMetaData attr : __attributes)
      {
          __attributeMap.add(attr.getName(), attr);
      }
    }

    /**
     * Keys each operation by getFullName, the same kind of key the two-argument getOperation
     * builds; run it after all operations are added.
     */
    protected void initOperationMapFromOperations()
    {
      for (OperationMetaData opn : __operations)
      {
          __operationMap.add(opn.getFullName(), opn);
      }
    }


} // end of-class ClassMetaData
