package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (billing): no payment is ever made, so pay() always answers
 * "not paid" (resultStatus 6001) in the SDK's result format.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
