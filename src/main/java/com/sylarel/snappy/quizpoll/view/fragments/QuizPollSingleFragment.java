/*
 * Shows the quiz-and-poll page as a header and a plain text list. The header is the title from
 * QuizPollConstant, followed by a row for the page identifier and rows for the user's name and
 * email when they are set.
 */
package com.sylarel.snappy.quizpoll.view.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylarel.snappy.R;
import com.sylarel.snappy.quizpoll.QuizPollConstant;

import java.util.ArrayList;

/**
 * The quiz-and-poll page (argument "pageIdentifier"): its title and the page and user that
 * openQuizPoll set in QuizPollConstant.
 */
public class QuizPollSingleFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feature_list_screen, container, false);
        TextView header = view.findViewById(R.id.feature_header_text);
        header.setText(QuizPollConstant.getPageTitle());

        // The "pageIdentifier" argument takes precedence; when it is absent or empty, the page id
        // stored in QuizPollConstant is used.
        String pageIdentifier = getArguments() == null ? null : getArguments().getString("pageIdentifier");
        ArrayList<String> rows = new ArrayList<>();
        rows.add(getString(R.string.feature_page, TextUtils.isEmpty(pageIdentifier) ? QuizPollConstant.getPageId() : pageIdentifier));
        // The name and email rows are left out when empty, so the list has one to three rows.
        if (!TextUtils.isEmpty(QuizPollConstant.getUser_name())) {
            rows.add(getString(R.string.feature_user, QuizPollConstant.getUser_name()));
        }
        if (!TextUtils.isEmpty(QuizPollConstant.getUser_email())) {
            rows.add(getString(R.string.feature_email, QuizPollConstant.getUser_email()));
        }
        ListView list = view.findViewById(R.id.feature_list);
        // requireContext is valid here because onCreateView runs only while the fragment is
        // attached.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }
}
