/* Stand-in for the QuickSDK aggregator (a sign-in and billing service no registry serves). */
package com.quicksdk.ex;

public enum ExNode {
    INIT, PAY
}
