/*
 * Holds the app's shared constants: server endpoint URLs, request and response keys, database
 * table and column names, intervals in milliseconds, storage paths and a dialog theme id. Every
 * field is implicitly public static final, so classes read them through the interface name or by
 * implementing it. Literal strings and ints are compile-time constants copied into the classes
 * that use them, so editing one means rebuilding those classes. The URL, folder-path and theme
 * fields depend on runtime calls and are computed once, when the interface is first initialized.
 * Several names share one string value, so they are interchangeable in queries and lookups.
 */
package org.com.seldetra.dgsms.us.model;

import android.os.Environment;
import android.support.design.R;

public interface DBConstants {

    String COUNTRY = "us";
    String APP_NAME = "DGMOBI_US_GENERIC";
    /**
     * Read from the dgmobi.server system property, with the built-in address used when the
     * property is unset; the lookup happens only once, so setting the property after this
     * interface is initialized changes none of the URLs built from SERVER.
     */
    String SERVER = System.getProperty("dgmobi.server", "http://203.0.113.10:80");
    String POINTING_TO = "production";
    String ENGLISH = "English";
    String FRENCH = "French";
    String SPANISH = "Spanish";
    /**
     * The stored texts differ from the constant names: SEMI_OPTIMIZED is "Semi" and NON_OPTIMIZED
     * is "Basic", so comparisons must use these values, not the names.
     */
    String OPTIMIZED = "Optimized";
    String SEMI_OPTIMIZED = "Semi";
    String NON_OPTIMIZED = "Basic";
    /**
     * Each SERVER_URL_* value is joined from SERVER and a path at initialization, so none of them
     * is a compile-time constant and every caller reads the same resolved string.
     */
    String SERVER_URL_CHECK_DEVICEID = SERVER + "/DGSMS_US_WS_SERVER/api/mobile/payment/paymentstatus.json";
    /**
     * SERVER_ERG is only an alias of SERVER, so pointing the ERG endpoints at another host means
     * changing this one initializer.
     */
    String SERVER_ERG = SERVER;
    /**
     * Ends with a slash, as does SERVER_URL_GUIDE, so callers append the final path segment
     * themselves instead of using it as a complete request URL.
     */
    String SERVER_URL_ERG = SERVER_ERG + "/DGSMS_US_WS_CLIENT_US/api/web/erg/info/";
    String SERVER_URL_ISOLATION = SERVER_ERG + "/DGSMS_US_WS_CLIENT_US/api/web/erg/isolation.json";
    String SERVER_URL_WATER_REACTION = SERVER_ERG + "/DGSMS_US_WS_CLIENT_US/api/web/erg/waterReactive.json";
    String SERVER_URL_GUIDE = SERVER_ERG + "/DGSMS_US_WS_CLIENT_US/api/web/erg/guide/";
    String SERVER_URL_CHECK_USERNAME = SERVER + "/DGSMS_US_WS_SERVER/api/mobile/usernames.json";
    String SERVER_URL_VERIFY_LICENSE = SERVER + "/DGSMS_US_WS_SERVER/api/mobile/verifylicense.json";
    String SERVER_URL_VERIFY_COUPONS = SERVER + "/DGSMS_US_WS_SERVER/api/mobile/coupon/couponcodeverification.json";
    String SERVER_URL_SEND_PAY_STATUS = SERVER + "/DGSMS_US_WS_SERVER/api/mobile/registration/InsertDeviceIdAndPaymentStatus.json";
    /**
     * The URLs above spell this path out inline rather than using this constant, so changing it
     * moves only the endpoints below that are built from it.
     */
    String DGSMS_US_WS_SERVER = "/DGSMS_US_WS_SERVER";
    /**
     * Differs from the /DGSMS_US_WS_CLIENT_US context used by the ERG URLs above; only
     * SERVER_URL_PICKUP_ORDERS is built from this one.
     */
    String DGSMS_US_WS_CLIENT = "/DGSMS_US_WS_CLIENT";

