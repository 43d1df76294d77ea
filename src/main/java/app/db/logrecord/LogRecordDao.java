package app.db.logrecord;

/**
 * Declares no methods. getLatestRecords and insert exist only on LogRecordDaoImpl.
 */
public interface LogRecordDao {
}
