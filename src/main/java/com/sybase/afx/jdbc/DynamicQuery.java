/*
 * Builds and prepares a SELECT over one entity from its metadata: the persistent columns or a
 * count of distinct key columns, then the entity's implicit row filters, the caller's test
 * criteria and the sort order. append renders criteria recursively as SQL text with ? placeholders
 * and, for each placeholder, queues a bind action in _setActions. The statement does not exist
 * while the text is built, so prepareStatement runs the queued actions only after preparing it, in
 * queue order, each taking the next parameter index. All of this is instance state, so one
 * instance prepares one statement at a time.
 */
package com.sybase.afx.jdbc;

import com.sybase.afx.util.BinaryUtil;
import com.sybase.afx.util.MatchUtil;
import com.sybase.persistence.AttributeTest;
import com.sybase.persistence.CompositeTest;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.PersistenceException;
import com.sybase.persistence.Query;
import com.sybase.persistence.SortCriteria;
import com.sybase.persistence.SortOrder;
import com.sybase.persistence.TestCriteria;
import com.sybase.reflection.AttributeMetaData;
import com.sybase.reflection.EntityMetaData;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic query statement.
 * 
 * 
 */
public class DynamicQuery {

    private static final boolean SQL_TRACE = SqlTrace.ENABLED;

    private Query _query;

    private StringBuilder _sql;

    private ConnectionWrapper _cw;

    private PreparedStatement _ps;

    private EntityMetaData _entity;

    /**
     * One-based index of the last bound placeholder; reset to 0 for each prepare and advanced by
     * each bind action just before it binds.
     */
    private int _parameterIndex;

    /**
     * Bind actions in the same order as their ? placeholders appear in the SQL, since append
     * writes the placeholder and queues its action in one step.
     */
    private List<Runnable> _setActions = new ArrayList<Runnable>();

    /**
     * Constructor for dynamic statement.
     */
    public DynamicQuery() {

    }

    /**
     * The pre pare statement.
     * 
     * @param cw
     *            connection wrapper.
     * @param query
     *            The query.
     * @return The Prepared Statement.
     */
    public PreparedStatement prepareStatement(ConnectionWrapper cw, Query query) {
        return prepareStatement(cw, query, false);
    }

