/*
 * Builds call log entries, either from a tracked call or from a zero-length instant event, and
 * adds each one to the records repository with a null second argument.
 */
package app.calltracker;

import com.carephone.app.logic.CallLogEntry;
import com.carephone.app.logic.repository.RecordsRepository;
import com.carephone.app.logic.repository.RecordsRepositoryProvider;

import java.util.Date;

public class CallTracker {
    public int callType;
    public Date startTime;

    public void endCall(String phoneNumber) {
        // startTime must be set before this call. Elapsed milliseconds are truncated to whole
        // seconds, so 90,500 ms gives 90.
        int secondsDuration = (int) ((System.currentTimeMillis() - startTime.getTime()) / 1000);
        CallLogEntry record = new CallLogEntry(phoneNumber != null ? phoneNumber : "", startTime.getTime(), secondsDuration, callType);
        RecordsRepositoryProvider.get().addRecord(record, null);

        // Clears the tracked state, so a later endCall needs a fresh startTime.
        startTime = null;
        callType = -1;
    }

    public void logInstantCall(String phoneNumber) {
        RecordsRepository repository = RecordsRepositoryProvider.get();
        CallLogEntry record = new CallLogEntry(phoneNumber != null ? phoneNumber : "", System.currentTimeMillis(), 0, 2);
        repository.addRecord(record, null);
    }
}
