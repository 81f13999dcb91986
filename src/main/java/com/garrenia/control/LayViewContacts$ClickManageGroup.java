/*
 * Opens the group management screen from the contacts view, passing the contact data's group list
 * under the "list" extra and playing the shared enter animation.
 */
package com.garrenia.control;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.GroupManagementActivity;
import com.garrenia.tool.CommonUtils;

import java.util.ArrayList;

class LayViewContacts$ClickManageGroup
  implements View.OnClickListener
{
  final LayViewContacts layViewContacts;

  LayViewContacts$ClickManageGroup(LayViewContacts layViewContacts)
  {
    this.layViewContacts = layViewContacts;
  }

  @Override
  public void onClick(View view)
  {
    // Taps that CommonUtils.isFastDoubleClick flags as a quick repeat are dropped before any
    // screen is started.
    if (!CommonUtils.isFastDoubleClick())
    {
      Intent intent = new Intent(this.layViewContacts.context, GroupManagementActivity.class);
      // The cast picks the Serializable overload of putExtra; groupList must be an ArrayList at
      // run time or this throws ClassCastException.
      intent.putExtra("list", (ArrayList)this.layViewContacts.contactData.groupList);
      this.layViewContacts.context.startActivity(intent);
      BaseActivity.enterAnim(this.layViewContacts.context);
    }
  }
}
