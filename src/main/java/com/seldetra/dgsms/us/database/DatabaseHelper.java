/*
 * Defines the app's SQLite schema through a single shared SQLiteOpenHelper. Callers get the one
 * instance from getDatabaseInstance. Android calls onCreate the first time the database file is
 * opened, and onCreate runs the CREATE TABLE strings held in the static fields. When
 * DATABASE_VERSION from DBConstants is higher than the stored version, onUpgrade drops every
 * listed table and rebuilds the schema through onCreate, so stored rows do not survive an upgrade.
 * The constructor also fetches a device id through Utils and stores it in a static field.
 */
package com.seldetra.dgsms.us.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Implements DBConstants so that DATABASE_NAME, DATABASE_VERSION and the table-name constants used
 * in onUpgrade can be written here without a prefix.
 */
public class DatabaseHelper extends SQLiteOpenHelper  implements DBConstants {

    private final String TAG = "DatabaseHelper";
    public SQLiteDatabase db;

    /**
     * Static, so every reader sees the value written by the most recent constructor call; it stays
     * empty until a helper is built.
     */
    private static String deviceId = "";

    /**
     * Holds the single shared helper; it stays null until the first getDatabaseInstance call and
     * nothing here resets it.
     */
    private static DatabaseHelper mInstance = null;

    /**
     * The table has no primary key or unique constraint, so id values are not checked for
     * uniqueness and inserting the same row twice keeps both copies.
     */
    private static final String CREATE_TABLE_CFR_UN_NUMBER =
            "CREATE TABLE CFR_un_info" +
                    "("
                    + "id INTEGER ,"
                    + "cfr_un_num TEXT ,"
                    + "cfr_psn TEXT , "
                    + "cfr_class TEXT ,"
                    + "cfr_sub_risk TEXT ,"
                    + "cfr_pg TEXT , "
                    + "cfr_class1_comp_grp TEXT , "
                    + "cfr_sp TEXT DEFAULT '' , "
                    + "cfr_zone TEXT DEFAULT '' ,"
                    + "cfr_det_or_methane TEXT DEFAULT '', "
                    + "cfr_weight_index TEXT DEFAULT '', "
                    + "cfr_sub_placard TEXT DEFAULT '', "
                    + "cfr_dngr_placard INTEGER , "
                    + "cfr_non_exempt INTEGER , "
                    + "cfr_pp TEXT )";

    /**
     * AUTOINCREMENT means a language_id is never reused after its row is deleted. language_content
     * has no key, so it accepts duplicate language_content_id values for the same language.
     */
    private static final String CREATE_TABLE_LANGUAGE = "CREATE TABLE language(language_id INTEGER PRIMARY KEY  AUTOINCREMENT ,selected_state INTEGER ,language_name TEXT )";


    private static final String CREATE_TABLE_LANGUAGE_CONTENT = "CREATE TABLE language_content(language_content_id TEXT  NOT NULL ,language_id INTEGER ,msg_text TEXT  NOT NULL)";

    /**
     * An INTEGER PRIMARY KEY becomes the rowid, so a plain insert with an existing id fails on the
     * constraint; licencecheck_updated_date follows the same rule.
     */
    private static final String CREATE_TABLE_DATABASEUPDATEDTIME = "CREATE TABLE last_updated_at (id INTEGER PRIMARY KEY NOT NULL , updated_at TEXT)";

    private static final String CREATE_TABLE_LICENCECHECKDATEANDTIME = "CREATE TABLE licencecheck_updated_date (id INTEGER PRIMARY KEY NOT NULL, licence_updated_at TEXT)";

    private static final String CREATE_TABLE_EXCLUDED_UNNUMBERS = "CREATE TABLE excluded_unnumbers (un_number TEXT )";