    /**
     * Same string as MAX_TRANS and COL_MAX_TRANS, so all three name one key.
     */
    String COL_MAX_TRANSACTIONS = "max_Transaction";
    /**
     * Unlike the neighbouring endpoints, this path has no .json suffix.
     */
    String SERVER_URL_PUSH_TRANSACTIONS = SERVER + DGSMS_US_WS_SERVER + "/api/mobile/transactiondatafrommobile";
    String SERVER_URL_MAIL = SERVER + DGSMS_US_WS_SERVER + "/api/mobile/sendmailToRegisterUser.json";
    String SERVER_URL_GET_DB_UPDATES = SERVER + DGSMS_US_WS_SERVER + "/api/mobile/rules/rulesdatasyncup.json";
    String SERVER_URL_UPGRADE_LICENSE = SERVER + DGSMS_US_WS_SERVER + "/api/mobile/license/updatelicenseinformation.json";
    String SERVER_URL_GET_LOST_DEVICES = SERVER + DGSMS_US_WS_SERVER + "/api/mobile/mobilelostdeviceidinformations.json";
    String SERVER_URL_LOST_MOBILE_RESPONSE = SERVER + DGSMS_US_WS_SERVER + "/api/mobile/updatemobilelostdeviceidtonewdeviceid.json";
    /**
     * SERVER_URL_GET_TERMS and SERVER_URL_POST_TERMS resolve to the same string, so any difference
     * between them lies in how the caller sends the request.
     */
    String SERVER_URL_GET_TERMS = SERVER + DGSMS_US_WS_SERVER + "/api/mobile/termsandconditioninformation.json";
    String SERVER_URL_POST_TERMS = SERVER + DGSMS_US_WS_SERVER + "/api/mobile/termsandconditioninformation.json";
    String SERVER_URL_PICKUP_ORDERS = SERVER + DGSMS_US_WS_CLIENT + "/api/web/transactionOnDeviceId.json";


    /**
     * 60,000 ms is one minute, the same span SERVICE_START_INTERVAL spells out as 1 * 60 * 1000.
     */
    int TIME_INTERVAL_TO_PUSH_TRANS = 60000;

    int SERVICE_START_INTERVAL = 1 * 60 * 1000;


    String DATABASE_NAME = "dgmobius";



    String ERROR_INFO = "ERROR_INFO";
    String RESULTS = "results";
    String RESULT = "result";
    String COUNT = "count";
    String MAX_TRANS = "max_Transaction";

    String DEVICE_ID = "deviceId";
    String KEY = "key";
    String STATUS = "status";
    String TYPE = "type";
    String DISCOUNT_PERCENTAGE = "discountPercentage";
    String PRODUCT_ID = "productId";
    String OS_TYPE = "ostype";
    String REG_STATUS = "reg_status";
    String SAFETY_PLACARD = "safetyPlacard";
    String SCAN_MODES = "SCAN_MODES";
    String SCAN_RESULT = "SCAN_RESULT";
    String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";


    String TABLE_TRANSACTIONS = "transaction_details";
    String TABLE_TEMP_TRANSACTIONS = "temptransaction";





    String TABLE_ORDERS = "orders";
    String COL_MAX_TRANS = "max_Transaction";
    /**
     * COL_ID, COL_LICENCE_TIME_ID and COL_TIME_ID all resolve to "id", so they give the same
     * column name in whichever table is queried.
     */
    String COL_ID = "id";
    String COL_USER_ID = "user_id";
    String COL_SELECTED_STATE = "selected_state";
    String COL_CLASS_OR_DIVISION = "class_or_division";
    String COL_GROUP_NAME = "group_name";
    String COL_DESCRIPTION = "description";

    String COL_USER_ID_WEB = "user_id_web";
    String COL_PACKAGE_WEIGHT = "package_weight";
    String COL_IMEI = "imei";

