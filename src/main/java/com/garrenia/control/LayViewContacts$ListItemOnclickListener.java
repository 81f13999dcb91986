/*
 * Handles a tap on one contacts menu row; the flag given by the adapter picks the destination.
 * Flag 1 opens EcContactActivity, 2 EcClientActivity, 4 EcFriendActivity, 5 and 6
 * EcDiscussActivity with "type" 0 or 1, 7 SynchrAddressBook and 8 UploadPhoneContactsActivity;
 * other flags do nothing. Rows 1, 2 and 4 open only while enterFinish, L_getClients or L_getFriend
 * is true, so their screens stay shut while that list is being fetched.
 */
package com.garrenia.control;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.EcClientActivity;
import com.garrenia.activity.EcContactActivity;
import com.garrenia.activity.EcDiscussActivity;
import com.garrenia.activity.EcFriendActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.SynchrAddressBook;
import com.garrenia.activity.UploadPhoneContactsActivity;
import com.garrenia.animation.AnimationUtil;
import com.garrenia.tool.CommonUtils;

class LayViewContacts$ListItemOnclickListener
  implements View.OnClickListener
{
  final LayViewContacts layViewContacts;
  int flag;

  public LayViewContacts$ListItemOnclickListener(LayViewContacts layViewContacts, int flag)
  {
    this.layViewContacts = layViewContacts;
    this.flag = flag;
  }

  @Override
  public void onClick(View view)
  {
    // Taps are also dropped until the static MainActivity.mainActivity reports isSetContacts true,
    // so that field must be set before any row can be tapped.
    if ((CommonUtils.isFastDoubleClick()) || (!MainActivity.mainActivity.isSetContacts()))
      return;
    Intent intent = new Intent();
    switch (this.flag)
    {
    default:
      break;
    case 1:
      if (!this.layViewContacts.enterFinish)
        break;
      intent.setClass(this.layViewContacts.context, EcContactActivity.class);
      this.layViewContacts.context.startActivity(intent);
      AnimationUtil.tabActivityAnimation();
      break;
    case 2:
      if (!this.layViewContacts.L_getClients)
        break;
      intent.setClass(this.layViewContacts.context, EcClientActivity.class);
      this.layViewContacts.context.startActivity(intent);
      AnimationUtil.tabActivityAnimation();
      break;
    case 4:
      if (!this.layViewContacts.L_getFriend)
        break;
      intent.setClass(this.layViewContacts.context, EcFriendActivity.class);
      this.layViewContacts.context.startActivity(intent);
      AnimationUtil.tabActivityAnimation();
      break;
    case 5:
      intent.setClass(this.layViewContacts.context, EcDiscussActivity.class);
      intent.putExtra("type", 0);
      this.layViewContacts.context.startActivity(intent);
      AnimationUtil.tabActivityAnimation();
      break;
    case 6:
      intent.setClass(this.layViewContacts.context, EcDiscussActivity.class);
      intent.putExtra("type", 1);
      this.layViewContacts.context.startActivity(intent);
      AnimationUtil.tabActivityAnimation();
      break;
    case 7:
      intent.setClass(this.layViewContacts.context, SynchrAddressBook.class);
      this.layViewContacts.context.startActivity(intent);
      AnimationUtil.tabActivityAnimation();
      break;
    // Message 87 carries no object, which LayViewContacts's handler reads as no new phone
    // contacts: it clears L_hasNewContact and redraws the rows, so the "new" badge is gone before
    // the upload screen opens.
    case 8:
      this.layViewContacts.handler.sendEmptyMessage(87);
      MainActivity.mainActivity.handler.sendEmptyMessage(87);
      intent.setClass(this.layViewContacts.context, UploadPhoneContactsActivity.class);
      this.layViewContacts.context.startActivity(intent);
      // This row uses BaseActivity.enterAnim instead of the tab animation the other rows use.
      BaseActivity.enterAnim(this.layViewContacts.context);
      break;
    }
  }
}
