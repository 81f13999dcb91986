/*
 * Thread that saves a ContactLogModel by calling its update method with the owning service's
 * application context, so the write runs off the caller's thread.
 */
package com.garrenia.service;

import com.garrenia.model.ContactLogModel;

class CommunicationService$ManageCommRequest$UpdateLogThread extends Thread
{
  final CommunicationService.ManageCommRequest request;
  private final ContactLogModel contactLogModel;
  
  CommunicationService$ManageCommRequest$UpdateLogThread(CommunicationService.ManageCommRequest request, ContactLogModel model) { this.request = request; this.contactLogModel = model; }
  
  @Override
  public void run()
  {
    this.contactLogModel.update(this.request.service.getApplicationContext());
  }
}
