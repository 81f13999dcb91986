package com.garrenia.activity;

class PlanGroupEmailActivity$ThrLoadSuccedData extends Thread {

		final PlanGroupEmailActivity activity;
		String[] ids;

		public PlanGroupEmailActivity$ThrLoadSuccedData(PlanGroupEmailActivity activity, String[] ids) {
			super();
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void run() {
			super.run();
			// Runs thrLoadSuccedData on this worker thread, off the UI thread.
			activity.thrLoadSuccedData(ids);		
		}
		
	}
