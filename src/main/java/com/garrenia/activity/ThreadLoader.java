package com.garrenia.activity;

/**
 * 后台加载线程：run 执行子类的 exe()，可直接 start()，也可交给 WorkQueue 执行。
 */
public abstract class ThreadLoader extends Thread {

	@Override
	public void run() {
		exe();
	}

	/**
	 * 在后台线程中执行的加载
	 */
	public abstract void exe();
}
