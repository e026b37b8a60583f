/*
 * Shared constants, public static final because they are interface fields: weight-unit codes 1 to
 * 3 for kilograms, pounds and gallons, two conversion factors, UN/NA number prefixes, digit
 * strings and yes/no flags.
 */
package com.seldetra.dgsms.us.constants;

public interface Constants {
    int RC_REQUEST = 10001;
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    String PREMIUM = "123";

    String WEIGHT_TYPE_KGS = "1"; // kilo grams
    String WEIGHT_TYPE_LBS = "2"; // lbs
    String WEIGHT_TYPE_GALLONS = "3"; // Gallons

    double CONVERT_LBS_VALUE = 2.205;
    double CONVERT_GALLONS_VALUE = 3.7854;

    /* UN Number Type*/
    String UN_TYPE_UN = "UN";
    String UN_TYPE_NA = "NA";
    String ONE = "1";
    String TWO = "2";
    String THREE = "3";
    String ZERO = "0";

    String YES = "yes";
    String NO = "no";
}
