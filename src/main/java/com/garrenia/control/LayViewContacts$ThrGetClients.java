/*
 * Pages the full client list into the local table on a pool thread through getClientList, which
 * resets L_getClients and reloads the client list on the UI thread unless the user changed
 * meanwhile.
 */
package com.garrenia.control;

import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;

class LayViewContacts$ThrGetClients
  implements Runnable
{
  final LayViewContacts layViewContacts;
  int uid;

  public LayViewContacts$ThrGetClients(LayViewContacts layViewContacts, int uid)
  {
    this.layViewContacts = layViewContacts;
    this.uid = uid;
  }

  @Override
  public void run()
  {
    ArrayList<GarreNiaUserNode> list = new ArrayList<GarreNiaUserNode>();
    this.layViewContacts.getClientList(list, this.uid);
  }
}
