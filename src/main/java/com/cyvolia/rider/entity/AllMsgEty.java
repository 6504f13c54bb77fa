package com.cyvolia.rider.entity;

import java.util.List;

/**
 * All evaluations of one product. Here msg is the list of evaluations, not a message text.
 */
public class AllMsgEty {

    private int res;
    private List<MsgBean> msg;

    public int getRes() {
        return res;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }
}
