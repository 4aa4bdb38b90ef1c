/* Stand-in for the maiyou channel SDK (a sign-in and billing service that no registry serves). */
package com.maiy.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(String userId, String token);

    void loginError(String msg);

    void loginCancel();
}
