package testing

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The device's media store: image rows in the order they were added. */
class MediaProvider : ContentProvider() {
    private val rows = arrayListOf<ContentValues>()
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_id", MediaStore.Images.Media.DATA)).apply {
            // Projection, selection and sort order are ignored. Every row comes back in insertion
            // order, with its index as _id.
            rows.forEachIndexed { i, row -> addRow(arrayOf(i, row.getAsString(MediaStore.Images.Media.DATA))) }
            // Each cursor is recorded so tests can check that it was closed.
            cursors.add(this)
        }
    /**
     * Returns the table uri, not a uri for the new row.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri { rows.add(values!!); return uri }
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        /** Every cursor that a query has handed out since the last install. */
        val cursors = arrayListOf<MatrixCursor>()

        /** Puts a media store on the device holding image rows for these paths, in this order. */
        fun install(paths: List<String>) {
            // Registers a new provider under the media authority, so rows from an earlier install
            // are dropped.
            cursors.clear()
            Robolectric.setupContentProvider(MediaProvider::class.java, "media")
            paths.forEach {
                RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    ContentValues().apply { put(MediaStore.Images.Media.DATA, it) })
            }
        }
    }
}
