/*
 * Describes a stored operation record and its replay outcome. It holds string fields for the
 * component, attributes, operation, parameters, replay log and exception, plus a completed flag,
 * each with an accessor. Record-level delete, save and saveErrorInfo actions act on the record.
 */
package com.sybase.persistence;

public interface OperationReplay {

	/**
	 * Delete operation
	 */
	public void delete();	
	/**
	 * Save operation
	 */
	public void save();	

	public String getComponent();

	public String getAttributes();

	public String getOperation();

	public String getParameters();

	public String getReplayLog();

	public String getException();

	public boolean getCompleted();

	public void setComponent(String _component);

	public void setAttributes(String _attributes);

	public void setOperation(String _operation);

	public void setParameters(String _parameters);

	public void setReplayLog(String _replayLog);

	public void setException(String _exception);

	public void setCompleted(boolean _completed);

	/**
	 * saveErrorInfo operation
	 */
	public void saveErrorInfo();	
}
