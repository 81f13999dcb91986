package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

class SelectClientActivity$BtnOKOnClick
  implements View.OnClickListener
{
  final SelectClientActivity activity;

  SelectClientActivity$BtnOKOnClick(SelectClientActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent();
    // The LinkedHashMap of uid to GarreNiaUserNode goes into the intent as a Serializable; -1 equals
    // Activity.RESULT_OK.
    intent.putExtra("nodeList", this.activity.nodeList);
    this.activity.setResult(-1, intent);
    this.activity.finish();
    BaseActivity.exitAnim(this.activity);
  }
}
