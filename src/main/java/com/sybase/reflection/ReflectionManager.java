package com.sybase.reflection;

import com.sybase.collections.ObjectList;

/**
 * Creates entities and reaches their attributes and operations. The application hands one in
 * through EntityClass.getInstance.
 */
public abstract class ReflectionManager {
    public abstract Object newObject(EntityMetaData entity);

    public abstract Object getValue(Object entity, AttributeMetaData attribute);

    public abstract void setValue(Object entity, AttributeMetaData attribute, Object value);

    /**
     * The target is the entity, or the EntityMetaData for a static operation.
     */
    public abstract Object invoke(Object target, OperationMetaData operation, ObjectList parameters);
}
