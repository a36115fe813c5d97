package com.sylarel.snappy.appsheet.pagedata.model.ascompletedata;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sylarel.snappy.appsheet.pagedata.model.appsheet.AppSheetData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the app-sheet screens are opened with: the page data and its columns (each plain value of
 * the page by key).
 */
public class ASIntentData {

    private AppSheetData asData;
    private LinkedHashMap<String, String> ascolumndata = new LinkedHashMap<>();

    public void setAsData(AppSheetData asData) {
        this.asData = asData;
    }

    public LinkedHashMap<String, String> getAscolumndata() {
        return ascolumndata;
    }

    public static class Companion {

        /**
         * Fills the columns of intentData from its page data and returns it.
         */
        public static ASIntentData getASColumns(ASIntentData intentData) {
            LinkedHashMap<String, String> columns = new LinkedHashMap<>();
            if (intentData.asData != null) {
                addColumns(new Gson().toJsonTree(intentData.asData), columns);
            }
            intentData.ascolumndata = columns;
            return intentData;
        }

        private static void addColumns(JsonElement element, LinkedHashMap<String, String> columns) {
            if (element == null || !element.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    columns.put(entry.getKey(), entry.getValue().getAsString());
                } else {
                    addColumns(entry.getValue(), columns);
                }
            }
        }
    }
}
