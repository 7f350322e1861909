package com.sybase.reflection;

/**
 * Class metadata for a service. The rpc and sms flags default to false until set.
 */
public class ServiceMetaData extends ClassMetaData
{
   protected boolean __rpc;
   protected boolean __sms;

/**
 * Initializes the instance using the builder pattern.
 * @param _rpc Sets the value of the {@link #rpc} property.
 * @return The current instance.
 */
public ServiceMetaData initRpc(final boolean _rpc)
{
	setRpc(_rpc);
	return this;
}
  /**
   * Gets the "rpc" abstract property of the metadata element.
   * @return The value of the {@link #rpc} property.
   */
  public boolean getRpc()
  {
      return __rpc;
  }

  /**
   * Sets the "rpc" abstract property of the metadata element.
   * @param _rpc The new value of the {@link #rpc} property.
   */
  public void setRpc(final boolean _rpc)
  {
      __rpc = _rpc;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _sms Sets the value of the {@link #sms} property.
 * @return The current instance.
 */
public ServiceMetaData initSms(final boolean _sms)
{
	setSms(_sms);
	return this;
}
  /**
   * Gets the "sms" abstract property of the metadata element.
   * @return The value of the {@link #sms} property.
   */
  public boolean getSms()
  {
      return __sms;
  }

  /**
   * Sets the "sms" abstract property of the metadata element.
   * @param _sms The new value of the {@link #sms} property.
   */
  public void setSms(final boolean _sms)
  {
      __sms = _sms;
  }


/**
 * Gets the "isService" abstract property of the metadata element.
 * @return The value of the {@link #isService} property.
 */
public boolean isService()
{
	// Always true, whatever the rpc and sms flags hold.
	return true;
}

/**
 * Builds the instance to prepare it for use.
 * @return The current instance.
 */
public ServiceMetaData finishInit()
{
	// Runs the base initialization, then returns this instance typed as ServiceMetaData so chained
	// calls keep the subtype.
	super.finishInit();
	return this;
}

  public ServiceMetaData(
  )
  {
  }
}
