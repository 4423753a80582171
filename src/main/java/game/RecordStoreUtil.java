package game;

import javax.microedition.rms.RecordStore;

/**
 * Utility functions for interfacing with Record Stores
 * 
 */
public class RecordStoreUtil {
	
	/**
	 * Open the record store of given name - if not found, a new one is
	 * created. If an error occurs then null is returned.
	 */
	public static RecordStore open(String storeName) {
		// Callers pass the result straight on, so a failed open surfaces as an ignored exception
		// in the other helpers.
		RecordStore recordStore;
		try {
			recordStore = RecordStore.openRecordStore(storeName,true);
		} catch (Exception e) { 
			recordStore = null;
		}
		return recordStore;
	}
	
	/**
	 * Close this record store. If a problem occurs, this will be silently
	 * ignored.
	 */
	public static void close(RecordStore recordStore) {
		try {
			recordStore.closeRecordStore();
		} catch (Exception e) { 
		}
	}
	
	/**
	 * Makes sure that an empty record store gets "num" records.
	 * Records are initially set to be "0". If anything goes wrong with this,
	 * it will be silently ignored.
	 */
	public static void ensureRecords(RecordStore store, int num) {
		try {
			// Records are added only when the store is empty, so a store holding fewer records
			// than num is never topped up.
			if (store.getNumRecords() <= 0) {
				byte[] b = "0".getBytes();
				for (int i=0; i<num; i++) {
					store.addRecord(b,0,b.length);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Write the given int-based data to the given (pre-exisiting) record (if
	 * it's in range). If an error occurs, it will be silently ignored.
	 */
	public static void writeInt(RecordStore store, int num, int data) {
		try {
			// Values are stored as decimal text, not binary; readInt parses the same form.
			byte[] dataBytes = Integer.toString(data).getBytes();
			store.setRecord(num, dataBytes, 0, dataBytes.length);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the int data stored in the given record. If an error occurs,
	 * a zeroed int is returned instead.
	 */
	public static int readInt(RecordStore store, int num) {
		int output = 0;
		try {
			byte[] dataBytes = new byte[store.getRecordSize(num)];
			int numBytes = store.getRecord(num, dataBytes, 0);
			output = Integer.parseInt(new String(dataBytes,0,numBytes));
		} catch (Exception e) {
		}
		// Zero on any failure, including a missing record or text that does not parse.
		return output;
	}

}
