package app.db.logrecord;

import android.database.Cursor;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garmedor.carephone.logic.localdb.LocalDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LogRecordOpenHelper extends RoomOpenHelper.Delegate {
    public final LocalDatabase_Impl database;

    public LogRecordOpenHelper(LocalDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(final SupportSQLiteDatabase _db) {
        final b.v.a.f.a_2 _frameworkDb = (b.v.a.f.a_2) _db;
        // startTimestamp is the primary key, so two records starting in the same millisecond
        // cannot both be stored; phoneNumber is the only column allowed to be null.
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `LogRecord` (`phoneNumber` TEXT, `startTimestamp` INTEGER NOT NULL, `secondsDuration` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`startTimestamp`))");
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row at the fixed id and overwrites its identity
        // hash instead of adding a row on each run.
        _frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6a97659438279972cb08f098cce03a6')");
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLogRecord = new HashMap<String, TableInfo.Column>(4);
        // Each expected column gives name, type, not-null flag, primary key position (1 only for
        // startTimestamp, 0 for columns outside the key), a null default and a final argument of
        // 1. Columns read back from the database pass 2 in that place.
        _columnsLogRecord.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsLogRecord.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", true, 1, null, 1));
        _columnsLogRecord.put("secondsDuration", new TableInfo.Column("secondsDuration", "INTEGER", true, 0, null, 1));
        _columnsLogRecord.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        // The table declares no foreign keys or indices, so both expected sets are empty and a
        // foreign key found in the database makes the tables differ.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogRecord = new TableInfo("LogRecord", _columnsLogRecord, _foreignKeysLogRecord, _indicesLogRecord);
        final b.v.a.f.a_2 _frameworkDb = (b.v.a.f.a_2) _db;

        // Columns as they exist in the database
        final HashMap<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
        final Cursor _columnCursor = _frameworkDb.query(new SimpleSQLiteQuery("PRAGMA table_info(`LogRecord`)"));
        try {
            if (_columnCursor.getColumnCount() > 0) {
                final int _nameIndex = _columnCursor.getColumnIndex("name");
                final int _typeIndex = _columnCursor.getColumnIndex("type");
                final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
                final int _primaryKeyIndex = _columnCursor.getColumnIndex("pk");
                final int _defaultValueIndex = _columnCursor.getColumnIndex("dflt_value");
                while (_columnCursor.moveToNext()) {
                    final String _name = _columnCursor.getString(_nameIndex);
                    final String _type = _columnCursor.getString(_typeIndex);
                    // SQLite reports notnull as 0 or 1, and pk as the column's 1-based position in
                    // the primary key or 0 when the column is not part of it.
                    final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
                    final int _primaryKeyPosition = _columnCursor.getInt(_primaryKeyIndex);
                    final String _defaultValue = _columnCursor.getString(_defaultValueIndex);
                    _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
                }
            }
        } finally {
            _columnCursor.close();
        }

        // Foreign keys as they exist in the database
        final HashSet<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
        final Cursor _foreignKeyCursor = _frameworkDb.query(new SimpleSQLiteQuery("PRAGMA foreign_key_list(`LogRecord`)"));
        try {
            final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
            final int _sequenceIndex = _foreignKeyCursor.getColumnIndex("seq");
            final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
            final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
            final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
            // A composite foreign key yields one row per column, all sharing an id; the mappings
            // are read once here and grouped by id below.
            final List<TableInfo.ForeignKeyWithSequence> _orderedKeys = TableInfo.readForeignKeyFieldMappings(_foreignKeyCursor);
            final int _count = _foreignKeyCursor.getCount();
            for (int _position = 0; _position < _count; _position++) {
                _foreignKeyCursor.moveToPosition(_position);
                // Only the first row of each key starts a new foreign key
                if (_foreignKeyCursor.getInt(_sequenceIndex) != 0) {
                    continue;
                }
                final int _id = _foreignKeyCursor.getInt(_idIndex);
                final ArrayList<String> _fromColumns = new ArrayList<String>();
                final ArrayList<String> _toColumns = new ArrayList<String>();
                // Collects this key's from and to column pairs in the list's order, so a
                // two-column key with id 0 yields two pairs.
                for (TableInfo.ForeignKeyWithSequence _key : _orderedKeys) {
                    if (_key.id == _id) {
                        _fromColumns.add(_key.from);
                        _toColumns.add(_key.to);
                    }
                }
                _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeyCursor.getString(_tableIndex),
                        _foreignKeyCursor.getString(_onDeleteIndex), _foreignKeyCursor.getString(_onUpdateIndex),
                        _fromColumns, _toColumns));
            }
        } finally {
            _foreignKeyCursor.close();
        }

        // Indices as they exist in the database; null when they cannot be read
        HashSet<TableInfo.Index> _existingIndices;
        final Cursor _indexCursor = _frameworkDb.query(new SimpleSQLiteQuery("PRAGMA index_list(`LogRecord`)"));
        try {
            final int _nameIndex = _indexCursor.getColumnIndex("name");
            final int _originIndex = _indexCursor.getColumnIndex("origin");
            final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
            if (_nameIndex == -1 || _originIndex == -1 || _uniqueIndex == -1) {
                _existingIndices = null;
            } else {
                _existingIndices = new HashSet<TableInfo.Index>();
                while (_indexCursor.moveToNext()) {
                    // Only indices with origin "c", those made by CREATE INDEX, are compared;
                    // indices SQLite creates for UNIQUE or PRIMARY KEY constraints are skipped.
                    if (!"c".equals(_indexCursor.getString(_originIndex))) {
                        continue;
                    }
                    final TableInfo.Index _index = TableInfo.readIndex(_frameworkDb, _indexCursor.getString(_nameIndex),
                            _indexCursor.getInt(_uniqueIndex) == 1);
                    // If any single index cannot be read, the whole set becomes null instead of
                    // staying partial.
                    if (_index == null) {
                        _existingIndices = null;
                        break;
                    }
                    _existingIndices.add(_index);
                }
            }
        } finally {
            _indexCursor.close();
        }

        // The found table is built under the same name, so equality depends only on its columns,
        // foreign keys and indices.
        final TableInfo _existingLogRecord = new TableInfo("LogRecord", _existingColumns, _existingForeignKeys, _existingIndices);
        if (! _infoLogRecord.equals(_existingLogRecord)) {
            return new RoomOpenHelper.ValidationResult(false, "LogRecord(com.garmedor.carephone.logic.LogRecord).\n"
                    + " Expected:\n" + _infoLogRecord + "\n"
                    + " Found:\n" + _existingLogRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
