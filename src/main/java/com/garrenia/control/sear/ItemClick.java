/*
 * Click handler for one list row that opens a screen chosen by the row's node type. A second click
 * that comes too soon after the first is ignored. When the list sits inside
 * ScreeningClientActivity, the clicked node is recorded there before navigating. Each branch fills
 * an Intent with extras taken from the node, starts the target screen and plays the shared enter
 * animation. The two chat branches also clear that friend's unread marker. Only types 2 and 5 are
 * started for a result, so only those screens report back to the hosting activity.
 */
package com.garrenia.control.sear;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EcFriendInfoActivityNew;
import com.garrenia.activity.EnterpriseDetailActivityNew;
import com.garrenia.activity.ScreeningClientActivity;
import com.garrenia.conste.ConstOnActivityResultCode;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

class ItemClick implements View.OnClickListener {

    final UserListAdpter adapter;

    /**
     * Row node captured when the row was bound; the click reads its fields as they are at click
     * time.
     */
    private GarreNiaUserNode model;


    public ItemClick(UserListAdpter adapter, GarreNiaUserNode model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Drops the whole click, including the ScreeningClientActivity bookkeeping, when
        // CommonUtils reports a fast repeat.
        if (!CommonUtils.isFastDoubleClick()) {
            if (adapter.context instanceof ScreeningClientActivity) {
                ((ScreeningClientActivity) adapter.context).layoutScreeningClient.clickModel = model;
            }
            Intent intent = new Intent();

            // The node type picks the target screen; negative values select a chat with the friend
            // id, and types not listed fall to default.
            switch (model.getuType()) {
                case 1:
                    intent.setClass(adapter.context, EnterpriseDetailActivityNew.class);
                    intent.putExtra("tag_forceupdate", true);    //强制更新
                    intent.putExtra("uid", model.getUid());
                    intent.putExtra("uname", model.getUname());
                    intent.putExtra("utype", 1);
                    // The phone number is passed only when the detail type is 0; for other detail
                    // types the screen gets uid and name alone.
                    if (model.getuDetialType() == 0) {
                        intent.putExtra("number", model.getMobile());
                    }

                    adapter.context.startActivity(intent);
                    BaseActivity.enterAnim(adapter.context);
                    break;
                // Starts the screen with startActivityForResult, so adapter.context must be an
                // Activity here. The reply comes back under REQUESTCODE_INTO_CLIENT_INFO.
                case 2:
                    intent.setClass(adapter.context, ClientInfoActivityNew.class);
                    intent.putExtra("tag_forceupdate", true);    //强制更新
                    intent.putExtra("uid", model.getUid());
                    intent.putExtra("uname", model.getUname());
                    intent.putExtra("utype", 2);
                    intent.putExtra("firendID", model.getF_friend_id());
                    intent.putExtra("number", model.getMobile());
                    intent.putExtra("company", model.getCompany());

                    ((Activity) adapter.context).startActivityForResult(intent, ConstOnActivityResultCode.REQUESTCODE_INTO_CLIENT_INFO);

                    BaseActivity.enterAnim(adapter.context);
                    break;
                // Same extras and result request as type 2, except that utype 5 is passed so the
                // client screen knows the node's own type.
                case 5:
                    intent.setClass(adapter.context, ClientInfoActivityNew.class);
                    intent.putExtra("tag_forceupdate", true);    //强制更新
                    intent.putExtra("uid", model.getUid());
                    intent.putExtra("uname", model.getUname());
                    intent.putExtra("utype", 5);
                    intent.putExtra("firendID", model.getF_friend_id());
                    intent.putExtra("number", model.getMobile());
                    intent.putExtra("company", model.getCompany());
                    ((Activity) adapter.context).startActivityForResult(intent, ConstOnActivityResultCode.REQUESTCODE_INTO_CLIENT_INFO);
                    BaseActivity.enterAnim(adapter.context);
                    break;
                case 6:
                    // Resolves a local uid from the friend id. A positive result means the friend
                    // is also known as a client.
                    int uid1 = GarreNiaUserNode.getUidByFriendId(adapter.context, model.getF_friend_id());
                    // A matched friend opens the client screen as utype 2 with the resolved uid.
                    // Otherwise the friend screen opens with only friend id and name, since there
                    // is no uid to pass.
                    if (uid1 > 0) {
                        intent.setClass(adapter.context, ClientInfoActivityNew.class);
                        intent.putExtra("tag_forceupdate", true);    //强制更新
                        intent.putExtra("utype", 2);
                        intent.putExtra("uid", uid1);
                        intent.putExtra("firendID", model.getF_friend_id());
                        intent.putExtra("uname", model.getUname());
                        intent.putExtra("number", model.getMobile());
                        intent.putExtra("company", model.getCompany());
                    } else {
                        intent.setClass(adapter.context, EcFriendInfoActivityNew.class);
                        intent.putExtra("utype", 6);
                        intent.putExtra("firendID", model.getF_friend_id());
                        intent.putExtra("uname", model.getUname());
                    }
                    adapter.context.startActivity(intent);
                    BaseActivity.enterAnim(adapter.context);
                    break;
                // Opens a chat built from friend id and name with flag 6, then clears unread marks
                // for that friend under the same flag so the contact log stops showing them.
                case -1:
                    intent.setClass(adapter.context, ChatActivity.class);

                    ContactInfo recentInfo = new ContactInfo(model.getF_friend_id(), 0, model.getUname());
                    intent.putExtra("uInfo", recentInfo);
                    intent.putExtra("flag", 6);
                    adapter.context.startActivity(intent);
                    BaseActivity.enterAnim(adapter.context);
                    LayViewContactLog.setClearUnReadItem(model.getF_friend_id(), 6);

                    break;
                // Same as -1 but with flag 5, both for the chat and for the unread entry that is
                // cleared.
                case -2:
                    intent.setClass(adapter.context, ChatActivity.class);

                    ContactInfo info1 = new ContactInfo(model.getF_friend_id(), 0, model.getUname());
                    intent.putExtra("uInfo", info1);
                    intent.putExtra("flag", 5);
                    adapter.context.startActivity(intent);
                    BaseActivity.enterAnim(adapter.context);
                    LayViewContactLog.setClearUnReadItem(model.getF_friend_id(), 5);

                    break;
                default:
                    // Unlike case 6, the looked-up uid is passed even when it is not positive. The
                    // screen is started without a result request, so no REQUESTCODE reply follows.
                    int uid2 = GarreNiaUserNode.getUidByFriendId(adapter.context, model.getF_friend_id());
                    intent.setClass(adapter.context, ClientInfoActivityNew.class);
                    intent.putExtra("tag_forceupdate", true);    //强制更新
                    intent.putExtra("utype", 5);
                    intent.putExtra("uid", uid2);
                    intent.putExtra("firendID", model.getF_friend_id());
                    intent.putExtra("uname", model.getUname());
                    intent.putExtra("number", model.getMobile());
                    intent.putExtra("company", model.getCompany());
                    adapter.context.startActivity(intent);
                    BaseActivity.enterAnim(adapter.context);
                    break;
            }

        }
    }

}
