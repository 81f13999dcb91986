package com.garrenia.adapter;

import android.view.View;

import com.garrenia.model.GarreNiaUserNode;

/**
 * Keeps a row's group position, its child position (-1 for group rows) and its node, and passes
 * checkbox clicks to the adapter.
 */
class ContactsAdapter$ItemOnCheckedChangeListener
  implements View.OnClickListener
{
  final ContactsAdapter adapter;
  int child;
  int pos;
  GarreNiaUserNode userNode;

  public ContactsAdapter$ItemOnCheckedChangeListener(ContactsAdapter adapter, int pos, int child, GarreNiaUserNode userNode)
  {
    this.adapter = adapter;
    this.userNode = userNode;
    this.pos = pos;
    this.child = child;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.searItemOnClick(this.pos, this.child, this.userNode, view);
  }
}