    String COL_TRANSACTION_ID = "transaction_id";
    String COL_TRANSACTION_ID_WEB = "transaction_id_web";
    String COL_DG_WEIGHT = "dg_weight";
    String COL_DANGEROUS_PLACARD = "dangerous_placard";
    String COL_SECONDARY_PLACARD = "secondary_placard";
    String COL_UNNUMBER_DISPLAY = "unnumber_display";
    String COL_DANGEROUS_PLACARD_ORIGINAL = "dangerous_placard_original";
    /**
     * Same string as COL_NON_OPTIMISE.
     */
    String COL_NON_OPTMISE = "non_optimise";
    String COL_SAFETY_PERMIT = "safety_permit";
    String COL_SPECIAL_PROVISION = "special_provision";

    String COL_NOTES = "notes";
    String COL_BULK_PLACARD_STATUS = "bulk_placard_status";
    String COL_CLASS1 = "class1";
    String COL_GROUP = "group1";
    String COL_UN_SYLE = "un_style";
    String COL_ZONE = "zone";
    String COL_TOTAL_WEIGHT = "total_weight";
    String COL_INSERTED_DATE_TIME = "inserted_date_time";
    String COL_SYNC_DATE_TIME = "lastsyncdate";
    /**
     * The column text is spelled varified_date, and queries must use it exactly.
     */
    String COL_VERIFIED_DATE = "varified_date";
    String COL_TERMS_CHECK_STATUS = "terms_check_status";
    String COL_TERMS_DATE_TIME = "terms_check_date_time";
    String COL_MSG_TEXT = "msg_text";
    String COL_PUSH_STATUS = "push_status";

    String COL_LANGUAGE_ID = "language_id";
    String COL_LANGUAGE_NAME = "language_name";
    String COL_LANGUAGE_LOCALE = "language_locale";


    String TABLE_DISPLAY_GROUP = "display_group";
    String TABLE_EXCLUDED_UNNUMBERS = "excluded_unnumbers";
    String TABLE_LANGUAGE = "language";
    String TABLE_LANGUAGE_CONTENT = "language_content";
    String TABLE_CLASS_COMITABILITY = "class1_compatibility";
    String TABLE_GROUP_COMPITABILITY = "class1_group_compatibility";
    String TABLE_SEGREGATION = "segregation";
    String TABLE_CFR_UN_NUMBER = "CFR_un_info";
    String TABLE_UTILITIES = "utilities";
    String TABLE_LICENSE_DETAILS = "license_details";
    String TABLE_LICENCECHECK_UPDATED_DATE = "licencecheck_updated_date";



