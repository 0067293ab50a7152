/*
 * Carries the data for starting a quiz: a code and message wrap a DataBean holding a quiz id and a
 * list of questions. Each question has an id, body text, an answer, an int index and a list of
 * option strings. All members are public fields with matching accessors and no checks, so values
 * stay exactly as set and every reference field defaults to null.
 */
package com.eldaro.http.api.bean;

import java.util.List;

public class QuizStartBean {

    public int code;
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        public String quiz_id;
        /**
         * Null until set; the list reference is stored as given, not copied.
         */
        public List<QuestionsBean> questions;

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public String getQuiz_id() {
            return quiz_id;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        public void setQuiz_id(String quiz_id) {
            this.quiz_id = quiz_id;
        }

        public static class QuestionsBean {

            public String question_id;
            public String answer;
            public String body;
            /**
             * A plain int kept beside the list position; nothing here ties it to where the
             * question sits in questions, so the two need not agree.
             */
            public int index;
            public List<String> options;

            public String getQuestion_id() {
                return question_id;
            }

            public String getAnswer() {
                return answer;
            }

            public String getBody() {
                return body;
            }

            public int getIndex() {
                return index;
            }

            public List<String> getOptions() {
                return options;
            }

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public void setOptions(List<String> options) {
                this.options = options;
            }
        }
    }
}
