/*
 * Shows a menu dialog that shares a title, description and content string to WeChat through the
 * SDK's IWXAPI, either into a chat or onto the timeline. setContent must run before a share button
 * is tapped, because both handlers read title, desc, content and type from fields at tap time.
 * Each share handler checks that WeChat is installed and builds a WXMediaMessage: a text object
 * when MainActivity's f_is_vplan is 1 and type is 1, otherwise a webpage object whose URL is
 * content. It then attaches the share_icon thumbnail, sends a SendMessageToWX request, dismisses
 * itself and shows a progress dialog kept in the static progressDialog field. The static state
 * field is shared by every instance.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.MainActivity;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 *
 * 微信分享对话框
 *
 */
public class DialogWeixinShare extends BaseDialogMenu {
    TextView btnShareToFriend, btnShareInFriendster, btnCancel;
    TextView textWarning;
    /**
     * Taken from MainActivity.api in the constructor; requests are sent through this reference,
     * while the install check reads MainActivity.api directly.
     */
    IWXAPI api;
    Context context;
    private View view;
    /**
     * Written by setContent and shared across all instances, so the most recent call wins.
     */
    public static int state = 0;
    // 正在启动微信对话框
    public static CustLoadDialog progressDialog;
    String title, desc, content;
    /**
     * Defaults to 2, so unless setContent passes 1 every share builds a webpage object.
     */
    int type = 2;

    /**
     * Only calls super: no layout is inflated and no listener is wired, so the widget fields stay
     * null.
     */
    public DialogWeixinShare(Context context) {
        super(context);
    }

    /**
     * The view parameter is handed to init alongside this dialog's own inflated layout; the view
     * field holds that inflated layout, not the parameter.
     */
    public DialogWeixinShare(final Context context, View parent, View view) {
        super(context);

        this.parent = parent;
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_weixin_share, null);
        btnShareToFriend = (TextView) this.view.findViewById(R.id.btnShareToFriend);
        btnShareInFriendster = (TextView) this.view.findViewById(R.id.btnShareInFriendster);
        btnCancel = (TextView) this.view.findViewById(R.id.btn_cancel);
        textWarning = (TextView) this.view.findViewById(R.id.textWarning);
        api = MainActivity.api;
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click guard drops repeated taps, so a quick second tap does not
                // run dismiss again.
                if (!CommonUtils.isFastDoubleClick()) {
                    dismiss();
                }
            }
        });
        // Tapping the warning text closes the dialog the same way the cancel button does.
        textWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    dismiss();
                }
            }
        });
        btnShareToFriend.setOnClickListener(new View.OnClickListener() {//分享到微信
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    // Without WeChat installed, only a toast is shown and the dialog closes; no
                    // request is sent.
                    if (!MainActivity.api.isWXAppInstalled()) {
                        Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        WXMediaMessage wxmsg;

                        // With f_is_vplan 1 and type 1, content goes out as plain text; with
                        // f_is_vplan 1 and type 2, or any other f_is_vplan, content is used as the
                        // webpage URL.
                        if (MainActivity.mainActivity.f_is_vplan == 1 && type == 1) {
                            WXTextObject webpage = new WXTextObject();
                            webpage.text = content;
                            wxmsg = new WXMediaMessage(webpage);
                        } else {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = content;
                            wxmsg = new WXMediaMessage(webpage);
                        }

                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
                        // 压缩图片处理
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        baos.toByteArray();

                        // The thumbnail is set from the decoded share_icon bitmap itself.
                        wxmsg.setThumbImage(bitmap);

                        wxmsg.title = title;
                        // The description falls back to content when desc is null or empty; for
                        // example, desc "" with a URL in content puts that URL in the description.
                        if (desc != null && !desc.equals("")) {
                            wxmsg.description = desc;
                        } else {
                            wxmsg.description = content;
                        }

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds, as a string, serves as this request's
                        // transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = wxmsg;
                        // The session scene targets a chat; the timeline handler differs only in
                        // its scene and in setting the title before the thumbnail.
                        req.scene = SendMessageToWX.Req.WXSceneSession;

                        api.sendReq(req);//发送请求
                        // The menu is dismissed before the progress dialog opens, so the two are
                        // never shown together.
                        dismiss();

                        progressDialog = ToolClass.getDialog(context, "正在启动微信...");
                        progressDialog.show();
                    }
                }
            }
        });

        btnShareInFriendster.setOnClickListener(new View.OnClickListener() {//分享到微信朋友圈
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    if (!MainActivity.api.isWXAppInstalled()) {
                        Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        WXMediaMessage wxmsg;

                        if (MainActivity.mainActivity.f_is_vplan == 1 && type == 1) {
                            WXTextObject webpage = new WXTextObject();
                            webpage.text = content;
                            wxmsg = new WXMediaMessage(webpage);
                        } else {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = content;
                            wxmsg = new WXMediaMessage(webpage);
                        }

                        wxmsg.title = title;

                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
                        // 压缩图片处理
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        baos.toByteArray();

                        wxmsg.setThumbImage(bitmap);

                        if (desc != null && !desc.equals("")) {
                            wxmsg.description = desc;
                        } else {
                            wxmsg.description = content;
                        }

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = wxmsg;
                        // The timeline scene posts to WeChat Moments instead of a chat.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(req);
                        dismiss();

                        progressDialog = ToolClass.getDialog(context, "正在启动微信...");
                        progressDialog.show();
                    }
                }
            }
        });
        // The inflated layout becomes the content view first; init then receives it together with
        // the caller's view and parent.
        this.setContentView(this.view);
        init(this.view, view, parent);
    }

    /**
     * Stores the values the share handlers read when tapped, so it has to be called before the
     * user taps; state goes into the static field.
     */
    public void setContent(String title, String desc, String content, int state, int type) {
        this.title = title;
        this.desc = desc;
        this.content = content;
        this.type = type;
        DialogWeixinShare.state = state;
    }
}
