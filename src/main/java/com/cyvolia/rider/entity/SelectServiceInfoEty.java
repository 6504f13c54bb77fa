/*
 * Holds a selected service's money, service_typeid and others_money, all as Strings stored as
 * given. Totals need parsing, and nothing here adds others_money to money.
 */
package com.cyvolia.rider.entity;

public class SelectServiceInfoEty {
    private String money;
    private String service_typeid;
    private String others_money;//其他

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getService_typeid() {
        return service_typeid;
    }

    public void setService_typeid(String service_typeid) {
        this.service_typeid = service_typeid;
    }

    public String getOthers_money() {
        return others_money;
    }

    public void setOthers_money(String others_money) {
        this.others_money = others_money;
    }
}
