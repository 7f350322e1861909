package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;
import com.sybase.collections.ObjectList;

/**
 * Describes one operation: its name, parameters, return type and kind flags. Set it up with init
 * calls, then call finishInit.
 */
public class OperationMetaData 
{
    /**
     * One shared instance, replaced only through the private setter.
     */
    private static OperationMetaDataList __EMPTY_LIST = new OperationMetaDataList(0);
	public static OperationMetaDataList getEMPTY_LIST()
	{
	   return OperationMetaData.__EMPTY_LIST;
	}
	
	private static void setEMPTY_LIST(final OperationMetaDataList _EMPTY_LIST)
	{
	      OperationMetaData.__EMPTY_LIST = _EMPTY_LIST;
	}
   protected int __id;
   protected String __name = "";
   /**
    * Stays null until it is set or finishInit runs. getParameter and getFullName iterate it, so
    * they throw NullPointerException while it is null.
    */
   protected ParameterMetaDataList __parameters;
   protected DataType __returnType;
   protected String __displayName = "";
   protected boolean __isCreate;
   protected boolean __isUpdate;
   protected boolean __isDelete;
   protected boolean __isReplay;
   protected boolean __isStatic;
/**
 * Initializes the instance using the builder pattern.
 * @param _id sets the value of {@link #id}.
 * @return the current instance.
 */
public OperationMetaData initId(final int _id)
{
    setId(_id);
    return this;
}
  /**
   * Gets the "id" property for the operation.
   * @return The value of the {@link #id} property.
   */
  public int getId()
  {
      return __id;
  }

