/*
 * Builds the contacts menu rows from a list of LayViewContacts$MyListData entries. Each getView
 * call inflates a new view and ignores convertView. Flags -1 and -2 give bare separator rows;
 * every other flag gives a row with a title, an icon from setIcon, a count or "new" badge and a
 * click listener carrying that flag.
 */
package com.garrenia.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LayViewContacts$MyListAdpter extends BaseAdapter
{
  final LayViewContacts layViewContacts;
  public Context context;
  public LayoutInflater inflater;
  public List datas;

  public LayViewContacts$MyListAdpter(LayViewContacts layViewContacts, Context context, LayoutInflater inflater, List datas)
  {
    this.layViewContacts = layViewContacts;
    this.context = context;
    this.inflater = inflater;
    // A null list becomes an empty one, so getCount returns 0 instead of throwing.
    if (datas == null)
      this.datas = new ArrayList();
    else
      this.datas = datas;
  }

  @Override
  public int getCount()
  {
    return this.datas.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.datas.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // The cast needs every item to be a LayViewContacts$MyListData; any other type throws
    // ClassCastException.
    LayViewContacts$MyListData item = (LayViewContacts$MyListData)getItem(position);
    View itemView;
    if (item.getCurrentItemFlag() == -1)
    {
      itemView = this.inflater.inflate(2130903323, null);
    }
    else if (item.getCurrentItemFlag() == -2)
    {
      itemView = this.inflater.inflate(2130903324, null);
    }
    else
    {
      itemView = this.inflater.inflate(2130903283, null);
      TextView titleView = (TextView)itemView.findViewById(2131231886);
      TextView memberView = (TextView)itemView.findViewById(2131231888);
      ImageView logoView = (ImageView)itemView.findViewById(2131231885);
      TextView newUserView = (TextView)itemView.findViewById(2131231887);
      LinearLayout backLayout = (LinearLayout)itemView.findViewById(2131231624);
      // The last position and the rows titled "EC好友" or "讨论组" get the closing background; the
      // match is on title text, so a null title throws here.
      if ((position == this.datas.size() - 1) || (item.getTitleName().equals("EC好友")) || (item.getTitleName().equals("讨论组")))
        backLayout.setBackgroundResource(2130838084);
      titleView.setText(item.getTitleName());
      int flag = item.getCurrentItemFlag();
      this.layViewContacts.setIcon(logoView, flag);
      int count = item.getCount();
      // Flags 5 and 6, and every other flag except 7 and 8, show the count only when positive; a
      // count of 0 clears the label. Flag 7 leaves the label as inflated.
      if ((flag == 6) || (flag == 5))
      {
        if (count > 0)
          memberView.setText(String.valueOf(count));
        else
          memberView.setText("");
      }
      else if (flag == 8)
      {
        if (this.layViewContacts.L_hasNewContact)
        {
          newUserView.setVisibility(View.VISIBLE);
          newUserView.setBackgroundResource(2130838166);
          newUserView.setTextColor(-1);
          // getTextSize is in pixels while setTextSize(float) takes sp, so 5 px are taken off and
          // the rest divided by scaledDensity; e.g. 42 px at density 3.0 gives 37 / 3 ≈ 12.3 sp.
          newUserView.setTextSize((memberView.getTextSize() - 5.0F) / this.layViewContacts.getResources().getDisplayMetrics().scaledDensity);
          newUserView.setPadding(15, 1, 15, 1);
          newUserView.setText("new");
        }
        else
        {
          // With no new contacts the count label is emptied and its background removed; the badge
          // view keeps its inflated visibility.
          memberView.setBackgroundResource(0);
          memberView.setText("");
        }
      }
      else if (flag != 7)
      {
        if (count > 0)
          memberView.setText(String.valueOf(count));
        else
          memberView.setText("");
      }
      itemView.setOnClickListener(new LayViewContacts$ListItemOnclickListener(this.layViewContacts, item.getCurrentItemFlag()));
    }
    return itemView;
  }
}
