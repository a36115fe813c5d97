package com.sylarel.snappy;

import android.app.Application;
import android.content.Context;

import com.sylarel.snappy.appsheet.pagedata.model.ascompletedata.ASIntentData;

/**
 * The app's Application (android:name in the manifest): app-wide texts from the manifest's
 * languageSetting, the app-sheet data handed between screens, the AWS page-data fetcher and the
 * device auth token.
 */
public class SylarelApplication extends Application {

    private static SylarelApplication instance;
    private static AWSFetcher awsFetcher;

    /** The device auth token from the token service (generateAuthToken), sent to the page by getToken. */
    public static String deviceEncryptedToken = "";

    private String ok = "OK";
    private String issueDownloadingImage = "There is some issue in downloading image";
    private ASIntentData asIntentData;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The running application. Before it has been created (code run outside the app's process
     * start) a stand-alone holder keeps the texts, so callers never get null.
     */
    public static synchronized SylarelApplication getAppInstance() {
        if (instance == null) {
            instance = new SylarelApplication();
        }
        return instance;
    }

    public static SylarelApplication getApplicationInstance() {
        return getAppInstance();
    }

    /** The fetcher of AWS-served page data, working on the application context. */
    public static synchronized AWSFetcher getAWSFetcherInstance() {
        if (awsFetcher == null) {
            awsFetcher = new AWSFetcher();
        }
        return awsFetcher;
    }

    /** The application context once the app has started, else null. */
    static Context getAppContext() {
        return instance != null && instance.getBaseContext() != null ? instance.getApplicationContext() : null;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public String getIssueDownloadingImage() {
        return issueDownloadingImage;
    }

    public void setIssueDownloadingImage(String issueDownloadingImage) {
        this.issueDownloadingImage = issueDownloadingImage;
    }

    /** The app-sheet page data for the app-sheet screens; null clears it. */
    public void setASIntentData(ASIntentData asIntentData) {
        this.asIntentData = asIntentData;
    }

    public ASIntentData getASIntentData() {
        return asIntentData;
    }
}
