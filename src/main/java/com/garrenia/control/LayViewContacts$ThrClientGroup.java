/*
 * Reconciles, on a pool thread, the locally stored customer groups with the server's list and
 * passes the changed groups to onPostGroupData on the UI thread. With groups already stored,
 * server groups are inserted or updated, and stored groups the server no longer lists are emptied
 * and deleted. With none stored, the whole server list is saved. Nothing is posted once the user
 * has changed, which leaves L_getClientGroup false.
 */
package com.garrenia.control;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

class LayViewContacts$ThrClientGroup
  implements Runnable
{
  final LayViewContacts layViewContacts;
  int uid;

  public LayViewContacts$ThrClientGroup(LayViewContacts layViewContacts, int uid)
  {
    this.layViewContacts = layViewContacts;
    this.uid = uid;
  }

  @Override
  public void run()
  {
    List groupList = JsonAnaly.getGroupListAnaly();
    if (GarreNiaApp.getMyUID() == this.uid)
    {
      final List resultList = new ArrayList();
      // A null server list skips all storage and posts an empty result.
      if (groupList != null)
      {
        HashMap departMaps = GarreNiaUserNode.getDepartMaps(this.layViewContacts.context);
        if (departMaps.size() > 0)
        {
          // 服务器取下来的分组增加或更新
          for (GarreNiaUserNode node : (List<GarreNiaUserNode>)groupList)
          {
            boolean updated = GarreNiaUserNode.insertOrUpdate(this.layViewContacts.context, node);
            // Only groups that insertOrUpdate reports as changed are returned, marked with state
            // true.
            if (updated)
            {
              node.setState(updated);
              resultList.add(node);
            }
            // Striking each server group from departMaps leaves only the stored groups the server
            // dropped.
            if (departMaps.containsKey(node.getUid()))
              departMaps.remove(Integer.valueOf(node.getUid()));
          }
          // 服务器已不存在的分组：客户改为未分组并删除分组
          if (departMaps.size() > 0)
          {
            for (GarreNiaUserNode node : (Collection<GarreNiaUserNode>)departMaps.values())
            {
              // Customers move to group 0 before the group row is deleted; the returned node
              // carries state false and its ViewContactData group key in company.
              GarreNiaUserNode.updateGroupId(this.layViewContacts.context, node.getUid(), 0);
              node.setState(false);
              node.setCompany(ViewContactData.getGroupKey(node.getuType(), node.getUid()));
              resultList.add(node);
              GarreNiaUserNode.delete(this.layViewContacts.context, node.getUid());
            }
          }
        }
        else
        {
          resultList.addAll(groupList);
          GarreNiaUserNode.insertUserLiteList(this.layViewContacts.context, groupList, false, GarreNiaUserLiteDBHelper.InserUpdateType.type_nor);
        }
      }
      this.layViewContacts.handler.post(new Runnable()
      {
        public void run()
        {
          layViewContacts.onPostGroupData(resultList);
        }
      });
    }
  }
}
