package com.sybase.afx.ulj;

import ianywhere.ultralitej.Connection;
import ianywhere.ultralitej.ULjException;
import ianywhere.ultralitej.Value;

/**
 * Wraps an UltraLiteJ UUID value. When no value is held, toString and getBytes return zero
 * placeholders instead.
 */
public class UUID {
	private Value uuid = null;

	public UUID(Value id){
		uuid = id;
	}
	
	/**
	 * Starts from a freshly generated value and overwrites it. If the set fails, the error is only
	 * printed and the generated value is kept. With no value to start from, the wrapper holds none.
	 */
	public static UUID emptyUUID(){
		UUID nullValue = generateUUID();
		if (nullValue == null) {
			return new UUID(null);
		}
		try {
			((Value)nullValue.getObject()).set("00000000-0000-0000-0000-000000000000");
		} catch (ULjException e) {
			e.printStackTrace();
		}		
		return nullValue;
	}

	/**
	 * Returns null, as generateUUID does, when no value can be made or the given id cannot be
	 * set; the error is only printed.
	 */
	public static UUID generateUUID(String id){
		UUID newUUID = generateUUID();
		if (newUUID == null) {
			return null;
		}
		try {
			((Value)newUUID.getObject()).set(id);
		} catch (ULjException e) {
			e.printStackTrace();
			return null;
		}
		return newUUID;
	}
	
	/**
	 * Returns null when the local connection or the value cannot be created. The error is only
	 * logged.
	 */
	public static UUID generateUUID() {
		UUID id = null;
		try {
			Connection conn = DBManager.getInstance().getLocalConnection();
			Value val = conn.createUUIDValue();
			id = new UUID(val);
		} catch (Exception ex) {
			SqlTrace.log(ex);
		}
		return id;
	}
	
	public String toString(){
		String id = null;
		try {
			if (uuid == null) {
				id = "00000000000000000000000000000000";
			} else {
				// Dashes are removed so the form has the same 32-character width as the
				// placeholder above.
				id = uuid.getString().replace("-", "");
			}
		} catch (Exception e){
			SqlTrace.log(e);
		}
		return id;
	}
	
	public byte[] getBytes(){
		byte[] bytes = null;
		try {
			if (uuid == null) {
				bytes = new byte[]{0};
			} else {
				bytes = uuid.getBytes();				
			}
		} catch (Exception e) {
			SqlTrace.log(e);
		}		
		return bytes;
	}
	
	public Object getObject(){
		return uuid;
	}

	public boolean equals(Object obj){
		if (obj instanceof UUID) {
			UUID id = (UUID)obj;
			Value val = (Value)id.getObject();
			
			// When the other wrapper holds no value, the string forms are compared. An exception
			// during the value compare yields false.
			if (val == null) {
				return toString().equals(id.toString());
			} else {
				try {
					return uuid.compareValue(val) == 0;
				} catch (Exception e) {
					SqlTrace.log(e);
				}		
			}
		}
		return false;
	}

	/**
	 * Follows the string form, which equal UUIDs share.
	 */
	public int hashCode(){
		return String.valueOf(toString()).hashCode();
	}
	
}
