/*
 * Feeds a list view of client entries, each a GarreNiaUserNode showing its name and company. A
 * fast-scroll index can jump to a letter through a map from lowercase letters to start positions.
 * The list and that map are replaced together through refresh, or the list alone through
 * reNewList. Every refresh path ends in the overridden notifyDataSetChanged, which also shows or
 * hides an empty-state layout owned by the contacts view held in ControlBase. Tapping a row opens
 * the client detail screen through the static main activity, passing the row's identifiers as
 * intent extras.
 */
package com.garrenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.animation.AnimationUtil;
import com.garrenia.control.ControlBase;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("DefaultLocale")
public class MyClientAdapter extends BaseAdapter implements SectionIndexer
{

    /**
     * Raw list whose elements are cast to GarreNiaUserNode wherever they are read, so anything
     * else stored here fails with ClassCastException at that read.
     */
    public List list;
    /**
     * Maps a lowercased one-character string to the Integer start position of that letter in list;
     * only getPositionForSection reads it.
     */
    private HashMap pos;
    private Context mContext;
    /**
     * Holder of the row most recently bound by getView; it is overwritten on every call, so it is
     * valid only within that call.
     */
    private ViewHolder cache = null;

    public MyClientAdapter(Context mContext, ArrayList list, HashMap pos)
    {
        this.mContext = mContext;
        // A null list is replaced with an empty one so getCount and the lookups start from a
        // usable list; the pos map is kept as given.
        if (list != null) this.list = list;
        else
            this.list = new ArrayList();
        this.pos = pos;
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    /**
     * Linear scan that returns the first node whose uid matches, or null when none does or the
     * list is null.
     */
    public GarreNiaUserNode getGarreNiaUserNode(int uid)
    {
        if (list != null)
        {
            for (Object object : list)
            {
                if (((GarreNiaUserNode) object).getUid() == uid)
                {
                    return ((GarreNiaUserNode) object);
                }
            }

        }
        return null;
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getPositionForSection(int section)
    {
        // The section number is cast to a char and lowercased before lookup, so section 65 ('A')
        // looks up key "a" and returns its stored Integer. With no entry, section 33 gives the top
        // of the list and any other section gives -1.
        if (pos.containsKey(String.valueOf((char) section).toLowerCase()))
        {
            return (Integer) pos.get(String.valueOf((char) section)
                    .toLowerCase());
        } else if (section == 33)
        {
            return 0;
        } else
        {
            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position)
    {
        // Every position reports section 0 and getSections returns null, so only the
        // section-to-position direction is supported.
        return 0;
    }

    @Override
    public Object[] getSections()
    {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        GarreNiaUserNode c = (GarreNiaUserNode) list.get(position);
        // A new row is inflated only when no recycled view is offered; a recycled view carries its
        // ViewHolder in its tag.
        if (convertView == null)
        {
            cache = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(
                    R.layout.context_client_informaton_item, null);
            cache.tvSearchUserName = (TextView) convertView
                    .findViewById(R.id.client_name);
            cache.userContent = (TextView) convertView
                    .findViewById(R.id.client_technology);
            convertView.setTag(cache);
        } else
        {
            cache = (ViewHolder) convertView.getTag();

        }
        // The listener is replaced on every bind, so a recycled row opens the node it currently
        // shows, not the one it was first built for.
        convertView.setOnClickListener(new ConvertViewOnClick(this, c));
        cache.userContent.setText(c.getCompany());

        cache.tvSearchUserName.setText(c.getUname());
        return convertView;
    }

    /**
     * 重写列表适配器刷新方法
     */
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // When the list is null or empty the no-results layout is made visible, otherwise it is
        // hidden. Each branch changes it only from the opposite state, so a layout set to
        // INVISIBLE is left as is. Nothing happens when ControlBase holds no contacts view.
        if (list != null && list.size() > 0)
        {
            if (ControlBase.getViewContacts() != null)
            {
                if (ControlBase.getViewContacts().clientSearView.get_layNone()
                        .getVisibility() == View.VISIBLE)
                {
                    ControlBase.getViewContacts().clientSearView.get_layNone()
                            .setVisibility(View.GONE);
                }
            }
        } else
        {
            if (ControlBase.getViewContacts() != null)
            {
                if (ControlBase.getViewContacts().clientSearView.get_layNone()
                        .getVisibility() == View.GONE)
                {
                    ControlBase.getViewContacts().clientSearView.get_layNone()
                            .setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void reNewList(List list)
    {
        // Unlike the constructor, a null here is stored as is; getCount then reports 0.
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void refresh(List list, HashMap pos)
    {
        // Replacing the index map together with the list keeps section positions aligned with the
        // new rows.
        this.pos = pos;
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Copies name, mobile and telephone from contactInfo into every node with the same uid, then
     * refreshes once after the whole pass.
     */
    public void updateUserLiteModel(ContactInfo contactInfo)
    {
        for (Iterator it = list.iterator(); it.hasNext(); )
        {
            GarreNiaUserNode element = (GarreNiaUserNode) it.next();
            if (element.getUid() == contactInfo.getUid())
            {
                element.setUname(contactInfo.getUname());
                element.setMobile(contactInfo.getMobilePhone());
                element.setTel(contactInfo.getTelePhone());
            }
        }
        this.notifyDataSetChanged();
    }

    static class ConvertViewOnClick implements View.OnClickListener
    {
        final MyClientAdapter adapter;

        GarreNiaUserNode mContent;

        public ConvertViewOnClick(MyClientAdapter adapter, GarreNiaUserNode content)
        {
            this.adapter = adapter;
            mContent = content;
        }

        @Override
        public void onClick(View view)
        {
            // Clicks that CommonUtils.isFastDoubleClick reports as too soon are ignored, so a
            // double tap opens a single screen.
            if (CommonUtils.isFastDoubleClick())
            {
                return;
            } else
            {
                Intent intent = new Intent();
                // The node's uid, mobile, name and friend id go under the keys shown, with
                // tag_forceupdate set to true. The screen is started from
                // MainActivity.mainActivity rather than the adapter's context, with
                // AnimationUtil.tabActivityAnimation called just before the start.
                intent.putExtra("uid", mContent.getUid());
                intent.putExtra("number", mContent.getMobile());
                intent.putExtra("uname", mContent.getUname());
                intent.putExtra("firendID", mContent.getF_friend_id());
                intent.putExtra("tag_forceupdate", true);
                intent.setClass(MainActivity.mainActivity, ClientInfoActivityNew.class);
                AnimationUtil.tabActivityAnimation();
                MainActivity.mainActivity.startActivity(intent);
                return;
            }
        }
    }

    final static class ViewHolder
    {

        TextView tvSearchUserName;
        TextView userContent;// 职位或公司

    }
}
