package com.cy.ychat.android.network;

/**
 * Envelope of the shop replies: returnValue 1 is success (3 = no default address), with error
 * and data.
 */
public class BaseResponse<T> {

    private int returnValue;
    private String error;
    private T data;

    public int getReturnValue() {
        return returnValue;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        return returnValue == 1;
    }

    /**
     * Runs onSuccess when the reply is a success.
     */
    public void handleResult(Runnable onSuccess) {
        handleResult(onSuccess, null);
    }

    /**
     * Runs onSuccess when the reply is a success, else onFail.
     */
    public void handleResult(Runnable onSuccess, Runnable onFail) {
        if (isSuccessful()) {
            if (onSuccess != null) {
                onSuccess.run();
            }
        } else if (onFail != null) {
            onFail.run();
        }
    }
}
