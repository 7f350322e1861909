package com.sybase.persistence;

import com.sybase.afx.util.StringUtil;
import com.sybase.collections.GenericList;
import com.sybase.collections.StringList;
import com.sybase.reflection.EntityMetaData;

public class Query {

  private EntityMetaData __entity;
  private TestCriteria __testCriteria;
  private SortCriteria __sortCriteria;
  protected GenericList<SelectItem> __selectItems;

  protected EntityAlias __entityAlias;

  protected int __entityFilter = 0;

  protected JoinCriteria __joinCriteria;

  private int __skip = 0;

  /**
   * With this default, no limit applies to the number of records returned.
   */
  private int __take = Integer.MAX_VALUE;


  // always return NEW MODIFIED DELETED PENDING

  private int objectState = 15;

  private boolean includeStyles;

  public Query() {
    this._init();
  }

  /**
   * Unlike the no-argument constructor, this one and the deprecated one never call _init, so an
   * override of _init is skipped.
   */
  public Query(int _skip, int _take, TestCriteria _testCriteria, SortCriteria _sortCriteria) {
    setSkip(_skip);
    setTake(_take);
    setTestCriteria(_testCriteria);
    setSortCriteria(_sortCriteria);
  }

  /**
   * Constructs a new Query object
   * 
   * @param skip
   *          Number of records to skip. Use 0 for none.
   * @param take
   *          Maximum number of records to return.
   * @param filter
   *          Filter expression for selecting objects.
   * @param sortOrderCollection
   *          Sort order collection.
   * @param objectState
   *          (Applies to persistence-based Data Components only.) Use a combination of sp_States
   *          constants, sp_NEW, sp_MODIFIED, sp_DELETED, and sp_PENDING, to specify the states of
   *          objects returned by the query.
   * @param includeStyles
   *          If true, style sheet information will be returned to the Viewer.
   */
  @Deprecated
  public Query(int skip, int take, Filter filter,
      SortOrderCollection sortOrderCollection, int objectState,
      boolean includeStyles) {
    setSkip(skip);
    setTake(take);
    // Throws ClassCastException if filter is not a TestCriteria; null passes through.
    setTestCriteria((TestCriteria) filter);
    setSortOrder(sortOrderCollection);
    setStateCriteria(objectState);
    setIncludeStyles(includeStyles);
  }

  public Query initEntity(EntityMetaData _entity) {
    setEntity(_entity);
    return this;
  }

  public EntityMetaData getEntity() {
    return __entity;
  }

  public void setEntity(EntityMetaData _entity) {
    __entity = _entity;
  }

  public Query initTestCriteria(TestCriteria _testCriteria) {
    setTestCriteria(_testCriteria);
    return this;
  }

  public int getEntityFilter() {
    return __entityFilter;
  }

  public void setEntityFilter(int _entityFilter) {
    __entityFilter = _entityFilter;
  }

  public TestCriteria getTestCriteria() {
    return __testCriteria;
  }

  public void setTestCriteria(TestCriteria _testCriteria) {
    __testCriteria = _testCriteria;
  }

  public Query initSortCriteria(SortCriteria _sortCriteria) {
    setSortCriteria(_sortCriteria);
    return this;
  }

  public SortCriteria getSortCriteria() {
    return __sortCriteria;
  }

  public void setSortCriteria(SortCriteria _sortCriteria) {
    __sortCriteria = _sortCriteria;
  }

  @Deprecated
  public SortOrderCollection getSortOrder() {
    return getSortOrderCollection();
  }

  @Deprecated
  public void setSortOrder(SortOrderCollection sortOrderCollection) {

    // A null or empty collection leaves any current sort criteria unchanged. Otherwise the order
    // list is replaced, but an existing SortCriteria object is kept.
    if (sortOrderCollection != null && sortOrderCollection.count() > 0) {
      SortOrderList list = new SortOrderList();
      for (int i = 0; i < sortOrderCollection.count(); i++) {
        list._add(sortOrderCollection.getByIndex(i));
      }
      if (__sortCriteria == null) {
        __sortCriteria = new SortCriteria();
      }
      __sortCriteria.setOrderBy(list);
    }
  }

