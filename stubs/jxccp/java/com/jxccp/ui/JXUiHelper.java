// Stand-in for the Jiaxin customer-service SDK (com.jxccp.ui, not served on Maven Central): takes the UI switches the app sets (it has no UI they change).
package com.jxccp.ui;

public class JXUiHelper {
    private static final JXUiHelper INSTANCE = new JXUiHelper();

    public static JXUiHelper getInstance() {
        return INSTANCE;
    }

    public void setMsgBoxEnable(boolean enable) {
    }

    public void setShowRobotTransferEnable(boolean enable) {
    }
}
