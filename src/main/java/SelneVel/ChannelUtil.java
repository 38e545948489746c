package SelneVel;

import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

class ChannelUtil {
	private static final Map<Object, Integer> SIGNALS = Collections.synchronizedMap(new WeakHashMap<>());

	static void notifyWaiters(Object lock) {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/** Records a signal on a lock (1: the transfer ended), kept until a waiter takes it: no wake-up is lost. */
	static void setSignal(Object lock, int signal) {
		SIGNALS.put(lock, signal);
	}

	/** The signal recorded on the lock, removed; 0 when there is none. */
	static int takeSignal(Object lock) {
		Integer signal = SIGNALS.remove(lock);
		return signal == null ? 0 : signal;
	}

	static String getRemoteAddress(Socket socket) {
		return socket.getInetAddress().getHostAddress();
	}

	static int getRemotePort(Socket socket) {
		return socket.getPort();
	}
}