    /**
     * The prepare statement.
     * 
     * @param cw
     *            connection wrapper.
     * @param query
     *            The query.
     * @param countOnly
     *            flag sepcifying the count.
     * @return the prepared statement.
     */
    public PreparedStatement prepareStatement(ConnectionWrapper cw,
            Query query, boolean countOnly) {
        _cw = cw;
        _query = query;
        _sql = new StringBuilder();

        _sql.append("select ");
        _entity = _query.getEntity();
        // Resetting the index and the queued actions lets one instance be reused; stale actions
        // would otherwise bind old values against the new statement at shifted indexes.
        _parameterIndex = 0;
        _setActions.clear();

        List<AttributeMetaData> attributes = _entity.getAttributes();
        int count = 0;

        // With countOnly only key columns are listed, so keys id and ver on table T give "select
        // count(distinct id,ver) from T".
        if (countOnly) {
            _sql.append("count(distinct ");
        }
        for (AttributeMetaData amd : attributes) {
            // Attributes that are not persistent have no column to select.
            if (!amd.isPersistent()) {
                continue;
            }
            if (countOnly && !amd.getIsKey()) {
                continue;
            }
            String column = amd.getColumn();
            if (count != 0) {
                _sql.append(',');
            }
            _sql.append(column);
            ++count;
        }
        if (countOnly) {
            _sql.append(")");
        }
        String table = _entity.getTable();
        _sql.append(" from ");
        _sql.append(table);

        TestCriteria test = _query.getTestCriteria();
        // An entity with a deleted attribute always gets the test deleted = 'N' ANDed onto the
        // caller's criteria, or used alone if the caller gave none.
        AttributeMetaData deleted = _entity.getAttributeMap().item("deleted");
        if (deleted != null) {
            AttributeTest notDeleted = new AttributeTest();
            notDeleted.setAttribute(deleted.getName());
            notDeleted.setTestValue("N");

            if (test == null) {
                test = notDeleted;
            } else {
                test = test.and(notDeleted);
            }
        }

        AttributeMetaData pendingChange = _entity.getAttributeMap().item(
                "pendingChange");
        // Likewise, an entity with a pendingChange attribute excludes rows whose value is 'Y'.
        if (pendingChange != null) {
            AttributeTest pendingChangeNotEqualY = new AttributeTest();
            pendingChangeNotEqualY.setAttribute(pendingChange.getName());
            pendingChangeNotEqualY.setTestValue("Y");
            pendingChangeNotEqualY
                    .setOperator(AttributeTest.NOT_EQUAL);

            if (test == null) {
                test = pendingChangeNotEqualY;
            } else {
                test = test.and(pendingChangeNotEqualY);
            }
        }

        // The where clause appears only if the caller or the implicit filters supplied a test.
        if (test != null) {
            _sql.append(" where ");
            append(test);
        }

        SortCriteria sort = _query.getSortCriteria();
        if (sort != null) {
            List<SortOrder> orderBy = sort.getOrderBy();
            if (orderBy != null && orderBy.size() != 0) {
                _sql.append(" order by ");
                count = 0;
                for (SortOrder so : orderBy) {
                    String attribute = so.getAttribute();
                    AttributeMetaData amd = _entity.getAttribute(attribute);
                    String column = amd.getColumn();
                    int order = so.getOrder();

                    if (count != 0) {
                        _sql.append(',');
                    }

                    _sql.append(column);

                    // 2: descending
                    if (order == 2) {
                        _sql.append(" desc");
                    }
                    ++count;
                }
            }
        }

        String sql = _sql.toString();

        try {
            _ps = StatementUtil.prepareStatement(_cw, sql);

            // A take of Integer.MAX_VALUE means no row limit; otherwise the driver is capped at
            // skip + take rows, so skip 20 and take 10 gives 30 rows, the first 20 still included
            // in the result.
            int skip = _query.getSkip();
            int take = _query.getTake();
            if (take != Integer.MAX_VALUE) {
                _ps.setMaxRows(skip + take);
            }

            // The queued bind actions run only now, because _ps is null while append builds the
            // text.
            for (Runnable action : _setActions) {
                action.run();
            }
            return _ps;

        } catch (SQLException ex) {
            throw new PersistenceException(ex);
        }
    }

