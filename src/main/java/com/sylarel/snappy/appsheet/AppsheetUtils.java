package com.sylarel.snappy.appsheet;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the app-sheet screens.
 */
public class AppsheetUtils {

    private static final Map<String, String> keyLabels = new LinkedHashMap<>();

    /**
     * Makes the display label of each column key of the sheet ("date_formate" shows as
     * "Date formate") for the screens to show beside the value.
     */
    public static void handleKeyLabel(Map<String, String> columns) {
        keyLabels.clear();
        if (columns == null) {
            return;
        }
        for (String key : columns.keySet()) {
            String label = key.replace('_', ' ').trim();
            if (!label.isEmpty()) {
                label = label.substring(0, 1).toUpperCase(Locale.ROOT) + label.substring(1);
            }
            keyLabels.put(key, label);
        }
    }

    /** The label made for a column key, or the key itself. */
    public static String getLabel(String key) {
        String label = keyLabels.get(key);
        return label == null ? key : label;
    }
}
