package com.sybase.persistence;

/**
 * An entity joined into a query under an alias, on leftItem = rightItem, each "alias.attribute".
 */
public class JoinCondition extends EntityAlias {
    private String __leftItem;
    private String __rightItem;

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
