/*
 * Runnable that marks the contact-log entry keyed by a chat log's uid for refresh. It acts only
 * when the contact-log view exists and its adapter's list has that uid as a key.
 */
package com.garrenia.service;

import com.garrenia.control.ControlBase;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactLogModel;

class CommunicationService$ThrSetContactLogRefresh
  implements Runnable
{
  final CommunicationService this$0;
  ChatlogModel model;
  
  public CommunicationService$ThrSetContactLogRefresh(CommunicationService service, ChatlogModel model)
  {
    this.this$0 = service;
    this.model = model;
  }
  
  @Override
  public void run()
  {
    // Both conditions are checked before the lookup, so a missing view or uid changes nothing.
    if ((ControlBase.getViewContactLog() != null) && (ControlBase.getViewContactLog().adapter.list.containsKey(this.model.getUid()))) {
      ((ContactLogModel)ControlBase.getViewContactLog().adapter.list.get(this.model.getUid())).setRefresh(true);
    }
  }
}
