package com.sybase.persistence;

import com.sybase.afx.ulj.ConnectionUtil;
import com.sybase.afx.ulj.DynamicQuery;
import com.sybase.afx.ulj.ResultUtil;
import com.sybase.afx.ulj.StatementUtil;

import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ResultSet;
import ianywhere.ultralitej.ULjException;

import java.util.List;

/**
 * A base class for persistable entity classes. An entity class that represents
 * a business object model should extend this class.
 */
public abstract class AbstractEntity
{
    /**
     * Codes held in __pendingChange.
     */
    public static final char PENDING_NO = 'N';
    public static final char PENDING_CREATE = 'C';
    public static final char PENDING_UPDATE = 'U';
    public static final char PENDING_DELETE = 'D';
    public static final char PENDING_PARENT = 'P';

    // default is true: a freshly created entity is treated as new rather
    // than as one already stored.
    protected boolean _isNew = true;
    protected boolean _isDirty = false;
    protected boolean _disableSubmitChanged = false;
    protected boolean _isDeleted = false;

    public boolean getPending()
    {
        return __pending;
    }

    public void setPending(boolean pending)
    {
        // Each setter marks the entity dirty only on a real change. Setting the same value never
        // clears _isDirty.
        if (__pending != pending)
            _isDirty = true;
        __pending = pending;
    }

    public char getPendingChange()
    {
        return __pendingChange;
    }

    public void setPendingChange(char pendingChange)
    {
        if (__pendingChange != pendingChange)
            _isDirty = true;
        __pendingChange = pendingChange;
    }

    public boolean getDisableSubmit()
    {
        return __disableSubmit;
    }

    public void setDisableSubmit(boolean disableSubmit)
    {
        if (__disableSubmit != disableSubmit) {
            _isDirty = true;
            // Recorded apart from _isDirty so a change to this flag can be told from other
            // changes. Nothing here resets it.
            _disableSubmitChanged = true;
        }
        __disableSubmit = disableSubmit;
    }

    public long getReplayCounter()
    {
        return __replayCounter;
    }

    public void setReplayCounter(long replayCounter)
    {
        if (__replayCounter != replayCounter)
            _isDirty = true;
        __replayCounter = replayCounter;
    }

    public long getReplayPending()
    {
        return __replayPending;
    }

    public void setReplayPending(long replayPending)
    {
        if (__replayPending != replayPending)
            _isDirty = true;
        __replayPending = replayPending;
    }

    public long getReplayFailure()
    {
        return __replayFailure;
    }

    public void setReplayFailure(long replayFailure)
    {
        if (__replayFailure != replayFailure)
            _isDirty = true;
        __replayFailure = replayFailure;
    }

    public boolean isNew()
    {
        return _isNew;
    }

    public boolean isDirty()
    {
        return _isDirty;
    }

    public void setDirty(boolean dirty)
    {
        // The only method here that can clear _isDirty.
        _isDirty = dirty;
    }

    public boolean isPending()
    {
        return this.getPending();
    }

    public boolean isCreated()
    {
        // It counts only while the pending flag is also set.
        return this.getPending() && this.getPendingChange() == PENDING_CREATE;
    }

    public boolean isUpdated()
    {
        return this.getPending() && this.getPendingChange() == PENDING_UPDATE;
    }

    protected boolean     __pending;
    /**
     * Starts as PENDING_NO, so a fresh entity reports no pending change.
     */
    protected char        __pendingChange = PENDING_NO;
    protected boolean     __disableSubmit;
    protected long        __replayCounter;
    protected long        __replayPending;
    protected long        __replayFailure;


    /**
     * The default does nothing. Subclasses must override both overloads, or the find methods add
     * entities with no fields filled.
     */
    protected void bind(ResultSet rs) throws ULjException
    {
        // overridden by subclasses
    }

    protected void bind(ResultSetWrapper rs)
    {
        // overridden by subclasses
    }

    /**
     * Find entities use SQL string.
     * <p>
     * The caller has to check if SQL string is valid.
     *
     * @param conn connection object
     * @param skip not used by this method
     * @param take not used by this method
     * @param outList append to the end of the list
     * @param selectSQL SQL string to use
     * @param cl the Class object for this entity
     * @return void
     */
    public static void findWithoutParameters(ConnectionWrapper conn, int skip, int take,
            List outList, String selectSQL, Class cl)
    {
        try {
            // skip and take are ignored here, so every row of the result is added. On failure the
            // error is wrapped without a rollback.
            PreparedStatement ps = StatementUtil.prepareStatement(conn, selectSQL);
            ResultSet rs = ps.executeQuery();
            int count = 0;
            while( ResultUtil.next(rs) ) {
                // cl must name an AbstractEntity subclass with an accessible no-argument
                // constructor. Otherwise the failure surfaces as PersistenceException.
                AbstractEntity abs = (AbstractEntity)cl.newInstance();
                abs.bind(rs);
                count++;
                outList.add(abs);
            }
            ResultUtil.close(rs, count);
            StatementUtil.close(ps);
        } catch (Exception ex) {
            throw new PersistenceException(ex.toString(), ex);
        }
    }

