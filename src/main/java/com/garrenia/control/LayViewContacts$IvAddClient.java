/*
 * Opens the add-client screen from the contacts view's add button with isFromContact set to true,
 * then plays the shared enter animation; unlike the row handlers it has no quick-repeat check.
 */
package com.garrenia.control;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.BaseActivity;

class LayViewContacts$IvAddClient
  implements View.OnClickListener
{
  final LayViewContacts layViewContacts;

  LayViewContacts$IvAddClient(LayViewContacts layViewContacts)
  {
    this.layViewContacts = layViewContacts;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.putExtra("isFromContact", true);
    intent.setClass(this.layViewContacts.context, AddClientActivity.class);
    this.layViewContacts.context.startActivity(intent);
    BaseActivity.enterAnim(this.layViewContacts.context);
  }
}
