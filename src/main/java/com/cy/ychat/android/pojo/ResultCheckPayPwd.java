package com.cy.ychat.android.pojo;

/**
 * Reply of the pay password check: the one-time guid the next request carries.
 */
public class ResultCheckPayPwd extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String disposableGuid;

        public String getDisposableGuid() {
            return disposableGuid;
        }
    }
}
