/*
 * Pairs a specname with an iscomplete flag that starts false and changes only through
 * setIscomplete.
 */
package com.cyvolia.rider.entity;

public class SelectSpecEty {
    private String specname;
    private boolean iscomplete;

    public boolean iscomplete() {
        return iscomplete;
    }

    public void setIscomplete(boolean iscomplete) {
        this.iscomplete = iscomplete;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }
}
