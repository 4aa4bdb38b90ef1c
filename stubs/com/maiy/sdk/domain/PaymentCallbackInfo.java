/* Stand-in for the maiyou channel SDK (a sign-in and billing service that no registry serves). */
package com.maiy.sdk.domain;

public class PaymentCallbackInfo {
}