  /**
   * Sets the "id" property for the operation.
   * @param _id The new value of the {@link #id} property.
   */
  public void setId(final int _id)
  {
      __id = _id;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _name sets the value of {@link #name}.
 * @return the current instance.
 */
public OperationMetaData initName(final String _name)
{
    setName(_name);
    return this;
}
  /**
   * Gets the "name" property for the operation.
   * @return The value of the {@link #name} property.
   */
  public String getName()
  {
      return __name;
  }

  /**
   * Sets the "name" property for the operation.
   * @param _name The new value of the {@link #name} property.
   */
  public void setName(final String _name)
  {
      __name = _name;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _parameters sets the value of {@link #parameters}.
 * @return the current instance.
 */
public OperationMetaData initParameters(final ParameterMetaDataList _parameters)
{
    setParameters(_parameters);
    return this;
}
  /**
   * Gets the "parameters" property for the operation.
   * @return The value of the {@link #parameters} property.
   */
  public ParameterMetaDataList getParameters()
  {
      return __parameters;
  }

  /**
   * Sets the "parameters" property for the operation.
   * @param _parameters The new value of the {@link #parameters} property.
   */
  public void setParameters(final ParameterMetaDataList _parameters)
  {
      __parameters = _parameters;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _returnType sets the value of {@link #returnType}.
 * @return the current instance.
 */
public OperationMetaData initReturnType(final DataType _returnType)
{
    setReturnType(_returnType);
    return this;
}
  /**
   * Gets the "returnType" property for the operation.
   * @return The value of the {@link #returnType} property.
   */
  public DataType getReturnType()
  {
      return __returnType;
  }

  /**
   * Sets the "returnType" property for the operation.
   * @param _returnType The new value of the {@link #returnType} property.
   */
  public void setReturnType(final DataType _returnType)
  {
      __returnType = _returnType;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _displayName sets the value of {@link #displayName}.
 * @return the current instance.
 */
public OperationMetaData initDisplayName(final String _displayName)
{
    setDisplayName(_displayName);
    return this;
}
  /**
   * Gets the "displayName" property for the operation.
   * @return The value of the {@link #displayName} property.
   */
  public String getDisplayName()
  {
      return __displayName;
  }

  /**
   * Sets the "displayName" property for the operation.
   * @param _displayName The new value of the {@link #displayName} property.
   */
  public void setDisplayName(final String _displayName)
  {
      __displayName = _displayName;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _isCreate sets the value of {@link #isCreate}.
 * @return the current instance.
 */
public OperationMetaData initIsCreate(final boolean _isCreate)
{
    setIsCreate(_isCreate);
    return this;
}
  /**
   * Gets the "isCreate" property for the operation.
   * @return The value of the {@link #isCreate} property.
   */
  public boolean getIsCreate()
  {
      return __isCreate;
  }

  /**
   * Sets the "isCreate" property for the operation.
   * @param _isCreate The new value of the {@link #isCreate} property.
   */
  public void setIsCreate(final boolean _isCreate)
  {
      __isCreate = _isCreate;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _isUpdate sets the value of {@link #isUpdate}.
 * @return the current instance.
 */
public OperationMetaData initIsUpdate(final boolean _isUpdate)
{
    setIsUpdate(_isUpdate);
    return this;
}
  /**
   * Gets the "isUpdate" property for the operation.
   * @return The value of the {@link #isUpdate} property.
   */
  public boolean getIsUpdate()
  {
      return __isUpdate;
  }

  /**
   * Sets the "isUpdate" property for the operation.
   * @param _isUpdate The new value of the {@link #isUpdate} property.
   */
  public void setIsUpdate(final boolean _isUpdate)
  {
      __isUpdate = _isUpdate;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _isDelete sets the value of {@link #isDelete}.
 * @return the current instance.
 */
public OperationMetaData initIsDelete(final boolean _isDelete)
{
    setIsDelete(_isDelete);
    return this;
}
  /**
   * Gets the "isDelete" property for the operation.
   * @return The value of the {@link #isDelete} property.
   */
  public boolean getIsDelete()
  {
      return __isDelete;
  }

  /**
   * Sets the "isDelete" property for the operation.
   * @param _isDelete The new value of the {@link #isDelete} property.
   */
  public void setIsDelete(final boolean _isDelete)
  {
      __isDelete = _isDelete;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _isReplay sets the value of {@link #isReplay}.
 * @return the current instance.
 */
public OperationMetaData initIsReplay(final boolean _isReplay)
{
    setIsReplay(_isReplay);
    return this;
}
  /**
   * Gets the "isReplay" property for the Operation.
   * @return The value of the {@link #isReplay} property.
   */
  public boolean getIsReplay()
  {
      return __isReplay;
  }

  /**
   * Sets the "isReplay" property for the Operation.
   * @param _isReplay The new value of the {@link #isReplay} property.
   */
  public void setIsReplay(final boolean _isReplay)
  {
      __isReplay = _isReplay;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _isStatic sets the value of {@link #isStatic}.
 * @return the current instance.
 */
public OperationMetaData initIsStatic(final boolean _isStatic)
{
    setIsStatic(_isStatic);
    return this;
}
  /**
   * Gets the "isStatic" property for the operation.
   * @return The value of the {@link #isStatic} property.
   */
  public boolean getIsStatic()
  {
      return __isStatic;
  }

  /**
   * Sets the "isStatic" property for the operation.
   * @param _isStatic The new value of the {@link #isStatic} property.
   */
  public void setIsStatic(final boolean _isStatic)
  {
      __isStatic = _isStatic;
  }


/**
 * Finds the parameter with the given name.
 * @throws NoSuchParameterException if no parameter has that name.
 */
public ParameterMetaData getParameter(String name)
{
    ParameterMetaData parameter = null;
    
    // The first parameter whose name matches wins, so a duplicate name later in the list is never
    // returned.
    for (final ParameterMetaData i: getParameters())
    {
        parameter = i;
        
        if (StringUtil.equal(parameter.getName(), name))
        {
            return parameter;
        }
    }
    
    // Built through finishInit, so the exception message is the missing parameter name.
    throw new NoSuchParameterException().initName(name).finishInit();
}


public OperationMetaData finishInit()
{
	// An operation without parameters gets ParameterMetaData's shared empty list. Every such
	// operation then holds the same list object.
	if (getParameters() == null)
	{
		setParameters(ParameterMetaData.getEMPTY_LIST());
	}
	
	return this;

}

/**
 * Joins the name and types with commas and no spaces. For example, "find" with {"int","string?"}
 * gives "find(int,string?)", and an empty array gives "find()". A null array throws
 * NullPointerException.
 */
public static String getFullName(String name, String[] parameterTypes) 
{
	StringBuffer fullName = new StringBuffer();	
	fullName.append(name);
	fullName.append("(");
	boolean first = true;
	for (int i = 0; i < parameterTypes.length; i++)
	{
		if (!first)
		{
			fullName.append(",");
		}
		else
		{
			first = false;
		}
		fullName.append(parameterTypes[i]);
		
	}
	fullName.append(")");		
	return fullName.toString();
}

public String getFullName()
{
	// Uses each parameter's DataType name, so nullable types appear with their "?" suffix. Every
	// parameter needs a data type, or this throws NullPointerException.
	String[] arrayParaTypes = new String[getParameters().size()];
	int i = 0;
	for( ParameterMetaData eachPara : getParameters())
	{
		arrayParaTypes[i++] = eachPara.getDataType().getName();
	}
	return getFullName( getName(), arrayParaTypes);
}
  
/**
 * Checks argument values by position against the parameter metadata. Any mismatch throws
 * IllegalArgumentException with no message.
 */
public void validateParameters(ObjectList parameters)
{
	ParameterMetaDataList paraMetas = getParameters();
	// A null list and an empty list count as the same, so a null argument list is valid for an
	// operation without parameters.
	if ( parameters == null || paraMetas == null)
	{
		//If one array is null, the other array should also be null or empty
		if( (parameters != null && parameters.size() != 0) || (paraMetas != null && paraMetas.size() != 0))
			throw new IllegalArgumentException();
	}
	else
	{
		// The counts must match before any value is checked, so extra or missing arguments are
		// rejected even when the values present would pass.
		if (parameters.size() != paraMetas.size()) 
			throw new IllegalArgumentException();
		for (int index=0; index<paraMetas.size(); ++index) 
		{
	    	ParameterMetaData meta = paraMetas.get(index);
	    	if( !meta.isValidValue(parameters.get(index)))
	    		throw new IllegalArgumentException();
		}
	}
}

  public OperationMetaData(
  )
  {
  }
}