    /**
     * orders repeats this column list and adds transaction_id_web and user_id_web, so a column
     * change to one table does not reach the other.
     */
    private static final String CREATE_TABL_TABLE_TRANSACTIONS = "CREATE TABLE transaction_details (id INTEGER PRIMARY KEY  AUTOINCREMENT , transaction_id TEXT , bl TEXT , un_number TEXT , description TEXT , dg_weight REAL , gross_weight REAL , number_of_units INTEGER , weight_type INTEGER , weight_in_kgs REAL , group_name TEXT , name TEXT , dangerous_placard INTEGER , dangerous_placard_original INTEGER , primary_placard TEXT , secondary_placard TEXT , weight_index REAL , transaction_status TEXT DEFAULT '0' , transaction_value INTEGER , user_id TEXT , driver_id INTEGER , pkg_group TEXT , inserted_date_time TEXT , tralier_number TEXT , isBulk INTEGER , overridden INTEGER , zone TEXT , check3Status TEXT , nonexempt INTEGER , consignee_danger INTEGER , un_style INTEGER , special_provision INTEGER , bulk_placard_status INTEGER , safety_permit INTEGER , detonator_type TEXT , nos TEXT , push_status TEXT  )";

    private static final String CREATE_TABLE_LICENSE_DATA = "CREATE TABLE license_details(imei TEXT , valid_from TEXT , valid_till TEXT , license_key TEXT , license_session TEXT , URL TEXT , lastsyncdate TEXT , max_Transaction INTEGER , company_name TEXT, userName TEXT ,type TEXT ,safetyPlacard TEXT )";

    private static final String CREATE_TABLE_ORDERS = "CREATE TABLE orders(id INTEGER PRIMARY KEY  AUTOINCREMENT , transaction_id TEXT , bl TEXT , un_number TEXT , description TEXT , dg_weight REAL , gross_weight REAL , number_of_units INTEGER , weight_type INTEGER , weight_in_kgs REAL , group_name TEXT , name TEXT , dangerous_placard INTEGER , dangerous_placard_original INTEGER , primary_placard TEXT , secondary_placard TEXT , weight_index REAL , transaction_status TEXT DEFAULT '0' , transaction_value INTEGER , user_id TEXT , driver_id INTEGER , pkg_group TEXT , inserted_date_time TEXT , tralier_number TEXT , isBulk INTEGER , overridden INTEGER , zone TEXT , check3Status TEXT , nonexempt INTEGER , consignee_danger INTEGER , un_style INTEGER , special_provision INTEGER , bulk_placard_status INTEGER , safety_permit INTEGER , detonator_type TEXT , transaction_id_web TEXT , user_id_web TEXT , nos TEXT , push_status TEXT  )";

    private static final String CREATE_TABLE_SEGREGATION = "CREATE TABLE segregation(id INTEGER , class_or_division TEXT , placard_weight TEXT , notes TEXT , C1_1 TEXT , C1_2 TEXT , C1_3 TEXT ,  C1_4 TEXT , C1_4S TEXT , C1_5 TEXT , C1_6 TEXT , C2_1 TEXT , C2_2 TEXT , C2_3 TEXT , C2_4 TEXT , C2_5 TEXT , C2_3_Zb TEXT , C3 TEXT , C4_1 TEXT , C4_2 TEXT , C4_3 TEXT , C5_1 TEXT , C5_2 TEXT , C6_1 TEXT , C6_1_Pkg1_Za TEXT , C6_2 TEXT , C7 TEXT , C8 TEXT , C9 TEXT )";

    private static final String CREATE_TABLE_TEMP_TRANSACTIONS = "CREATE TABLE temptransaction (id INTEGER PRIMARY KEY  AUTOINCREMENT , user_id TEXT , transaction_id TEXT , un_number TEXT , dg_weight REAL , total_weight REAL , number_of_units INTEGER , pkg_group TEXT , untype TEXT , unnumber_display INTEGER , name TEXT , group_name TEXT , ibc_status INTEGER , consignee_danger INTEGER , primary_placard TEXT , secondary_placard TEXT , weight_index REAL , special_provision INTEGER , un_style INTEGER , display_primary_placard TEXT , display_secondary_placard TEXT , display_placard_mandatory INTEGER , non_exempt_default INTEGER , non_exempt INTEGER , nonoptimise_display_mandatory INTEGER , non_optimise INTEGER , swap_for_danger INTEGER , zone TEXT , user_id_web TEXT , transaction_id_web TEXT ,bulk_placard_status INTEGER  )";

