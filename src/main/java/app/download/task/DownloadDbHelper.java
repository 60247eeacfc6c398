/*
 * Creates the SQLite schema for download records. Opening the database file at version 1 runs
 * onCreate, which builds table_download through createTable, with one row per download id holding
 * sizes, url, save folder, file name and status. onUpgrade is empty, so raising the version number
 * leaves the existing table unchanged.
 */
package app.download.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {


    public DownloadDbHelper(Context context) {
        super(context, "file_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, "table_download", false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * isCreate adds IF NOT EXISTS. onCreate passes false, so running this on a database that
     * already has the table throws.
     */
    public void createTable(SQLiteDatabase db, String tableName, boolean isCreate){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ");
        if (isCreate) {
            sql.append("IF NOT EXISTS ");
        }
        sql.append(tableName);
        sql.append("(");
        // DOWNLOAD_ID is the primary key, so each id can have at most one row.
        sql.append("DOWNLOAD_ID").append(" TEXT ").append("PRIMARY KEY").append(" NOT NULL ").append(",");
        sql.append("TOTAL_SIZE").append(" INTEGER").append(",");
        sql.append("COMPLETED_SIZE").append(" INTEGER").append(",");
        sql.append("URL").append(" TEXT").append(",");
        sql.append("SAVE_DIR_PATH").append(" TEXT").append(",");
        sql.append("FILE_NAME").append(" TEXT").append(",");
        sql.append("DOWNLOAD_STATUS").append(" INTEGER");
        sql.append(");");
        db.execSQL(sql.toString());
    }
}
