/*
 * Checks the metadata model: attribute and operation lookups, type names, parameter validation,
 * conversions of data values, and EntityClass running over reflection supplied by the caller.
 * FieldReflection provides that reflection with plain Java reflection on Item, so EntityClass
 * reads and writes fields and calls the finder and state operations by their metadata names. The
 * EntityClass test opens the fixture first, because its find goes through Item's static finder and
 * the shared connection.
 */
package com.sybase.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.collections.IntList;
import com.sybase.collections.NullableIntList;
import com.sybase.collections.ObjectList;
import com.sybase.reflection.AttributeMetaData;
import com.sybase.reflection.DataType;
import com.sybase.reflection.DataValue;
import com.sybase.reflection.EntityMetaData;
import com.sybase.reflection.InvalidDataTypeException;
import com.sybase.reflection.NoSuchAttributeException;
import com.sybase.reflection.NoSuchClassException;
import com.sybase.reflection.NoSuchOperationException;
import com.sybase.reflection.NullDataValueException;
import com.sybase.reflection.OperationMetaData;
import com.sybase.reflection.ParameterMetaData;
import com.sybase.reflection.PrimitiveTypes;
import com.sybase.reflection.ReflectionManager;
import com.sybase.reflection.WrongDataTypeException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetaDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The caller's reflection: fields by attribute name, methods by operation name. */
    static class FieldReflection extends ReflectionManager {
        /**
         * Always returns an Item, whatever metadata is passed in.
         */
        public Object newObject(EntityMetaData entity) {
            return new Item();
        }

        public Object getValue(Object entity, AttributeMetaData attribute) {
            try {
                // Checked reflection exceptions are wrapped in RuntimeException, since the
                // overridden methods declare none.
                return field(attribute).get(entity);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        public void setValue(Object entity, AttributeMetaData attribute, Object value) {
            try {
                field(attribute).set(entity, value);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        private static Field field(AttributeMetaData attribute) throws Exception {
            // Looks up the field named after the attribute; if there is no such field,
            // NoSuchFieldException is wrapped and rethrown.
            Field f = Item.class.getDeclaredField(attribute.getName());
            f.setAccessible(true);
            return f;
        }

        public Object invoke(Object target, OperationMetaData operation, ObjectList parameters) {
            // Parameters are validated first, so a wrong argument list fails before any reflection
            // takes place.
            operation.validateParameters(parameters);
            try {
                // A metadata target means a static call: the entity's finder, which takes one
                // Query, invoked with null as the receiver.
                if (target instanceof EntityMetaData) {
                    Method m = Item.class.getDeclaredMethod(operation.getName(), Query.class);
                    return m.invoke(null, parameters.get(0));
                }
                // Any other target is an instance operation with no arguments, looked up on
                // AbstractEntity, such as isNew or isCreated.
                Method m = AbstractEntity.class.getMethod(operation.getName());
                return m.invoke(target);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    @Test
    public void entityClassOverTheCallersReflection() {
        ItemFixture.open(tmp.getRoot());
        EntityClass items = EntityClass.getInstance(ItemFixture.ITEM, new FieldReflection());
        Object item = items.newObject();
        items.setValue(item, ItemFixture.ITEM.getAttribute("name"), "pear");
        assertEquals("pear", items.getValue(item, ItemFixture.ITEM.getAttribute("name")));
        assertTrue(items.isNew(item));
        // A new item is not pending, so it does not count as created.
        assertFalse(items.isCreated(item));

        Query query = new Query();
        query.setEntity(ItemFixture.ITEM);
        // Only row 4 has the change code 'U'.
        query.setTestCriteria(AttributeTest.equal("pendingChange", "U"));
        ObjectList found = items.findWithQuery(query);
        assertEquals(1, found.size());
        assertEquals(4, ((Item) found.get(0)).id);
        // Found rows pass through bind, which clears the new flag.
        assertFalse(items.isNew(found.get(0)));
    }

    @Test
    public void lookupsAndTypes() {
        EntityMetaData item = ItemFixture.ITEM;
        // The fixture gives each column the attribute's own name.
        assertEquals("price", item.getAttribute("price").getColumn());
        assertTrue(item.getAttribute("id").getIsKey());
        try {
            item.getAttribute("nope");
            fail();
        } catch (NoSuchAttributeException ex) {
            assertEquals("nope", ex.getName());
        }
        OperationMetaData find = item.getOperation("findWithQuery", new String[] {"com.sybase.persistence.Query"});
        // With a single overload, a lookup by name alone returns the same object as a lookup by
        // full signature.
        assertSame(find, item.getOperation("findWithQuery"));
        assertEquals("findWithQuery(com.sybase.persistence.Query)", find.getFullName());
        assertTrue(item.getOperation("save", new String[] {}).getIsCreate());
        try {
            // isNew was declared with no parameters, so a signature that asks for an int is not
            // found.
            item.getOperation("isNew", new String[] {"int"});
            fail();
        } catch (NoSuchOperationException expected) {
        }
        assertSame(item, ItemFixture.DATABASE.getEntity("Item"));
        try {
            ItemFixture.DATABASE.getClass("Nope");
            fail();
        } catch (NoSuchClassException expected) {
        }

        // A type name ending in "?" is nullable, one ending in "*" is a list with that item type,
        // and an unknown name maps to OBJECT.
        assertEquals(DataType.INT, DataType.forName("int").getCode());
        assertTrue(DataType.forName("int?").getNullable());
        assertEquals(DataType.DATE_TIME, PrimitiveTypes.getInstance().item("dateTime").getCode());
        DataType list = DataType.forName("int*");
        assertEquals(DataType.LIST, list.getCode());
        assertEquals(DataType.INT, list.getItemType().getCode());
        assertEquals(DataType.OBJECT, DataType.forName("Unknown").getCode());

        ParameterMetaData p = new ParameterMetaData();
        p.setDataType(DataType.forName("int"));
        assertTrue(p.isValidValue(5));
        // The String "5" is not an int, and null is refused for a type that is not nullable.
        assertFalse(p.isValidValue("5"));
        assertFalse(p.isValidValue(null));
        p.setDataType(list);
        assertTrue(p.isValidValue(new IntList()));
        // An int list type refuses a nullable int list; the nullable list needs "int?*".
        assertFalse(p.isValidValue(new NullableIntList()));
        p.setDataType(DataType.forName("int?*"));
        assertTrue(p.isValidValue(new NullableIntList()));
        try {
            // find declares one parameter, so an empty argument list throws
            // IllegalArgumentException.
            find.validateParameters(new ObjectList(0));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void dataValueConversions() {
        assertEquals(5, DataValue.getInt(DataValue.fromInt(5)));
        assertNull(DataValue.getNullableInt(null));
        try {
            // An int value is not widened: reading it as a long throws WrongDataTypeException.
            DataValue.getLong(DataValue.fromInt(5));
            fail();
        } catch (WrongDataTypeException expected) {
        }
        try {
            // The non-nullable getter throws on null, whereas the nullable getter above returns
            // null.
            DataValue.getInt(null);
            fail();
        } catch (NullDataValueException expected) {
        }
        // Each value is turned into text and parsed back with its type code, and must come back
        // with the same class and the same text.
        for (DataValue dv : new DataValue[] {DataValue.fromDecimal(new BigDecimal("1.50")), DataValue.fromDate(Date.valueOf("2024-01-02")),
                DataValue.fromBinary(new byte[] {10, -1}), DataValue.fromFloat(3f), DataValue.fromChar('c'), DataValue.fromBoolean(true)}) {
            DataValue back = DataValue.parse(code(dv), dv.toString());
            assertEquals(dv.getClass(), back.getClass());
            assertEquals(dv.toString(), back.toString());
        }
        // Null text parses to a null value rather than throwing.
        assertNull(DataValue.parse(8, null));
        try {
            // 99 is not a type code, so parse throws InvalidDataTypeException.
            DataValue.parse(99, "x");
            fail();
        } catch (InvalidDataTypeException expected) {
        }
    }

    /**
     * Derives the type name from the class name: DecimalValue gives "Decimal", lowercased to
     * "decimal". DateTimeValue is mapped to "dateTime" instead, because lowercasing would give
     * "datetime".
     */
    private static int code(DataValue dv) {
        String name = dv.getClass().getSimpleName().replace("Value", "");
        return DataType.forName(name.equals("DateTime") ? "dateTime" : name.toLowerCase()).getCode();
    }
}
