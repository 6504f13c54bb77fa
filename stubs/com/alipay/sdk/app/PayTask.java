package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (billing): no payment is ever made, so pay() answers
 * "not paid" (resultStatus 6001) in the SDK's result format.
 * Hook for tests only: {@link #nextResult}, null by default, replaces the answer of the next
 * pay() call and is then reset to null.
 */
public class PayTask {
    public static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String result = nextResult;
        nextResult = null;
        if (result != null) {
            return result;
        }
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
