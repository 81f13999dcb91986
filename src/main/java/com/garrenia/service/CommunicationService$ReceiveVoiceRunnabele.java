package com.garrenia.service;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.tool.GarreNiaPath;

import java.util.ArrayList;

/**
 * Builds a voice chat log and hands it to addDataToUI, unless the result or message is rejected.
 */
class CommunicationService$ReceiveVoiceRunnabele
  implements Runnable
{
  final CommunicationService this$0;
  int result;
  int platform;
  int type;
  int flag;
  int sendID;
  String sendName;
  int recvID;
  String msgs;
  int fileLen;
  long receiveTime;
  int uMsgID;
  int hdSeq;
  boolean offlineMsg;
  
  public CommunicationService$ReceiveVoiceRunnabele(CommunicationService service, int result, int platform, int type, int flag, int sendID, String sendName, int recvID, String msgs, int fileLen, long receiveTime, int uMsgID, int hdSeq, boolean offlineMsg)
  {
    this.this$0 = service;
    this.result = result;
    this.platform = platform;
    this.type = type;
    this.flag = flag;
    this.sendID = sendID;
    this.sendName = sendName;
    this.recvID = recvID;
    this.msgs = msgs;
    this.fileLen = fileLen;
    this.receiveTime = receiveTime;
    this.uMsgID = uMsgID;
    this.hdSeq = hdSeq;
    this.offlineMsg = offlineMsg;
  }
  
  @Override
  public void run()
  {
    // AMR5789 runs for live messages even when the voice message is rejected below.
    if (!this.offlineMsg) {
      this$0.getComm().AMR5789(this.hdSeq);
    }
    // getUtypeModel and the local conversions run before validation, so they happen for rejected
    // messages too.
    int utype = this$0.getUtypeModel(this$0.getApplicationContext(), this.sendID, -1).getUtype();
    
    this.type = ChatlogModel.getMSGTYPE_ToLocal(this.type);
    this.flag = ChatlogModel.getMSGFLAG_ToLocal(this.flag);
    // A non-zero result, or msgs with fewer than two space-separated fields, ends here with no
    // log; e.g. "abc" is dropped, "abc 12" kept.
    String[] parts = this.msgs.split(" ");
    if ((this.result != 0) || (parts.length < 2)) {
      return;
    }
    String voicePath = GarreNiaPath.getVoicePath(this.sendID, this.receiveTime);
    // Content is msgs, one space, then the local voice path.
    StringBuilder builder = new StringBuilder().append(this.msgs);
    builder.append(" ");
    builder.append(voicePath);
    String content = builder + "";
    ChatlogModel model = new ChatlogModel(this.sendID, content, this.flag, 2, this.receiveTime, this.sendName, 3, this.type, utype, this.uMsgID, this.hdSeq);
    if ((ChatlogModel.isChatDiscussLoc_TALK(this.flag)) || (ChatlogModel.isChatGroupLoc_TALK(this.flag)))
    {
      model.setGroupID(this.recvID);
      // If the group or discussion is unknown locally, request 54 is sent as [0, 6] or [0, 5],
      // then recvID.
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
    this$0.addDataToUI(model, this.offlineMsg);
  }
}
