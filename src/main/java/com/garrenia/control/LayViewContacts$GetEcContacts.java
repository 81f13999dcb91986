/*
 * Decides on a pool thread whether the local enterprise contact table must be filled from the
 * server and, if so, pages it in. With rows stored and no newer server change time it only posts
 * the end of the load. Otherwise getLoaclEcContactList downloads, stores and posts the end itself,
 * and the server time is then saved for the same user.
 */
package com.garrenia.control;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;

class LayViewContacts$GetEcContacts
  implements Runnable
{
  final LayViewContacts layViewContacts;
  int uid;

  public LayViewContacts$GetEcContacts(LayViewContacts layViewContacts, int uid)
  {
    this.layViewContacts = layViewContacts;
    this.uid = uid;
  }

  @Override
  public void run()
  {
    int count = EcUserLiteNode.getCount(this.layViewContacts.context);
    long savedTime = GarreNiaSharedPreferences.getSharedPreferencesValueToLong(ConstSharedPrefeKey.SP_ECCHANAGE_TIME(), this.layViewContacts.context, 0L);
    long changeTime = JsonAnaly.getEcChanageTime();
    // 服务器变更时间比本地新时需要重新获取
    boolean isUpdate = changeTime > 0L && changeTime > savedTime;
    // Example: 120 rows and saved time 500 with server time 500 skips the download; server time
    // 600 fetches; an empty table fetches even when the server reports 0.
    if ((count != 0) && (!isUpdate))
    {
      // The flag reset and stopLayLoading go through handler so they run on the handler's thread,
      // like the other load-end posts.
      this.layViewContacts.handler.post(new Runnable()
      {
        public void run()
        {
          layViewContacts.enterFinish = true;
          layViewContacts.stopLayLoading();
        }
      });
    }
    else
    {
      ArrayList<EcUserLiteNode> list = new ArrayList<EcUserLiteNode>();
      this.layViewContacts.getLoaclEcContactList(this.layViewContacts.context, 0, list, this.uid);
      // The new time is stored only once the download has run to its end for the same user, so a
      // download that stops part-way is started over by the next run.
      if (isUpdate && this.uid == GarreNiaApp.getMyUID())
        GarreNiaSharedPreferences.setSharedPreferencesValueToLong(ConstSharedPrefeKey.SP_ECCHANAGE_TIME(), changeTime, this.layViewContacts.context);
    }
  }
}
