package com.sybase.persistence;

/**
 * The states a synchronization can be in.
 */
public interface SyncStatusState {
	/** Sync Starting. */
	public static final int SYNC_STARTING = 0;
	/** Application Sync Starting. */
	public static final int APPLICATION_SYNC_STARTING = 1;
	/** Application Sync Connecting. */
	public static final int APPLICATION_SYNC_CONNECTING = 2;
	/** Application Data is Uploading. */
	public static final int APPLICATION_DATA_UPLOADING = 3;
	/** Application Data Uploading is Done. */
	public static final int APPLICATION_DATA_UPLOADING_DONE = 4;
	/** Application Data is Downloading. */
	public static final int APPLICATION_DATA_DOWNLOADING = 5;
	/** Application Data Downloading is Done. */
	public static final int APPLICATION_DATA_DOWNLOADING_DONE = 6;
	/** Application Sync is Disconnecting. */
	public static final int APPLICATION_SYNC_DISCONNECTING = 7;
	/** Application Sync is Done. */
	public static final int APPLICATION_SYNC_DONE = 8;
	/** Application Sync Error. */
	public static final int APPLICATION_SYNC_ERROR = 9;
	/** Application Sync is cancelled **/
	public static final int APPLICATION_SYNC_CANCELLED = 10;
	/** Meta Sync Starting. */
	public static final int META_SYNC_STARTING = 11;
	/** Meta Sync Connecting. */
	public static final int META_SYNC_CONNECTING = 12;
	/** Meta Data is Uploading. */
	public static final int META_DATA_UPLOADING = 13;
	/** Meta Data Uploading is Done. */
	public static final int META_DATA_UPLOADING_DONE = 14;
	/** Meta Data is Downloading. */
	public static final int META_DATA_DOWNLOADING = 15;
	/** Meta Data Downloading is Done. */
	public static final int META_DATA_DOWNLOADING_DONE = 16;
	/** Meta Sync is Disconnecting. */
	public static final int META_SYNC_DISCONNECTING = 17;
	/** Meta Sync is Done. */
	public static final int META_SYNC_DONE = 18;
	/** Meta Sync Errors Out. */
	public static final int META_SYNC_ERROR = 19;
	/** Meta Sync is Cancelled. */
	public static final int META_SYNC_CANCELLED = 20;
	/** Sync is Done. */
	public static final int SYNC_DONE = 21;
	/** Application Last Upload Checking. */
	public static final int APPLICATION_SYNC_CHECKING_LAST_UPLOAD = 22;
	/** Application Sync Header Sending. */
	public static final int APPLICATION_SYNC_SENDING_HEADER = 23;
	/** Application Sync Upload ACK Receiving. */
	public static final int APPLICATION_SYNC_RECEIVING_UPLOAD_ACK = 24;
	/** Application Committing Downloaded Stream. */
	public static final int APPLICATION_SYNC_COMMITTING_DOWNLOAD = 25;
}
