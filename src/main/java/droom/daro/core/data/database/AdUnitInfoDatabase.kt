/*
 * SQLite cache of the Daro-to-mediation unit mapping, keyed by Daro unit id. insertAll upserts
 * rows in one transaction, and getAll returns every row. clearAllTables empties the table but
 * keeps its schema. The helper is a process-wide singleton on the application context.
 */
package droom.daro.core.data.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The ad units of the last init fetch, used as a cache when the server cannot be reached. */
data class AdUnitInfoEntity(
    val daroAdUnitId: String,
    val mediationAdUnitId: String,
    val refreshInterval: Int?,
)

class AdUnitInfoDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "daro_ad_unit_info.db", null, 1) {

    private val dao = AdUnitInfoEntityDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        // The primary key allows one row per Daro unit. refresh_interval may be NULL.
        db.execSQL(
            "CREATE TABLE ad_unit_info (daro_ad_unit_id TEXT PRIMARY KEY NOT NULL, " +
                "mediation_ad_unit_id TEXT NOT NULL, refresh_interval INTEGER)"
        )
    }

    /**
     * An upgrade discards the cached units; the next successful fetch refills them.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ad_unit_info")
        onCreate(db)
    }

    fun adUnitInfoEntityDao(): AdUnitInfoEntityDao = dao

    /**
     * Removes every row of ad_unit_info and nothing in the event log file.
     */
    fun clearAllTables() {
        writableDatabase.delete("ad_unit_info", null, null)
    }

    companion object {
        @Volatile
        private var instance: AdUnitInfoDatabase? = null

        fun getInstance(context: Context): AdUnitInfoDatabase = instance ?: synchronized(this) {
            instance ?: AdUnitInfoDatabase(context.applicationContext).also { instance = it }
        }
    }
}

class AdUnitInfoEntityDao internal constructor(private val helper: SQLiteOpenHelper) {
    /**
     * A null column list selects all columns in table order, which is why the indexes 0, 1 and 2
     * follow the CREATE statement.
     */
    fun getAll(): List<AdUnitInfoEntity> =
        helper.readableDatabase.query("ad_unit_info", null, null, null, null, null, null).use { c ->
            val list = ArrayList<AdUnitInfoEntity>()
            while (c.moveToNext()) {
                list += AdUnitInfoEntity(
                    daroAdUnitId = c.getString(0),
                    mediationAdUnitId = c.getString(1),
                    refreshInterval = if (c.isNull(2)) null else c.getInt(2),
                )
            }
            list
        }

    /**
     * CONFLICT_REPLACE overwrites a unit already cached, so inserting "daro-banner" twice keeps
     * the last mapping. Rows not named in the call stay until clearAllTables.
     */
    fun insertAll(vararg entities: AdUnitInfoEntity) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            for (entity in entities) {
                val values = ContentValues().apply {
                    put("daro_ad_unit_id", entity.daroAdUnitId)
                    put("mediation_ad_unit_id", entity.mediationAdUnitId)
                    put("refresh_interval", entity.refreshInterval)
                }
                db.insertWithOnConflict("ad_unit_info", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
