/*
 * A Runnable that holds one integer and passes it to an IOnGetInteger callback when run;
 * PlanDetail posts it to the main handler so a count reaches the callback on that thread.
 */
package com.garrenia.model;

import com.garrenia.iface.ISellPlan;

class PlanDetail$RunPostGetPlanCount implements Runnable
{
	public ISellPlan.IOnGetInteger iOnGetInteger;
	public int                     count;

	public PlanDetail$RunPostGetPlanCount( ISellPlan.IOnGetInteger iResponseUI, int size )
	{
		this.iOnGetInteger = iResponseUI;
		this.count = size;
	}

	@Override
	public void run()
	{
		iOnGetInteger.OnGetInteger( count );
	}

}
