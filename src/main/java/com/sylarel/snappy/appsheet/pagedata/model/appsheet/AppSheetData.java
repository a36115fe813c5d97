package com.sylarel.snappy.appsheet.pagedata.model.appsheet;

/**
 * The app-sheet page's data as the web page hands it to openAppSheet (a Gson target).
 */
public class AppSheetData {

    private LanguageSetting languageSetting;

    /** The page's "languageSetting"; made empty when the page has none, so it can be set. */
    public LanguageSetting getLanguageSetting() {
        if (languageSetting == null) {
            languageSetting = new LanguageSetting();
        }
        return languageSetting;
    }

    public static class LanguageSetting {

        private String date_formate;

        public void setDate_formate(String date_formate) {
            this.date_formate = date_formate;
        }
    }
}
