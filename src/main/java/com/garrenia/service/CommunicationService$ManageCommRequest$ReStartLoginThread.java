/*
 * Thread that calls reStartLogin on the service owned by the given ManageCommRequest, keeping that
 * call off the caller's thread.
 */
package com.garrenia.service;

class CommunicationService$ManageCommRequest$ReStartLoginThread extends Thread
{
  final CommunicationService.ManageCommRequest request;
  
  CommunicationService$ManageCommRequest$ReStartLoginThread(CommunicationService.ManageCommRequest request)
  {
    this.request = request;
  }
  
  @Override
  public void run()
  {
    super.run();
    this.request.service.reStartLogin();
  }
}
