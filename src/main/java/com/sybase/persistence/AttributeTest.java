package com.sybase.persistence;

/**
 * An attribute test defines a condition that must evaluate to true or false. A
 * test must refer to an attribute (column) name in an entity.
 * <p>
 * An attribute is tested using an operator. Tests are provided for null, not
 * null, equality, inequality, relational operations, and strings (contains,
 * starts with, ends with, and "like" behavior that is similar to the SQL LIKE
 * operator). A test may also perform pattern matching.
 */
public class AttributeTest extends TestCriteria
{
    /**
     * Operator codes are plain ints and are stored without any range check.
     */
    public final static int IS_NULL         = 1;
    public final static int NOT_NULL        = 2;
    public final static int EQUAL           = 3;
    public final static int NOT_EQUAL       = 4;
    public final static int LIKE            = 5;
    public final static int NOT_LIKE        = 6;
    public final static int MATCH           = 7;
    public final static int NOT_MATCH       = 8;
    public final static int LESS_THAN       = 9;
    public final static int LESS_EQUAL      = 10;
    public final static int GREATER_THAN    = 11;
    public final static int GREATER_EQUAL   = 12;

    /**
     * These string operators have no factory methods below. Set them with the three-argument
     * constructor or setOperator.
     */
    public final static int CONTAINS             = 13;
    public final static int STARTS_WITH          = 14;
    public final static int ENDS_WITH            = 15;
    public final static int DOES_NOT_START_WITH  = 16;
    public final static int DOES_NOT_END_WITH    = 17;
    public final static int DOES_NOT_CONTAIN     = 18;

    private String __attribute = "";
    private int __operator;
    /**
     * An empty string by default, so getTestValue works for isNull and notNull tests, which never
     * set a value.
     */
    private Object __testValue = "";

    /**
     * Default constructor. Usually the convenience methods in
     * {@link AttributeTest} are used to create new instances.
     */
    public AttributeTest()
    {
        // Makes EQUAL the default operator. The three-argument constructor sets its own operator
        // and does not call this.
        _init();
    }

    /**
     * Constructs a new AttributeTest instance.
     * @param _anAttribute the attribute name
     * @param _aValue the test value
     * @param _anOperator the operator
     */
    public AttributeTest(String _anAttribute, Object _aValue, int _anOperator)
    {
        setAttribute(_anAttribute);
        setValue(_aValue);
        setOperator(_anOperator);
    }

    /**
     * The init methods return this so the static factories can chain them.
     */
    public AttributeTest initAttribute(String _attribute)
    {
        setAttribute(_attribute);
        return this;
    }

    /**
     * Returns the name of the attribute for this test. The default is an empty
     * string.
     *
     * @return The attribute name.
     */
    public String getAttribute()
    {
        return __attribute;
    }

    /**
     * Sets the name of the attribute for this test.
     *
     * @param _anAttribute
     *            The attribute name.
     */
    public void setAttribute(String _anAttribute)
    {
        __attribute = _anAttribute;
    }

    public AttributeTest initOperator(int _operator)
    {
        setOperator(_operator);
        return this;
    }

    /**
     * Returns the operator used in this test.
     *
     * @return The operator used in this test. The default is
     *         {@link #EQUAL}.
     *
     */
    public int getOperator()
    {
        return __operator;
    }

    /**
     * Sets the operator used in this test.
     *
     * @param _anOperator
     *            The operator used in this test. This should be one of the
     *            constants defined in {@link AttributeTest}.
     */
    public void setOperator(int _anOperator)
    {
        // Any int is accepted. Values outside 1–18 are not rejected here.
        __operator = _anOperator;
    }

    public AttributeTest initValue(Object _testValue)
    {
        setValue(_testValue);
        return this;
    }


    /**
     * Returns the value used in this test. The value may be a string,
     * Date, Number, and so on, depending on the entity attribute type.
     *
     * @return a String or Object value
     */
    public Object getValue()
    {
        return __testValue;
    }

