// Stand-in for the Jiaxin customer-service SDK (com.jxccp.ui, not served on Maven Central): keeps the UI switches the app sets.
package com.jxccp.ui;

public class JXUiHelper {
    private static final JXUiHelper INSTANCE = new JXUiHelper();

    private boolean msgBoxEnable = true;
    private boolean showRobotTransferEnable = true;

    public static JXUiHelper getInstance() {
        return INSTANCE;
    }

    public void setMsgBoxEnable(boolean enable) {
        msgBoxEnable = enable;
    }

    public void setShowRobotTransferEnable(boolean enable) {
        showRobotTransferEnable = enable;
    }
}
