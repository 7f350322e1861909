/*
 * Adds an entity's table name and synchronization group to class metadata, both defaulting to the
 * empty string, and reports isEntity as true; getPublication returns the same field as
 * getSynchronizationGroup.
 */
package com.sybase.reflection;

public class EntityMetaData extends ClassMetaData {

    protected String __table = "";
    public EntityMetaData initTable(String _table) {
        setTable(_table);
        return this;
    }
    public String getTable() {
        return this.__table;
    }
    public void setTable(String _table) {
        this.__table = _table;
    }
    
    protected String __synchronizationGroup = "";
    public void setSynchronizationGroup(String value) {
        __synchronizationGroup = value;
    }
    public String getSynchronizationGroup() {
        return __synchronizationGroup;
    }
    public String getPublication() {
        return __synchronizationGroup;
    }
    public boolean isEntity() {
        return true;
    }
    public EntityMetaData finishInit() {
        super.finishInit();
        return this;
    }

} // end EntityMetaData
