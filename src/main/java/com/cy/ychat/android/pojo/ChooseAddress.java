package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * A region (province, city, area or street) of the address picker.
 */
public class ChooseAddress implements Serializable {

    private String re_code;
    private String re_name;

    public String getRe_code() {
        return re_code;
    }

    public String getRe_name() {
        return re_name;
    }
}
