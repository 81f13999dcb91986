/*
 * Lists the user's sent or received file transfers in a swipeable list and moves each transfer
 * through a shared queue, GarreNiaApp.sendFileList, keyed by file id. A background thread loads
 * the file map and posts it to the handler as message 57, which builds or refreshes the
 * RecvFileAdapter. Progress arrives through sendMessage as message 76 and is animated on a
 * single-worker ThreadPoolManager. Tapping a row calls DownloadFile, which opens a finished file,
 * queues a new one, or restarts an idle or failed one through InitNetState and
 * TransferFileRequestServer. Files returned from AddFileContactActivity become chat records in
 * CreateFileLogAnsyThread. The static instance field lets the static helpers update this screen's
 * list and ChatActivity's rows while either is open.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.RecvFileAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolCos;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstFileDownType;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.control.LayViewFile;
import com.garrenia.control.RoundProgressBar;
import com.garrenia.dialog.FileDownloadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.CommucationModel.CommuFileProgress;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.tool.AndroidFileUtil;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaNetwork;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"UseSparseArrays", "HandlerLeak"})
public class FriendsFileUploadActivity extends BaseActivity implements IMessage {

    public SwipeListView listView;
    // Position of the row whose swipe is open, or -1 when none is; the swipe listener closes this
    // row before another one opens.
    int mPosition = -1;
    // Tick counter for the start-up TimerTask in CreateFileLogAnsyThread: it grows by one per
    // two-second tick and is set back to 0 when that task cancels.
    int index = 0;
    public RecvFileAdapter adapter;
    Thread thread; //（读取数据库）后台运行的子线程
    ExecutorService threadPool;
    // Created lazily by the handler on the first progress message, and stopped and cleared in
    // finish().
    ThreadPoolManager manager;
    private TextView headView;//标题栏
    public LinearLayout layNone;    // 显示暂无文件集合
    // Set in onCreate and cleared in finish(). Static helpers check it and its adapter for null
    // before touching the list, so they still run when this screen is closed.
    public static FriendsFileUploadActivity instance = null;

    ImageView ivAddClient;

    // Shared by every CreateFileLogAnsyThread started from this activity to run its polling task.
    Timer timer = new Timer();

    // Replaced in initView by the filetype extra. It decides which files LoadDataRunnable reads,
    // whether the add button is shown, and whether files returned from the picker are sent.
    public int FILE_TYPE = LayViewFile.FILE_TYPE_SEND;

    /**
     * 初始化下载信息
     */
    public static void DownloadFile(final RecvFileInfo cm_file, final Activity activity) {

        // In state 3 the file is opened from its local path. A null path and a file that no longer
        // exists each show their own toast instead.
        if (cm_file.getfState() == 3) {
            String filePath = cm_file.getPath();
            if(filePath!=null){
                boolean isFileExist = new File(filePath).exists();
                if (isFileExist) {
                    AndroidFileUtil.OpenFileByPath(filePath, activity);
                } else {
                    Toast.makeText(GarreNiaApp.instance, "文件已被删除", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(GarreNiaApp.instance, "文件路径不存在", Toast.LENGTH_SHORT).show();
            }
        } else {
            // When the shared queue is null, a tap on an unfinished file does nothing.
            if (GarreNiaApp.sendFileList != null) {
                if (GarreNiaApp.sendFileList.containsKey(cm_file.get_id())) {
                    // 已在传输队列中：空闲或出错时重新发起传输
                    switch (cm_file.getfState()) {
                        // Only states 0 and 4 (idle or failed) restart a queued file, so a tap on
                        // a file that is queued in any other state does nothing.
                        case 0:
                            InitNetState(cm_file, activity);
                            break;
                        case 4:
                            InitNetState(cm_file, activity);
                            break;
                    }

                } else {// 不在传输队列中：队列为空则直接开始，否则等待
                    // An empty queue means nothing is being transferred, so the file is queued and
                    // started at once. Otherwise it is marked 5 (waiting), that state is shown on
                    // this screen and in an open chat, and then it is queued.
                    if (GarreNiaApp.sendFileList.size() == 0) {
                        GarreNiaApp.sendFileList.put(cm_file.get_id(), cm_file);
                        InitNetState(cm_file, activity);
                    } else {
                        cm_file.setfState(5);

                        // The adapter's entry for this id is also set to 5, so the row redraws as
                        // waiting.
                        if (FriendsFileUploadActivity.instance != null
                                && FriendsFileUploadActivity.instance.adapter != null) {
                            (FriendsFileUploadActivity.instance.adapter.fileList
                                    .get(cm_file.get_id())).setfState(5);
                            FriendsFileUploadActivity.instance.adapter.notifyDataSetChanged();

                        }

                        if (ChatActivity.chatActivity != null
                                && ChatActivity.chatActivity.adapter != null) {
                            // Only the chat whose uid matches the open ChatActivity is touched.
                            // getChatIDMap maps each recipient id to the chat log id that InitFile
                            // created for it.
                            if (cm_file.getChatIDMap().containsKey(
                                    ChatActivity.chatActivity.uid)) {
                                int chatid = cm_file.getChatIDMap().get(
                                        ChatActivity.chatActivity.uid);
                                ChatlogModel model = ChatActivity.chatActivity.adapter
                                        .getChatlogModelByID(chatid);
                                if (model != null) {
                                    // parseState rewrites the stored content with the new state,
                                    // so the chat bubble shows it after the notify.
                                    model.setContent(ChatlogModel.parseState(
                                            model.getContent(), model.getChatState(), 5));
                                    ChatActivity.chatActivity.adapter.notifyDataSetChanged();

                                }
                            }
                        }

                        GarreNiaApp.sendFileList.put(cm_file.get_id(), cm_file);
                    }

                }
            }
        }
    }

    // Saves the file record. Then, for each recipient in getRecID, it creates a chat log row and a
    // contact log entry, collects the recipient-to-chat ids, and stores them back on the file. It
    // is called from CreateFileLogAnsyThread off the main thread, which is why list changes are
    // posted to the app handler.
    public static void InitFile(final RecvFileInfo cm_file, final Context context) {
        cm_file.insertOrUpdate(context);
        // 初始化聊天记录
        HashMap<Integer, Integer> chatIDMap = new HashMap<Integer, Integer>();
        LayViewContactLog viewContactLog = ControlBase.getViewContactLog();

        for (String recvID : RecvFileInfo.getRecvIDs(cm_file.getRecID())) {
            int id = Integer.parseInt(recvID);
            // The display name is looked up in three places in turn: user node, then
            // EcUserLiteNode, then ContactInfo. In each source an empty name falls back to the
            // mobile number or right-node value. If no source has the id, the name stays empty and
            // utype stays 0.
            GarreNiaUserNode userNode = GarreNiaUserNode.getUserLiteModelByUidOrFriendid(context, id);
            String username = "";
            int utype = 0;
            if (userNode != null) {
                username = userNode.getUname();
                username = username.equals("") ? userNode.getMobile() : username;
                utype = userNode.getuType();
            } else {
                EcUserLiteNode userLiteNode = EcUserLiteNode.getEcUserLiteNodeByID(context, id);
                if (userLiteNode != null) {
                    username = userLiteNode.getNodeName();
                    username = username.equals("") ? userLiteNode.getRightNode() : username;
                    utype = userLiteNode.getUsertype();
                } else {
                    ContactInfo contactInfo = ContactInfo.getContactInfo(context, id);
                    if (contactInfo != null) {
                        username = contactInfo.getUname();
                        username = username.equals("") ? contactInfo.getMobilePhone() : username;
                        utype = contactInfo.getUtype();
                    }
                }
            }

            final ChatlogModel model = new ChatlogModel(id,
                    ChatlogModel.setsendFileContent(cm_file),
                    4,
                    1, TimeDateFunction.getCurrTime(),
                    username, 0,
                    5,
                    utype, 0, 0);
            // insert assigns the row's id. The chat map stores that id so later state changes can
            // find this row.
            model.insert(context);

            // The same map is set on cm_file on every pass, so after the loop it holds one entry
            // per recipient. If a recipient id appears twice, only the last chat id is kept.
            chatIDMap.put(id, model.get_id());
            cm_file.setChatIDMap(chatIDMap);

            final ContactLogModel contactLogModel = ContactLogModel.addContactLogModel(context, model, 4, utype);
            // Set after the row was saved and the contact log was built, so it changes only the
            // in-memory model that is added to the chat list below.
            model.setSendState(2);

            // Adapter lists are UI state, so the changes run on the app handler's thread rather
            // than on this worker.
            GarreNiaApp.instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewContactLog != null) {
                        if (viewContactLog.adapter != null) {
                            // Rebuilds the contact log map with this entry first. It removes any
                            // old entry with the same key, puts the new one into a fresh map,
                            // appends the rest in their order, and copies everything back.
                            // LinkedHashMap keeps insertion order, so the new entry ends up at the
                            // top.
                            LinkedHashMap<String, ContactLogModel> tempMap = new LinkedHashMap<String, ContactLogModel>();

                            // A replacing entry is keyed by uid, so it takes the place of that
                            // person's earlier row. Any other entry is keyed by its time, so two
                            // files sent to one person give two rows.
                            if (contactLogModel.isContentReplace()) {// 内容替换时以uid为键
                                viewContactLog.adapter.list.remove(String
                                        .valueOf(contactLogModel.getUid()));
                                tempMap.put(String.valueOf(contactLogModel.getUid()),
                                        contactLogModel);
                            } else {
                                viewContactLog.adapter.list.remove(String
                                        .valueOf(contactLogModel.getTime()));
                                tempMap.put(String.valueOf(contactLogModel.getTime()),
                                        contactLogModel);
                            }
                            tempMap.putAll(viewContactLog.adapter.list);
                            viewContactLog.adapter.list.clear();
                            viewContactLog.adapter.list.putAll(tempMap);
                        }
                    }

                    if (ChatActivity.chatActivity != null) {
                        if (ChatActivity.chatActivity.adapter != null) {
                            ChatActivity.chatActivity.adapter.listChatlog.add(model);
                        }
                    }
                }
            });

        }

        // The recipient-to-chat map is saved as JSON, both on the object and in the database by
        // id, so later state changes can reach the chat rows.
        String chatids = RecvFileInfo.FileMapToJson(chatIDMap);
        cm_file.setChatID(chatids);
        RecvFileInfo.updateChatIdByID(context, cm_file.get_id(), chatids);

        // Adds the file to this screen's adapter map by id, where DownloadFile and
        // TransferFileRequestServer look it up. The adapter is not notified here;
        // CreateFileLogAnsyThread notifies it afterwards.
        if (FriendsFileUploadActivity.instance != null
                && FriendsFileUploadActivity.instance.adapter != null) {
            FriendsFileUploadActivity.instance.adapter.fileList.put(
                    cm_file.get_id(), cm_file);
        }
    }

    // Chooses how to start a transfer from the network type. With type 1 (wifi) it starts at once.
    // With type 0 (2G/3G) it starts only if FileDownloadDialog.isGoOn is already set, and
    // otherwise asks through a dialog. With -1 it shows a no-network toast. Any other value does
    // nothing.
    public static void InitNetState(RecvFileInfo cm_file, Activity activity) {

        int netType = GarreNiaNetwork.getNetworkType(activity);
        //wifi
        if (netType == 1) {
            TransferFileRequestServer(cm_file);
            //2G/3G
        } else if (netType == 0) {

            if (FileDownloadDialog.isGoOn) {// 直接下载
                TransferFileRequestServer(cm_file);
            } else {// 请求提示，是否继续下载
                FileDownloadDialog dialog = new FileDownloadDialog(cm_file);
                // The prompt says send when fType is 1 and receive for every other type.
                dialog.show(activity,
                        "当前处于2G/3G状态，是否继续" + (cm_file.getfType() == 1 ? "发送" : "接收") + "文件？",
                        "确定", "取消");
            }
            //无网
        } else if (netType == -1) {
            Toast.makeText(activity, "当前无网络连接", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 文件传输发送请求服务
     *
     * @param cm_file 文件对象
     */
    public static void TransferFileRequestServer(RecvFileInfo cm_file) {

        if (cm_file == null) {
            return;
        }
        //剩余内存
        long avaliableSize = AndroidFileUtil.getRomAvailableSize(GarreNiaApp.instance);
        // Compares the file size with free internal storage. For example, a 200 MB file with 150
        // MB free shows the toast and leaves every state unchanged, for sends as well as
        // downloads.
        long fileSize = cm_file.getSize();
        if (fileSize > avaliableSize) {
            Toast.makeText(GarreNiaApp.instance, "手机内存不足，请清理后下载", Toast.LENGTH_SHORT).show();
        } else {
            // Before any request goes out, state 1 is set on the queued copy, on this screen's row
            // and on the open chat's row, so all three show the transfer as started.
            if (GarreNiaApp.sendFileList != null && GarreNiaApp.sendFileList.containsKey(cm_file.get_id())) {
                RecvFileInfo elementIfo = GarreNiaApp.sendFileList.get(cm_file.get_id());
                elementIfo.setfState(1);
            }

            if (FriendsFileUploadActivity.instance != null && FriendsFileUploadActivity.instance.adapter != null) {
                FriendsFileUploadActivity.instance.adapter.fileList.get(cm_file.get_id()).setfState(1);
                FriendsFileUploadActivity.instance.adapter.notifyDataSetChanged();
            }

            if (ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null) {
                if (cm_file.getChatIDMap().containsKey(ChatActivity.chatActivity.uid)) {
                    int chatid = cm_file.getChatIDMap().get(ChatActivity.chatActivity.uid);
                    ChatlogModel model = ChatActivity.chatActivity.adapter.getChatlogModelByID(chatid);
                    if (model != null) {
                        model.setContent(ChatlogModel.parseState(
                                model.getContent(), model.getChatState(), 1));
                        ChatActivity.chatActivity.adapter.notifyDataSetChanged();

                    }
                }
            }

            // With fType 1 the file goes to the server as a transfer request. With fType 2 it is
            // fetched through HttpToolCos when the receive type is COS, and through a download
            // request otherwise. Any other type gets its state changed but sends nothing.
            if (cm_file.getfType() == 1) {// 发送到服务器
                Communication.sendServiceModel(ConstCommRequest.REQUEST_FILE_SERVER_TRANSFER, new CommucationModel.CommuTransferFile(
                        4, 5, 0, cm_file), GarreNiaApp.instance);
            } else if (cm_file.getfType() == 2) {
                if (cm_file.getRecvType() == ConstFileDownType.FILEDOWNTYPE_COS) {
                    HttpToolCos httpToolCos = new HttpToolCos();
                    httpToolCos.fileUpLoadURL(cm_file, 0);
                } else {
                    Communication.sendServiceModel(ConstCommRequest.REQUEST_FILE_SERVER_DOWNLOAD, cm_file, GarreNiaApp.instance);
                }
            }

        }
    }

    @Override
    public void finish() {
        // Cleared first, so the static helpers stop updating this screen while it shuts down.
        FriendsFileUploadActivity.instance = null;
        if (manager != null) {
            // Interrupts the dispatcher thread; its loop then ends and shuts down its executor.
            manager.stop();
            manager = null;
        }

        if (thread != null) {
            // Interrupts the loading thread if it is still reading the file list.
            thread.interrupt();
            thread = null;
        }
        if (threadPool != null) {
            threadPool = null;
        }

        super.finish();
    }

    public void initView() {
        // Read before the views are set up, because the title and the add button depend on it.
        FILE_TYPE = getIntent().getIntExtra("filetype", LayViewFile.FILE_TYPE_SEND);

        headView = (TextView) this.findViewById(R.id.headtitle);
        ivAddClient = (ImageView) findViewById(R.id.iv_titilebar_add);
        if (FILE_TYPE == LayViewFile.FILE_TYPE_RECV) {
            headView.setText("我接收的文件");
            ivAddClient.setVisibility(View.GONE);
        }

        layNone = (LinearLayout) findViewById(R.id.lay_none);

        ivAddClient.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the contact picker with request code 1; onActivityResult handles the files
                // it returns. The double-click guard stops two pickers from opening.
                if (!CommonUtils.isFastDoubleClick()) {
                    Intent i = new Intent();
                    i.setClass(FriendsFileUploadActivity.this, AddFileContactActivity.class);
                    startActivityForResult(i, 1);
                    enterAnim(FriendsFileUploadActivity.this);
                }
            }
        });
        listView = (SwipeListView) findViewById(R.id.listview_files);
        listView.setFadingEdgeLength(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(getResources().getDrawable(R.drawable.list_line));
        listView.setDividerHeight(1);

        // Keeps at most one row open. Opening a row closes the one at mPosition, and closing that
        // row or tapping its back view resets mPosition to -1.
        listView.setSwipeListViewListener(new BaseSwipeListViewListener() {

            public void onOpened(int position, boolean toRight) {
                if (mPosition >= 0) {
                    listView.closeAnimate(mPosition);
                }
                mPosition = position;
            }

            public void onClosed(int position, boolean fromRight) {
                if (mPosition == position)
                    mPosition = -1;
            }

            public void onListChanged() {
            }

            public void onMove(int position, float x) {
            }

            // Starting to open the row that is already open closes it instead, so the same gesture
            // toggles it.
            public void onStartOpen(int position, int action, boolean right) {
                if (mPosition == position) {
                    listView.closeAnimate(position);
                    mPosition = -1;
                }
            }

            public void onStartClose(int position, boolean right) {
            }

            public void onClickFrontView(final int position) {
                // Posted to the handler, so the adapter is read on the main thread. The size check
                // skips taps that come before any file is loaded.
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        if (adapter != null && adapter.fileList.size() > 0) {
                            FriendsFileUploadActivity.DownloadFile(
                                    (RecvFileInfo) adapter.getItem(position),
                                    FriendsFileUploadActivity.this);
                        }

                    }

                });

            }

            public void onClickBackView(int position) {
                if (mPosition == position) {
                    listView.closeAnimate(position);// 关闭动画滑
                    mPosition = -1;
                }
            }

            public void onDismiss(int[] reverseSortedPositions) {

            }

        });

        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll callback calls closeAnimate with mPosition and then sets it to -1,
                // so no row stays swiped open while the list moves.
                listView.closeAnimate(mPosition);// 关闭动画滑
                mPosition = -1;

            }
        });

    }

    // Created on the main thread along with the activity, so its messages are handled there.
    // Message 76 with a CommuFileProgress queues a progress animation and starts the manager on
    // first use. Message 57 with a map from LoadDataRunnable fills the list. Other ids and payload
    // types are ignored, including a null map.
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 76 && msg.obj instanceof CommuFileProgress) {
                CommuFileProgress info = (CommuFileProgress) msg.obj;
                if (manager == null) {
                    manager = new ThreadPoolManager(
                            FriendsFileUploadActivity.this, 1);
                    manager.start();
                }
                manager.addAsyncTask(new ThreadPoolTask(
                        FriendsFileUploadActivity.this, info));

            } else if (msg.what == 57
                    && msg.obj instanceof LinkedHashMap<?, ?>) {
                LinkedHashMap<String, RecvFileInfo> temp = (LinkedHashMap<String, RecvFileInfo>) msg.obj;
                if (temp != null)
                    setListAdapter(temp);
            }

        }
    };

    // The first call creates the adapter and sets up the swipe list once. Later calls pass the new
    // map to renewList. The empty view is shown only on that first call when the map is empty, and
    // nothing here hides it again.
    @SuppressWarnings("rawtypes")
    public void setListAdapter(LinkedHashMap map) {
        if (adapter == null) {
            adapter = new RecvFileAdapter(this, map, getLayoutInflater());
            listView.setAdapter(adapter);
            if (adapter.fileList.size() == 0 && layNone.getVisibility() == View.GONE) {
                layNone.setVisibility(View.VISIBLE);
            }
            listView.setOffsetLeft(ToolClass.GetDevicesScreenPixel(this));
            listView.setSwipeActionLeft(0);
            listView.setSwipeOpenOnLongPress(false);
            listView.setAnimationTime(50);
            listView.setSwipeMode(3);

        } else {
            adapter.renewList(map);
        }
    }

    private void loadData() {
        // Reads the database off the main thread. The result comes back as message 57, and
        // finish() interrupts this thread.
        thread = new Thread(new LoadDataRunnable(FriendsFileUploadActivity.this));
        thread.start();
    }

    // Runs on a ThreadPoolManager worker and finds the bar whose tag equals the progress token. It
    // steps the bar one unit every 50 ms from its current value up to and including the target.
    // For example, from 40 to a target of 43 it sets 40, 41, 42 and 43 over about 200 ms. A target
    // below the current value changes nothing.
    private void setProgress(CommuFileProgress info) {
        RoundProgressBar bar = (RoundProgressBar) listView
                .findViewWithTag(info.getToken());
        if (bar != null) {
            int progress = bar.getProgress();
            int target = info.getProgress();
            while (progress <= target) {
                bar.setProgress(progress++);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Fills the bar to 100 in the same way, but only when it is below 100. For example, from 97 it
    // sets 97, 98, 99 and 100 over about 200 ms.
    public void setProgressDoingBackground(long token) {// 默认下载完成，进度条更新到100
        RoundProgressBar bar = (RoundProgressBar) listView.findViewWithTag(token);
        if (bar != null) {
            int progress = bar.getProgress();
            if (progress < 100) {
                while (progress <= 100) {
                    bar.setProgress(progress++);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks this screen as the current page again, since it has returned to the foreground
        // after the picker.
        GarreNiaApp.currentPage = this;

        // 确定发送转发
        if (resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("fileModel") != null) {

            // Any result carrying a fileModel list is used, whatever the request code. Chat logs
            // are created only on the send screen; on the receive screen the list is dropped.
            List<RecvFileInfo> infos = (List<RecvFileInfo>) data.getSerializableExtra("fileModel");
            if (infos != null && FILE_TYPE == LayViewFile.FILE_TYPE_SEND) {
                new CreateFileLogAnsyThread(FriendsFileUploadActivity.this, infos).start();
            }


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarreNiaApp.currentPage = this;
        // Set before initView and loadData, so the static helpers can reach this screen's list as
        // soon as its adapter exists.
        instance = this;
        setContentView(R.layout.activity_filepostlist);

        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void sendMessage(Object obj, int id) {
        super.sendMessage(obj, id);
        handler.sendMessage(handler.obtainMessage(id, obj));
    }

    // Closes the screen with the exit animation, guarded against double taps.
    class ReturnMainOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {

                FriendsFileUploadActivity.this.finish();
                exitAnim(FriendsFileUploadActivity.this);

            }
        }
    }

    /**
     * 发送文件，创建聊天记录（耗时操作，异步运行）
     */
    public static class CreateFileLogAnsyThread extends Thread {

        final FriendsFileUploadActivity activity;
        List list = null;
        /**
         * -1 means no file should be started automatically. It becomes the last file's id when the
         * queue was empty.
         */
        long downloadID = -1;

        public CreateFileLogAnsyThread(FriendsFileUploadActivity activity,
                                       List list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void run() {

            ArrayList<RecvFileInfo> temp = new ArrayList<RecvFileInfo>();
            // Each file gets its chat records through InitFile. Only the last file in the list is
            // marked 1 and chosen for auto-start, and only if the shared queue is null or empty;
            // all the others are marked 5 (waiting).
            for (int i = 0; i <= list.size() - 1; i++) {
                RecvFileInfo model = (RecvFileInfo) list.get(i);
                FriendsFileUploadActivity.InitFile(model, activity);
                if (i == list.size() - 1 && (GarreNiaApp.sendFileList == null || GarreNiaApp.sendFileList.size() <= 0)) {// 开始下载第一个
                    downloadID = model.get_id();
                    model.setfState(1);
                } else {// 待下载状态
                    model.setfState(5);
                }
                // Inserting at index 0 reverses the order, so the auto-start file comes first in
                // temp and is queued first.
                temp.add(0, model);
            }

            for (int i = 0; i <= temp.size() - 1; i++) {
                RecvFileInfo temState = temp.get(i);
                GarreNiaApp.sendFileList.put(temState.get_id(), temState);
            }

            if (activity.handler != null) {
                // Placed ahead of other pending messages, so the lists refresh and the auto-start
                // timer is set up before queued progress updates.
                activity.handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        final long downloadID2 = downloadID;
                        LayViewContactLog viewContactLog = ControlBase.getViewContactLog();
                        if (viewContactLog != null) {
                            if (viewContactLog.adapter != null) {
                                viewContactLog.adapter.notifyDataSetChanged();
                            }
                        }
                        if (activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                        }

                        // Polls every two seconds, starting at once. If gLKS355() returns 4, the
                        // file is started right away. Otherwise it is started on the fourth tick,
                        // about six seconds in. Either way the task cancels itself and index goes
                        // back to 0.
                        if (downloadID2 != -1) {
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {

                                    activity.index++;

                                    boolean isStart = true;
                                    if (Communication.newInstance().gLKS355() == 4) {
                                        activity.handler
                                                .post(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // The state is reset to 0 so that DownloadFile,
                                                        // finding the id already queued, takes the restart
                                                        // branch into InitNetState.
                                                        RecvFileInfo element = GarreNiaApp.sendFileList
                                                                .get(downloadID2);
                                                        if (element != null) {
                                                            element.setfState(0);
                                                            FriendsFileUploadActivity.DownloadFile(element, activity);
                                                        }

                                                    }
                                                });
                                        activity.index = 0;
                                        cancel();
                                        // Stops the timeout branch below from starting the file a
                                        // second time in the same tick.
                                        isStart = false;
                                    }

                                    if (activity.index >= 4) {// 超时后自动开始
                                        if (isStart) {
                                            activity.handler
                                                    .post(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            RecvFileInfo element = GarreNiaApp.sendFileList
                                                                    .get(downloadID2);
                                                            if (element != null) {
                                                                element.setfState(0);
                                                                FriendsFileUploadActivity.DownloadFile(element, activity);
                                                            }

                                                        }
                                                    });
                                        }
                                        activity.index = 0;
                                        cancel();
                                    }
                                }
                            };
                            activity.timer.schedule(task, 0, 2000);
                        }


                    }
                });
            }

        }
    }

    /**
     * 按文件类型加载文件列表。
     */
    static class LoadDataRunnable implements Runnable {

        /**
         * Held for FILE_TYPE and the handler; the map is delivered through the handler, never
         * written to the activity from this thread.
         */
        final FriendsFileUploadActivity activity;

        LoadDataRunnable(FriendsFileUploadActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            @SuppressWarnings("rawtypes")
            LinkedHashMap lists = (LinkedHashMap) RecvFileInfo.getFileMap(
                    activity, RecvFileInfo.strFileList(activity.FILE_TYPE));
            activity.handler.sendMessage(activity.handler.obtainMessage(57,
                    lists));

        }

    }

    // Passes queued ThreadPoolTasks, in FIFO order, from one dispatcher thread to a fixed
    // executor. addAsyncTask notifies the dispatcher thread, so start() must run before the first
    // add; the handler calls it when it creates the manager. The requested size is clamped to
    // 1..10: 0 or -3 give 1, and 25 gives 10. This activity asks for 1, so progress animations run
    // one after another.
    public static class ThreadPoolManager {
        private static final int MIN_POOL_SIZE = 1;
        private static final int MAX_POOL_SIZE = 10;
        private int poolSize;
        final FriendsFileUploadActivity activity;
        private LinkedList asyncTasks;
        private Thread poolThread;
        ExecutorService threadPool;

        public ThreadPoolManager(FriendsFileUploadActivity activity, int size) {
            this.activity = activity;
            poolSize = MIN_POOL_SIZE;
            if (size > 0) {
                if (size <= MAX_POOL_SIZE) {
                    poolSize = size;
                } else {
                    poolSize = MAX_POOL_SIZE;
                }
            }
            threadPool = Executors.newFixedThreadPool(poolSize);
            asyncTasks = new LinkedList<ThreadPoolTask>();
        }

        /**
         * Removes the oldest task under the list lock, or returns null when the list is empty.
         */
        final ThreadPoolTask getAsyncTask() {
            ThreadPoolTask task = null;
            synchronized (asyncTasks) {
                if (asyncTasks.size() > 0) {
                    task = (ThreadPoolTask) asyncTasks.removeFirst();
                }
            }
            return task;
        }

        public void addAsyncTask(ThreadPoolTask task) {
            synchronized (asyncTasks) {
                // Adds the task under the list lock, then wakes the dispatcher through its own
                // monitor, which is the object it waits on.
                asyncTasks.addLast(task);
            }
            synchronized (poolThread) {
                poolThread.notify();
            }
        }

        public void start() {
            if (poolThread == null) {
                poolThread = new PoolThread();
                poolThread.start();
            }
        }

        public void stop() {
            // Interrupting the dispatcher ends its loop, and its finally block shuts the executor
            // down; tasks already handed to the executor are still allowed to finish.
            synchronized (poolThread) {
                poolThread.interrupt();
            }
            poolThread = null;
        }

        private class PoolThread extends Thread {
            public void run() {
                try {
                    while (!isInterrupted()) {
                        ThreadPoolTask task = getAsyncTask();
                        if (task != null) {
                            // The dispatcher does not run tasks itself, so a slow animation does
                            // not hold up the queue.
                            threadPool.execute(task);
                        } else {
                            // The empty check is repeated while holding the thread's own monitor,
                            // the same one addAsyncTask notifies on. A task added between
                            // getAsyncTask and wait is therefore seen by the check, or its notify
                            // waits until this thread is already waiting.
                            synchronized (this) {
                                boolean empty;
                                synchronized (asyncTasks) {
                                    empty = asyncTasks.isEmpty();
                                }
                                try {
                                    if (empty) {
                                        wait();
                                    }
                                } catch (InterruptedException ex) {
                                    // wait clears the interrupt flag, so it is set again here; the
                                    // loop condition then sees it and exits.
                                    interrupt();
                                }
                            }
                        }
                    }
                } finally {
                    threadPool.shutdown();
                }
            }
        }
    }

    // One progress update. Its run blocks a worker for as long as the bar animation lasts.
    public static class ThreadPoolTask implements Runnable {

        protected CommuFileProgress info;
        final FriendsFileUploadActivity activity;

        public ThreadPoolTask(FriendsFileUploadActivity activity, CommuFileProgress info) {
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void run() {
            activity.setProgress(info);
        }

    }


}
