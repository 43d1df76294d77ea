/*
 * Builds the database and repository lazily and builds both again whenever AppUtils.context is a
 * different object than at the last build. Because get is synchronized, concurrent first calls
 * create only one repository.
 */
package com.carephone.app.logic.repository;

import android.content.Context;

import app.db.logrecord.LogRecordOpenHelper;

import com.garmedor.carephone.logic.localdb.LocalDatabase_Impl;

import util.AppUtils;

// Opens the local database once per application
public class RecordsRepositoryProvider {
    public static RecordsRepository repository;
    public static Context context;

    public static synchronized RecordsRepository get() {
        if (repository == null || context != AppUtils.context) {
            context = AppUtils.context;
            LocalDatabase_Impl database = new LocalDatabase_Impl();
            database.init(context, "carephone_local.db", new LogRecordOpenHelper(database, 1));
            repository = new RecordsRepository(database.getDao());
        }
        return repository;
    }
}
