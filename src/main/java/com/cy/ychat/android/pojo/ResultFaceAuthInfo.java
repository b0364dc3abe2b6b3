package com.cy.ychat.android.pojo;

import java.util.Map;

/**
 * Reply of the face check steps: "certifyId" to start, "passed" ("T" = passed) to finish.
 */
public class ResultFaceAuthInfo extends ResultBase {

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
