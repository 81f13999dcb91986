package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.asynchttp.HttpToolGetVisiterName;
import com.garrenia.control.LayViewConversation;
import com.garrenia.iface.IVisitorBName;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.VisitorBName;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Backs the list with viewConversation.list, whose items are VisitorMode. The newest conversation
 * is kept at index 0. The adapter also keeps viewConversation.UnreadMap in step with the unread
 * counts it reads.
 */
public class ConversationAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    LayViewConversation viewConversation;
    private int titleLength = 18;

    public ConversationAdapter(Context context, LayoutInflater inflater, LayViewConversation viewConversation) {
        this.context = context;
        this.inflater = inflater;
        this.viewConversation = viewConversation;
    }

    /**
     * Looks up the visitor name by guid in the background. The callback finds its item by guid
     * when the result arrives, not by position. It then calls notifyDataSetChanged so the row is
     * drawn again.
     */
    public void GetVisitorNameAnsy(final VisitorMode contact, final int position) {
        HttpToolGetVisiterName.getWebServName(contact.getGuid(), new IVisitorBName() {
            @Override
            public void onResult(final VisitorBName back) {
                VisitorMode uInfo = getVisitorModeByGuid(contact.getGuid());
                if (uInfo == null) {
                    return;
                }
                if (back.isSucced()) {
                    uInfo.setVname(back.getName());
                    uInfo.setClientId(back.getCrmid());
                    VisitorMode.update(context, uInfo);
                    notifyDataSetChanged();
                } else {
                    // On failure the name becomes the address followed by the vip in parentheses.
                    // This is set only in memory, because VisitorMode.update is not called on this
                    // branch.
                    StringBuilder sb = new StringBuilder(uInfo.getAddress());
                    sb.append("(").append(uInfo.getVip()).append(")");
                    uInfo.setVname(sb.toString());
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Moves vmode to the top of the list. It removes at most one existing entry, matched by guid
     * or else by vid, then inserts vmode at index 0. The break right after remove is needed, since
     * advancing the iterator after the list has changed throws ConcurrentModificationException.
     */
    public void add(VisitorMode vmode) {
        for (Iterator<Object> iterator = viewConversation.list.iterator(); iterator.hasNext(); ) {
            VisitorMode visitorMode = (VisitorMode) iterator.next();
            if (vmode.getGuid().equals(visitorMode.getGuid())) {
                viewConversation.list.remove(visitorMode);
                break;
            } else {
                int vid = vmode.getVid();
                if (vid == visitorMode.getVid()) {
                    viewConversation.list.remove(visitorMode);
                    break;
                }
            }
        }
        viewConversation.list.add(0, vmode);
        // The unread count is only stored when it is positive. A zero count leaves any existing
        // UnreadMap entry in place.
        int unread = ContactLogModel.getUnReadCountByGuid(context, vmode.getGuid());
        if (unread > 0) {
            viewConversation.UnreadMap.put(vmode.getGuid(), unread);
        }
    }

    /**
     * Matches by vid when vmode's guid is null or empty, otherwise by guid only. Returns the
     * removed item, or null when nothing matches. Returning right after remove keeps the iterator
     * from being advanced over a changed list.
     */
    public VisitorMode delete(VisitorMode vmode) {
        VisitorMode visitorMode = null;
        Iterator<Object> iterator = viewConversation.list.iterator();
        while (iterator.hasNext()) {
            visitorMode = (VisitorMode) iterator.next();
            if (vmode.getGuid() == null || "".equals(vmode.getGuid())) {
                if (vmode.getVid() == visitorMode.getVid()) {
                    viewConversation.list.remove(visitorMode);
                    if (viewConversation.UnreadMap.containsKey(visitorMode.getGuid())) {
                        viewConversation.UnreadMap.remove(visitorMode.getGuid());
                    }
                    return visitorMode;
                }
            } else {
                if (vmode.getGuid().equals(visitorMode.getGuid())) {
                    viewConversation.list.remove(visitorMode);
                    if (viewConversation.UnreadMap.containsKey(visitorMode.getGuid())) {
                        viewConversation.UnreadMap.remove(visitorMode.getGuid());
                    }
                    return visitorMode;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return viewConversation.list.size();
    }

    @Override
    public Object getItem(int position) {
        return viewConversation.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids never tell rows apart.
        return 0;
    }

    /**
     * Takes epoch milliseconds. The same day gives "今天", a tab and the time; the day before gives
     * "昨天", a tab and the time. Anything older gives the date and time to the minute.
     */
    private String parseTime(final long time) {
        final Date nowTime = new Date();
        final long intervalDay = TimeDateFunction.getDaysBetween(nowTime,
                TimeDateFunction.getDay(time));
        if (intervalDay == 0) {
            return "今天\t" + TimeDateFunction.toTimeM(time);
        } else if (intervalDay == 1) {
            return "昨天\t" + TimeDateFunction.toTimeM(time);
        } else {
            return TimeDateFunction.getDateTimeToMinute_Num(time);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder cache;
        if (convertView == null) {
            cache = new ConversationViewHolder(this);
            convertView = inflater.inflate(R.layout.conversation_log_item, null);
            cache.imgVstate = (ImageView) convertView.findViewById(R.id.img_v_state);
            cache.visitorName = (TextView) convertView.findViewById(R.id.tv_v_name);
            cache.visitorTime = (TextView) convertView.findViewById(R.id.tv_v_time);
            cache.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(cache);
        } else {
            cache = (ConversationViewHolder) convertView.getTag();
        }
        if (viewConversation.list.size() >= position) {
            final VisitorMode contact = (VisitorMode) getItem(position);
            // The unread count is read again on every bind, and UnreadMap is updated from it.
            int unread = ContactLogModel.getUnReadCountByGuid(
                    context, contact.getGuid());
            final String guid = contact.getGuid();
            if (unread > 0) {
                cache.imgVstate.setVisibility(View.VISIBLE);
                viewConversation.UnreadMap.put(guid, unread);
            } else {
                cache.imgVstate.setVisibility(View.GONE);
                if (viewConversation.UnreadMap.containsKey(guid)) {
                    viewConversation.UnreadMap.remove(guid);
                }
            }
            String title = contact.getVname();
            // An empty name starts a network lookup and clears the name text.
            if (title.equals("")) {// 根据guid请求访客名称
                cache.visitorName.setText("");
                GetVisitorNameAnsy(contact, position);
            } else {
                // For the name "0" the title is the address plus a cut-down vip. Example:
                // titleLength 18 and a 6-character address give tLen 7, so a 10-character vip
                // shows its first 7 characters and then "...)". When the address has 13 or more
                // characters, only the address is shown.
                if (title.equals("0")) {
                    StringBuilder sb = new StringBuilder();
                    String address = contact.getAddress();
                    sb.append(address);
                    // 更新ip 信息显示
                    int tLen = titleLength - address.length() - 5;
                    if (tLen > 0) {
                        sb.append("(");
                        int addlength = contact.getVip().length();
                        if (tLen > addlength) {
                            tLen = addlength;
                        }
                        sb.append(contact.getVip().substring(0, tLen));
                        sb.append("...)");
                    }
                    cache.visitorName.setText(sb.toString());
                } else {
                    cache.visitorName.setText(title);
                }
            }
            cache.visitorTime.setVisibility(View.VISIBLE);

            // Vtime is in seconds. Multiplying by 1000L does the math in long, so large values
            // cannot overflow an int.
            cache.visitorTime
                    .setText(parseTime(contact.getVtime() * 1000L));

            // 异步设置聊天消息
            String content = contact.getTxtContent();
            // Empty content is loaded in the background. ContactLogTask fills in this holder when
            // it is done.
            if (content.equals("")) {
                new ContactLogTask(this, contact, cache).execute();
            } else {
                setLogSingle(cache, contact);
            }

            // A new listener is set on each bind, so a click opens the item bound last to this
            // row.
            convertView.setOnClickListener(new ItemClickListener(this, contact));
        }
        return convertView;
    }

    /**
     * Returns the first item whose guid equals the argument, or null.
     */
    public VisitorMode getVisitorModeByGuid(String guid) {
        VisitorMode vmode = null;
        for (Iterator iterator = viewConversation.list.iterator(); iterator.hasNext(); ) {
            VisitorMode contact = (VisitorMode) iterator.next();
            if (contact.getGuid().equals(guid)) {
                vmode = contact;
                break;
            }
        }
        return vmode;
    }

    /**
     * Every refresh also updates the empty-state view through showLayNone.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        viewConversation.showLayNone();
    }

    /**
     * Takes the passed list as the new backing list. A null list is ignored and the current list
     * is kept.
     */
    public void renewList(List list) {
        if (list != null) {
            viewConversation.list = list;
            notifyDataSetChanged();
        }

    }

    /**
     * Type 2 shows an image placeholder and type 1 shows text. Text that contains "[:" goes
     * through parseImgTag for emoticons. Any other type leaves the recycled row's earlier text.
     */
    public void setLogSingle(ConversationViewHolder cache, VisitorMode visitorMode) {
        if (visitorMode.getContentType() == 2) {//图片
            cache.txtContent.setText("[图片]");
        } else if (visitorMode.getContentType() == 1) {//文字消息
            if (visitorMode.getTxtContent().indexOf("[:") >= 0) {//包含表情
                ToolClass.parseImgTag(context, cache.txtContent, visitorMode.getTxtContent(), 3, 26);
            } else {
                cache.txtContent.setText(visitorMode.getTxtContent());
            }
        }
    }
}
