package com.garrenia.tool;

import java.util.LinkedList;

/**
 * 单线程工作队列：任务按加入顺序在一个后台线程上逐个执行
 */
public class WorkQueue {

	private final LinkedList<Runnable> queue = new LinkedList<Runnable>();
	private Thread worker;

	public void execute(Runnable r) {
		synchronized (queue) {
			queue.addLast(r);
			if (worker == null) {
				worker = new Thread(new Runnable() {
					@Override
					public void run() {
						runQueue();
					}
				}, "WorkQueue");
				worker.start();
			}
		}
	}

	private void runQueue() {
		while (true) {
			Runnable r;
			synchronized (queue) {
				if (queue.isEmpty()) {
					// 队列空了，线程结束，下次execute再启动
					worker = null;
					return;
				}
				r = queue.removeFirst();
			}
			try {
				r.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
