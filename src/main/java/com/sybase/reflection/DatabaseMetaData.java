/*
 * Holds the metadata for one database: its name and file, lists and name-keyed maps of classes,
 * entities and services, its synchronization groups, and a map from group name to entity list.
 * Fields are filled through set* or chainable init* methods, and finishInit then delegates to the
 * superclass. The lookups getClass, getEntity and getService read the maps and throw
 * NoSuchClassException when a name is missing. The group lookups return the map's result directly.
 */
package com.sybase.reflection;

import com.sybase.collections.StringList;

public class DatabaseMetaData extends ClassMetaData {

    /**
     * Name and file default to the empty string; the lists, maps and group list have no
     * initializer and stay null until set.
     */
    protected String __databaseName = "";
    /**
     * Each init* variant calls the matching setter and returns this, so several can be chained on
     * a new instance before finishInit.
     */
    public DatabaseMetaData initDatabaseName(String _databaseName) {
        setDatabaseName(_databaseName);
        return this;
    }
    public String getDatabaseName() {
        return this.__databaseName;
    }
    public void setDatabaseName(String _databaseName) {
        this.__databaseName = _databaseName;
    }
  
    protected String __databaseFile = "";
    public DatabaseMetaData initDatabaseFile(String _databaseFile) {
        setDatabaseFile(_databaseFile);
        return this;
    }
    public String getDatabaseFile() {
        return this.__databaseFile;
    }
    public void setDatabaseFile(String _databaseFile) {
        this.__databaseFile = _databaseFile;
    }
  
    protected ClassMetaDataList __classList;
    public DatabaseMetaData initClassList(ClassMetaDataList _classList) {
        setClassList(_classList);
        return this;
    }
    public ClassMetaDataList getClassList() {
        return this.__classList;
    }
    public void setClassList(ClassMetaDataList _classList) {
        this.__classList = _classList;
    }
  
    protected EntityMetaDataList __entityList;
    public DatabaseMetaData initEntityList(EntityMetaDataList _entityList) {
        setEntityList(_entityList);
        return this;
    }
    public EntityMetaDataList getEntityList() {
        return this.__entityList;
    }
    public void setEntityList(EntityMetaDataList _entityList) {
        this.__entityList = _entityList;
    }
  
    protected ServiceMetaDataList __serviceList;
    public DatabaseMetaData initServiceList(ServiceMetaDataList _serviceList) {
        setServiceList(_serviceList);
        return this;
    }
    public ServiceMetaDataList getServiceList() {
        return this.__serviceList;
    }
    public void setServiceList(ServiceMetaDataList _serviceList) {
        this.__serviceList = _serviceList;
    }
  
    protected ClassMap __classMap;
    public DatabaseMetaData initClassMap(ClassMap _classMap) {
        setClassMap(_classMap);
        return this;
    }
    public ClassMap getClassMap() {
        return this.__classMap;
    }
    public void setClassMap(ClassMap _classMap) {
        this.__classMap = _classMap;
    }
  
    protected EntityMap __entityMap;
    public DatabaseMetaData initEntityMap(EntityMap _entityMap) {
        setEntityMap(_entityMap);
        return this;
    }
    public EntityMap getEntityMap() {
        return this.__entityMap;
    }
    public void setEntityMap(EntityMap _entityMap) {
        this.__entityMap = _entityMap;
    }
  
    protected ServiceMap __serviceMap;
    public DatabaseMetaData initServiceMap(ServiceMap _serviceMap) {
        setServiceMap(_serviceMap);
        return this;
    }
    public ServiceMap getServiceMap() {
        return this.__serviceMap;
    }
    public void setServiceMap(ServiceMap _serviceMap) {
        this.__serviceMap = _serviceMap;
    }
  
    /**
     * getPublications and getSynchronizationGroups both return this field, which stays null until
     * setSynchronizationGroups is called.
     */
    protected StringList __synchronizationGroups;
    public StringList getPublications() {
        return __synchronizationGroups;
    }
    public StringList getSynchronizationGroups() {
        return __synchronizationGroups;
    }
    public void setSynchronizationGroups(StringList _synchronizationGroups) {
        __synchronizationGroups = _synchronizationGroups;
    }
  
    /**
     * Because it takes a name, this overloads rather than replaces Object.getClass(); the class
     * map must be set first, and a missing name throws NoSuchClassException carrying the bare
     * class name.
     */
    public ClassMetaData getClass(String className) {
        ClassMetaData cmd = getClassMap().item(className);
        if (cmd == null) {
            throw
                new NoSuchClassException()
                .initName(className)
                .finishInit();
        } // end if
        return cmd;
    }
    public EntityMetaData getEntity(String className) {
        EntityMetaData cmd = getEntityMap().item(className);
        // A miss throws NoSuchClassException whose name joins "entity: " and className through a
        // StringList, so these messages can be told apart from plain class lookups.
        if ((cmd == null) || !(cmd instanceof EntityMetaData)) {
            throw
                new NoSuchClassException()
                .initName(new StringList(2).addThis("entity: ").addThis(className).concat())
                .finishInit();
        } // end if
        return cmd;
    }
    
    public ClassMetaData getService(String className) {
        // Searches the service map but is declared to return ClassMetaData, so callers who need
        // ServiceMetaData members must cast; a miss uses the "service: " prefix.
        ServiceMetaData cmd = getServiceMap().item(className);
        if ((cmd == null) || !(cmd instanceof ServiceMetaData)) {
            throw
                new NoSuchClassException()
                .initName(new StringList(2).addThis("service: ").addThis(className).concat())
                .finishInit();
        } // end if
        return cmd;
    }

    /**
     * Narrows the return type to DatabaseMetaData so a chain of init* calls can end in finishInit
     * and still yield this class.
     */
    public DatabaseMetaData finishInit() {
        super.finishInit();
        return this;
    }
  
    
    /**
     * Set only through initEntityListMap, which returns void, unlike the other init* methods, and
     * so cannot be chained.
     */
    protected EntityListMap __entityListMap;
    
    public void initEntityListMap(EntityListMap entityListMap) {
        this.__entityListMap = entityListMap;
    }
  
    /**
     * initEntityListMap must be called first, because the map is dereferenced without a null
     * check; getEntitiesBySynchronizationGroups performs the identical lookup.
     */
    public EntityMetaDataList getEntitiesByPublication(String publicationName) {
        return __entityListMap.item(publicationName);
    }
    
    public EntityMetaDataList getEntitiesBySynchronizationGroups(String synchronizationGroup) {
        return __entityListMap.item(synchronizationGroup);
    }

} // end DatabaseMetaData
