/*
 * Holds the answer for a single question: a result code and message, the question itself with its
 * own images, and the list of replies. All fields are private, with getters only and no
 * constructor, so each value keeps its Java default (0 or null) unless the field is filled
 * directly. Getters return the stored objects themselves.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * One question with its images and replies.
 */
public class QuestionDetailsEty {

    private int res;
    private String msg;
    /**
     * Stays null if never filled, so check it before reading nested fields.
     */
    private QuestioninfoBean questioninfo;
    /**
     * Replies are kept here, apart from the question's countreplay, so the count and this list's
     * size are held separately.
     */
    private List<ReplayBean> replay;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public QuestioninfoBean getQuestioninfo() {
        return questioninfo;
    }

    public List<ReplayBean> getReplay() {
        return replay;
    }

    public static class QuestioninfoBean {

        private String user_portrait_url;
        private String user_name;
        private String question_addtime;
        private String question_content;
        /**
         * This int count is independent of the replay list and stays 0 if absent.
         */
        private int countreplay;
        /**
         * bestreplay is a String, not a ReplayBean, so this code links it to no entry of the
         * replay list.
         */
        private String bestreplay;
        private List<QuestionimgBean> questionimg;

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

        public List<QuestionimgBean> getQuestionimg() {
            return questionimg;
        }

        public static class QuestionimgBean {

            private String question_img_name;
            /**
             * Each image carries a thumb string beside the full image name, unlike
             * QuestionListEty's image bean, which has only the name.
             */
            private String thumb;

            public String getQuestion_img_name() {
                return question_img_name;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }

    public static class ReplayBean {

        private String user_portrait_url;
        private String user_name;
        /**
         * The reply time is kept as a String, so sorting or comparing times needs parsing first.
         */
        private String question_replay_time;
        private String question_replay_content;

        public String getUser_portrait_url() {
            return user_portrait_url;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getQuestion_replay_time() {
            return question_replay_time;
        }

        public String getQuestion_replay_content() {
            return question_replay_content;
        }
    }
}
