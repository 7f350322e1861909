/*
 * Gives reflective access to one kind of entity by pairing an EntityMetaData, which supplies
 * operation descriptions, with a ReflectionManager, which carries them out. Almost every method
 * looks up a named operation on the metadata and hands it to the manager's invoke. Per-entity
 * calls pass the entity object as the target, while findWithQuery, cancelPendingOperations and
 * submitPendingOperations pass the metadata itself. Both fields must be set before any other call,
 * or getRm or getMd yields null and the call throws a NullPointerException; getInstance sets both.
 */
package com.sybase.persistence;

import com.sybase.collections.ObjectList;
import com.sybase.reflection.AttributeMetaData;
import com.sybase.reflection.EntityMetaData;
import com.sybase.reflection.OperationMetaData;
import com.sybase.reflection.ReflectionManager;

import java.util.List;

/**
 * @splash.endGen
 */
@SuppressWarnings({"unused", "unchecked"})
public class EntityClass {

	/**
	 * @splash.gen attribute="md"
	 */
	protected EntityMetaData __md;
	/**
	 * @splash.gen attribute="rm"
	 */
	protected ReflectionManager __rm;

	/**
	 * @splash.startSkip md
	 */
	public EntityMetaData getMd() {
		return __md;
	}

	// Replaces the metadata used for every later operation lookup and for newObject.
	public void setMd(EntityMetaData _md) {
		__md = _md;
	}

	/**
	 * @splash.endSkip
	 */

	/**
	 * @splash.startSkip rm
	 */
	public ReflectionManager getRm() {
		return __rm;
	}

	public void setRm(ReflectionManager _rm) {
		__rm = _rm;
	}

	/**
	 * @splash.endSkip
	 */
	/**
	 * @splash.startSkip getInstance
	 */
	public static EntityClass getInstance(EntityMetaData md, ReflectionManager rm) {
		// Each call builds a fresh, fully set instance through create; nothing is cached or shared
		// between calls.
		return create(md, rm);
	}

	private static EntityClass create(EntityMetaData md, ReflectionManager rm) {

		EntityClass instance = new EntityClass();
		instance.setMd(md);
		instance.setRm(rm);

		// Runs only after both setters, and finishInit returns the same object, so the caller gets
		// this configured instance.
		return instance.finishInit();
	}

	/**
	 * @splash.endSkip
	 */
	public Object newObject() {
		// The manager builds the object from the metadata alone, so no entity argument is needed.
		return getRm().newObject(getMd());
	}

	public Object getValue(Object entity, AttributeMetaData attribute) {
		return getRm().getValue(entity, attribute);
	}

	public void setValue(Object entity, AttributeMetaData attribute, Object value) {
		getRm().setValue(entity, attribute, value);
	}

	public Object invoke(Object entity, OperationMetaData operation, ObjectList parameters) {
		return getRm().invoke(entity, operation, parameters);
	}

	public boolean isNew(Object entity) {
		// All six state checks go through getBoolean, which invokes a no-argument operation of the
		// given name on the entity.
		return getBoolean(entity, "isNew");
	}

	public boolean isDirty(Object entity) {
		return getBoolean(entity, "isDirty");
	}

	public boolean isPending(Object entity) {
		return getBoolean(entity, "isPending");
	}

	public boolean isCreated(Object entity) {
		return getBoolean(entity, "isCreated");
	}

	public boolean isUpdated(Object entity) {
		return getBoolean(entity, "isUpdated");
	}

	public boolean isDeleted(Object entity) {
		return getBoolean(entity, "isDeleted");
	}

	/**
	 * @splash.startSkip findWithQuery
	 */
	public ObjectList findWithQuery(Query query) {
		// The operation is matched by name and by the exact parameter type name, and the metadata,
		// not an entity, is the invoke target.
		OperationMetaData omd = getMd().getOperation("findWithQuery", new String[] {"com.sybase.persistence.Query"});
		ObjectList parameters = new ObjectList(1);
		parameters.add(query);
		List result = (List)getRm().invoke(getMd(), omd, parameters);
		// Copies the returned List into an ObjectList sized to match. A null result throws here.
		ObjectList ret = new ObjectList(result.size());
		for(Object obj : result) {
			ret.add(obj);
		}
		return ret;
	}
	/**
	 * @splash.endSkip
	 */

	public void save(Object entity) {
		invokeVoid(entity, "save");
	}

	public void create(Object entity) {
		invokeVoid(entity, "create");
	}

	public void update(Object entity) {
		invokeVoid(entity, "update");
	}

	public void delete(Object entity) {
		invokeVoid(entity, "delete");
	}

	public void refresh(Object entity) {
		invokeVoid(entity, "refresh");
	}

	public void cancelPending(Object entity) {
		invokeVoid(entity, "cancelPending");
	}

	public void submitPending(Object entity) {
		invokeVoid(entity, "submitPending");
	}

	public void cancelPendingOperations() {
		// The metadata is the target here, so this acts on the pending operations of the whole
		// entity kind rather than one object.
		invokeVoid(getMd(), "cancelPendingOperations");
	}

	public void submitPendingOperations() {
		invokeVoid(getMd(), "submitPendingOperations");
	}

	private boolean getBoolean(Object entity, String operation) {
		// The empty type array selects the no-argument overload. The result is cast and unboxed,
		// so a null result throws a NullPointerException and a non-Boolean result throws a
		// ClassCastException.
		OperationMetaData omd = getMd().getOperation(operation, new String[] {});
		ObjectList parameters = new ObjectList(0);
		Boolean bv = (Boolean)getRm().invoke(entity, omd, parameters);
		return bv.booleanValue();
	}

	private void invokeVoid(Object entity, String operation) {
		OperationMetaData omd = getMd().getOperation(operation, new String[] {});
		ObjectList parameters = new ObjectList(0);
		// Any return value from the invoked operation is discarded.
		getRm().invoke(entity, omd, parameters);
	}

	/**
	 * @splash.startSkip finishInit
	 */
	public EntityClass finishInit() {
		// Returns this with no further setup.
		return this;
	}

}

/**
 * @splash.endSkip
 */
