// Stand-in for the XG push SDK's XGPushClickedResult, which no registry serves: a clicked notification,
// as XGPushBaseReceiver.onNotifactionClickedResult takes it. The stand-in sends none (XGPushManager
// delivers pass-through messages only); the app only logs it.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
