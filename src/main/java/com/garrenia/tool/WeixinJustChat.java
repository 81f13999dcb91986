/*
 * Opens another app's screen for a contact through the contacts provider. getChattingID finds the
 * _ID of a data row whose mimetype and space-stripped data1 match a phone number. The three launch
 * methods each send an ACTION_VIEW intent for a row URI, tagged with one of the MIME type
 * constants, and the receiving app is chosen by that type. A launcher needs the row id that
 * getChattingID returns for the matching MIME type.
 */
package com.garrenia.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 直聊
 */
public class WeixinJustChat {

    public static final String WEIXIN_CHATTING_MIMETYPE = "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile";
    // 朋友圈
    public static final String WEIXIN_SNS_MIMETYPE = "vnd.android.cursor.item/vnd.com.tencent.mm.plugin.sns.timeline";
    // 微信视频电话
    public static final String WEIXIN_VIDIO_MIMETYPE = "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.voip.video";
    // qq电话
    public static final String QQ_VOICE_CALL = "vnd.android.cursor.item/vnd.com.tencent.mobileqq.voicecall.profile";

    /**
     * 微信分享：分享到朋友圈时候的内容
     * 
     * @param context
     * @param chattingRawId
     */
    public static void shareToTimeLine(Context context, int chattingRawId) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from any Context, not only an Activity; if no installed app
        // handles the type, startActivity throws ActivityNotFoundException.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI,
                String.valueOf(chattingRawId));
        intent.setDataAndType(uri, WEIXIN_SNS_MIMETYPE);
        context.startActivity(intent);
    }

    /**
     * 唤起qq语音通话
     * 
     * @param context
     * @param chattingRawId
     */
    public static void shareToQQVoice(Context context, int chattingRawId) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI,
                String.valueOf(chattingRawId));
        intent.setDataAndType(uri, QQ_VOICE_CALL);
        context.startActivity(intent);
    }

    /**
     * 好友分享：分享到好友时候的内容
     * 
     * @param context
     * @param chattingRawId
     */
    public static void shareToFriend(Context context, int chattingRawId) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI,
                String.valueOf(chattingRawId));
        intent.setDataAndType(uri, WEIXIN_CHATTING_MIMETYPE);
        context.startActivity(intent);
    }

    /**
     * 根据手机号查询对方微信ID： 直聊的时候，需要根据手机号码查找通讯录中好友详细信息
     * 
     * @param context
     * @param phoneNum
     * @param MIMEtype
     */
    public static int getChattingID(Context context, String phoneNum, String MIMEtype) {
        int chattingRawId = 0;
        // A missing context or an empty phone number returns 0, the same value as no match.
        if (context == null || phoneNum == null || phoneNum.equals("")) {
            return 0;
        }
        ContentResolver contentResolver = context.getContentResolver();

        Uri uri = Uri.parse("content://com.android.contacts/data");

        String CHATTING_STR_NO = "mimetype = ?";

        // SQLite's replace removes spaces from data1 before comparing, so a number stored in
        // spaced groups still matches the argument from ToolClass.getPhone. The two placeholders
        // are bound from selectionArgs in order.
        String selection = CHATTING_STR_NO + " AND replace(data1,' ','')" + " = ?";
        String[] selectionArgs = new String[]{
                String.valueOf(MIMEtype), String.valueOf(ToolClass.getPhone(phoneNum))
        };

        // 根据手机号查询RAW_ID
        final String[] WEIXIN_PROJECTION = new String[]{
                ContactsContract.Contacts._ID
        };

        Cursor cursor = contentResolver.query(uri, WEIXIN_PROJECTION, selection, selectionArgs, null);
        int rawIdIndx = 0;
        // Only the first matching row is read; the cursor is closed on both branches, and 0
        // remains when nothing matches.
        if (cursor.moveToNext()) {
            rawIdIndx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            chattingRawId = cursor.getInt(rawIdIndx);
            cursor.close();
        } else {
            cursor.close();
        }

        return chattingRawId;
    }
}