    /**
     * The first column names the row and the other columns carry matching names, so a lookup reads
     * one value from a row and a column.
     */
    private static final String CREATE_TABLE_CLASS_COMPITABILITY = "CREATE TABLE class1_compatibility(class1 TEXT , C1_1 TEXT , C1_2 TEXT , C1_3  TEXT,  C1_4 TEXT , C1_5 TEXT , C1_6 TEXT , C1_4S TEXT )";
    private static final String CREATE_TABLE_GROUP_COMPITABILITY = "CREATE TABLE class1_group_compatibility(group1 TEXT , A TEXT , B TEXT , C  TEXT , D TEXT , E TEXT , F TEXT , G TEXT , H TEXT , J TEXT , K TEXT , L TEXT , N TEXT , S TEXT  )";

    // Built when the class is initialised, so the imei default uses the deviceId value at that time
    private static final String CREATE_TABLE_UTILITIES = "CREATE TABLE utilities(terms_check_status INTEGER , terms_check_date_time TEXT"
            +" , imei TEXT DEFAULT '"+deviceId+"' , language_locale TEXT , "
            +"placarding_type INTEGER DEFAULT 1 , verify_license_status INTEGER DEFAULT 0 )";

    /**
     * trans_id and push_status are plain columns with no foreign key, so SQLite does not tie these
     * rows to any transaction table.
     */
    private static final String CREATE_TABLE_PLACARDING_TYPE = "CREATE TABLE placarding_type(id INTEGER PRIMARY KEY  AUTOINCREMENT , non_optimise TEXT , semi_optimise TEXT ,inserted_date_time TEXT ,trans_id TEXT ,action TEXT ,push_status TEXT ,optimise TEXT )";

    /**
     * Private, so instances come only from getDatabaseInstance. The super call only records the
     * name and version; the file is created or upgraded later, when a readable or writable
     * database is first requested.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Utils obj = new Utils();
        deviceId = obj.getDeviceId(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLiteOpenHelper runs onCreate inside a transaction. If any statement throws, the tables
        // created before it roll back, no version is stored, and the next open starts again. No
        // statement uses IF NOT EXISTS, so this method only works on an empty database, which the
        // framework and onUpgrade both provide.
        db.execSQL(CREATE_TABLE_CFR_UN_NUMBER);
        db.execSQL(CREATE_TABLE_LANGUAGE);
        db.execSQL(CREATE_TABLE_LANGUAGE_CONTENT);
        db.execSQL(CREATE_TABLE_DATABASEUPDATEDTIME);
        db.execSQL(CREATE_TABLE_LICENCECHECKDATEANDTIME);
        db.execSQL(CREATE_TABLE_EXCLUDED_UNNUMBERS);
        db.execSQL(CREATE_TABL_TABLE_TRANSACTIONS);

        db.execSQL(CREATE_TABLE_LICENSE_DATA);
        db.execSQL(CREATE_TABLE_ORDERS);
        db.execSQL(CREATE_TABLE_SEGREGATION);
        db.execSQL(CREATE_TABLE_TEMP_TRANSACTIONS);
        db.execSQL(CREATE_TABLE_CLASS_COMPITABILITY);
        db.execSQL(CREATE_TABLE_GROUP_COMPITABILITY);
        db.execSQL(CREATE_TABLE_UTILITIES);
        db.execSQL(CREATE_TABLE_PLACARDING_TYPE);
    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION; a lower DATABASE_VERSION goes
     * to SQLiteOpenHelper's default onDowngrade, which this class does not override. Neither
     * version number is read, so moving from 3 to 4 and moving from 1 to 4 both drop every table
     * and its rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each name comes from DBConstants and must match the literal name in its CREATE string.
        // If one differs, the old table survives and the CREATE for it in onCreate fails. IF
        // EXISTS lets the drop pass when an older schema lacks that table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CFR_UN_NUMBER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGE_CONTENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPDATED_AT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMP_TRANSACTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LICENCECHECK_UPDATED_DATE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXCLUDED_UNNUMBERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LICENSE_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEGREGATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASS_COMITABILITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUP_COMPITABILITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UTILITIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLACARDING_TYPE);

        // Rebuilds the empty schema inside the same upgrade transaction, so if a CREATE fails here
        // the dropped tables and their rows come back.
        onCreate(db);
    }

    /**
     * Synchronized on the class so that two threads calling at the same moment cannot each build a
     * helper. The helper keeps the Context from the first call, and later ctx arguments are
     * ignored.
     */
    public static synchronized DatabaseHelper getDatabaseInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(ctx);
        }
        return mInstance;
    }
}
