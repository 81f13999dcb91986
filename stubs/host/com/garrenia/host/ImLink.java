package com.garrenia.host;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the client end of the native IM protocol (library eclitecomm): one socket to the
 * loopback ImRelay. Frames are an int length and a UTF-8 JSON object. A request carries "op" and
 * "id" and gets the reply with the same "id"; a frame with "ev" is a server event, handed to the
 * listener on this link's reader thread (the "native thread" of the callbacks). Used by
 * ShadowCommunication, and by tests as a second client. Test host only, never shipped.
 */
public class ImLink {

	public interface Listener {
		void onEvent(JSONObject ev);

		void onClosed();
	}

	final Socket socket;
	final DataInputStream in;
	final DataOutputStream out;
	final Listener listener;
	final Map<Integer, JSONObject[]> waiting = new HashMap<Integer, JSONObject[]>();
	int nextId = 1;
	volatile boolean closed;

	public ImLink(String host, int port, Listener listener) throws IOException {
		this.listener = listener;
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), 5000);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
		Thread reader = new Thread("ImLink-" + port) {
			@Override
			public void run() {
				read();
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	void read() {
		try {
			while (true) {
				JSONObject f = readFrame(in);
				if (f.has("ev")) {
					if (listener != null) {
						try {
							listener.onEvent(f);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				} else {
					synchronized (waiting) {
						JSONObject[] slot = waiting.get(f.optInt("id"));
						if (slot != null) {
							slot[0] = f;
							waiting.notifyAll();
						}
					}
				}
			}
		} catch (Exception e) {
			// closed
		}
		close();
		if (listener != null) {
			listener.onClosed();
		}
	}

	/** Sends a request and waits up to 10 s for its reply; null when the link is gone. */
	public JSONObject call(JSONObject req) {
		JSONObject[] slot = new JSONObject[1];
		int id;
		synchronized (waiting) {
			id = nextId++;
			waiting.put(id, slot);
		}
		HostStore.put(req, "id", id);
		try {
			send(req);
			long end = System.currentTimeMillis() + 10000;
			synchronized (waiting) {
				while (slot[0] == null && !closed && System.currentTimeMillis() < end) {
					waiting.wait(100);
				}
				waiting.remove(id);
			}
		} catch (Exception e) {
			return null;
		}
		return slot[0];
	}

	/** Sends a frame without waiting. */
	public void send(JSONObject frame) throws IOException {
		writeFrame(out, frame);
	}

	public boolean isOpen() {
		return !closed;
	}

	public void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (waiting) {
			waiting.notifyAll();
		}
	}

	static JSONObject readFrame(DataInputStream in) throws Exception {
		int n = in.readInt();
		byte[] b = new byte[n];
		in.readFully(b);
		return new JSONObject(new String(b, "UTF-8"));
	}

	static void writeFrame(DataOutputStream out, JSONObject f) throws IOException {
		byte[] b = f.toString().getBytes("UTF-8");
		synchronized (out) {
			out.writeInt(b.length);
			out.write(b);
			out.flush();
		}
	}
}
