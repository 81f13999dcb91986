package com.garrenia.control;

import android.content.Intent;
import android.view.View;

import com.garrenia.R;
import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.ScanCardParentActivity;
import com.garrenia.camcard.CamCardApiLib;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolMTA;

class LayViewContactLog$OperatePopup implements View.OnClickListener {
    final LayViewContactLog owner;

    Intent intent;
    MyPopupWindow popupWindow;

    /**
     * The intent is created once and reused for every click, so extras put by one click stay on it
     * for later launches.
     */
    public LayViewContactLog$OperatePopup(LayViewContactLog contactLog, MyPopupWindow myPopupWindow) {
        this.owner = contactLog;
        this.intent = new Intent();
        if (myPopupWindow != null) {
            this.popupWindow = myPopupWindow;
            return;
        }
    }

    /**
     * The popup is dismissed after any click on an unknown id too, unless the click is dropped as
     * a fast double click.
     */
    public void onClick(View view) {
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                default:
                    break;
                case R.id.layCreateDiscusion:
                    this.intent.setClass(this.owner.mContext, ChoiceContactActivity.class);
                    this.intent.putExtra("title", "创建讨论组");
                    this.intent.putExtra("type", 4);
                    this.owner.mContext.startActivity(this.intent);
                    BaseActivity.enterAnim(this.owner.mContext);
                    break;
                case R.id.layAddContact:
                    this.intent.setClass(this.owner.mContext, AddClientActivity.class);
                    this.owner.mContext.startActivity(this.intent);
                    BaseActivity.enterAnim(this.owner.mContext);
                    break;
                // Requires mContext to be a MainActivity that is also a ScanCardParentActivity, or
                // the casts throw ClassCastException.
                case R.id.layAddCardScan:
                    ((ScanCardParentActivity) this.owner.mContext).cardApiLib = new CamCardApiLib((MainActivity) this.owner.mContext);
                    ToolMTA.bandMTACustEvent((MainActivity) this.owner.mContext, "scanCard", "名片扫描");
                    break;
            }
            popupWindow.dismiss();
        }

    }
}
