package com.sybase.persistence;

/** This class is a subclass of RuntimeException that carries an error code, so that client code
 *  can handle client runtime errors uniformly. <br><br>
 *  
 *  @note The following lists the error codes
 *  <ul>
 *  <li> SyncParameters can't find default connection                              (SUPClientException.NO_DEFAULT_CONNECTION)</li>
 *  <li> An error occurs on server side while getting client sync meta data        (SUPClientException.SYNC_META_FAILED)</li>
 *  <li> An error occurs during sync operation                                     (SUPClientException.SYNC_FAILED)</li>
 *  <li> A generator could not be found for a specific MBO                         (SUPClientException.MBO_NOT_FOUND)</li>
 *  <li> An unhandled situation in the SUP client runtime                          (SUPClientException.MBO_NOT_SYNCHRONIZED)</li>
 *  <li> An error occurs in ULJ                                                    (SUPClientException.ULJ_ERROR)</li>
 *  <li> An IO error occurs in AFX file IO                                         (SUPClientException.AFARIA_FILEIO_ERROR)</li>
 *  </ul>  
 */
public class SUPClientException extends RuntimeException {
	/**
	 * This is set only by a constructor. The constants of this class run from 1 to 7.
	 */
	private int errorCode;
	
	/** SyncParameters can't find default connection  */
	public static final int NO_DEFAULT_CONNECTION      = 1;
	/** An error occurs on server side while getting client sync meta data   */
	public static final int SYNC_META_FAILED           = 2;
	/** An error occurs during sync operation  */
	public static final int SYNC_FAILED                = 3;	
	/** A generator could not be found for a specific MBO  */
	public static final int MBO_NOT_FOUND              = 4;
	/** An unhandled situation in the SUP client runtime   */
	public static final int MBO_NOT_SYNCHRONIZED       = 5;
	/** An error occurs in ULJ */
	public static final int ULJ_ERROR                  = 6;
	/** An IO error occurs in AFX file IO */
	public static final int AFARIA_FILEIO_ERROR        = 7;

	/**
	 * SUPClientException.<br/>
	 * @param errorCode           the error code, one of the constants of this class
	 */
	public SUPClientException(int errorCode) {
		// No message is passed, so getMessage() returns null and the code is the only detail.
		this.errorCode = errorCode;
	}
	

	/**
	 * SUPClientException.<br/>
	 * @param message             the detail message
	 * @param errorCode           the error code, one of the constants of this class
	 */
	public SUPClientException(String message, int errorCode) {
		super(message);
		// The code is stored as given and is not checked against the constants, so a value outside
		// 1 to 7 is kept unchanged.
		this.errorCode = errorCode;
	}
	
	/**
	 * retrieve the errorCode.
	 * @return error code number
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
