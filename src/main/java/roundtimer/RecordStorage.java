package roundtimer;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Persists 16 records in the store "rtimerx": records 1-10 hold TimerState.toArray() and records
 * 11-16 hold the six timer settings. Each record is 64 bytes with a big-endian int at offset 1.
 */
public final class RecordStorage {
	
	private RecordStore store;
	
	/**
	 * Order must match TimerState.fromArray: six timer values, then backlight, vibration (1/0),
	 * countdown seconds and sound theme.
	 */
	private final int[] defaultValues =
	{ 
		10, 150, 85, 10, 4, 95, 	// timerValues 
		6,		// backlight level
		0, 		// vibration
		0,		// countdown seconds
		0		// sound theme
	};
	
	/**
	 * Order must match TimerSettings.load. The last entry is 1 for manual rest on, and any other
	 * value means off.
	 */
	private final int[] defaultSettings = 
	{ 
		3,			// rounds
		2, 			// work minutes
		0, 			// work seconds
		0, 			// rest minutes
		30, 		// rest seconds
		0 			// manual rest off
	};
	
	/**
	 * Closes active record store
	 */
	final void closeStore()
	{
		if (store != null)
		{
			try 
			{
				store.closeRecordStore();
				
			}
			catch (RecordStoreException e) {}
			// The reference is cleared even when closing fails, so the next open starts from a
			// fresh handle.
			store = null;
		}
	}


	/**
	 * Reads the contents of the Round Timer record store.
	 * If the store does not hold the expected records, sets the device settings and timer values to defaults.
	 * @return <code>true</code> if the operation is successful; <code>false</code> otherwise.
	 */
	public final boolean loadRecords() {
		
		boolean success = true;
		// restore settings, timerValues and saved timer state variables

		try 
		{
			if (store != null)
				closeStore();
			
			store = RecordStore.openRecordStore("rtimerx", true);
			
			// Any count other than 16, including a freshly created empty store, resets both groups
			// to defaults.
			if (store.getNumRecords() != 16) {
				// store does not contain correct records, or has not been created -> set defaults
				TimerSettings.load(defaultSettings);
				TimerState.fromArray(defaultValues);
				rewriteStore();
			} 
			else 
			{
				// Read timerValues and saved state variables
				int[] values = new int[10];
				for (int ii=0; ii<10; ii++) {
					values[ii] = readInt(store.getRecord(ii+1), 1);
				}
				TimerState.fromArray(values);

				// Read settings variables
				int[] newOptions = new int[6];
				for (int ii=0; ii<6; ii++) {
					// Record IDs start at 1, so the settings occupy IDs 11-16 after the ten state
					// records.
					newOptions[ii] = readInt(store.getRecord(ii+10+1), 1);
				}
				TimerSettings.load(newOptions);

				// a negative stored value means the store holds no valid timer values -> rewrite it with the defaults
				if (TimerState.timerValues[3] < 0) {
					TimerState.fromArray(defaultValues);
					rewriteStore();
				}
			}
		} catch (RecordStoreException e) {
			// Only open and read failures reach here. rewriteStore handles its own exceptions and
			// leaves success true.
			success = false;
		}
		return success;
		
	}
	
	/**
	 * Deletes the current store and saves the settings and timer values into it
	 */
	private void rewriteStore() 
	{
		try 
		{
			closeStore();
			// The store is closed first, and deleting it restarts record IDs at 1, which
			// loadRecords relies on.
			RecordStore.deleteRecordStore("rtimerx");
			store = RecordStore.openRecordStore("rtimerx", true);
			// save timer state variables
			int[] newValues = TimerState.toArray();
			byte[] data;
			for (int ii=0; ii<10; ii++) {
				data = new byte[64];
				writeInt(newValues[ii], data, 1);
				store.addRecord(data, 0, 64);
			}
			// save timer settings to record store 
			int flag = 0;
			if (TimerSettings.manualRest == true) flag = 1;
			int settings[] = { TimerSettings.rounds,
				TimerSettings.workMinutes,
				TimerSettings.workSeconds,
				TimerSettings.restMinutes,
				TimerSettings.restSeconds,
				flag

			};
					for (int ii=0; ii<6; ii++) {
					data = new byte[64];
					writeInt(settings[ii], data, 1);
					store.addRecord(data, 0, 64);
					}
		} 
		catch (Exception e) {
			e.printStackTrace();}
	}

	/**
	 * Saves the timer settings and timer state data in persistant memory.
	 * The save operation includes deleting the previous store contents.
	 */
	public final void saveRecords() {	
		rewriteStore();
	}

	/**
	 * Big-endian. For example, 150 at offset 1 gives data[1..4] = 0, 0, 0, (byte)150. Returns the
	 * number of bytes written, 4.
	 */
	private static int writeInt(int value, byte[] data, int offset) {
		data[offset+0] = (byte)(value >>> 24);
		data[offset+1] = (byte)(value >> 16);
		data[offset+2] = (byte)(value >> 8);
		data[offset+3] = (byte)value;
		return 4;
	}
	
	private static int readInt(byte[] data, int offset) {
		int out = 0;
		for (int ii=0; ii<4 ; ii++) {
		    // Byte ii is shifted by (3-ii)*8: 24, 16, 8, 0. The mask keeps byte 0x96 as 150
		    // instead of -106.
		    out += (data[offset+ii] & 0xff) << ((4 - ii - 1) << 3) ;
		}
		return out;
	}
}
