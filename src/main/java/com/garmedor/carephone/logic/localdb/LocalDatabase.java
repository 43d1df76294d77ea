/*
 * Declares the database type whose single abstract accessor yields the log record DAO.
 */
package com.garmedor.carephone.logic.localdb;

import b.t.g_2;

import app.db.logrecord.LogRecordDao;

public abstract class LocalDatabase extends g_2 {
    public abstract LogRecordDao getDao();
}
