/*
 * Routes taps on the three shortcut rows in the search header to a destination that depends on the
 * host. With uiType 0 it starts EcLabelActivity for a result through goToActivity, putting the
 * row's LAY_* constant in the "type" extra. With uiType 1 it asks the SelectClientActivity host to
 * swap in the matching fragment state.
 */
package com.garrenia.control;

import android.content.Intent;
import android.view.View;

import com.garrenia.R;
import com.garrenia.activity.EcLabelActivity;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.tool.CommonUtils;

class LayViewContacts$DispatchRequest
  implements View.OnClickListener
{
  final LayViewContacts layViewContacts;

  LayViewContacts$DispatchRequest(LayViewContacts layViewContacts)
  {
    this.layViewContacts = layViewContacts;
  }

  @Override
  public void onClick(View view)
  {
    // A quick repeat tap, as reported by CommonUtils.isFastDoubleClick, is dropped before any
    // intent is built.
    if (CommonUtils.isFastDoubleClick())
      return;
    Intent intent = new Intent();
    // Only the three row ids are handled; any other view id ends in the default branch with no
    // effect.
    switch (view.getId())
    {
    default:
      break;
    case R.id.lay_contact_recent:
      // uiType is set to 1 in the LayViewContacts constructor only when the context is a
      // SelectClientActivity, which is what lets each else branch cast the context.
      if (this.layViewContacts.uiType == 0)
      {
        intent.setClass(this.layViewContacts.context, EcLabelActivity.class);
        intent.putExtra("type", LayViewContacts.LAY_CONTACT_RECENT);
        this.layViewContacts.goToActivity(intent);
      }
      else
      {
        ((SelectClientActivity)this.layViewContacts.context).replaceFragment(SelectClientActivity.REPLACE_STATE_RECENT_CONTENT);
      }
      break;
    case R.id.lay_add_recent:
      if (this.layViewContacts.uiType == 0)
      {
        intent.setClass(this.layViewContacts.context, EcLabelActivity.class);
        intent.putExtra("type", LayViewContacts.LAY_ADD_RECENT);
        this.layViewContacts.goToActivity(intent);
      }
      else
      {
        ((SelectClientActivity)this.layViewContacts.context).replaceFragment(SelectClientActivity.REPLACE_STATE_ADD);
      }
      break;
    case R.id.lay_show_label:
      if (this.layViewContacts.uiType == 0)
      {
        intent.setClass(this.layViewContacts.context, EcLabelActivity.class);
        intent.putExtra("type", LayViewContacts.LAY_SHOW_LABEL);
        this.layViewContacts.goToActivity(intent);
      }
      else
      {
        ((SelectClientActivity)this.layViewContacts.context).replaceFragment(SelectClientActivity.REPLACE_STATE_LABEL);
      }
      break;
    }
  }
}
