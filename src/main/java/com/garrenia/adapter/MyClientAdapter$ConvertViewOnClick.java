package com.garrenia.adapter;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.animation.AnimationUtil;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

/**
 * Opens the client detail screen for the node bound when this row was last drawn.
 */
class MyClientAdapter$ConvertViewOnClick implements View.OnClickListener
{
    final MyClientAdapter this$0;

    GarreNiaUserNode mContent;

    public MyClientAdapter$ConvertViewOnClick(MyClientAdapter adapter, GarreNiaUserNode content)
    {
        this$0 = adapter;
        mContent = content;
    }

    @Override
    public void onClick(View view)
    {
        // A repeat tap arriving too soon is dropped, so one tap opens one screen.
        if (CommonUtils.isFastDoubleClick())
        {
            return;
        } else
        {
            Intent intent = new Intent();
            // The receiving side reads these extras by key string, so renaming a key breaks the
            // lookup.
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
