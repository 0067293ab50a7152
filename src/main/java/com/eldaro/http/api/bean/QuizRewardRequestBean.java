/*
 * Builds a request naming a quiz by id, with an int progress and one entry per question recording
 * whether it was answered correctly. The question list starts as an empty ArrayList, so callers
 * can add to it at once, though setQuestions may replace it with any list, including null.
 */
package com.eldaro.http.api.bean;

import java.util.ArrayList;
import java.util.List;

public class QuizRewardRequestBean {

    public String quiz_id;
    public int progress;
    public List<QuestionsBean> questions=new ArrayList<>();

    public int getProgress() {
        return progress;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public static class QuestionsBean {

        public String question_id;
        public boolean is_corrected;

        public String getQuestion_id() {
            return question_id;
        }

        /**
         * Named isIs_corrected because bean accessor naming puts the is prefix on the boolean
         * field is_corrected, which keeps the derived property name is_corrected.
         */
        public boolean isIs_corrected() {
            return is_corrected;
        }

        public void setIs_corrected(boolean is_corrected) {
            this.is_corrected = is_corrected;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }
    }
}
