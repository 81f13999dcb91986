/*
 * Dispatches messages sent to the communication service's Handler by comparing message.what with
 * the service's handler code fields. The chat-log, renew-model, visitor-offline and clog codes
 * carry their arguments in message.obj. That is either a ChatlogModel, or an ArrayList whose
 * element 0 is a ChatlogModel and whose element 1 is a ContactLogModel or Boolean, and each is
 * passed to the matching service method. The other codes act on the UI: offline-finish resets
 * MainActivity's chat list and unread count, refresh redraws ChatActivity's adapter, and the
 * listen code starts ListenNetStateService.
 */
package com.garrenia.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactLogModel;

import java.util.ArrayList;

class CommunicationService$2 extends Handler
{
  final CommunicationService this$0;
  
  CommunicationService$2(CommunicationService service)
  {
    this.this$0 = service;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    // Each branch also checks the type of obj, so a matching what with an obj of the wrong type
    // falls through to the later checks.
    if ((message.what == this.this$0.handlerAddChatLog) && ((message.obj instanceof ChatlogModel)))
    {
      this.this$0.addChatLog((ChatlogModel)message.obj);
      return;
    }
    if ((message.what == this.this$0.handlerRenewMode) && ((message.obj instanceof ArrayList)))
    {
      ArrayList list = (ArrayList)message.obj;
      // The casts assume element 0 is a ChatlogModel and element 1 a ContactLogModel; a list with
      // fewer than two elements throws IndexOutOfBoundsException.
      ChatlogModel chatlogModel = (ChatlogModel)list.get(0);
      ContactLogModel contactLogModel = (ContactLogModel)list.get(1);
      this.this$0.renewModel(chatlogModel, contactLogModel);
      return;
    }
    if ((message.what == this.this$0.handlerVisitorOffine) && ((message.obj instanceof ArrayList)))
    {
      ArrayList list = (ArrayList)message.obj;
      ChatlogModel chatlogModel = (ChatlogModel)list.get(0);
      ContactLogModel contactLogModel = (ContactLogModel)list.get(1);
      this.this$0.visitorOffine(chatlogModel, contactLogModel);
      return;
    }
    if ((message.what == this.this$0.handlerAddClog) && ((message.obj instanceof ArrayList)))
    {
      ArrayList list = (ArrayList)message.obj;
      ChatlogModel chatlogModel = (ChatlogModel)list.get(0);
      Boolean flag = (Boolean)list.get(1);
      this.this$0.addClog(chatlogModel, flag);
      return;
    }
    // This code is consumed with no work, so none of the checks below run for it.
    if (message.what == this.this$0.handlerRefreshUnRead) {
      return;
    }
    if ((message.what == this.this$0.handlerGetOfflineFinish) && (MainActivity.mainActivity != null)) {
      // String literals are interned, so this lock is shared with any other block synchronized on
      // the same "chatLogs" literal.
      synchronized ("chatLogs") {
        MainActivity.mainActivity.setOfflineMsg(true);
        // CommunicationService$3 sends the offline-finish code only after it has copied and
        // inserted these entries, so clearing here follows their storage.
        MainActivity.mainActivity.chatLogs.clear();
        MainActivity.mainActivity.RefreshUIUnReadCount();
      }
    }
    else if (message.what == this.this$0.handlerRefreshChatActivity) {
      // Both the activity and its adapter are null-checked, so the message is ignored when either
      // is absent.
      if ((ChatActivity.chatActivity != null) && (ChatActivity.chatActivity.adapter != null))
      {
        System.out.println("handlerRefreshChatActivity");
        ChatActivity.chatActivity.adapter.notifyDataSetChanged();
      }
    } else if (message.what == this.this$0.handlerStartListenNetServ) {
      Intent intent = new Intent("com.garrenia.service.ListenNetStateService");
      this.this$0.startService(intent);
    }
  }
}
