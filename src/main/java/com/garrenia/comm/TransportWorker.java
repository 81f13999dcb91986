/*
 * Thread that calls L777(true, 40) once on its Communication to connect, then ends.
 */
package com.garrenia.comm;

/**
 * 连接服务器线程
 *
 */
public class TransportWorker extends Thread {

	final Communication communication;

	public TransportWorker(Communication communication) {
		this.communication = communication;
	}

	@Override
	public synchronized void run() {
		communication.L777(true, (short) 40); // 连接服务器

	}
}