    /**
     * The append.
     * 
     * @param tc
     *            The test criteria.
     */
    private void append(TestCriteria tc) {
        // An attribute test renders as its column followed by an operator and one placeholder,
        // apart from the match and null tests below.
        if (tc instanceof AttributeTest) {
            AttributeTest test = (AttributeTest)tc;
            String attribute = test.getAttribute();
            String testString = null;
            Object testObject = test.getValue();
            boolean useObject = true;
            int operator = test.getOperator();

            // MATCH is expanded by MatchUtil into another criterion, which is rendered recursively
            // in place of this test.
            if (operator == AttributeTest.MATCH) {
                append(MatchUtil.match(_entity, attribute, testObject
                        .toString()));
                return;
            }

            if (operator == AttributeTest.NOT_MATCH) {
                // NOT_MATCH builds the corresponding match test, negates it and renders that
                // result recursively.
                append(AttributeTest.match(attribute, testObject).not());
                return;
            }

            AttributeMetaData amd = _entity.getAttribute(attribute);
            String dataType = amd.getDataType().getName();
            String column = amd.getColumn();
            _sql.append(column);

            // The null tests emit no placeholder and queue no bind action, so parameter numbering
            // stays aligned with the SQL.
            if (operator == AttributeTest.IS_NULL) {
                _sql.append(" is null");
                return;
            }

            if (operator == AttributeTest.NOT_NULL) {
                _sql.append(" is not null");
                return;
            }

            // A string value against a boolean column becomes TRUE for "true" or "1" and FALSE for
            // "false", and any other string is bound as the string object. Against a binary column
            // an optional 0x prefix is stripped before base-16 decoding. Against any other column
            // the string is bound with setString.
            if (testObject instanceof String) {
                testString = testObject.toString();
                if (dataType.startsWith("boolean")) {
                    if (testString.equals("true") || testString.equals("1")) {
                        testObject = Boolean.TRUE;
                    } else if (testString.equals("false")) {
                        testObject = Boolean.FALSE;
                    }
                } else if (dataType.startsWith("binary")) {
                    if (testString.startsWith("0x")) {
                        testString = testString.substring(2);
                    }
                    testObject = BinaryUtil.fromStringBase16(testString);
                } else {
                    useObject = false;
                }
            } else if (!dataType.startsWith("boolean")
                    && !dataType.startsWith("binary")) {
                testString = testObject.toString();
                useObject = false;
            }

            switch (operator) {
            case AttributeTest.LESS_THAN:
                _sql.append("<?");
                break;

            case AttributeTest.LESS_EQUAL:
                _sql.append("<=?");
                break;

            case AttributeTest.EQUAL:
                _sql.append("=?");
                break;

            case AttributeTest.NOT_EQUAL:
                _sql.append("<>?");
                break;

            case AttributeTest.GREATER_THAN:
                _sql.append(">?");
                break;

            case AttributeTest.GREATER_EQUAL:
                _sql.append(">=?");
                break;

            // The like operators wrap the text in wildcards, so "abc" is bound as "%abc%"; the
            // wrapping affects only values bound as strings.
            case AttributeTest.LIKE:
                _sql.append(" like ?");
                testString = "%" + testString + "%";
                break;

            case AttributeTest.NOT_LIKE:
                _sql.append(" not like ?");
                testString = "%" + testString + "%";
                break;

            case AttributeTest.CONTAINS:
                _sql.append(" like ?");
                testString = "%" + testString + "%";
                break;

            // Any operator not handled above is rejected while the SQL is still being built,
            // before anything is prepared.
            default:
                throw new IllegalStateException("operator = " + operator);
            }

            // Final copies are needed because the anonymous action captures them and runs later,
            // after this method has returned.
            final String finalTestString = testString;
            final Object finalTestObject = testObject;
            final boolean finalUseObject = useObject;

            // parameters are bound once the statement has been prepared
            _setActions.add(new Runnable() {
                public void run() {
                    try {
                        // Incrementing first makes the first placeholder index 1, as JDBC
                        // parameter indexes start at 1.
                        ++_parameterIndex;
                        if (SQL_TRACE) {
                            SqlTrace.logIndent("?" + _parameterIndex + " = "
                                    + finalTestString);
                        }
                        if (finalUseObject) {
                            _ps.setObject(_parameterIndex, finalTestObject);
                        } else {
                            _ps.setString(_parameterIndex, finalTestString);
                        }
                    } catch (SQLException ex) {
                        throw new PersistenceException(ex);
                    }
                }
            });

        } else if (tc instanceof CompositeTest) {
            CompositeTest test = (CompositeTest)tc;
            int operator = test.getOperator();
            List<TestCriteria> operands = test.getOperands();
            String op;

            switch (operator) {
            // Operator 19 renders as not (...) around the first operand only; any further operands
            // are ignored.
            case 19:
                _sql.append("not (");
                append(operands.get(0));
                _sql.append(")");
                return;

            case 20:
                // An empty operand list under operator 20 renders as 1=1 and under operator 21 as
                // 0=1, keeping the SQL valid for empty groups.
                if (operands.size() == 0) {
                    _sql.append("1=1");
                    return;
                }
                op = "and";
                break;

            case 21:
                if (operands.size() == 0) {
                    _sql.append("0=1");
                    return;
                }
                op = "or";
                break;

            default:
                throw new IllegalStateException("operator = " + operator);
            }

            int count = 0;
            // Parentheses keep nested groups intact, so an and containing an or renders as (a=?
            // and (b=? or c=?)).
            _sql.append('(');
            for (TestCriteria operand : operands) {
                if (count != 0) {
                    _sql.append(' ');
                    _sql.append(op);
                    _sql.append(' ');
                }
                append(operand);
                ++count;
            }
            _sql.append(')');

        } else {
            // Criteria of any other type cannot be rendered and fail here.
            throw new IllegalStateException("testCriteria = " + tc);
        }
    }

}