    String COL_URL = "URL";
    String COL_PRIMARY_PLACARD = "primary_placard";
    /**
     * "non_exempt" is a different string from COL_NON_EXEMPT's "nonexempt", so the two names
     * cannot be swapped.
     */
    String COL_NON_EXEPMT = "non_exempt";
    String COL_NON_EXEPMT_DEFAULT = "non_exempt_default";
    String COL_UN_NUMBER = "un_number";
    /**
     * Shares "un_number" with COL_UN_NUMBER.
     */
    String COL_UNNUMBER_EXCLUDED = "un_number";
    String COL_UNTYPE = "untype";
    String COL_NOS = "nos";
    String COL_LANGUAGE_CONTENT_ID = "language_content_id";
    String COL_NON_OPTIMISE = "non_optimise";
    String COL_OPTIMISE = "optimise";
    String COL_SEMI_OPTIMISE = "semi_optimise";
    String COL_NONOPTIMISE_DISPLAY_MANDATORY = "nonoptimise_display_mandatory";
    String COL_DISPLAY_PLACARD_MANDATORY = "display_placard_mandatory";
    String COL_DISPLAY_PRIMARY_PLACARD = "display_primary_placard";
    String COL_DISPLAY_SECONDARY_PLACARD = "display_secondary_placard";
    String TABLE_PLACARDING_TYPE = "placarding_type";
    String COL_PLACARDING_TYPE = "placarding_type";
    String COL_WEIGHT_TYPE = "weight_type";
    String COL_WEIGHT_IN_KGS = "weight_in_kgs";
    String COL_NON_EXEMPT = "nonexempt";
    /**
     * COL_1_* and COL_C1_* give identical strings; for example, COL_1_4 and COL_C1_4 are both
     * "C1_4", and only COL_C1_4S adds a separate variant.
     */
    String COL_1_1 = "C1_1";
    String COL_1_2 = "C1_2";
    String COL_1_3 = "C1_3";
    String COL_1_4 = "C1_4";
    String COL_1_5 = "C1_5";
    String COL_1_6 = "C1_6";
    String COL_C1_1 = "C1_1";
    String COL_C1_2 = "C1_2";
    String COL_C1_3 = "C1_3";
    String COL_C1_4 = "C1_4";
    String COL_C1_5 = "C1_5";
    String COL_C1_6 = "C1_6";
    String COL_C1_4S = "C1_4S";
    String COL_C2_1 = "C2_1";
    String COL_C2_2 = "C2_2";
    String COL_C2_3 = "C2_3";
    String COL_C2_4 = "C2_4";
    String COL_C2_5 = "C2_5";
    String COL_C2_3_zone_B = "C2_3_Zb";
    String COL_C5_2 = "C5_2";

    String COL_C6_1_pkg1_zone_A = "C6_1_Pkg1_Za";

    String COL_CFR_UN_NUMBER = "cfr_un_num";
    String COL_CFR_PSN = "cfr_psn";
    String COL_CFR_CLASS = "cfr_class";
    String COL_CFR_PG = "cfr_pg";
    String COL_CFR_NON_EXCEPMT = "cfr_non_exempt";
    String COL_CFR_WEIGHT_INDEX = "cfr_weight_index";
    String COL_CFR_PP = "cfr_pp";
    String COL_CFR_SP = "cfr_sp";
    String COL_CFR_ZONE = "cfr_zone";
    String COL_CFR_SUB_RISK = "cfr_sub_risk";
    String COL_CFR_DANGER_PLACARD = "cfr_dngr_placard";
    String COL_CFR_SUB_PLCARD = "cfr_sub_placard";
    String COL_CFR_DETONATORS = "cfr_det_or_methane";
    String COL_CFR_CLASS1_COMP_GRP = "cfr_class1_comp_grp";


    String COL_LICENSE_KEY = "license_key";
    String COL_LICENCE_TIME_ID = "id";
    String COL_LICENCE_UPDATED_AT = "licence_updated_at";

    String TABLE_UPDATED_AT = "last_updated_at";


    String ET_UNNUMBER = "etUn";
    String ET_BL = "etBl";
    String ET_NO_OF_UNITS = "etUnits";
    String ET_GROSS_WEIGHT = "etGrossWeight";
    String ET_DGWEIGHT = "etDgWeight";
    String RADIO_GROUP_WT_TYPE = "rgWeightType";

    String COL_DRIVER_ID = "driver_id";
    String COL_TRIAL_NUMBER = "tralier_number";
    String COL_BL = "bl";
    String COL_NUMBER_OF_UNITS = "number_of_units";
    String COL_GROSS_WEIGHT = "gross_weight";
    String COL_DETONATOR_TYPE = "detonator_type";
    String COL_TIME_ID = "id";
    String COL_CONSIGNEE_DANGER = "consignee_danger";
    String COL_PKG_GROUP = "pkg_group";

    String COL_C3 = "C3";
    String COL_C4_1 = "C4_1";
    String COL_C4_2 = "C4_2";
    String COL_C4_3 = "C4_3";
    String COL_C5_1 = "C5_1";
    String COL_C6_1 = "C6_1";
    String COL_C6_2 = "C6_2";
    String COL_C7 = "C7";
    String COL_C8 = "C8";
    String COL_C9 = "C9";

