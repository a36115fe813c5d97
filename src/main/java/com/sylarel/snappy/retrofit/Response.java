package com.sylarel.snappy.retrofit;

/**
 * Reply of {@link GetDataService#sendDataToServer}: a message and whether it is an error.
 */
public class Response {

    private String message;
    private boolean error;

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }
}
