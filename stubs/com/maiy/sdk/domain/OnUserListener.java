/* Stand-in for the maiyou channel SDK (a sign-in and billing service that no registry serves). */
package com.maiy.sdk.domain;

/**
 * Account changes that the channel reports on its own: a logout, or a switch made in its UI.
 */
public interface OnUserListener {
    void onLogout();

    void onSwitchAccount(String userId, String token);
}
