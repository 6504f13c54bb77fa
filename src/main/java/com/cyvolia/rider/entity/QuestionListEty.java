/*
 * Holds a list answer for questions: an int result code and one QuestioninfoBean per question.
 * Each entry carries the fields needed to show a question row, along with the question_id that
 * identifies it.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * A page of questions. is_replay is a String, "0" while unsolved.
 */
public class QuestionListEty {

    private int res;
    /**
     * Stays null when not filled, so callers must treat a missing list differently from an empty
     * one.
     */
    private List<QuestioninfoBean> questioninfo;

    public int getRes() {
        return res;
    }

    public List<QuestioninfoBean> getQuestioninfo() {
        return questioninfo;
    }

    public static class QuestioninfoBean {

        /**
         * question_id is the only identifier in each entry.
         */
        private int question_id;
        private String user_portrait_url;
        private String user_name;
        private String question_addtime;
        private String question_content;
        private int countreplay;
        private String bestreplay;
        /**
         * Compare this with equals, for example "0".equals(getIs_replay()) for an unsolved
         * question. Using == on Strings would compare references instead.
         */
        private String is_replay;
        private List<QuestionimgBean> questionimg;

        public int getQuestion_id() {
            return question_id;
        }

        public String getUser_portrait_url() {
            return user_portrait_url;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getQuestion_addtime() {
            return question_addtime;
        }

        public String getQuestion_content() {
            return question_content;
        }

        public int getCountreplay() {
            return countreplay;
        }

        public String getBestreplay() {
            return bestreplay;
        }

        public String getIs_replay() {
            return is_replay;
        }

        public List<QuestionimgBean> getQuestionimg() {
            return questionimg;
        }

        public static class QuestionimgBean {

            /**
             * Only the image name is kept here, with no thumb.
             */
            private String question_img_name;

            public String getQuestion_img_name() {
                return question_img_name;
            }
        }
    }
}
