/*
 * Hands out one log record DAO per database object, created on first request.
 */
package com.garmedor.carephone.logic.localdb;

import app.db.logrecord.LogRecordDao;
import app.db.logrecord.LogRecordDaoImpl;

public final class LocalDatabase_Impl extends LocalDatabase {
    public volatile LogRecordDao daoInstance;

    @Override
    public LogRecordDao getDao() {
        // Fast path without the lock; volatile makes a DAO published inside the lock visible here.
        if (daoInstance != null) return daoInstance;

        synchronized (this) {
            if (daoInstance == null) daoInstance = new LogRecordDaoImpl(this);
            return daoInstance;
        }
    }
}
