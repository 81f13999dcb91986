/*
 * Callback that the contacts list's onFinish refresh event calls once it is registered through
 * setOnRefreshFinsh.
 */
package com.garrenia.control;

public abstract interface LayViewContacts$OnRefreshFinsh
{
  public abstract void finish();
}
