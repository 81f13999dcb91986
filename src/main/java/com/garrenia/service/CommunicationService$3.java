/*
 * Stores the offline chat logs that MainActivity holds, then reports completion to the service
 * handler.
 */
package com.garrenia.service;

import com.garrenia.activity.MainActivity;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactLogModel;

import java.util.ArrayList;
import java.util.Iterator;

class CommunicationService$3
  implements Runnable
{
  final CommunicationService this$0;
  
  CommunicationService$3(CommunicationService service)
  {
    this.this$0 = service;
  }
  
  @Override
  public void run()
  {
    if (MainActivity.mainActivity != null)
    {
      try
      {
        // The half-second pause comes before the copy; an interrupt only prints the trace and
        // continues.
        Thread.sleep(500L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      ArrayList list = new ArrayList();
      // Iterating a copy keeps the loop apart from later changes to chatLogs, which the
      // offline-finish handler clears.
      list.addAll(MainActivity.mainActivity.chatLogs);
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        ChatlogModel model = (ChatlogModel)iterator.next();
        model.insert(this.this$0.getApplicationContext());
        // Only entries whose flag passes isImMsg queue a ThrSetContactLogRefresh on the handler.
        if (ContactLogModel.isImMsg(model.getFlag())) {
          this.this$0.handler.post(new CommunicationService$ThrSetContactLogRefresh(this.this$0, model));
        }
      }
      // Sent once after every entry is inserted; nothing is sent when MainActivity is absent.
      this.this$0.handler.sendEmptyMessage(this.this$0.handlerGetOfflineFinish);
    }
  }
}
