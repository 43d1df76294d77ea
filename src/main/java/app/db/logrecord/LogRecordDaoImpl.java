/*
 * Reads and writes the LogRecord table for CallLogEntry values through hand-written SQL. The
 * constructor builds an insert adapter whose SQL and binding map the four entry fields to
 * placeholders one to four. insert runs that adapter inside a transaction on the writable
 * database. getLatestRecords binds count and offset into a pooled query and maps every cursor row
 * back into an entry, newest first.
 */
package app.db.logrecord;

import a.a.a.a.d_2;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import b.t.g_2;
import b.t.i_2;
import b.v.a.f.f_2;

import com.carephone.app.logic.CallLogEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public final class LogRecordDaoImpl implements LogRecordDao {
    public final g_2 database;

    public final b.t.b_2<CallLogEntry> insertAdapter;

    public LogRecordDaoImpl(g_2 database) {
        this.database = database;
        insertAdapter = new b.t.b_2(database) {
            @Override
            public String c() {
                // INSERT OR ABORT makes a record fail, rather than replace the stored row, when
                // its startTimestamp already exists, since that column is the table's primary key.
                return "INSERT OR ABORT INTO `LogRecord` (`phoneNumber`,`startTimestamp`,`secondsDuration`,`type`) VALUES (?,?,?,?)";
            }

            @Override
            public void a(f_2 statement, Object object) {
                CallLogEntry value = (CallLogEntry) object;
                // phoneNumber is the only nullable column, so null binds as SQL NULL rather than
                // as a string.
                if (value.phoneNumber == null) {
                    statement.b.bindNull(1);
                } else {
                    statement.b.bindString(1, value.phoneNumber);
                }
                statement.b.bindLong(2, value.startTimestamp);
                statement.b.bindLong(3, value.secondsDuration);
                statement.b.bindLong(4, value.type);
            }
        };
    }

    public List<CallLogEntry> getLatestRecords(int count, int offset) {
        // With count 20 and offset 40, this returns rows 41 to 60 ordered by descending
        // startTimestamp.
        final String _sql = "SELECT * FROM logrecord ORDER BY startTimestamp DESC LIMIT ? OFFSET ?";
        // Reuse a pooled query with at least two argument slots, or create a new one
        final TreeMap<Integer, i_2> _pool = i_2.j;
        i_2 _statement = null;
        synchronized (_pool) {
            // ceilingEntry picks the smallest pooled entry keyed 2 or more. Removing it from the
            // pool inside the lock keeps another thread from taking the same statement while this
            // call binds it.
            final Map.Entry<Integer, i_2> _entry = _pool.ceilingEntry(2);
            if (_entry != null) {
                _pool.remove(_entry.getKey());
                _statement = _entry.getValue();
                _statement.b = _sql;
                _statement.i = 2;
            }
        }
        if (_statement == null) {
            _statement = new i_2(2);
            _statement.b = _sql;
            _statement.i = 2;
        }
        // Placeholders are 1-based: index 1 fills LIMIT with count and index 2 fills OFFSET with
        // offset.
        int _argIndex = 1;
        _statement.d(_argIndex, count);
        _argIndex = 2;
        _statement.d(_argIndex, offset);
        database.b();
        final Cursor _cursor = database.g(_statement, null);
        try {
            final int _cursorIndexOfPhoneNumber = d_2.J(_cursor, "phoneNumber");
            final int _cursorIndexOfStartTimestamp = d_2.J(_cursor, "startTimestamp");
            final int _cursorIndexOfSecondsDuration = d_2.J(_cursor, "secondsDuration");
            final int _cursorIndexOfType = d_2.J(_cursor, "type");
            // The list is presized to the cursor's row count, and an empty table yields an empty
            // list, not null.
            final List<CallLogEntry> _result = new ArrayList<CallLogEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CallLogEntry _item;
                final String _tmpPhoneNumber;
                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                final long _tmpStartTimestamp;
                _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                final int _tmpSecondsDuration;
                _tmpSecondsDuration = _cursor.getInt(_cursorIndexOfSecondsDuration);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item = new CallLogEntry(_tmpPhoneNumber,_tmpStartTimestamp,_tmpSecondsDuration,_tmpType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // These calls sit in finally, so they run even when mapping a row throws.
            _cursor.close();
            _statement.e();
        }
    }

    public void insert(CallLogEntry record) {
        database.b();
        // Start a transaction on the writable database
        database.a();
        final SupportSQLiteDatabase _writableDb = database.c.b();
        database.d.g(_writableDb);
        ((b.v.a.f.a_2) _writableDb).b.beginTransaction();
        // setTransactionSuccessful is reached only if the insert does not throw. A failed insert,
        // such as one with a duplicate startTimestamp, therefore leaves the transaction unmarked
        // as successful.
        try {
            insertAdapter.d(record);
            ((b.v.a.f.a_2) database.c.b()).b.setTransactionSuccessful();
        } finally {
            database.d();
        }
    }
}
