/*
 * SQLite store for events still to be sent, one JSON row each. The helper is a process-wide
 * singleton on the application context, and its single DAO shares the helper's connections. Rows
 * are read oldest first by id and deleted by id in one transaction.
 */
package droom.daro.core.data.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** One event waiting to be sent, as the JSON of its AdEventDto. */
data class AdEventLogEntity(
    val id: Long = 0,
    val eventLog: String,
)

/** Pending event logs, in a database of their own so that the ad unit cache can be cleared apart. */
class AdEventLogDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "daro_ad_event_log.db", null, 1) {

    private val dao = AdEventLogDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT ids never get reused, so ordering by id follows insertion order.
        db.execSQL("CREATE TABLE ad_event_log (id INTEGER PRIMARY KEY AUTOINCREMENT, event_log TEXT NOT NULL)")
    }

    /**
     * An upgrade drops all pending events and recreates the empty table.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ad_event_log")
        onCreate(db)
    }

    fun adEventLogDao(): AdEventLogDao = dao

    companion object {
        @Volatile
        private var instance: AdEventLogDatabase? = null

        /**
         * Double-checked locking on the volatile field. The application context keeps an activity
         * from being held.
         */
        fun getInstance(context: Context): AdEventLogDatabase = instance ?: synchronized(this) {
            instance ?: AdEventLogDatabase(context.applicationContext).also { instance = it }
        }
    }
}

class AdEventLogDao internal constructor(private val helper: SQLiteOpenHelper) {
    fun getCount(): Int =
        helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM ad_event_log", null).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

    /**
     * Returns the new row id, or -1 if SQLite reports an error. The entity's own id is ignored.
     */
    fun insert(entity: AdEventLogEntity): Long =
        helper.writableDatabase.insert("ad_event_log", null, ContentValues().apply { put("event_log", entity.eventLog) })

    /** The [limit] oldest rows, oldest first. */
    fun getOldest(limit: Int): List<AdEventLogEntity> =
        helper.readableDatabase.rawQuery(
            "SELECT id, event_log FROM ad_event_log ORDER BY id ASC LIMIT ?",
            arrayOf(limit.toString())
        ).use { c ->
            val list = ArrayList<AdEventLogEntity>()
            // A limit larger than the table returns every row; for example, limit 100 with 40 rows
            // gives 40.
            while (c.moveToNext()) list += AdEventLogEntity(c.getLong(0), c.getString(1))
            list
        }

    /**
     * All deletes commit together or not at all. Ids with no row delete nothing, and an empty list
     * commits an empty transaction.
     */
    fun deleteByIds(ids: List<Long>) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            for (id in ids) db.delete("ad_event_log", "id = ?", arrayOf(id.toString()))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
