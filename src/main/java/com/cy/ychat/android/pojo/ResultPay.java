package com.cy.ychat.android.pojo;

/**
 * Reply of a wallet or account operation; only its outcome is read.
 */
public class ResultPay extends ResultBase {
}
