package com.garrenia.activity;

	// 在后台按给定的 id 加载数据
	class PlanGroupEmailActivity$VerifyMobile implements Runnable {

		final PlanGroupEmailActivity activity;
		String[] ids;

		public PlanGroupEmailActivity$VerifyMobile(PlanGroupEmailActivity activity, String[] ids) {
			super();
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void run() {
			// Runs on whichever thread executes this Runnable; it starts no thread itself.
			activity.thrLoadData(ids);
		}

	}
