/*
 * Runnable that calls setBtnBackText(1) on the ChatActivity instance when one exists, and does
 * nothing otherwise.
 */
package com.garrenia.service;

import com.garrenia.activity.ChatActivity;

class CommunicationService$5
  implements Runnable
{
  final CommunicationService this$0;
  
  CommunicationService$5(CommunicationService service)
  {
    this.this$0 = service;
  }
  
  @Override
  public void run()
  {
    if (ChatActivity.chatActivity != null) {
      ChatActivity.chatActivity.setBtnBackText(1);
    }
  }
}
