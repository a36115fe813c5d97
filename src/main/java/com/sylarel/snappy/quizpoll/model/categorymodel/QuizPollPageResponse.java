package com.sylarel.snappy.quizpoll.model.categorymodel;

/**
 * The quiz-and-poll page's data as the web page hands it to openQuizPoll (a Gson target).
 */
public class QuizPollPageResponse {

    private String pageTitle;

    public String getPageTitle() {
        return pageTitle;
    }
}
