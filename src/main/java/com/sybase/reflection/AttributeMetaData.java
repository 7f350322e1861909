/*
 * Describes one attribute in the reflection metadata: its id, name, data type, length, precision
 * and scale, storage column, and boolean flags such as key, static, association and lazy-load.
 * Every property is a plain field behind a getter and a setter, and most also have an init method
 * that returns this for chaining. ClassMetaData creates these through the setters and keeps them
 * in its attribute list and name map.
 */
package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

public class AttributeMetaData {

  /**
   * One shared empty list, created once and returned by getEMPTY_LIST to every caller.
   */
  private static AttributeMetaDataList __EMPTY_LIST = new AttributeMetaDataList(0);

  public static AttributeMetaDataList getEMPTY_LIST()
  {
    return __EMPTY_LIST;
  }

  private static void setEMPTY_LIST(AttributeMetaDataList _EMPTY_LIST)
  {
    __EMPTY_LIST = _EMPTY_LIST;
  }

  /**
   * Names and columns start as empty strings, numbers start at zero, and the data type stays null
   * until it is set.
   */
  protected int __id;
  protected String __name = "";
  protected DataType __dataType;
  protected int __maxLength;
  protected int __precision;
  protected int __scale;
  protected String __column = "";
  protected boolean __isReplay;
  protected boolean __isStatic;

  /**
   * Each initX calls its setter and returns this, so setup can be chained, for example new
   * AttributeMetaData().initId(1).initName("x").finishInit().
   */
  public AttributeMetaData initId(int _id)
  {
    setId(_id);
    return this;
  }

  public int getId()
  {
    return __id;
  }

  public void setId(int _id)
  {
    __id = _id;
  }

  public AttributeMetaData initName(String _name)
  {
    setName(_name);
    return this;
  }

  public String getName()
  {
    return __name;
  }

  public void setName(String _name)
  {
    __name = _name;
  }

  public AttributeMetaData initDataType(DataType _dataType)
  {
    setDataType(_dataType);
    return this;
  }

  public DataType getDataType()
  {
    return __dataType;
  }

  public void setDataType(DataType _dataType)
  {
    __dataType = _dataType;
  }

  public AttributeMetaData initMaxLength(int _maxLength)
  {
    setMaxLength(_maxLength);
    return this;
  }

  public int getMaxLength()
  {
    return __maxLength;
  }

  public void setMaxLength(int _maxLength)
  {
    __maxLength = _maxLength;
  }

  public AttributeMetaData initPrecision(int _precision)
  {
    setPrecision(_precision);
    return this;
  }

  public int getPrecision()
  {
    return __precision;
  }

  public void setPrecision(int _precision)
  {
    __precision = _precision;
  }

  public AttributeMetaData initScale(int _scale)
  {
    setScale(_scale);
    return this;
  }

  public int getScale()
  {
    return __scale;
  }

  public void setScale(int _scale)
  {
    __scale = _scale;
  }

  public AttributeMetaData initColumn(String _column)
  {
    setColumn(_column);
    return this;
  }

  public String getColumn()
  {
    return __column;
  }

  public void setColumn(String _column)
  {
    __column = _column;
  }

  public AttributeMetaData initIsReplay(boolean _isReplay)
  {
    setIsReplay(_isReplay);
    return this;
  }

  public boolean getIsReplay()
  {
    return __isReplay;
  }

  public void setIsReplay(boolean _isReplay)
  {
    __isReplay = _isReplay;
  }

  public AttributeMetaData initIsStatic(boolean _isStatic)
  {
    setIsStatic(_isStatic);
    return this;
  }

  public boolean getIsStatic()
  {
    return __isStatic;
  }

  public void setIsStatic(boolean _isStatic)
  {
    __isStatic = _isStatic;
  }

  /**
   * Returns true only when the column is non-null, non-empty and not "none"; for example,
   * attributes added through ClassMetaData without a column get null and so report false.
   */
  public boolean isPersistent()
  {
	  return (getColumn() != null && StringUtil.notEqual(getColumn(), "") && StringUtil.notEqual(getColumn(), "none"));
  }
  
  /**
   * Ends an init chain; it changes nothing and returns this.
   */
  public AttributeMetaData finishInit()
  {
    return this;
  }

  /**
   * Flags from here down have plain setters with no init variant, and they start as false.
   */
  protected boolean __isKey = false;

  public boolean getIsKey() {
    return __isKey;
  }

  public void setIsKey(boolean isKey) {
    __isKey = isKey;
  }
  protected boolean __isCascade = false;
  public boolean getIsCascade(){
    return __isCascade;
  }
  public void setIsCascade(boolean isCascade) {
    __isCascade = isCascade;
  }
  protected boolean __isSystem = false;
  public boolean getIsSystem(){
    return __isSystem;
  }
  public void setIsSystem(boolean isSystem){
    __isSystem = isSystem;
  }
  protected boolean __isAssociation = false;
  public boolean getIsAssociation(){
    return __isAssociation;
  }
  public void setIsAssociation(boolean isAssociation){
    __isAssociation = isAssociation;
  }
  protected boolean __isLazyLoad = false;
  public boolean getIsLazyLoad(){
    return __isLazyLoad;
  }
  public void setIsLazyLoad(boolean isLazyLoad) {
    __isLazyLoad = isLazyLoad;
  }
  
  
  /**
   * Read through isProtected rather than a get-prefixed getter; ClassMetaData sets it from its
   * _isProtected argument.
   */
  protected boolean __protected  = false;
  
  public boolean isProtected(){
    return __protected;
  }

  public void setProtected(boolean __protected){
    this.__protected = __protected;
  }

} // end of-class AttributeMetaData
