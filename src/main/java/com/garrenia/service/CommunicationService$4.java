/*
 * Thread that passes a CosSignModel's type and file name to gMCS986. On a nonzero result, it sends
 * message 86 to AddFollowLogActivity's handler if that screen exists.
 */
package com.garrenia.service;

import com.garrenia.activity.AddFollowLogActivity;
import com.garrenia.model.CosSignModel;

class CommunicationService$4 extends Thread
{
  final CommunicationService this$0;
  private final CosSignModel cosSignModel;
  
  CommunicationService$4(CommunicationService service, CosSignModel model)
  {
    this.this$0 = service;
    this.cosSignModel = model;
  }
  
  @Override
  public void run()
  {
    int result = this.this$0.getComm().gMCS986(this.cosSignModel.getType(), this.cosSignModel.getFileName());
    // A zero result sends nothing; the result is printed either way.
    if ((result != 0) && (AddFollowLogActivity.instant != null)) {
      AddFollowLogActivity.instant.handler.sendEmptyMessage(86);
    }
    System.out.println("res " + result);
  }
}
