/*
 * Runs on a pool thread to fill the local shared-customer table when the last full download did
 * not finish or the table is empty. It then marks the share load as ended on the UI thread and
 * sends message 68, which makes the handler call stopLayLoading.
 */
package com.garrenia.control;

import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.GarreNiaSharedPreferences;

class LayViewContacts$GetShareCustomer
  implements Runnable
{
  final LayViewContacts layViewContacts;
  int uid;

  public LayViewContacts$GetShareCustomer(LayViewContacts layViewContacts, int uid)
  {
    this.layViewContacts = layViewContacts;
    this.uid = uid;
  }

  @Override
  public void run()
  {
    int count = GarreNiaUserNode.getShareCustomerCount(this.layViewContacts.context);
    // A finish flag of 0, also the default when unset, means getShareCustomerLists never reached
    // its last page; it stores 1 there.
    if (GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETSHARECLIENTS_FINISH(), this.layViewContacts.context, 0) == 0)
    {
      this.layViewContacts.getShareCustomerLists(this.uid);
      GarreNiaUserNode.getShareCustomerCount(this.layViewContacts.context);
    }
    else if (count == 0)
    {
      this.layViewContacts.getShareCustomerLists(this.uid);
      GarreNiaUserNode.getShareCustomerCount(this.layViewContacts.context);
    }
    // This post runs on every path, so the L_getShare flag cleared by getEcShareCustomers is
    // always set back.
    this.layViewContacts.handler.post(new Runnable()
    {
      public void run()
      {
        layViewContacts.L_getShare = true;
        layViewContacts.stopLayLoading();
      }
    });
    this.layViewContacts.handler.sendEmptyMessage(68);
  }
}
