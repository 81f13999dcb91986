/*
 * Runs thrListUpdateChanage for its uid on a pool thread; testListUpdateChanage queues it after
 * clearing L_crmUpdateChanage, which that run sets back.
 */
package com.garrenia.control;

class LayViewContacts$ThrListUpdateChanage
  implements Runnable
{
  final LayViewContacts layViewContacts;
  int uid;

  public LayViewContacts$ThrListUpdateChanage(LayViewContacts layViewContacts, int uid)
  {
    this.layViewContacts = layViewContacts;
    this.uid = uid;
  }

  @Override
  public void run()
  {
    this.layViewContacts.thrListUpdateChanage(this.uid);
  }
}
