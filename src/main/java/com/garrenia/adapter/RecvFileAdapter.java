/*
 * Shows file transfer records from a LinkedHashMap keyed by record id in a swipe list, with the
 * newest entry at the top. getView binds each record to a reused row. It copies live state and
 * progress from GarreNiaApp.sendFileList onto the record, loads image thumbnails through Universal
 * Image Loader backed by the adapter's own bitmap map, and maps the state code to a label, colour
 * and progress ring. A row's delete button runs FileDeleteOnClickListener, which removes the
 * linked chat records, calls deleteFileLog to clean the database, disk, in-memory list and open
 * chat screen, and then cancels any HTTP request under the same id. notifyDataSetChanged also
 * shows or hides the empty-list layout of FriendsFileUploadActivity.
 */
package com.garrenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolCos;
import com.garrenia.comm.Communication;
import com.garrenia.control.RoundProgressBar;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.tool.AndroidFileUtil;
import com.garrenia.tool.TimeDateFunction;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class RecvFileAdapter extends BaseAdapter {
    /**
     * Keyed by record id from get_id and kept in insertion order; getItem reads it from the end,
     * so the entry added last appears at position 0.
     */
    public LinkedHashMap<Long, RecvFileInfo> fileList;

    Context context;

    protected LayoutInflater inflater;

    DisplayImageOptions options;// 显示图片的配置

    ImageLoader imageLoader = ImageLoader.getInstance();

    Map bitmaps = new HashMap<String, Bitmap>();// 内存cache

    /**
     * A null map gives an empty list. A non-null map is kept by reference, so later changes the
     * caller makes to it show up here.
     */
    public RecvFileAdapter(Context context, LinkedHashMap map,
                           LayoutInflater inflater) {
        super();
        this.context = context;

        if (map != null) {
            this.fileList = map;
        } else {
            this.fileList = new LinkedHashMap();
        }
        this.inflater = inflater;
        // All three placeholders are transparent and loading waits one second. The library keeps
        // no memory or disk cache, so the bitmaps map is the only thing that stops an image from
        // being decoded again.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.transparent)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.transparent)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.transparent)
                // 设置图片加载/解码过程中错误时候显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                // 不使用内存缓存
                .cacheInMemory(false)
                // 不使用硬盘缓存
                .cacheOnDisc(false).build();// 构建完成
    }

    /**
     * Branches on getfType: 1 is the sending side and 2 the receiving side, as the inline comments
     * say. Both branches end with the shared cleanup below.
     */
    public void deleteFileLog(RecvFileInfo fileModel) {
        if (fileModel.getfType() == 1) {// 发送
            // Only the database row is removed on the sending side; the file at getPath stays on
            // disk.
            RecvFileInfo.deleteById(context, fileModel.get_id());
            // For a transfer in state 1, each chat record in the chat id map is written with file
            // state 7. If the open chat's uid is a key of that map, the message held in memory
            // gets the same state through parseState and the chat list is redrawn.
            if (fileModel.getfState() == 1) {// 正在传输中
                Iterator iterator = fileModel.getChatIDMap().values().iterator();
                while (iterator.hasNext()) {
                    int chatID = (Integer) iterator.next();
                    // 需要更新聊天记录
                    ChatlogModel.updateFileState(context, chatID, 7, fileModel
                            .getfType());
                    if (ChatActivity.chatActivity != null
                            && ChatActivity.chatActivity.adapter != null) {
                        // The keys of the chat id map are tested against the open chat's uid,
                        // while its values are used as chat record ids.
                        if (fileModel.getChatIDMap().containsKey(
                                ChatActivity.chatActivity.uid)) {
                            ChatlogModel chatMsg = ChatActivity.chatActivity.adapter
                                    .getChatlogModelByID(chatID);
                            if (chatMsg != null) {
                                chatMsg.setContent(ChatlogModel.parseState(chatMsg
                                        .getContent(), chatMsg.getChatState(), 7));
                            }
                            ChatActivity.chatActivity.adapter
                                    .notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (fileModel.getfType() == 2) {// 接收
            // CFX223 runs on its own thread, and the local cleanup below goes ahead without
            // waiting for it.
            new Thread() {
                public void run() {
                    Communication.newInstance().CFX223();
                }
            }.start();
            RecvFileInfo.deleteById(context, fileModel.get_id());
            // The received copy at getPath is deleted if it exists; the result of delete is
            // ignored.
            File file = new File(fileModel.getPath());
            if (file.exists()) {
                file.delete();
            }
            if (fileModel.getfState() == 1) {// 正在传输中
                Iterator iterator = fileModel.getChatIDMap().values().iterator();
                while (iterator.hasNext()) {
                    int chatID = (Integer) iterator.next();
                    // 需要更新聊天记录
                    ChatlogModel.updateFileState(context, chatID, 7, fileModel
                            .getfType());
                    if (ChatActivity.chatActivity != null
                            && ChatActivity.chatActivity.adapter != null) {
                        if (fileModel.getChatIDMap().containsKey(
                                ChatActivity.chatActivity.uid)) {
                            ChatlogModel chatMsg = ChatActivity.chatActivity.adapter
                                    .getChatlogModelByID(chatID);
                            if (chatMsg != null) {
                                chatMsg.setContent(ChatlogModel.parseState(chatMsg
                                        .getContent(), chatMsg.getChatState(), 7));
                            }
                        }
                    }
                }
            } else {
                // When the transfer is not in state 1, each linked chat record goes to state 6 if
                // the record's state is 3, shown as received, and to 0 otherwise. The open chat's
                // message in memory is changed first, then the stored record.
                Iterator iterator = fileModel.getChatIDMap().values().iterator();
                while (iterator.hasNext()) {
                    int chatID = (Integer) iterator.next();
                    if (ChatActivity.chatActivity != null
                            && ChatActivity.chatActivity.adapter != null) {
                        if (fileModel.getChatIDMap().containsKey(
                                ChatActivity.chatActivity.uid)) {
                            ChatlogModel chatMsg = ChatActivity.chatActivity.adapter
                                    .getChatlogModelByID(chatID);
                            if (chatMsg != null) {
                                if (fileModel.getfState() == 3) {
                                    chatMsg.setContent(ChatlogModel.parseState(chatMsg
                                            .getContent(), chatMsg.getChatState(),
                                            6));
                                } else {
                                    chatMsg.setContent(ChatlogModel.parseState(chatMsg
                                            .getContent(), chatMsg.getChatState(),
                                            0));
                                }

                            }
                        }
                    }
                    if (fileModel.getfState() == 3) {
                        ChatlogModel.updateFileState(context, chatID, 6,
                                fileModel.getfType());
                    } else {
                        ChatlogModel.updateFileState(context, chatID, 0,
                                fileModel.getfType());
                    }
                }
            }
        }

        // The in-memory entry is removed by the same id after the database work.
        // notifyDataSetChanged then redraws the list and may show the empty layout.
        fileList.remove(fileModel.get_id());

        notifyDataSetChanged();

        // If the record was waiting in sendFileList, it is dropped from there. If it was
        // mid-transfer and others remain, the first remaining value is started. This path needs
        // the adapter's context to be a FriendsFileUploadActivity, or the cast throws
        // ClassCastException.
        if (GarreNiaApp.sendFileList != null) {
            if (GarreNiaApp.sendFileList.containsKey(fileModel.get_id())) {
                GarreNiaApp.sendFileList.remove(fileModel.get_id());
                if (fileModel.getfState() == 1) {
                    if (GarreNiaApp.sendFileList.size() > 0) {
                        FriendsFileUploadActivity.DownloadFile(
                                (RecvFileInfo) GarreNiaApp.sendFileList.values()
                                        .toArray()[0],
                                ((FriendsFileUploadActivity) context));
                    }
                }
            }
        }
    }

    public int getCount() {
        return fileList.size();
    }

    /**
     * Reverses the order. With 3 entries, position 0 gives array index 2 and position 2 gives
     * index 0. The whole map is copied to an array on each call.
     */
    public Object getItem(int position) {
        return fileList.values().toArray()[fileList.size() - position - 1];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when none is being reused. Its child views are looked up once
        // and kept in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friendgroup_file_item_list,
                    null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.fileName = (TextView) convertView
                    .findViewById(R.id.file_name);
            holder.fileDate = (TextView) convertView
                    .findViewById(R.id.file_date);

            holder.fileSize = (TextView) convertView
                    .findViewById(R.id.file_size);
            holder.fileFrom = (TextView) convertView
                    .findViewById(R.id.file_from);
            holder.fileState = (TextView) convertView
                    .findViewById(R.id.file_state);
            holder.fileDelete = (Button) convertView
                    .findViewById(R.id.file_delete);
            holder.roundProgressBar = (RoundProgressBar) convertView
                    .findViewById(R.id.file_progress);
            convertView.setTag(holder);

        } else {
            // A reused row gets its cached views back from the tag instead of searching again.
            holder = (ViewHolder) convertView.getTag();
        }

        ((SwipeListView) parent).recycle(convertView, position);

        final RecvFileInfo fileModel = (RecvFileInfo) getItem(position);

        if (fileModel != null) {
            // Live state and progress for a queued transfer are copied into the list's own model
            // object. Later reads of this record, such as setItemState and the delete path, see
            // the copied values.
            if (GarreNiaApp.sendFileList != null) {
                if (GarreNiaApp.sendFileList.containsKey(fileModel.get_id())) {
                    RecvFileInfo tmp = GarreNiaApp.sendFileList
                            .get(fileModel.get_id());
                    fileModel.setfState(tmp.getfState());
                    fileModel.setProgress(tmp.getProgress());
                }
            }

            // The ring carries the record id as a Long, so any lookup that matches rows by tag has
            // to compare against a Long.
            holder.roundProgressBar.setTag(Long.valueOf(fileModel.get_id()));
            // Cancels any load still pending for this reused ImageView before it is bound to
            // another record.
            imageLoader.cancelDisplayTask(holder.icon);
            if (AndroidFileUtil.isImage(fileModel.getfName())) {
                String picPath = fileModel.getPath();
                final File file = new File(picPath);
                if (file.exists()) {

                    // The lookup uses the raw path, but the loader's URI, and so the key stored in
                    // onLoadingComplete, uses the absolute path. The two match only when getPath
                    // is already absolute.
                    if (this.bitmaps.containsKey("file://" + picPath)) {
                        holder.icon
                                .setImageBitmap((Bitmap) this.bitmaps.get("file://" + picPath));
                    } else {
                        final ImageView icon = holder.icon;
                        ImageLoader.getInstance().displayImage(
                                "file://" + file.getAbsolutePath(), icon,
                                options, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri,
                                                                 View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                                                View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(
                                            final String imageUri, View view,
                                            Bitmap loadedImage) {
                                        // The thumbnail is set on the ImageView captured when
                                        // loading started, then kept in the map under the loader's
                                        // URI.
                                        icon.setImageBitmap(loadedImage);

                                        bitmaps.put(imageUri, loadedImage);
                                    }

                                    @Override
                                    public void onLoadingCancelled(
                                            String imageUri, View view) {
                                    }
                                });
                    }
                } else {
                    // An image record whose file no longer exists shows the transparent drawable.
                    holder.icon
                            .setImageResource(R.drawable.transparent);
                }
            } else
                holder.icon
                        .setImageResource(AndroidFileUtil
                                .getFileType(fileModel.getfName()));
            holder.fileName.setText(fileModel.getfName());
            holder.fileDate.setText(TimeDateFunction.transferTime(fileModel
                    .getFtime()));

            // 设置文件大小标签
            holder.fileSize.setText(setItemSize(fileModel.getSize()));

            // Type 2 shows "from" and type 1 shows "sent to" before getfFrom. Any other type
            // leaves whatever text the reused row last had.
            if (fileModel.getfType() == 2) {// 好友传来的
                holder.fileFrom.setText("来至\t  " + fileModel.getfFrom());
            } else if (fileModel.getfType() == 1) {
                holder.fileFrom.setText("发给\t  " + fileModel.getfFrom());
            }
            setItemState(fileModel, holder);

            // A new listener is made on each bind, so the button always deletes the record shown
            // in this row now.
            holder.fileDelete
                    .setOnClickListener(new FileDeleteOnClickListener(
                            this, fileModel));
        }

        return convertView;
    }

    /**
     * After the normal refresh, the empty layout is shown when the list is empty and hidden
     * otherwise. Visibility is only changed when it differs, and nothing happens while
     * FriendsFileUploadActivity.instance is null.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (fileList.size() == 0) {
            if (FriendsFileUploadActivity.instance != null && FriendsFileUploadActivity.instance.layNone.getVisibility() == View.GONE) {
                FriendsFileUploadActivity.instance.layNone
                        .setVisibility(View.VISIBLE);
            }
        } else {
            if (FriendsFileUploadActivity.instance != null && FriendsFileUploadActivity.instance.layNone.getVisibility() == View.VISIBLE) {
                FriendsFileUploadActivity.instance.layNone
                        .setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null map is ignored and the current list kept. Otherwise the list is replaced by reference
     * and redrawn.
     */
    public void renewList(LinkedHashMap map) {
        if (map != null) {
            this.fileList = map;
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the adapter and the record bound when the row was drawn.
     */
    static class FileDeleteOnClickListener implements View.OnClickListener {
        final RecvFileAdapter adapter;
        private RecvFileInfo fileModel;

        public FileDeleteOnClickListener(RecvFileAdapter recvFileAdapter,
                                         RecvFileInfo fileModel) {
            this.adapter = recvFileAdapter;
            this.fileModel = fileModel;
        }

        @Override
        public void onClick(View v) {
            if (fileModel != null) {
                // Deletes each linked chat record from storage. It also removes it from the open
                // chat's adapter when that chat's uid equals getRecID parsed as an int. parseInt
                // throws NumberFormatException for a non-numeric id, but only while a chat screen
                // is open.
                Iterator iterator = fileModel.getChatIDMap().values()
                        .iterator();
                // 删除聊天记录
                while (iterator.hasNext()) {
                    Integer chatID = (Integer) iterator.next();
                    ChatlogModel.deleteById(adapter.context, chatID);
                    if (ChatActivity.chatActivity != null
                            && ChatActivity.chatActivity.uid == Integer
                            .parseInt(fileModel.getRecID())) {
                        ChatActivity.chatActivity.adapter.remove(chatID);
                    }
                }
                // Runs after the chat records are deleted, so deleteFileLog's state updates work
                // on the same chat ids.
                adapter.deleteFileLog(fileModel);

                // The pending request is found by the record id cast to int. An id above
                // Integer.MAX_VALUE wraps, so it would look up a different key.
                if (HttpToolCos.requestList.containsKey((int) fileModel
                        .get_id())) {
                    ((HttpToolCos) HttpToolCos.requestList.get((int) fileModel
                            .get_id())).cancel((int) fileModel.get_id());
                }
            }

        }
    }

    /**
     * Does the same database, disk, queue and list removal as deleteFileLog, without the chat
     * record updates or starting the next queued transfer. It redraws the list afterwards on the
     * UI thread.
     */
    static class DeleteAnsy extends AsyncTask<Void, Void, Void> {
        final RecvFileAdapter adapter;
        private RecvFileInfo fileModel;

        public DeleteAnsy(RecvFileAdapter adapter2, RecvFileInfo fileModel) {
            this.adapter = adapter2;
            this.fileModel = fileModel;
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (fileModel.getfType() == 1) {// 上传
                RecvFileInfo.deleteById(adapter.context, fileModel.get_id());

            } else if (fileModel.getfType() == 2) {// 接收
                // Unlike the sending side, a received file is also deleted from disk if it is
                // still there.
                RecvFileInfo.deleteById(adapter.context, fileModel.get_id());
                File file = new File(fileModel.getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            if (GarreNiaApp.sendFileList != null) {
                if (GarreNiaApp.sendFileList.containsKey(fileModel.get_id())) {
                    GarreNiaApp.sendFileList.remove(fileModel.get_id());
                }
            }

            adapter.fileList.remove(fileModel.get_id());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // notifyDataSetChanged runs in onPostExecute, so the redraw and empty-layout toggle
            // happen on the UI thread after the removal.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the child views of one row, so getView can rebind a reused row without calling
     * findViewById again.
     */
    public final static class ViewHolder {

        public TextView fileName;
        public TextView fileDate;
        public TextView fileFrom;
        public TextView fileState;
        public Button fileDelete;
        public RoundProgressBar roundProgressBar;
        public TextView fileSize;
        public ImageView icon;
        final RecvFileAdapter adapter;

        public ViewHolder(RecvFileAdapter adapter2) {
            this.adapter = adapter2;

        }

    }

    /**
     * 设置文件大小
     *
     * @param size 文件字节数
     */
    public String setItemSize(long size) {
        // The limits are strict. 1024 bytes shows "1024B", and 1048576 bytes shows "1024.00KB"
        // rather than MB. 1536 gives "1.50KB" and 3145728 gives "3.00MB". DecimalFormat uses the
        // default locale, so the decimal mark may be a comma.
        StringBuilder sb = new StringBuilder();
        if (size > 1024 * 1024) {// MB

            sb.append(
                    new DecimalFormat("##0.00").format(size / 1024.0f
                            / 1024.0f)).append("MB");
        } else if (size > 1024) {
            sb.append(new DecimalFormat("##0.00").format(size / 1024.0f))
                    .append("KB");
        } else {
            sb.append(String.valueOf(size)).append("B");
        }
        return sb.toString();
    }

    /**
     * 设置文件标签状态
     *
     * @param fileModel 文件信息
     * @param holder 列表项视图
     */
    public void setItemState(RecvFileInfo fileModel, ViewHolder holder) {
        if (fileModel != null) {
            // Each state sets the ring, text colour and label for both directions: 0 tap to
            // receive or send, 1 in progress with the ring showing progress, 3 done, 4 failed in
            // red, 5 waiting.
            switch (fileModel.getfState()) {
                case 0:
                    holder.roundProgressBar.setVisibility(View.GONE);
                    holder.fileState.setTextColor(GarreNiaApp.instance
                            .getApplicationContext().getResources()
                            .getColor(R.color.date_color));
                    if (fileModel.getfType() == 2)// 接收
                        holder.fileState.setText("点击接收");
                    else if (fileModel.getfType() == 1) {// 上传
                        holder.fileState.setText("点击发送");
                    }

                    break;
                case 1:
                    holder.roundProgressBar.setVisibility(View.VISIBLE);
                    holder.roundProgressBar.setProgress(fileModel.getProgress());
                    holder.fileState.setTextColor(GarreNiaApp.instance
                            .getApplicationContext().getResources()
                            .getColor(R.color.date_color));
                    if (fileModel.getfType() == 2)// 接收
                        holder.fileState.setText("正在接收");
                    else if (fileModel.getfType() == 1) {// 上传
                        holder.fileState.setText("正在发送");
                    }
                    break;
                case 2:
                    // State 2 sets only the paused label. Ring visibility and text colour stay as
                    // the reused row last had them.
                    holder.fileState.setText("暂停");
                    break;
                case 3:
                    holder.roundProgressBar.setVisibility(View.GONE);
                    holder.fileState.setTextColor(GarreNiaApp.instance
                            .getApplicationContext().getResources()
                            .getColor(R.color.actionbar_text));
                    if (fileModel.getfType() == 2)// 接收
                        holder.fileState.setText("已接收");
                    else if (fileModel.getfType() == 1) {// 上传
                        holder.fileState.setText("已发送");
                    }
                    break;
                case 4:
                    holder.roundProgressBar.setVisibility(View.GONE);
                    holder.fileState.setTextColor(Color.RED);
                    if (fileModel.getfType() == 2)// 接收
                        holder.fileState.setText("接收失败");
                    else if (fileModel.getfType() == 1) {// 上传
                        holder.fileState.setText("发送失败");
                    }
                    break;
                case 5:// 等待传输
                    holder.roundProgressBar.setVisibility(View.GONE);
                    holder.fileState.setTextColor(GarreNiaApp.instance
                            .getApplicationContext().getResources()
                            .getColor(R.color.scan_title_color));
                    if (fileModel.getfType() == 2)// 接收
                        holder.fileState.setText("等待接收");
                    else if (fileModel.getfType() == 1) {// 上传
                        holder.fileState.setText("等待发送");
                    }
                    break;
                // Unknown states change nothing, so the row keeps the ring and label of whatever
                // it showed before.
                default:
                    break;
            }
        }

    }

}
