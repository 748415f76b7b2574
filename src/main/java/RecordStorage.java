/*
 * Keeps a six-entry high-score table and a single level number in MIDP record stores, each store
 * holding one record that every save overwrites. saveScores sorts the caller's arrays in place by
 * descending value, then writes int/UTF pairs. loadScores reads the same number of pairs back into
 * the caller's arrays, so both calls need arrays of the same length. saveLevel and loadLevel do
 * the same for the static level. All four methods reuse the shared static stream and buffer
 * fields, and any exception is printed and swallowed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class RecordStorage {

	static String labels[] = {"A", "B", "C", "D", "E", "F"};
    static int scores[] = {0, 0, 0, 0, 0, 0};
    private static byte[] buffer;
    static int level = 1;
    private static ByteArrayOutputStream byteOut;
    private static ByteArrayInputStream byteIn;
    private static DataOutputStream dataOut;
    private static DataInputStream dataIn;
    private static RecordStore scoreStore;
    private static RecordStore levelStore;

    // Sorts values from highest to lowest, moving each name along with its value.
    private static void sortDescending(String names[], int values[]) {
		int i, j, tmpVal = 0;
		String tmpName = null;

		// Each pass moves the largest remaining value to slot i, for example values {3, 5, 4}
		// become {5, 3, 4} and then {5, 4, 3}, with names swapped in step.
		for (i = 0; i < values.length - 1; i++) {

			for (j = i + 1; j < values.length; j++) {

				if (values[i] < values[j]) {
					tmpVal = values[i];
					values[i] = values[j];
					values[j] = tmpVal;

					tmpName = names[i];
					names[i] = names[j];
					names[j] = tmpName;
				}
			}
		}
	}

    static void saveScores(String names[], int values[]) {
        try {
            // Passing true creates the store when it is missing, so the first save on a device
            // succeeds.
            scoreStore = RecordStore.openRecordStore("rms11", true);
            byteOut = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(byteOut);
            // The sort reorders the caller's own arrays, such as labels and scores, as well as the
            // saved data.
            sortDescending(names, values);
            for (int i = 0; i < names.length; i++) {
                dataOut.writeInt(values[i]);
                dataOut.writeUTF(names[i]);
            }
            buffer = byteOut.toByteArray();
            // Record id 1 is the first record added to a new store, so once it exists it is
            // overwritten instead of a second record being appended.
            if (scoreStore.getNumRecords() > 0) {
                scoreStore.setRecord(1, buffer, 0, buffer.length);
            } else {
                scoreStore.addRecord(buffer, 0, buffer.length);
            }
            scoreStore.closeRecordStore();
            dataOut = null;
            byteOut = null;
        } catch (Exception e) {
            System.out.println("111Exception caught " + e);
        }
    }

    static void loadScores(String names[], int values[]) {
        try {
            scoreStore = RecordStore.openRecordStore("rms11", true);
            if (scoreStore.getNumRecords() > 0) {
                buffer = scoreStore.getRecord(1);
                byteIn = new ByteArrayInputStream(buffer);
                dataIn = new DataInputStream(byteIn);
                // If the stored record holds fewer pairs than the array length, readInt or readUTF
                // throws, and the entries already read stay overwritten.
                for (int i = 0; i < names.length; i++) {
                    values[i] = dataIn.readInt();
                    names[i] = dataIn.readUTF();
                }
                dataIn = null;
                byteIn = null;
            }
            scoreStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("2222Exception caught " + e);
        }
    }

    static void saveLevel() {
        try {
            levelStore = RecordStore.openRecordStore("level1", true);
            byteOut = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(byteOut);
            dataOut.writeInt(level);
            buffer = byteOut.toByteArray();
            if (levelStore.getNumRecords() > 0) {
                levelStore.setRecord(1, buffer, 0, buffer.length);
            } else {
                levelStore.addRecord(buffer, 0, buffer.length);
            }
            levelStore.closeRecordStore();
            dataOut = null;
            byteOut = null;
        } catch (Exception e) {
            System.out.println("3333Exception caught " + e);
        }
    }

    static void loadLevel() {
        try {
            levelStore = RecordStore.openRecordStore("level1", true);
            // With no stored record, level keeps its current value, which starts at 1.
            if (levelStore.getNumRecords() > 0) {
                buffer = levelStore.getRecord(1);
                byteIn = new ByteArrayInputStream(buffer);
                dataIn = new DataInputStream(byteIn);
                level = dataIn.readInt();
                dataIn = null;
                byteIn = null;
            }
            levelStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("4444Exception caught " + e);
        }
    }
}
