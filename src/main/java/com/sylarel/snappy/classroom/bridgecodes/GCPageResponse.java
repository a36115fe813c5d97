package com.sylarel.snappy.classroom.bridgecodes;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The Google Classroom page's data as the web page hands it to openGoogleClassRoom (a Gson
 * target): its "googleclass" web client, and the page's texts (set from its "languageSetting").
 */
public class GCPageResponse implements Serializable {

    private GoogleClass googleclass;
    private HashMap<String, String> language;

    public GoogleClass getGoogleclass() {
        return googleclass;
    }

    public HashMap<String, String> getLanguage() {
        return language;
    }

    public void setLanguage(HashMap<String, String> language) {
        this.language = language;
    }

    public static class GoogleClass implements Serializable {

        private String webClientId;

        public String getWebClientId() {
            return webClientId;
        }
    }
}
