/*
 * Holds the repayment plan for one instalment order: an int result code, a message, an int number
 * and one PlanBean per instalment with its ids, amounts, date, status and counters. Every value is
 * read-only, and every amount is a String.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * The repayment plan of one instalment order. status is display text; repay_plan_status is "0"
 * while unpaid.
 */
public class StagingOrderDetailsEty {

    private int res;
    private String msg;
    /**
     * number is an int kept apart from plan, so it is not derived from plan.size().
     */
    private int number;
    private List<PlanBean> plan;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public int getNumber() {
        return number;
    }

    public List<PlanBean> getPlan() {
        return plan;
    }

    public static class PlanBean {

        private int repay_plan_id;
        private String repay_plan_ordersyn;
        /**
         * Amounts are Strings, so parse them before sums. For example, new
         * BigDecimal(getSelf_money()).add(new BigDecimal(getInterest_money())) adds two of them
         * without floating-point rounding.
         */
        private String repay_money;
        private String repay_plan_fine;
        private String repay_date;
        private String self_money;
        private String interest_money;
        private String status;
        /**
         * num is an int, so instalments can be ordered numerically rather than as text.
         */
        private int num;
        private int type;
        /**
         * Decide whether an instalment is unpaid from this field with equals, not from the status
         * text.
         */
        private String repay_plan_status;

        public int getRepay_plan_id() {
            return repay_plan_id;
        }

        public String getRepay_plan_ordersyn() {
            return repay_plan_ordersyn;
        }

        public String getRepay_money() {
            return repay_money;
        }

        public String getRepay_plan_fine() {
            return repay_plan_fine;
        }

        public String getRepay_date() {
            return repay_date;
        }

        public String getSelf_money() {
            return self_money;
        }

        public String getInterest_money() {
            return interest_money;
        }

        public String getStatus() {
            return status;
        }

        public int getNum() {
            return num;
        }

        public int getType() {
            return type;
        }

        public String getRepay_plan_status() {
            return repay_plan_status;
        }
    }
}