  @Deprecated
  private SortOrderCollection getSortOrderCollection() {

    if (__sortCriteria != null) {
      SortOrderList sol = __sortCriteria.getOrderBy();
      // Returns a new collection, so adding to or removing from it does not change this query.
      // Returns null when no sort criteria is set.
      SortOrderCollection soc = new SortOrderCollection();
      if (sol.size() > 0) {
        for (int i = 0; i < sol.size(); i++) {
          soc.add(sol.get(i));
        }
      }
      return soc;
    }
    return null;
  }

  public Query initSkip(int _skip) {
    setSkip(_skip);
    return this;
  }

  public int getSkip() {
    return __skip;
  }

  public void setSkip(int _skip) {
    __skip = _skip;
  }

  public Query initTake(int _take) {
    setTake(_take);
    return this;
  }

  public int getTake() {
    return __take;
  }

  public void setTake(int _take) {
    __take = _take;
  }

  /**
   * Style sheet information will be returned to the Viewer
   * 
   * @return True if style sheets will be returned with the records
   */
  @Deprecated
  public boolean getIncludeStyles() {
    return includeStyles;
  }

  /**
   * Specify whether style sheets will be returned with the records.
   * 
   * @param includeStyles
   *          If style sheet information should be sent to the Viewer during XML conversion.
   * 
   */
  @Deprecated
  public void setIncludeStyles(boolean includeStyles) {
    this.includeStyles = includeStyles;
  }

  /**
   * Query criteria used to filter records with a specified object state
   * 
   * @return The sp_States constants that will be used to filter records. sp_NEW, sp_MODIFIED,
   *         sp_DELETED, and sp_PENDING are the objects states that can be specified.
   */
  @Deprecated
  public int getStateCriteria() {
    return objectState;
  }

  /**
   * Specify the sp_States constants that will be used to filter records. sp_NEW, sp_MODIFIED,
   * sp_DELETED, and sp_PENDING are the objects states that can be specified.
   * 
   * @param objectState The combined sp_States constants.
   */
  @Deprecated
  public void setStateCriteria(int objectState) {
    this.objectState = objectState;
  }

  protected void _init() {

  }

  public static void main(String[] args) {
    // Shows that leading and trailing commas produce no tokens: ",b," yields the single item "b".
    new Query().select(",b,");
  }

  public Query select(String items) {
    int fromIndex = 0;
    StringList tokens = new StringList(8);
    int index;
    // Only zero-length segments are dropped: "a,,b" gives "a" and "b". Each kept segment is
    // trimmed after splitting. A null items throws NullPointerException.
    while ((index = items.indexOf(',', fromIndex)) != -1) {
      if (fromIndex != index) {
        tokens.add(items.substring(fromIndex, index));
      }
      fromIndex = index + 1;
    }
    if (fromIndex < items.length()) {
      tokens.add(items.substring(fromIndex));
    }

    // Each call replaces any earlier select list.
    __selectItems = new GenericList<SelectItem>(tokens.size());
    for (int i = 0; i < tokens.size(); i++) {
      String token = tokens.get(i);
      String tt = StringUtil.trim(token);
      SelectItem si = SelectItem.get(tt);
      __selectItems.add(si);
    }
    return this;
  }

  public Query from(String entity, String alias) {
    EntityAlias entityAlias = new EntityAlias();
    entityAlias.setEntity(entity);
    entityAlias.setAlias(alias);
    __entityAlias = entityAlias;
    // Resets joins, so join must be called after from or its conditions are lost.
    __joinCriteria = null;

    return this;
  }

  public Query join(String entity, String entityAlias, String leftItem, String rightItem) {
    // Joins accumulate in call order until from is called again.
    if (__joinCriteria == null) {
      __joinCriteria = new JoinCriteria();
    }

    JoinCondition item = new JoinCondition();
    item.setEntity(entity);
    item.setAlias(entityAlias);
    item.setLeftItem(leftItem);
    item.setRightItem(rightItem);

    __joinCriteria.add(item);

    return this;
  }
  
  public Query where (TestCriteria test) {
	  this.setTestCriteria(test);
	  return this;
  }
  
  public Query orderBy(String attribute, int order) {
	  // A fresh SortCriteria replaces the current one, so chained orderBy calls keep only the last
	  // key.
	  setSortCriteria(new SortCriteria());
	  getSortCriteria().add(attribute, order);
	  return this;
  }

  public EntityAlias getEntityAlias() {
    return __entityAlias;
  }

  public JoinCriteria getJoinCriteria() {
    return __joinCriteria;
  }

  public GenericList<SelectItem> getSelectItems() {
	return __selectItems;
  }
}
