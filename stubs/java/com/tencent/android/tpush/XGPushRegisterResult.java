// Stand-in for the XG push SDK's XGPushRegisterResult, which no registry serves: a registration's result,
// as XGPushBaseReceiver.onRegisterResult takes it. The stand-in sends none (XGPushManager
// delivers pass-through messages only); the app only logs it.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
