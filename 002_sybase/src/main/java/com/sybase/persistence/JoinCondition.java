package com.sybase.persistence;

/**
 * An entity joined into a query under an alias, on leftItem = rightItem, each "alias.attribute".
 */
public class JoinCondition {
    private String __entity;
    private String __alias;
    private String __leftItem;
    private String __rightItem;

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

    public String getLeftItem() {
        return __leftItem;
    }

    public void setLeftItem(String leftItem) {
        __leftItem = leftItem;
    }

    public String getRightItem() {
        return __rightItem;
    }

    public void setRightItem(String rightItem) {
        __rightItem = rightItem;
    }
}
