/*
 * Stores download rows through DownloadDbHelper. update writes all seven columns, and load reads
 * them back by id into a DownloadInfo. Both methods are synchronized on the store instance, so
 * calls through one store do not interleave across download threads.
 */
package app.download.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps each task's row in DownloadDbHelper's table, one row per id.
 */
public class TaskStore {
    private final DownloadDbHelper helper;

    public TaskStore(Context context) {
        helper = new DownloadDbHelper(context);
    }

    /**
     * Takes every column from the info, so each call overwrites the whole row's state.
     */
    public synchronized void update(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("DOWNLOAD_ID", info.getId());
        values.put("TOTAL_SIZE", info.getTotalSize());
        values.put("COMPLETED_SIZE", info.getCompletedSize());
        values.put("URL", info.getUrl());
        values.put("SAVE_DIR_PATH", info.getSaveDir());
        values.put("FILE_NAME", info.getFileName());
        values.put("DOWNLOAD_STATUS", info.getStatus());
        // With CONFLICT_REPLACE, a row that clashes on a unique column is deleted before this
        // insert, instead of making the insert fail.
        helper.getWritableDatabase().insertWithOnConflict("table_download", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored row of the id, or null when there is none.
     */
    public synchronized DownloadInfo load(String id) {
        // try-with-resources closes the cursor on both returns.
        try (Cursor cursor = helper.getReadableDatabase().query("table_download", null,
                "DOWNLOAD_ID = ?", new String[]{id}, null, null, null)) {
            // Returns null when no row matches; if several match, only the first is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent from
            // the table.
            return new DownloadInfo(
                    cursor.getString(cursor.getColumnIndexOrThrow("DOWNLOAD_ID")),
                    cursor.getString(cursor.getColumnIndexOrThrow("URL")),
                    cursor.getString(cursor.getColumnIndexOrThrow("SAVE_DIR_PATH")),
                    cursor.getString(cursor.getColumnIndexOrThrow("FILE_NAME")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("TOTAL_SIZE")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("COMPLETED_SIZE")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("DOWNLOAD_STATUS")));
        }
    }
}
