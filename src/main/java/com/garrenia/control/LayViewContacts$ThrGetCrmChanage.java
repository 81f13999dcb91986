/*
 * Fetches, on a pool thread, the client change log since the stored change time, applies it
 * through getCrmChanageLog and passes the entries to setClientData on the UI thread. It then runs
 * the list-update check inline when no other check holds L_crmUpdateChanage.
 */
package com.garrenia.control;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.util.ArrayList;

class LayViewContacts$ThrGetCrmChanage
  implements Runnable
{
  final LayViewContacts layViewContacts;
  int uid;

  public LayViewContacts$ThrGetCrmChanage(LayViewContacts layViewContacts, int uid)
  {
    this.layViewContacts = layViewContacts;
    this.uid = uid;
  }

  @Override
  public void run()
  {
    ArrayList<GarreNiaUserNode> list = new ArrayList<GarreNiaUserNode>();
    // 从上次记录的变更时间开始获取
    String time = GarreNiaSharedPreferences.getSharedPreferencesValueToString(ConstSharedPrefeKey.SP_CRMCHANAGE_TIME(), this.layViewContacts.context, null);
    // changeLog is null after a user change or a failed request, and setClientData then receives
    // null.
    final ArrayList<GarreNiaUserNode> changeLog = this.layViewContacts.getCrmChanageLog(0, list, time, this.uid);
    this.layViewContacts.handler.post(new Runnable()
    {
      public void run()
      {
        layViewContacts.setClientData(changeLog);
      }
    });
    if (this.layViewContacts.L_crmUpdateChanage)
    {
      // Clearing the flag first keeps testListUpdateChanage from queuing a second check;
      // thrListUpdateChanage sets it back on every path.
      this.layViewContacts.L_crmUpdateChanage = false;
      this.layViewContacts.thrListUpdateChanage(GarreNiaApp.getMyUID());
    }
  }
}
