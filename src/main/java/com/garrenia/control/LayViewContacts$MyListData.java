/*
 * Holds one contacts menu entry: the flag that selects the row's layout, icon and click target,
 * with -1 and -2 marking separators; the count shown beside the title; and the title, which the
 * adapter compares by text. The constructor without values leaves flag and count 0 and the title
 * null.
 */
package com.garrenia.control;

class LayViewContacts$MyListData
{
  final LayViewContacts layViewContacts;
  private int currentItemFlag;
  private int count;
  private String titleName;

  public LayViewContacts$MyListData(LayViewContacts layViewContacts)
  {
    this.layViewContacts = layViewContacts;
  }

  public LayViewContacts$MyListData(LayViewContacts layViewContacts, int currentItemFlag, int count, String titleName)
  {
    this.layViewContacts = layViewContacts;
    this.currentItemFlag = currentItemFlag;
    this.count = count;
    this.titleName = titleName;
  }

  public int getCount()
  {
    return this.count;
  }

  public int getCurrentItemFlag()
  {
    return this.currentItemFlag;
  }

  public String getTitleName()
  {
    return this.titleName;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public void setCurrentItemFlag(int currentItemFlag)
  {
    this.currentItemFlag = currentItemFlag;
  }

  public void setTitleName(String titleName)
  {
    this.titleName = titleName;
  }
}
