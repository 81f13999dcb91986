package com.garrenia.service;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.tool.GarreNiaPath;

import java.util.ArrayList;

/**
 * Builds an image chat log from the received fields and hands it to addDataToUI.
 */
class CommunicationService$ReceiveImageRunnable
  implements Runnable
{
  final CommunicationService this$0;
  int hdSeq;
  int platform;
  int type;
  int flag;
  int sendID;
  String sendName;
  int recvID;
  String key;
  String seq;
  long receiveTime;
  String token;
  int uMsgID;
  boolean offineMsg;
  
  public CommunicationService$ReceiveImageRunnable(CommunicationService service, int platform, int type, int flag, int sendID, String sendName, int recvID, String key, String seq, String token, long receiveTime, int uMsgID, int hdSeq, boolean offineMsg)
  {
    this.this$0 = service;
    this.platform = platform;
    this.type = type;
    this.flag = flag;
    this.sendID = sendID;
    this.sendName = sendName;
    this.recvID = recvID;
    this.key = key;
    this.seq = seq;
    this.token = token;
    this.receiveTime = receiveTime;
    this.uMsgID = uMsgID;
    this.hdSeq = hdSeq;
    this.offineMsg = offineMsg;
  }
  
  @Override
  public void run()
  {
    // AMR5789 gets hdSeq only for live messages, never for offline ones.
    if (!this.offineMsg) {
      this$0.getComm().AMR5789(this.hdSeq);
    }
    int utype = this$0.getUtypeModel(this$0.getApplicationContext(), this.sendID, -1).getUtype();
    // type and flag become local values; every later check, including flag == 6, uses the local
    // flag.
    this.type = ChatlogModel.getMSGTYPE_ToLocal(this.type);
    this.flag = ChatlogModel.getMSGFLAG_ToLocal(this.flag);
    String imagePath = GarreNiaPath.getImagePath(this.receiveTime + "");
    // Content is "seq token path" with single spaces, e.g. seq "7" and token "ab" give "7 ab "
    // followed by the path.
    StringBuilder builder = new StringBuilder().append(this.seq);
    builder.append(" ");
    builder.append(this.token).append(" ");
    builder.append(imagePath);
    String content = builder + "";
    ChatlogModel model = new ChatlogModel(this.sendID, content, this.flag, 2, this.receiveTime, this.sendName, 3, this.type, utype, this.uMsgID, this.hdSeq);
    if ((ChatlogModel.isChatDiscussLoc_TALK(this.flag)) || (ChatlogModel.isChatGroupLoc_TALK(this.flag)))
    {
      model.setGroupID(this.recvID);
      // If the group or discussion is unknown locally, request 54 is sent as [0, 6] for a
      // discussion or [0, 5] for a group, then recvID.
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
    this$0.addDataToUI(model, this.offineMsg);
  }
}