    /**
     * Find entities use SQL string.
     * <p>
     * The caller has to check if SQL string is valid.
     *
     * @param conn connection object
     * @param skip how many rows to skip in the result set
     * @param take how many rows to take from the result set
     * @param outList append to the end of the list
     * @param selectSQL SQL string to use
     * @param cl the Class object for this entity
     * @return void
     */
    public static void findWithoutParametersEx(ConnectionWrapper conn, int skip, int take,
            List outList, String selectSQL, Class cl)
    {
        try {
            // Paging is applied through ManagedQuery using skip and take, unlike
            // findWithoutParameters.
            ManagedQuery mq = ManagedQuery.prepare(conn, selectSQL, skip, take);
            ResultSetWrapper rs = mq.execute();
            while( rs.next() ) {
                AbstractEntity abs = (AbstractEntity)cl.newInstance();
                // Uses the ResultSetWrapper overload of bind, so subclasses need that one for the
                // Ex finders.
                abs.bind(rs);
                outList.add(abs);
            }
            mq.close();
        } catch (Exception ex) {
            throw new PersistenceException(ex.toString(), ex);
        }
    }

    /**
     * Find entities using a Query object.
     * <p>
     * On failure the connection is rolled back.
     *
     * @param conn connection object
     * @param query the Query object
     * @param outList append to the end of the list
     * @param cl the Class object for this entity
     * @return void
     */
    public static void findWithQuery(ConnectionWrapper conn, Query query,
            List outList, Class cl) {
        try {
            int count = 0;

            DynamicQuery dynamicQuery = new DynamicQuery();

            PreparedStatement ps = dynamicQuery.prepareStatement(conn, query);

            ResultSet rs = ps.executeQuery();

            while (ResultUtil.next(rs))
            {
                AbstractEntity entity = (AbstractEntity)cl.newInstance();
                entity.bind(rs);
                outList.add(entity);
                count++;
            }
            ResultUtil.close(rs, count);
            StatementUtil.close(ps);
        } catch (Exception ex) {
            // The rollback runs before the rethrow. findWithQueryEx and the SQL-string finders do
            // not roll back.
            ConnectionUtil.autoRollback(conn);
            throw new PersistenceException(ex.toString(), ex);
        }
    }

    /**
     * Find entities using a Query object.
     * <p>
     * It does essentially the same thing as findWithQuery(), except for using
     * ManagedQuery APIs.
     *
     * @param conn connection object
     * @param query the Query object
     * @param outList append to the end of the list
     * @param cl the Class object for this entity
     * @return void
     */
    public static void findWithQueryEx(ConnectionWrapper conn, Query query,
            List outList, Class cl) {
        try {
            ManagedQuery mq = ManagedQuery.prepare(conn, query);
            ResultSetWrapper rs = mq.execute();
            while( rs.next() ) {
                AbstractEntity abs = (AbstractEntity)cl.newInstance();
                abs.bind(rs);
                outList.add(abs);
            }
            mq.close();
        } catch (Exception ex) {
            throw new PersistenceException(ex.toString(), ex);
        }
    }

    /**
     * Get the number of rows that are be returned from DB with
     * the Query object.
     *
     * @param conn connection object
     * @param query the Query object
     * @return int  number of rows
     */
    public static int getRowCount(ConnectionWrapper conn, Query query) {
        try {
            /*
             * No transaction control here, except auto-rollback
             * when an exception happens.
             */
            int count = 0;

            DynamicQuery dynamicQuery = new DynamicQuery();

            PreparedStatement ps = dynamicQuery.prepareStatement(conn, query, true);

            ResultSet rs = ps.executeQuery();
            // The return value is ignored, and the first row is read directly as the count row.
            ResultUtil.next(rs);
            count = ResultUtil.getInt(rs, "count", 1);
            ResultUtil.close(rs, count);
            StatementUtil.close(ps);

            return count;
        } catch (ULjException ex) {
            ConnectionUtil.autoRollback(conn);
            throw new PersistenceException(ex.toString(), ex);
        }
    }

    /**
     * Returns a query for log records, given an entity/component name and primary
     * key value.
     * <p>
     * The query is ordered by requestId.
     *
     * @param entityName the entity/component name, example, "customer"
     * @param idString the primary key of the record that is failed
     * @return Query a new Query object
     */
    public static Query getLogRecordQuery(String entityName, String idString)
    {
        Query query = new Query();

        // Matches both the component name and the key as given. No escaping or conversion happens
        // here.
        query.setTestCriteria(
                AttributeTest
                    .equal("component", entityName)
                    .and(AttributeTest.equal("entityKey", idString))
            );

        SortCriteria sortCriteria = new SortCriteria();
        sortCriteria.add("requestId", 2);
        query.setSortCriteria(sortCriteria);

        return query;
    }
}
