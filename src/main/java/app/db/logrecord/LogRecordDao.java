package app.db.logrecord;

import com.carephone.app.logic.CallLogEntry;

import java.util.List;

/**
 * The call log table: the latest records, newest first, and inserting one.
 */
public interface LogRecordDao {
    List<CallLogEntry> getLatestRecords(int count, int offset);

    void insert(CallLogEntry record);
}
