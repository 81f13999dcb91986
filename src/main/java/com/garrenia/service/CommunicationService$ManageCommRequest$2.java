package com.garrenia.service;

import com.garrenia.model.ContactLogModel;

class CommunicationService$ManageCommRequest$2 extends Thread
{
  final CommunicationService.ManageCommRequest this$1;
  private final ContactLogModel contactLogModel;
  
  CommunicationService$ManageCommRequest$2(CommunicationService.ManageCommRequest request, ContactLogModel model) { this.this$1 = request; this.contactLogModel = model; }
  
  @Override
  public void run()
  {
    // The update runs on this thread rather than the one that started it.
    this.contactLogModel.update(this.this$1.this$0.getApplicationContext());
  }
}
