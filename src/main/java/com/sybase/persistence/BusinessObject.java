package com.sybase.persistence;

/**
 * Interface implemented by generated business objects.
 */
public interface BusinessObject {
    /**
     * Check if the object is deleted.
     *
     * @return true if the object is deleted including rows marked for delete
     */
    public boolean isDeleted();

    /**
     * Check if the object has been created in the current transaction.
     *
     * @return true if the object is new.
     */
    public boolean isNew();

    /**
     * Check if the object has been modified in the current transaction.
     *
     * @return true if fields were changed.
     */
    public boolean isDirty();

    /**
     * Delete the object.
     */
    public void delete();

    /**
     * Refresh the object.
     */
    public void refresh();

    /**
     * Save the object.
     * For a new object this is the same as create().
     * For an existing object this is the same as the update().
     */
    public void save();

    /**
     * Update the object.
     */
    public void update();

    /**
     * Insert a new object.
     */
    public void create();
}
