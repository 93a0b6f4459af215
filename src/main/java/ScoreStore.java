import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore {
	private RecordStore scoreRecords = null;
	private int score;
	private RecordStore gameRecords = null;
	private int bestScore;

	/**
	 * If either store fails to open its field stays null, and later calls fail inside their own
	 * catch blocks.
	 */
	public ScoreStore() {
		try {
			gameRecords = RecordStore.openRecordStore("Toweroghanoi", true);
		} catch (Exception ex) {
		}
		try {
			scoreRecords = RecordStore.openRecordStore("Score", true);
		} catch (Exception ex) {
		}
	}

	public final synchronized void addRecord(String s) { // Adding the game record 
		byte[] bytearray = s.getBytes();
		try {
			gameRecords.addRecord(bytearray, 0,
					bytearray.length);
		} catch (Exception e) {
		}
	}

	/**
	 * Record ids start at 1; each record is parsed in turn, so the last one wins. On an empty
	 * store or a parse failure, the earlier value is kept, starting at 0.
	 */
	public final int loadBestScore() {// Retrieve the score stored in the last game record
		try {
			byte[] bytearray = new byte[5];
			for (int a = 1; a <= gameRecords.getNumRecords(); a ++) {

				// Grows the buffer when a record is longer than the current one.
				if (gameRecords.getRecordSize(a) > bytearray.length) {
					bytearray = new byte[gameRecords.getRecordSize(a)];
				}
				int len = gameRecords.getRecord(a, bytearray, 0);

				bestScore = Integer.parseInt(new String(bytearray, 0,
						len));
			}
		} catch (Exception e) {
		}
		return bestScore;
	}

	/**
	 * Appends five new records of zero each time it runs, so repeated calls add slots after the
	 * existing ones.
	 */
	public final void resetScores() {
            int[] values = new int[5];

            for (int a = 0; a < values.length; a++) // Create five zero score records
                values[a] = 0;

            try {// converting the scores for the record store
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                DataOutputStream data = new DataOutputStream(bs);

                for (int a = 0; a < values.length; a++) {
                    data.writeInt(values[a]);
                    data.flush();
                    byte[] record = bs.toByteArray();
                    scoreRecords.addRecord(record, 0, record.length);
                    // Clears the buffer so each record holds exactly one 4-byte int.
                    bs.reset();
                }

                bs.close();
                data.close();
            } catch (Exception e) {
            }
        }

	/**
	 * Slot a maps to record id a + 1; on failure the last read score is returned.
	 */
	public final int readScore(int a) {

            try {// converting the record for reading
            // Convert a byte array into a DataInputStream.
                byte[] record = new byte[50];
                ByteArrayInputStream bs = new ByteArrayInputStream(record);
                DataInputStream data = new DataInputStream(bs);
                // Extract the record from the record store
                scoreRecords.getRecord(a + 1, record, 0);

                score = data.readInt();
                bs.reset();
                bs.close();
                data.close();
            } catch (Exception e) {
            }
          return score;
		
	}

	/**
	 * Replaces an existing record; it fails silently unless resetScores has created record a + 1.
	 */
	public final void writeScore(int scores, int a) {
		
        try {// converting the score for the record store
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bs);
            // Write the score to a DataOutputStream
            data.writeInt(scores);
            data.flush();
            // Convert DataOutputStream to a byte array
            byte[] record = bs.toByteArray();
            // Write the byte array to the record store.
            scoreRecords.setRecord(a + 1, record, 0, record.length);
            bs.reset();
            bs.close();
            data.close();
        } catch (Exception e) {
        }
	}
}
