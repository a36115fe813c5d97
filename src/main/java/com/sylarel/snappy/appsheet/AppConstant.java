package com.sylarel.snappy.appsheet;

/**
 * App-sheet settings shared by its screens.
 */
public class AppConstant {

    /** The date format the app sheet shows dates in (the manifest's "defaultDateFormat"). */
    private static String DATE_FORMATE = "";

    public static String getDATE_FORMATE() {
        return DATE_FORMATE;
    }

    public static void setDATE_FORMATE(String dateFormate) {
        DATE_FORMATE = dateFormate;
    }
}
