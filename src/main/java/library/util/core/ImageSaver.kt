package library.util.core

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

object ImageSaver {
    /**
     * Saves the bitmap as a new JPEG in the device's pictures folder and returns the file's path.
     */
    fun saveBitmap(bitmap: Bitmap, context: Context): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        // Named by package and current milliseconds, so each save makes a new file.
        val file = File(dir, "${context.packageName}_${System.currentTimeMillis()}.jpg")
        // Quality 100; use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }
}
