/*
 * Key strings for subscription plan, expiry and app-open, local and network timestamps, inlined
 * into every caller at compile time.
 */
package com.syvinor.android.constant;

import androidx.annotation.Keep;

@Keep
public interface SubscriptionConstantKey {

    String SUBSCRIPTION_CURR_PLAN_KEY = "SubscriptionCurrentPlan";
    String SUBSCRIPTION_EXP_TIMESTAMP_KEY = "SubscriptionExpiryTimestamp";
    String APP_LAST_OPENED_TIMESTAMP_KEY = "ApplicationLastOpenedLocalTimeStamp";
    String CURRENT_LOCAL_TIMESTAMP_KEY = "currentLocalTimeStamp";
    String CURRENT_NETWORK_TIMESTAMP_kEY = "currentNetworkTimeStamp";


}
