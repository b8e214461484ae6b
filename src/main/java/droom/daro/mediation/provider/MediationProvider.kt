package droom.daro.mediation.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

// ContentProvider that runs the SDK initialization when the process starts,
// so the app does not have to do it explicitly.

// onCreate() swallows any Exception thrown by initialize(),
// so a failing initialization cannot crash the process.
internal abstract class MediationProvider : ContentProvider() {
    /**
     * Subclasses put SDK setup here; any Exception it throws is caught by onCreate.
     */
    abstract fun initialize()
    /**
     * onCreate always returns true, even when initialization throws, so the provider still counts
     * as loaded.
     */
    final override fun onCreate() = try {
        initialize()
        true
    } catch (expected: Exception) {
        true
    }

    /**
     * The provider serves no data: queries return null and insert, update and delete change
     * nothing.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        0
}
