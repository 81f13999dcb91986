package com.garrenia.model;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.garrenia.conste.ConstGroupType;

/**
 * 讨论组成员
 */
public class GroupMemmberInfo {

	/**
	 * 从本地 tb_group 读出讨论组 gid 的成员（查询后数据库即关闭）。
	 * @return GarreNiaUserNode 列表：企业成员用 tb_ec_userlite 中的资料，不在其中的用成员自己的 id 和姓名
	 */
	public static ArrayList getMemmberUidsWithDBClose(Context context, int gid) {
		ArrayList result = new ArrayList();
		ConcilNode node = ConcilNode.getModelByID(context, gid, ConstGroupType.T_DICUSS);
		if (node == null) {
			return result;
		}
		List members = node.parseConcilMeMberList(context);
		for (int i = 0; i < members.size(); i++) {
			ConcilMember member = (ConcilMember) members.get(i);
			GarreNiaUserNode userNode = EcUserLiteNode.getGarreNiaUserNodeByUid(member.getMemberid());
			if (userNode == null) {
				userNode = new GarreNiaUserNode(member.getMemberid(), member.getName(), 0, 0);
			}
			result.add(userNode);
		}
		return result;
	}
}