    String COL_PLACARD_WEIGHT = "placard_weight";
    String COL_TRANS_ID = "trans_id";
    String COL_WEIGHT_INDEX = "weight_index";
    String COL_A = "A";
    String COL_B = "B";
    String COL_C = "C";
    String COL_D = "D";
    String COL_E = "E";
    String COL_F = "F";
    String COL_G = "G";
    String COL_H = "H";
    String COL_CHECKSTATUS = "check3Status";
    String COL_IBC_STATUS = "ibc_status";
    String COL_COMPANY_NAME = "company_name";
    String COL_TRANSACTION_STATUS = "transaction_status";
    String COL_TRANSACTION_VALUE = "transaction_value";
    String COL_LICENSE_SESSION = "license_session";
    String COL_VALID_FROM = "valid_from";
    String COL_VALID_TILL = "valid_till";
    String COL_ISBULK = "isBulk";
    String COL_SWAP_FOR_DANGER = "swap_for_danger";
    String COL_NAME = "name";
    String COL_OVERRIDEN = "overridden";
    String COL_VERIFY_LICENSE_STATUS = "verify_license_status";
    String COL_ACTION = "action";
    String COL_UPDATED_AT = "updated_at";
    String PAYMENT_STATUS = "payment_status";
    String COL_USER_NAME = "userName";
    String COL_S = "S";
    String COL_J = "J";
    String COL_K = "K";
    String COL_L = "L";
    String COL_N = "N";



    /**
     * getExternalStorageDirectory() returns a File whose path is joined to the folder by string
     * concatenation, once at initialization. Both paths end with a slash, so a file name such as
     * TEXT_FILE_NAME can be appended directly.
     */
    String FOLDER_PATH_UPDATED_APK = Environment.getExternalStorageDirectory() + "/DGMobi-US/Apk/";
    String FOLDER_PATH_DEBUG = Environment.getExternalStorageDirectory() + "/DGMobi-US/Debug/";
    String TEXT_FILE_NAME = "Debug.txt";

    /**
     * Holds an Android style resource id, so it must be passed where a theme resource is expected,
     * not a layout or string id.
     */
    int ALERT_DIALOG_THEME = R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;

    int DATABASE_VERSION = 1;
    int TIMER_START_INTERVAL = 1000;
    /**
     * The local interval is 60,000 ms and the web interval 120,000 ms, so the web value is twice
     * the local one.
     */
    int PICKUP_INTERVAL_LOCAL_SYNC = 60000;

    int PICKUP_INTERVAL_WEB_SYNC = 120000;

    /**
     * 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms, three days, computed in int arithmetic. It fits
     * below Integer.MAX_VALUE (2,147,483,647), but a factor of 25 days would give 2,160,000,000
     * and overflow silently, so widen to long before lengthening it.
     */
    int TIMER_REPEAT_INTERVAL = 1000 * 60 * 60 * 24 * 3;


    //URLs
    String HOME = SERVER + "/DG_MOBI_REGISTRATION_US/home.jsp";
    /**
     * HOME, VERIFICATION and REGISTRATION repeat this path inline instead of building on
     * WEB_SERVER_URL, so changing it does not move them.
     */
    String WEB_SERVER_URL = SERVER + "/DG_MOBI_REGISTRATION_US";
    String VERIFICATION = SERVER + "/DG_MOBI_REGISTRATION_US/verification.jsp";
    String REGISTRATION = SERVER + "/DG_MOBI_REGISTRATION_US/registration.jsp";

    /**
     * 86,400,000 ms is one day, and TIMER_REPEAT_INTERVAL equals three of these.
     */
    int TIME_INT_DAY = 1000 * 60 * 60 * 24;

    /**
     * 5,000 ms.
     */
    int SPLASH_SCREEN_SLEEP_INTERVAL = 5000;
    int MAX_PLACARD = 0;


}
