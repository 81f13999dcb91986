/*
 * Runs the communication service's post-login work on a Runnable. It marks offline messages as
 * being fetched, requests offline messages and the PC online state, calls a series of comm
 * methods, clears the offline-login flag and starts a data backup. Throttled requests run on the
 * first pass, or when more than an hour has passed since logTime. Logged at the end of the
 * throttled block, it stamps logTime afresh. It then records a one-time version upload in shared
 * preferences, clears the logout flag, has the service handler start the network listener, and
 * sets L_LOGINSUCCED last.
 */
package com.garrenia.service;

import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynctask.ThrBackupData;
import com.garrenia.model.ConcilNode;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

class CommunicationService$1
  implements Runnable
{
  final CommunicationService this$0;
  
  CommunicationService$1(CommunicationService service)
  {
    this.this$0 = service;
  }
  
  @Override
  public void run()
  {
    // Set before getOfflineMsg so that other code can see offline messages are being pulled; this
    // method never clears it.
    GarreNiaApp.offlineMsgState = true;
    Log.i(ConfigInfo.GARRENIA_LOGTAG, "心跳拉取离线列表++REQUEST_GetOfflineMsgs");
    this.this$0.getOfflineMsg();
    this.this$0.exeManageCommRequest(ConstCommRequest.REQUEST_GetPcOnLineState, GarreNiaApp.getMyUID());
    this.this$0.exeManageCommRequest(50, null);
    
    // Only the result of gMKT255 is logged; the return values of the comm calls that follow are
    // ignored.
    int result = this.this$0.getComm().gMKT255();
    
    Log.i(ConfigInfo.GARRENIA_LOGTAG, "gMKT255 res:" + result);
    
    this.this$0.getComm().gJLP325();
    this.this$0.getComm().gAR523();
    this.this$0.getComm().GWP869();
    this.this$0.getComm().gCosV847();
    
    GarreNiaApp.setOffLineLogin(false, "");
    ThrBackupData.exeBackupData(this.this$0.getApplicationContext());
    // refresh at most once per hour
    if ((this.this$0.logTime == 0L) || (TimeDateFunction.getCurrTime() - this.this$0.logTime > 3600000L))
    {
      // logTime is 0 until the first pass, so the first run always enters. A run 3,600,001 ms
      // after the last stamp enters again, but one at exactly 3,600,000 ms does not, because the
      // test is strictly greater.
      this.this$0.logTime = TimeDateFunction.getCurrTime();
      this.this$0.exeManageCommRequest(41, null);

      this.this$0.getComm().gMCS762();
      this.this$0.getComm().gPS155(GarreNiaApp.getMyUID());
    
        // ConcilNode.isEmpty is checked separately for arguments 1 and 0, and request 54 is sent
        // with 6 or 5 only when the matching check is not empty.
        if (!ConcilNode.isEmpty(GarreNiaApp.instance.getApplicationContext(), 1)) {
          this.this$0.exeManageCommRequest(54, Integer.valueOf(6));
        }
        if (!ConcilNode.isEmpty(GarreNiaApp.instance.getApplicationContext(), 0)) {
          this.this$0.exeManageCommRequest(54, Integer.valueOf(5));
        }
    }
    // The version is sent only while upload_version is 0, and the flag becomes 1 only when sPV648
    // returns 0, so a nonzero result leads to another send on the next run.
    if ((GarreNiaSharedPreferences.getSharedPreferencesValueToInt("upload_version", this.this$0.getApplicationContext(), 0) == 0) && (this.this$0.comm.sPV648(ToolClass.getAndroidSDKVersion()) == 0)) {
      GarreNiaSharedPreferences.setSharedPreferencesValueToInt("upload_version", 1, this.this$0.getApplicationContext());
    }
    GarreNiaSharedPreferences.setSharedPreferencesValueToInt("logout", 0, this.this$0.getApplicationContext());

    // Goes through the handler; CommunicationService$2 starts the ListenNetStateService intent
    // when it receives this what value.
    this.this$0.handler.sendEmptyMessage(this.this$0.handlerStartListenNetServ);

    this.this$0.L_LOGINSUCCED = true;
  }
}
