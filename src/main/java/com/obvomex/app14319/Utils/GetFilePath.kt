package com.obvomex.app14319.Utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * The file path of a picture picked from the gallery, for BitmapFactory.decodeFile.
 */
object GetFilePath {
    /**
     * A file Uri gives its own path; a content Uri the MediaStore path when it can be read, else a
     * copy of its content in the cache directory. Null when the content cannot be opened.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        try {
            // The DATA column can be missing or name a file this app cannot read; both cases fall
            // through to the copy.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst()) {
                    val path = cursor.getString(column)
                    if (path != null && File(path).canRead()) return path
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The timestamp name keeps picks apart; every pick leaves a new file in the cache.
        val file = File(context.cacheDir, "picked_" + System.currentTimeMillis())
        try {
            // A provider that gives no stream returns null, and no path to an empty file is
            // produced.
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return file.path
    }
}
