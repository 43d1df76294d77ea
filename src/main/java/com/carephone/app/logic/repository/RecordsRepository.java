/*
 * Runs each DAO call as a task on one background thread and posts the result to the main thread.
 * Because the thread is shared, an insert submitted before a read is visible to that read.
 */
package com.carephone.app.logic.repository;

import android.os.Handler;
import android.os.Looper;

import app.ActivityRef;
import app.db.logrecord.LogRecordDao;

import com.carephone.app.logic.CallLogEntry;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The call log: DAO calls run off the main thread, callbacks on it
public class RecordsRepository {
    public final LogRecordDao dao;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public RecordsRepository(LogRecordDao dao) {
        this.dao = dao;
    }

    public void addRecord(CallLogEntry record, ActivityRef<CallLogEntry> callback) {
        executor.execute(() -> {
            // After the insert, the callback receives the same object; a null callback is allowed
            // here.
            dao.insert(record);
            if (callback != null) handler.post(() -> callback.onChanged(record));
        });
    }

    // The newest records first
    public void getLatestRecords(int count, ActivityRef<List<CallLogEntry>> callback) {
        executor.execute(() -> {
            // count limits the rows; the callback is required here, unlike in addRecord.
            List<CallLogEntry> records = dao.getLatestRecords(count, 0);
            handler.post(() -> callback.onChanged(records));
        });
    }
}
