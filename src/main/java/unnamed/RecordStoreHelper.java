package unnamed;

import javax.microedition.rms.RecordStore;

/** Tells whether the phone's record store can be used. */
public final class RecordStoreHelper {
	static final String STORE_NAME = "ValvoToFleet";

	public static boolean isRecordStoreAvailable() {
		try {
			// Creates the store if it is missing. Any exception counts as unavailable.
			RecordStore.openRecordStore(STORE_NAME, true).closeRecordStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
