package com.garrenia.service;

import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Joins received text parts into one chat log, or splits one service message into several, and
 * passes each to addDataToUI.
 */
class CommunicationService$ReceiveMsgRunnable
  implements Runnable
{
  final CommunicationService this$0;
  int type;
  int flag;
  int sendID;
  int recvID;
  String sendName;
  ArrayList msgs;
  int utype;
  long receiveTime;
  int uMsgID;
  int hdSeq;
  boolean offintMsg;
  
  public CommunicationService$ReceiveMsgRunnable(CommunicationService service, int type, int flag, int sendID, int recvID, String sendName, ArrayList msgs, int utype, long receiveTime, int uMsgID, int hdSeq, boolean offintMsg)
  {
    this.this$0 = service;
    this.type = type;
    this.flag = flag;
    this.sendID = sendID;
    this.recvID = recvID;
    this.sendName = sendName;
    this.msgs = msgs;
    this.utype = utype;
    this.receiveTime = receiveTime;
    this.uMsgID = uMsgID;
    this.hdSeq = hdSeq;
    this.offintMsg = offintMsg;
  }
  
  @Override
  public void run()
  {
    // AMR5789 gets hdSeq only for live messages.
    if (!this.offintMsg) {
      this$0.getComm().AMR5789(this.hdSeq);
    }
    String content = "";
    Iterator msgIterator = this.msgs.iterator();
    while (msgIterator.hasNext())
    {
      String part = (String)msgIterator.next();
      // The first non-empty part starts content; an empty part while content is still empty leaves
      // it empty.
      if (content.equals(""))
      {
        content = new StringBuffer(part).toString();
      }
      else
      {
        // Types 3 and 9, still protocol values here, join parts with ";", e.g. ["a","b"] gives
        // "a;b"; other types give "ab".
        if ((this.type == 3) || (this.type == 9)) {
          content = new StringBuffer(content).append(";").append(part).toString();
        } else {
          content = new StringBuffer(content).append(part).toString();
        }
      }
    }
    // Must be read before flag is converted to its local value below.
    boolean serviceToProtocol = ChatlogModel.isServiceToProtocol(this.flag);
    this.type = ChatlogModel.getMSGTYPE_ToLocal(this.type);
    this.flag = ChatlogModel.getMSGFLAG_ToLocal(this.flag);
    
    ChatlogModel model;
    Log.i(ConfigInfo.GARRENIA_LOGTAG, "flag:" + this.flag + " msgs:" + this.msgs);
    model = new ChatlogModel(this.sendID, content, this.flag, 2, this.receiveTime, this.sendName, 0, this.type, this.utype, this.uMsgID, this.hdSeq);
    if ((ChatlogModel.isChatDiscussLoc_TALK(this.flag)) || (ChatlogModel.isChatGroupLoc_TALK(this.flag)))
    {
      model.setGroupID(this.recvID);
      if (ConcilNode.getModelByID(GarreNiaApp.instance.getApplicationContext(), this.recvID, this.flag == 6 ? 1 : 0) == null)
      {
        ArrayList list = new ArrayList();
        list.add(Integer.valueOf(0));
        if (ChatlogModel.isChatDiscussLoc_TALK(this.flag)) {
          list.add(Integer.valueOf(6));
        } else {
          list.add(Integer.valueOf(5));
        }
        list.add(Integer.valueOf(this.recvID));
        Communication.sendServiceList(54, list, GarreNiaApp.instance.getApplicationContext());
      }
    }
    // Service-protocol messages parse only msgs[0] and post one clone per part; a part becomes
    // content type 2 if isVisitorImg matches, else 1, replacing the joined content.
    if ((serviceToProtocol) && (!this.msgs.isEmpty()))
    {
      Iterator partIterator = ToolClass.parseMsg((String)this.msgs.get(0)).iterator();
      while (partIterator.hasNext())
      {
        String part = (String)partIterator.next();
        ChatlogModel partModel = model.clone();
        partModel.setContent(part);
        if (ToolClass.isVisitorImg(part)) {
          partModel.setContent_type(2);
        } else {
          partModel.setContent_type(1);
        }
        this$0.addDataToUI(partModel, this.offintMsg);
      }
    }
    else
    {
      // Also reached when msgs is empty, posting a log with empty content.
      this$0.addDataToUI(model, this.offintMsg);
    }
    return;
  }
}
