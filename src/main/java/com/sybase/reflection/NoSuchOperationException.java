package com.sybase.reflection;

import com.sybase.afx.ApplicationException;

/**
 * Keeps its own name and message fields. getMessage returns the message field here, not the text
 * passed to the superclass constructor.
 */
public class NoSuchOperationException extends ApplicationException
{
   protected String __name = "";
   protected String __message = "";

public NoSuchOperationException()
{
}

  /**
   * Initializes the instance using the builder pattern.
   * @param _name Sets the value of the {@link #name} property.
   * @return The current instance.
   */
public NoSuchOperationException initName(final String _name)
{
	setName(_name);
	return this;
}
  /**
   * Gets the "name" abstract property of the exception.
   * @return The value of the {@link #name} property.
   */
  public String getName()
  {
      return __name;
  }

  /**
   * Sets the "name" abstract property of the exception.
   * @param _name The new value of the {@link #name} property.
   */
  public void setName(final String _name)
  {
      __name = _name;
  }

  /**
   * Initializes the instance using the builder pattern.
   * @param _message Sets the value of the {@link #message} property.
   * @return The current instance.
   */
public NoSuchOperationException initMessage(final String _message)
{
	setMessage(_message);
	return this;
}
  /**
   * Gets the "message" abstract property of the exception.
   * @return The value of the {@link #message} property.
   */
  public String getMessage()
  {
      return __message;
  }

  /**
   * Sets the "message" abstract property of the exception.
   * @param _message The new value of the {@link #message} property.
   */
  public void setMessage(final String _message)
  {
      __message = _message;
  }

/**
 * Builds the instance to prepare it for use.
 * @return A new instance carrying the name as its message.
 */
public NoSuchOperationException finishInit()
{
	// Copies the name into the message, which also changes this instance. The message handed to
	// the new instance is therefore always the name.
	setMessage(getName()); 
	String message = null;
	Throwable cause = null;
	message = getMessage();
	// Builds and returns a separate instance with a null cause. Callers should throw the returned
	// object, not the receiver.
	NoSuchOperationException that = new NoSuchOperationException(message, cause);
	that.setName(getName());
	that.setMessage(getMessage());	
	return that;
}

public NoSuchOperationException(String message, Throwable cause) 
{
	super(message, cause);
}

}