    /**
     * Sets the value to use in this test.
     *
     * @param _testValue
     *            A String, Date, or other value.
     */
    public void setValue(Object _testValue)
    {
        // May be null. getTestValue then throws NullPointerException.
        __testValue = _testValue;
    }


    @Deprecated
    public AttributeTest initTestValue(String _testValue)
    {
        setTestValue(_testValue);
        return this;
    }

    /**
     * Returns the string value used in this test.
     * @deprecated Use {@link #getValue()} instead. If necessary, values
     * can be converted to string using String.valueOf() or .toString()
     *
     * @return String
     */

    @Deprecated
    public String getTestValue()
    {
        // Calls toString on whatever value is stored, so a Number or Date comes back as its
        // toString form.
        return __testValue.toString();
    }

    /**
     * Sets the string value used in this test.
     * @deprecated Use {@link #setValue(Object)} instead.
     * @param _testValue
     *            a string value
     */
    @Deprecated
    public void setTestValue(String _testValue)
    {
        // Writes the same field as setValue, so getValue also sees this string.
        __testValue = _testValue;
    }

    /**
     * Returns the name of the attribute for this test.
     * @deprecated Use {@link #getAttribute()} instead.
     *
     * @return The attribute name.
     */
    @Deprecated
    public String getColumnName()
    {
        return getAttribute();
    }

    /**
     * Sets the name of the attribute for this test.
     * @deprecated Use {@link #setAttribute(String)} instead.
     * @param _anAttribute
     *            The attribute name.
     */
    @Deprecated
    public void setColumnName(String _anAttribute)
    {
        setAttribute(_anAttribute);
    }

    /**
     * Returns the kind of this test as specified by the
     * {@link AttributeTest} constants.
     * @deprecated Use {@link #getOperator()} instead.
     *
     * @return one of the AttributeTest constants
     */
    @Deprecated
    public int getTestType()
    {
        return getOperator();
    }

    /**
     * Sets the kind of test to perform. This should be one of the
     * constants defined by {@link AttributeTest}.
     * @deprecated Use {@link #setOperator(int)} instead.
     *
     * @param testType the test operator
     */
    @Deprecated
    public void setTestType(int testType)
    {
        setOperator(testType);
    }

    public static AttributeTest isNull(String attribute)
    {
        // The value keeps its empty-string default because null tests compare against nothing.
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.IS_NULL);
    }


    public static AttributeTest notNull(String attribute)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.NOT_NULL);
    }


    public static AttributeTest equal(String attribute, Object value)
    {
        // The value is stored as given, with no conversion to the attribute type.
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.EQUAL).initValue(value);
    }

    public static AttributeTest notEqual(String attribute, Object value)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.NOT_EQUAL).initValue(value);
    }

    public static AttributeTest like(String attribute, Object value)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.LIKE).initValue(value);
    }

    public static AttributeTest notLike(String attribute, Object value)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.NOT_LIKE).initValue(value);
    }

    public static AttributeTest match(String attribute, Object value)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.MATCH).initValue(value);
    }

    public static AttributeTest notMatch(String attribute, Object value)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.NOT_MATCH).initValue(value);
    }

    public static AttributeTest lessThan(String attribute, Object value)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.LESS_THAN).initValue(value);
    }

    public static AttributeTest lessEqual(String attribute, Object value)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.LESS_EQUAL).initValue(value);
    }

    public static AttributeTest greaterThan(String attribute, Object value)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.GREATER_THAN).initValue(value);
    }

    public static AttributeTest greaterEqual(String attribute, Object value)
    {
        return new AttributeTest().initAttribute(attribute).initOperator(AttributeTest.GREATER_EQUAL).initValue(value);
    }


    @Override
    protected void _init()
    {
        // Called by the default constructor to make EQUAL the starting operator.
        setOperator(EQUAL);
    }
}
