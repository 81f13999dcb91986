/*
 * Wraps one PlanDetail in a single-element list so that insertOrUpdateList can save it off the
 * calling thread.
 */
package com.garrenia.tool;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.PlanDetail;

import java.util.ArrayList;

/**
 * 在后台线程中保存单条计划
 */
class ThrUpdate implements Runnable {
	private ArrayList list = new ArrayList<PlanDetail>();

	public ThrUpdate(PlanDetail planDetail) {
		list.add(planDetail);
	}

	@Override
	public void run() {
		PlanDetail.insertOrUpdateList(GarreNiaApp.instance, list);
	}
}
