/*
 * Stores string values by key in the record store named by RecordStoreHelper.STORE_NAME, each
 * record holding the key then the value written with writeUTF. Every call opens the store, scans
 * the records for the key with find, and closes it again; both public methods are synchronized, so
 * two threads never scan and write at once. Failures are swallowed: reads give null, saves only
 * print the stack trace.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** One record store of key/value records, each record a UTF key followed by a UTF value. */
public final class RmsStore {

	/** Returns the value saved under key, or null. */
	public synchronized String readRecord(String key) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(RecordStoreHelper.STORE_NAME, true);
			int id = find(store, key);
			// A record's second string is the value; a missing key gives null.
			return id < 0 ? null : read(store.getRecord(id))[1];
		} catch (Exception e) {
			return null;
		} finally {
			close(store);
		}
	}

	/** Saves data under key, replacing an earlier value. */
	public synchronized void save(String data, String key) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(RecordStoreHelper.STORE_NAME, true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(key);
			out.writeUTF(data);
			byte[] record = bytes.toByteArray();
			int id = find(store, key);
			// A new key is appended and an existing one is overwritten in place, so each key keeps
			// one record.
			if (id < 0) {
				store.addRecord(record, 0, record.length);
			} else {
				store.setRecord(id, record, 0, record.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(store);
		}
	}

	private static int find(RecordStore store, String key) throws RecordStoreException, IOException {
		RecordEnumeration e = store.enumerateRecords(null, null, false);
		try {
			while (e.hasNextElement()) {
				int id = e.nextRecordId();
				// Decodes each record until the key matches, so the cost grows with the store's
				// size; the first match wins.
				if (read(store.getRecord(id))[0].equals(key)) {
					return id;
				}
			}
		} finally {
			// Releases the enumeration even when reading a record throws.
			e.destroy();
		}
		return -1;
	}

	private static String[] read(byte[] record) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
		return new String[] {in.readUTF(), in.readUTF()};
	}

	private static void close(RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		}
	}
}
