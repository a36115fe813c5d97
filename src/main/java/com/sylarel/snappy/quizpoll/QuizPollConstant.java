/*
 * Holds the quiz-and-poll page and user values in static fields shared across the whole process.
 * Each starts as an empty string until a setter replaces it, and readers such as the quiz-and-poll
 * fragment see whatever was set last.
 */
package com.sylarel.snappy.quizpoll;

/**
 * The quiz-and-poll page's settings, set by the bridge's openQuizPoll before the page opens.
 */
public class QuizPollConstant {

    /**
     * Being static, these values last as long as the process, not a screen; a restarted process
     * begins again from the empty defaults.
     */
    private static String pageId = "";
    private static String appId = "";
    private static String user_name = "";
    private static String user_id = "";
    private static String user_email = "";
    private static String pageTitle = "";

    public static String getPageId() {
        return pageId;
    }

    public static void setPageId(String pageId) {
        QuizPollConstant.pageId = pageId;
    }

    public static void setAppId(String appId) {
        QuizPollConstant.appId = appId;
    }

    public static String getUser_name() {
        return user_name;
    }

    public static void setUser_name(String user_name) {
        QuizPollConstant.user_name = user_name;
    }

    public static void setUser_id(String user_id) {
        QuizPollConstant.user_id = user_id;
    }

    public static String getUser_email() {
        return user_email;
    }

    public static void setUser_email(String user_email) {
        QuizPollConstant.user_email = user_email;
    }

    public static String getPageTitle() {
        return pageTitle;
    }

    public static void setPageTitle(String pageTitle) {
        QuizPollConstant.pageTitle = pageTitle;
    }
}
