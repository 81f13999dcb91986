/*
 * Builds the grouped contact data for the chooser when choiceType is 0, and does nothing
 * otherwise. It takes the department map, appends two fixed groups keyed -1 and -3, and loads the
 * members of each group in insertion order. Only groups with members are kept, in hashModels for
 * headers and in hashAllContactInfo for children, both keyed by the group id as a string. It also
 * adjusts the activity's selection limit and type, then posts the results to the activity's
 * handler as message 1.
 */
package com.garrenia.activity;

import com.garrenia.model.ChoiceContactGroupModel;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

////get Group children
class ChoiceContactActivity$getGroup implements Runnable {
    final ChoiceContactActivity activity;

    ChoiceContactActivity$getGroup(ChoiceContactActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.choiceType == 0) {
            // The type extra defaults to 5 when absent; it filters every member query below and
            // decides the selection limit.
            int noprivalage_type = activity.getIntent().getIntExtra("type", 5);
            LinkedHashMap linkedhm = new LinkedHashMap();
            linkedhm.putAll(GarreNiaUserNode.getDepartLikedHashMap(activity.getApplicationContext()));
            GarreNiaUserNode departModel = new GarreNiaUserNode(-1, "其他", 1, 99999999);
            GarreNiaUserNode sharedCustomerModel = new GarreNiaUserNode (-3, "共享给我的客户", 1, 99999998);//添加共享客户的分组项

            List<GarreNiaUserNode> departList = new ArrayList();
            LinkedHashMap hashAllContactInfo = new LinkedHashMap();

            // Putting these after putAll places them last in iteration order, so every department
            // is handled before them.
            linkedhm.put(-1, departModel);
            linkedhm.put(-3, sharedCustomerModel);//添加共享客户的分组项
            LinkedHashMap<String, ChoiceContactGroupModel> hashModels = new LinkedHashMap<String, ChoiceContactGroupModel>();
            Set departSet = linkedhm.keySet();//分组集合
            ChoiceContactGroupModel childModel = null;//分组模型，对应一个父标题，一个Children,它用来标志分组名称和图片，不是显示数据 ，只是用来显示行数
            LinkedHashMap hashPersonList = new LinkedHashMap<String, GarreNiaUserNode>();//Children模型
            for (Object key : departSet)//遍历所有的组
            {
                childModel = new ChoiceContactGroupModel();
                childModel.setGroupName(((GarreNiaUserNode) linkedhm.get(key)).getUname());

                // Keys must be Integers; any other key type fails this cast.
                if ((Integer) key == -1) {
                    // departList here holds only the departments already handled that had members,
                    // which depends on departments coming first.
                    hashPersonList = new LinkedHashMap<String, GarreNiaUserNode>();
                    //与组无关的其他联系人
                    hashPersonList = GarreNiaUserNode.getHashMapOtherMember(activity, departList, noprivalage_type, 2);

                    if (hashPersonList != null && hashPersonList.size() > 0) {
                        hashAllContactInfo.put(String.valueOf(key), hashPersonList);
                        childModel.setCount(hashPersonList.size());
                    }
                } else if((Integer)key == -3)
                {
                    // Same call as the -1 group, with a last argument of 5 instead of 2.
                    hashPersonList = new LinkedHashMap<String, GarreNiaUserNode>();
                    //获取共享给我的客户
                    hashPersonList = GarreNiaUserNode.getHashMapOtherMember(activity, departList, noprivalage_type, 5);
                    if (hashPersonList != null && hashPersonList.size() > 0) {
                        hashAllContactInfo.put(String.valueOf(key), hashPersonList);
                        childModel.setCount(hashPersonList.size());
                    }
                } else {
                    // Departments with members are also added to departList for the later call
                    // that builds the -1 group.
                    hashPersonList = new LinkedHashMap<String, GarreNiaUserNode>();
                    //type不一样达到过滤效果
                    hashPersonList = GarreNiaUserNode.getHashMapGroup(activity.getApplicationContext(), (Integer) key, 0, noprivalage_type);
                    if (hashPersonList != null && hashPersonList.size() > 0) {
                        hashAllContactInfo.put(String.valueOf(key), hashPersonList);
                        childModel.setCount(hashPersonList.size());
                        departList.add((GarreNiaUserNode) linkedhm.get(key));//departList平级部门的个数
                    }
                }
                // Groups left without members get no header entry, matching their absence from
                // hashAllContactInfo.
                if (childModel.getCount() > 0)
                    hashModels.put(String.valueOf(key), childModel);
            }

            // In this mode the limit becomes 1 for type 5 and 10 for type 2; other types leave it
            // unchanged.
            if (MainActivity.mainActivity.f_is_vplan == 1) {
                if (noprivalage_type == 5) {
                    activity.choice_contact_max = 1;
                } else if (noprivalage_type == 2) {
                    activity.choice_contact_max = 10;
                }
            }

            // This writes to the static instance, which need not be the same object as activity.
            if (ChoiceContactActivity.instance != null) {
                ChoiceContactActivity.instance.type = noprivalage_type;
            }

            // The receiver must read by index: 0 is hashModels, 1 is hashAllContactInfo, 2 is the
            // type.
            List<Object> reList = new ArrayList<Object>();
            reList.add(hashModels);
            reList.add(hashAllContactInfo);
            reList.add(noprivalage_type);
            activity.handler.sendMessage(activity.handler.obtainMessage(1, reList));
        }
    }
}
