/*
 * Data holds an integer code and a name for the version. With no setters, they stay 0 and null
 * unless the parsed body sets them.
 */
package com.cy.ychat.android.pojo;

/**
 * Reply of the update check: the newest version.
 */
public class ResultUpdate extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int versionCode;
        private String versionName;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
