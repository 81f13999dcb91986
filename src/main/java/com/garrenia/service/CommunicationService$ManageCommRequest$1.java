package com.garrenia.service;

class CommunicationService$ManageCommRequest$1 extends Thread
{
  final CommunicationService.ManageCommRequest this$1;
  
  CommunicationService$ManageCommRequest$1(CommunicationService.ManageCommRequest request)
  {
    this.this$1 = request;
  }
  
  @Override
  public void run()
  {
    super.run();
    // reStartLogin runs on this new thread, not the caller's.
    this.this$1.this$0.reStartLogin();
  }
}
