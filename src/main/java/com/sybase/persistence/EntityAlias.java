package com.sybase.persistence;

/**
 * The entity a query selects from and its alias.
 */
public class EntityAlias {
    private String __entity;
    private String __alias;

    public String getEntity() {
        return __entity;
    }

    public void setEntity(String entity) {
        __entity = entity;
    }

    public String getAlias() {
        return __alias;
    }

    public void setAlias(String alias) {
        __alias = alias;
    }
}
