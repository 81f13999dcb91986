/*
 * Describes a received-file row in tb_file and the static operations around it. getContentValues
 * and insertOrUpdate save an instance keyed by _id, while reads and deletes go through
 * RecvFileInfoDBHelper, and deletes run later on BaseDBHelper's thread pool. chatID holds a JSON
 * array of uid/chatId pairs. FileMapToJson builds that array from a map, and parseFileMap,
 * getChatid and getChatuid read it back after stripping single quotes. getChatIDMap caches the
 * parsed map. The database writes here synchronize on the interned "lock" literal shared with the
 * other model classes.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.RecvFileInfoDBHelper;
import com.garrenia.tool.GarreNiaPath;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecvFileInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = -321372629691237957L;
    private long _id; // id
    private String fName = ""; // 文件名称
    private long ftime; // 文件时间
    private String fFrom = "";
    private String recID = "";
    private long size; // 文件大小
    private int fType; // 文件类型
    private int fState; // 文件状态
    private String savePoint = ""; // 断点续传标记
    private String path = ""; // 文件路径
    private int progress; // 进度
    private int seq = 0;
    /**
     * Unlike the other strings it starts null, and getContentValues writes it as a null column.
     */
    private String cosPath;
    /**
     * Holds JSON array text shaped like the output of FileMapToJson; getContentValues stores it
     * wrapped in single quotes.
     */
    private String chatID = ""; // uid与chatId对应关系的json串
    /**
     * Filled lazily from chatID by getChatIDMap. setChatID does not clear it, so a map that is
     * already filled keeps the old pairs.
     */
    private HashMap chatIDMap = new HashMap();
    private String recvToken = "";
    private int recvType = 0;
    private boolean isDirectory; // 是否是文件目录

    /**
     * 文件map转成json串保存
     */
    public static String FileMapToJson(Map<Integer, Integer> map) {
        // Writes one object per map entry, so a map 3→7 gives an array holding an object with uid
        // 3 and chatId 7. An entry whose put throws is skipped, and an empty map gives [].
        JSONArray jsArr = new JSONArray();
        Set<Integer> iterator = map.keySet();
        for (Integer uid : iterator) {
            try {
                JSONObject jsb = new JSONObject();
                jsb.put("uid", uid);
                jsb.put("chatId", map.get(uid));
                jsArr.put(jsb);
            } catch (Exception e) {
            }
        }
        return jsArr.toString();
    }

    public static boolean GetCountByFileName(Context context, String filename) {
        return RecvFileInfoDBHelper.getRecvFileInfoByName(filename);
    }

    public static void delete(Context context) {
        // The deletion is queued on the shared pool and this call returns at once, so the row may
        // still exist right afterwards. deleteById and deleteByTime work the same way.
        BaseDBHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                RecvFileInfoDBHelper.delete();
            }
        });
    }

    public static void deleteById(Context context, final long _id) {
        BaseDBHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                RecvFileInfoDBHelper.deleteById(_id);
            }
        });
    }

    public static void deleteByTime(Context context, final int time) {
        BaseDBHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                RecvFileInfoDBHelper.deleteByTime(time);
            }
        });
    }

    /**
     * 按chatid查询文件map
     */
    public static Map getFileMap(final Context context, String chatid) {
        Map filemap = RecvFileInfoDBHelper.getFileMapKeyTime(chatid);
        return filemap;
    }

    public static Integer getFileStateById(Context context, final long id) {
        return RecvFileInfoDBHelper.getFileStateById(id).intValue();
    }

    public static int getRecvFileCount() {
        // Counts the direct entries of the recvfile folder under GarreNiaPath.getLocalPath(),
        // subfolders included; a missing folder counts as 0.
        StringBuilder sb = new StringBuilder(String.valueOf(GarreNiaPath.getLocalPath()));
        sb.append("/recvfile");
        File dir = new File(sb.toString());
        if (dir.isDirectory()) {
            return dir.listFiles().length;
        } else {
            return 0;
        }
    }

    public static RecvFileInfo getRecvFileInfoById(Context context, final long _id) {
        return RecvFileInfoDBHelper.getRecvFileInfoById(_id);
    }

    /**
     * Looks up by time, exactly as getRecvFileInfoByTime does; no name is involved.
     */
    public static RecvFileInfo getRecvFileInfoByName(Context context, int time) {
        return RecvFileInfoDBHelper.getRecvFileInfoByTime(time);
    }

    public static RecvFileInfo getRecvFileInfoByTime(Context context, int time) {
        return RecvFileInfoDBHelper.getRecvFileInfoByTime(time);
    }

    /**
     * 获取发送列表
     */
    public static String[] getRecvIDs(String recvIDs) {
        // null gives an empty array. split drops trailing empty parts, so "4,5," gives two ids.
        String[] sList = new String[0];
        if (recvIDs != null) {
            sList = recvIDs.split(",");
        }
        return sList;
    }

    /**
     * Returns SQL text only and runs nothing; fType 2 gives select * from tb_file where f_type=2
     * order by f_time asc.
     */
    public static String strFileList(int fType) {
        StringBuilder str = new StringBuilder();
        str.append("select * from tb_file");
        str.append(" where f_type").append("=")
                .append(String.valueOf(fType));
        str.append(" order by f_time").append(" asc ");
        return str.toString();
    }

    /**
     * 更新chatid
     */
    public static void updateChatIdByID(Context context, long _id, String chatID) {
        // Only f_chatid of the row with this _id changes, and the database is closed before the
        // lock is released.
        synchronized ("lock") {
            StringBuilder sb = new StringBuilder();
            sb.append("update tb_file");
            sb.append(" set f_chatid");
            sb.append("=?");
            sb.append(" where ");
            sb.append("_id").append("=").append(String.valueOf(_id));
            SQLiteDatabase database = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            // chatID is bound here without the quotes that getContentValues adds. The readers
            // strip quotes, so both forms parse the same way.
            database.execSQL(sb.toString(), new Object[]{String.valueOf(chatID)});
            database.close();
        }
    }

    public String getChatID() {
        return chatID;
    }

    public HashMap<Integer, Integer> getChatIDMap() {
        // An empty map triggers a reparse, so a chatID with no pairs or with bad JSON is parsed
        // again on every call.
        if (chatIDMap.size() == 0) {
            this.chatIDMap = (HashMap) parseFileMap();
        }
        return chatIDMap;
    }

    /**
     * 获取回执的chatId
     */
    public int getChatid() {
        // Returns the chatId of the first pair, which is 7 for the array FileMapToJson builds from
        // 3→7. An empty array or bad JSON gives 0.
        try {
            // Removes the quotes that getContentValues adds, along with any other single quote in
            // the text.
            String str = this.getChatID().replace("'", "");
            JSONArray ans = new JSONArray(str);
            if(ans.length()-1>=0){
                JSONObject jsb = (JSONObject) ans.get(0);
                return jsb.getInt("chatId");
            }
        } catch (JSONException e) {

        }
        return 0;
    }

    /**
     * 获取回执的uid
     */
    public int getChatuid() {
        // Works like getChatid but reads uid, so the 3→7 example gives 3.
        try {
            String str = this.getChatID().replace("'", "");
            JSONArray ans = new JSONArray(str);
            if(ans.length()-1>=0){
                JSONObject jsb = (JSONObject) ans.get(0);
                return jsb.getInt("uid");
            }
        } catch (JSONException e) {
        }
        return 0;
    }

    /*
     * 获取一个ContentValues对象
     */
    public ContentValues getContentValues() {
        // Maps fields to tb_file columns. _id, isDirectory and chatIDMap are not written, and
        // f_chatid receives the JSON text inside single quotes.
        ContentValues values = new ContentValues();
        values.put("f_name", getfName());
        values.put("f_time", getFtime());
        values.put("f_from", getfFrom());
        values.put("f_size", getSize());
        values.put("f_recid", getRecID());
        values.put("f_recvtoken", getRecvToken());
        values.put("f_state", getfState());
        values.put("f_savepoint", getSavePoint());
        values.put("f_type", getfType());
        values.put("f_path", getPath());
        values.put("f_seq", getSeq());
        values.put("f_progress", getProgress());
        values.put("f_chatid", "'" + getChatID() + "'");
        values.put("f_recv_type", getRecvType());
        values.put("f_cospath", getCosPath());
        return values;
    }

    public String getCosPath() {
        return cosPath;
    }

    public long getFtime() {
        return ftime;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public String getRecID() {
        return recID;
    }

    public String getRecvToken() {
        return recvToken;
    }

    public int getRecvType() {
        return recvType;
    }

    public String getSavePoint() {
        return savePoint;
    }

    public int getSeq() {
        return seq;
    }

    public long getSize() {
        return size;
    }

    public long get_id() {
        return _id;
    }

    public String getfFrom() {
        return fFrom;
    }

    public String getfName() {
        return fName;
    }

    public int getfState() {
        return fState;
    }

    public int getfType() {
        return fType;
    }

    public void insertOrUpdate(Context context) {
        synchronized ("lock") {
            // _id decides the branch: a matching row with a positive _id is updated, and anything
            // else inserts a new row.
            long _id = get_id();
            SQLiteDatabase database = BaseDBHelper.getBaseDBHelper()
                    .getWritableDatabase();
            Cursor cursor = database
                    .rawQuery("select _id from tb_file where _id=" + _id, null);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                int sid = cursor.getInt(0);
                if (sid > 0) {
                    database.update("tb_file", getContentValues(), "_id=?",
                            new String[]{String.valueOf(_id)});
                    set_id(sid);
                } else {
                    // The new row id from insert replaces _id, so later calls update that row.
                    // SQLiteDatabase.insert returns -1 on failure, and that value would then be
                    // stored.
                    set_id(database.insert("tb_file", null, getContentValues()));
                }
            } else {
                set_id(database.insert("tb_file", null, getContentValues()));
            }
            cursor.close();
            database.close();
        }
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    /**
     * 解析chatID中uid与chatId对应关系的json字符串
     */
    public Map parseFileMap() {
        // Pairs are added one at a time, so if a later element fails to parse, the pairs read
        // before it are still returned.
        Map fileMap = new HashMap();
        try {
            String str = this.getChatID().replace("'", "");
            JSONArray ans = new JSONArray(str);
            for (int i = 0; i <= ans.length() - 1; i++) {
                JSONObject jsb = (JSONObject) ans.get(i);
                fileMap.put(jsb.getInt("uid"), jsb.getInt("chatId"));
            }
            return fileMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileMap;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public void setChatIDMap(HashMap chatIDMap) {
        this.chatIDMap = chatIDMap;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public void setDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public void setFtime(long ftime) {
        this.ftime = ftime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(int progress) {
        // Clamps the value into 0..100, so 130 becomes 100 and -5 becomes 0.
        if (progress > 100) {
            this.progress = 100;
        } else if (progress < 0) {
            this.progress = 0;
        } else {
            this.progress = progress;
        }
    }

    public void setRecID(String recID) {
        this.recID = recID;
    }

    public void setRecvToken(String recvToken) {
        this.recvToken = recvToken;
    }

    public void setRecvType(int recvType) {
        this.recvType = recvType;
    }

    public void setSavePoint(String savePoint) {
        this.savePoint = savePoint;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public void setfFrom(String fFrom) {
        this.fFrom = fFrom;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public void setfState(int fState) {
        this.fState = fState;
    }

    public void setfType(int fType) {
        this.fType = fType;
    }

}
