package com.sybase.mobile.util.apitrace;

import com.sybase.afx.util.DateTimeUtil;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MocaLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues trace messages and writes them to the MocaLog from a background thread.
 */
public class APITrace {
	/**
	 * Producers add to lP without locking, and the log thread reads lT. The two are swapped, so
	 * neither field keeps the same queue.
	 */
	private static ConcurrentLinkedQueue<String> lP = null;
	private static ConcurrentLinkedQueue<String> lT = null;
	private static APITrace instance = null;
	private static volatile boolean initialized = false;
	private static volatile int traceNumber = 0;

	private static MocaLog.eMocaLogLevel level = MocaLog.eMocaLogLevel.NotInitialized;
	public static final int NORMAL = 2;
	public static final int DETAIL = 4;
	public static final String BEGIN = "Begin ";
	public static final String END = "End ";

	/**
	 * How many times check to see if lT is emtpy and lP is full one after another
	 */
	private int switchSize = 20;

	/**
	 * To false the work when lT and lP are both empty for switchSize times 
	 */
	private int count = 0;

	/**
	 * Work status
	 */
	private volatile boolean work = true;
	/**
	 * stop status
	 */
	private volatile int isStop = 0;

	private APITrace(ConcurrentLinkedQueue<String> inQueue, ConcurrentLinkedQueue<String> outQueue) {
		APITrace.lP = inQueue;
		APITrace.lT = outQueue;
	}

	public static int getMocaLogLevel() {
		// Zero means the level has not been read yet, so a configured 0 is read again on every
		// call.
		if (traceNumber == 0) {
			try {
				traceNumber = (Integer) MessagingClientLib.getInstance().getConfigProperty(1302);
				level = MocaLog.eMocaLogLevel.fromInt(traceNumber);
			} catch (Exception ex) {
				throw new RuntimeException("API trace level init failed", ex);
			}
		}
		return traceNumber;
	}

	public static void setMocaLogLevel(int number) {
		traceNumber = number;
		level = MocaLog.eMocaLogLevel.fromInt(traceNumber);
		log("the MocaLog Level is set to " + traceNumber);
	}

	public static boolean isEnabled() {
		if (getMocaLogLevel() >= NORMAL) return true;
		return false;
	}
	/**
	 * Synchronized so concurrent first calls start only one log thread.
	 */
	private static synchronized void initialize() {
		if (initialized) return;

		instance = new APITrace(new ConcurrentLinkedQueue<String>(), new ConcurrentLinkedQueue<String>());
		instance.start();
		initialized = true;
		offer("the APITrace is initialized. Trace level is " + APITrace.getMocaLogLevel());
	}
	public static void log(String msg) {
		if (!initialized) initialize();
		offer(msg);
	}

	public static void log(String normal, String detailed) {
		if (!initialized) initialize();
		// At DETAIL (4) or above, the detailed text is queued instead of the normal one.
		if (APITrace.getMocaLogLevel() >= DETAIL) offer(detailed);
		else offer(normal);
	}

	public static void error(String msg, Throwable throwable) {
		if (!initialized) initialize();
		String rtn = "";
		if (throwable != null) {
			rtn = throwable.getStackTrace().toString();
			// printStackTrace show exception and all the cause exception(nested exception as well)
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			printWriter.flush();
			stringWriter.flush();
			rtn = stringWriter.toString();
		}
		// msg must not be null. A non-empty message gets a newline before the stack trace.
		if (!msg.equals("")) msg += "\n";
		offer(msg + rtn);
	}

	/**
	 * multi thread access point.
	 */
	private static void offer(String msg) {

		// Lazily restart the log thread if it has stopped
		if (instance.isStop == 1) {
			synchronized (instance) {
				// Double checked locking
				if (instance.isStop == 1) {
					// isStop is cleared before the nested offer, so that call does not enter this
					// branch again.
					instance.isStop = 0;
					instance.count = 0;
					instance.work = true;
					offer("APITrace log thread restart.");
					instance.start();
				}
			}
		}

		// Pad the fractional seconds of the timestamp to three digits
		String t = DateTimeUtil.toString(DateTimeUtil.now());
		// Pads the fraction to three digits so lines align, e.g. a 21-character stamp ending '.5'
		// becomes '.500'.
		switch (t.length()) {
			case 19: t += ".000"; break;
			case 20: t += "000"; break;
			case 21: t += "00"; break;
			case 22: t += "0"; break;
			default: break;
		}
		msg = t + " [" + Thread.currentThread().getName() + "] " + msg;
		lP.offer(msg);
	}

	/**
	 * single thread access point.
	 */
	private static String poll() {
		return lT.poll();
	}

	private void writeToMoca(String msg) {
		MocaLog.getMocaLog().logMessage(msg, level);
	}

	private void start() {
		new Thread("log"){
			public void run(){
				try{
					offer("APITrace log thread start with Thread ID: "+Thread.currentThread().getId());
					while (instance.work) {
						String rtn = poll();
						if (rtn != null) {
							writeToMoca(rtn);
							continue;
						}

						synchronized (lT) {
							if (lT.isEmpty()) {
								synchronized (lP) {
									// The queues are swapped early only when more than switchSize
									// (20) messages wait. Smaller backlogs wait for the idle count
									// below.
									if (lP.size() > switchSize) {
										ConcurrentLinkedQueue<String> tmp = lT;
										lT = lP;
										lP = tmp;
										count = 0;
										offer("APITrace lP and lT exchanged");
									} else {
										// With the 500 ms sleep, 21 idle rounds, about 10.5
										// seconds, pass before leftovers in lP are swapped in or
										// the thread stops.
										count++;

										// After switchSize idle rounds, flush what is left in lP or stop
										if (count > switchSize) {
											//Check to see if their any leftover messages queued up
											if (lP.isEmpty())
												//	if both lT and lP are really empty, stop the thread
												instance.work = false;
											else {
												//messages are sitting around in the lP queue.  These need to be exchanged to the read queue to make sure those messages
												//	do not get lost.
												ConcurrentLinkedQueue<String> tmp = lT;
												lT = lP;
												lP = tmp;
												count = 0;
												offer("APITrace lP and lT exchanged");
											}
										}
									}
								}
							}
						}
						//Sleep 500 milliseconds between polls so the polling thread does not hog the CPU.  
						Thread.sleep(500);
					}
					// Once work ends, both queues are drained to MocaLog so queued messages are
					// written.
					while (!lT.isEmpty()) {
						writeToMoca(lT.poll());
					}
					while (!lP.isEmpty()) {
						writeToMoca(lP.poll());
					}
					instance.isStop = 1;
					offer("APITrace log thread stop");
				}catch (Exception ex){
					//Write last message into logging queue and stop logging thread when catching an Exception.
					instance.isStop = 1;
					offer(ex.getMessage());
				}
			}
		}.start();

	}
}
