// Stand-in for the XG push SDK's XGPushShowedResult, which no registry serves: a shown notification,
// as XGPushBaseReceiver.onNotifactionShowedResult takes it. The stand-in sends none (XGPushManager
// delivers pass-through messages only); the app only logs it.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
