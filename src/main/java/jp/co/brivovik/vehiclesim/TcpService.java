/*
 * Runs a TCP server that accepts up to CLIENT_MAX_COUNT clients and broadcasts vehicle data frames
 * to all of them. run binds the listening port through an inner accept thread, which hands each
 * accepted socket to a new TcpConnectedThread that shares the same VehicleData, and registers it
 * in receiverList. The send* methods loop over receiverList under the service's lock and forward
 * to each connection, while connections remove themselves through removeReceiver when they end.
 * cancel and disconnect stop every live connection and then close the server socket, so the accept
 * thread leaves its loop.
 */
package jp.co.brivovik.vehiclesim;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TcpService implements Runnable {
	public static final int CLIENT_MAX_COUNT = 100; 
	private int waitPort = VeSimDef.tcpPortNo_init;
	private boolean cancelled;
	/**
	 * Set only when the server socket was bound and the accept thread started; disconnect clears
	 * it.
	 */
	private boolean accepted;
	/**
	 * Shared by reference with AcceptThread, and changed only through the synchronized add and
	 * remove methods.
	 */
	private final List<TcpConnectedThread> receiverList;
	private AcceptThread acceptThread;
	private VehicleData veData;

	public TcpService(int port, VehicleData veData) {
		this.waitPort = port;
		this.veData = veData;
		this.accepted = false;
		this.receiverList = new ArrayList<TcpConnectedThread>(CLIENT_MAX_COUNT);
	}

	@SuppressWarnings("deprecation")
	public void run() {
		// run server process
		Logger.debug("run():port="+this.waitPort);
		this.cancelled = false;
		// run returns soon after starting the accept thread; accepting continues on that thread,
		// not on the caller's.
		this.accept();

		Logger.debug("run:"+this.waitPort+" out");
	}

	private void accept() {
			acceptThread = new AcceptThread(this.waitPort,veData ,
													this.receiverList, this);
			// Without a server socket (port in use or out of range) nothing is started or accepted.
			if (acceptThread.serverSocket != null) {
				acceptThread.start(); // waiting for connection
				this.accepted = true;
			}
		try {
			// A short pause after starting the accept thread; failures to sleep are only logged.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			Logger.debug(e.getMessage());
		}
	}
	private class AcceptThread extends Thread {
		private ServerSocket serverSocket;
		private final List<TcpConnectedThread> receiverList;
		private VehicleData veData;
		private final TcpService tcpServer;
		private final int waitPort;
        SocketAddress socAddr = null;


		public AcceptThread(int port, VehicleData Data, List<TcpConnectedThread> rcvlist,
				TcpService tcpsv) {
			this.veData = Data;
			this.waitPort = port;
			this.receiverList = rcvlist;
			this.tcpServer = tcpsv;
			try{
				if ( this.serverSocket == null || this.serverSocket.isClosed() ){
					// Binding happens in the constructor, so a port in use or out of range leaves
					// serverSocket null, and accept then skips starting the thread.
					this.serverSocket = new ServerSocket(this.waitPort);
					this.serverSocket.setReuseAddress(true);
					this.socAddr = this.serverSocket.getLocalSocketAddress();
				} else if ( this.serverSocket.isClosed() ) {
					this.serverSocket.bind(this.socAddr);
				}
			} catch (IOException | IllegalArgumentException e) {
				Logger.debug(e.getMessage());
			}
		}

		@Override
		public void run() {
			Socket socket = null;

			while (true) {
				try {
					// Blocks until a client connects, or throws once cancel closes the server
					// socket.
					socket = this.serverSocket.accept(); // wait connection
					// check accept count
					if (this.receiverList.size() < CLIENT_MAX_COUNT ) {
						TcpConnectedThread receiver = new TcpConnectedThread(
															socket, this.tcpServer, this.veData );
						// The receiver is registered before start, so a connection that ends at
						// once still finds itself in the list to remove.
						TcpService.this.addReceiver(receiver);
						receiver.start();
					} else {
						Logger.debug("deny 100 <= clientCount");
						socket.close();
					}
				} catch (IOException e) {
					// Any exception, including the one from closing the server socket, ends the
					// accept loop for good; a new accept call is needed to listen again.
					Logger.debug(e.getMessage());
					break;
				} catch (Exception e) {
					Logger.debug(e.getMessage());
					break;
				}
				try {
					// Waits 100 ms between accepts, which limits how fast new clients are taken
					// in.
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					Logger.debug(e1.getMessage());
				}
			}
		}

		public void cancel() {
			try {
				// Closing the socket is what wakes the blocked accept call; interrupt alone would
				// not unblock it.
				this.serverSocket.close();
			} catch (IOException e) {
				Logger.debug(e.getMessage());
			}
		}
	}
	synchronized public int sendIntegerFrame( short category, short dataID, int value){
		// Synchronized like removeReceiver, so receivers leaving cannot shrink the list under this
		// index.
		int size = this.receiverList.size();
		// The loop uses the size read at entry; a receiver that leaves during the loop waits for
		// the lock, so the index stays valid.
		for (int i = 0; i < size; i++) {
			TcpConnectedThread receiver = this.receiverList.get(i);
			if (receiver != null ) {
				receiver.sendIntegerFrame( category, dataID, value);
			} else {
				// Only null entries reach this branch, and removing null takes out the first null
				// in the list.
				this.removeReceiver(receiver);
			}
		}
		// Always returns 1; per-connection results, including receivers skipped before their
		// control frame, are ignored.
		return 1;
	}

	synchronized public int sendFloatFrame( short category, short dataID, float value){
		int size = this.receiverList.size();
		for (int i = 0; i < size; i++) {
			TcpConnectedThread receiver = this.receiverList.get(i);
			if (receiver != null ) {
				receiver.sendFloatFrame( category, dataID, value);
			} else {
				this.removeReceiver(receiver);
			}
		}
		return 1;
	}

	synchronized public int sendStringFrame( short category, short dataID, String value){
		int size = this.receiverList.size();
		for (int i = 0; i < size; i++) {
			TcpConnectedThread receiver = this.receiverList.get(i);
			if (receiver != null ) {
				receiver.sendStringFrame(category, dataID, value );
			} else {
				this.removeReceiver(receiver);
			}
		}
		return 1;
	}
	synchronized public int sendBooleanFrame( short category, short dataID, boolean value){
		int size = this.receiverList.size();
		for (int i = 0; i < size; i++) {
			TcpConnectedThread receiver = this.receiverList.get(i);
			if (receiver != null ) {
				receiver.sendBooleanFrame(category, dataID, value);
			} else {
				this.removeReceiver(receiver);
			}
		}
		return 1;
	}
	synchronized public int send(byte[] rawData) {
		int size = this.receiverList.size();
		for (int i = 0; i < size; i++) {
			TcpConnectedThread receiver = this.receiverList.get(i);
			if (receiver != null ) {
				receiver.send(rawData);
			} else {
				this.removeReceiver(receiver);
			}
		}
		return 1;
	}

	synchronized public void addReceiver(TcpConnectedThread receiver) {
		this.receiverList.add(receiver);
	}
	synchronized public void removeReceiver(TcpConnectedThread receiver) {
		// Removal matches by identity because Thread does not override equals; removing an entry
		// that is not in the list has no effect.
		this.receiverList.remove(receiver);
	}

	public boolean isCancelled() {
		return cancelled;
	}
	public void cancel(){
		this.cancelled = true;
		this.disconnect();
	}

	@SuppressWarnings("deprecation")
	synchronized public void disconnect() {
		Logger.debug("disconnecting:" + this.waitPort);
		// iterate over a copy, receivers remove themselves from the list on cancel
		Iterator<TcpConnectedThread> it = new ArrayList<TcpConnectedThread>(this.receiverList).iterator();
		while (it.hasNext()) {
			TcpConnectedThread receiver = it.next();
			if (receiver != null ) {
				// Only live threads are cancelled; finished ones are expected to have removed
				// themselves already.
				if (receiver.isAlive() == true ){
					try {
						// cancel closes the client socket, which is what ends a read blocked in
						// receive; the join then waits at most 500 ms.
						receiver.cancel();
						receiver.interrupt();
						receiver.join(500);
					} catch (InterruptedException e) {
						Logger.debug(e.getMessage());
					}
					this.removeReceiver(receiver);
				}
			}
		}
		if ((this.acceptThread != null) &&(this.acceptThread.isAlive() == true)) {
			try {
				// The accept thread is stopped after the clients, so no new connection can be
				// added while the list is being emptied.
				this.acceptThread.cancel();
				this.acceptThread.interrupt();
				this.acceptThread.join(500);
			} catch (InterruptedException e) {
				Logger.debug(e.getMessage());
			}
			this.acceptThread = null;
		}
		this.accepted = false;
		Logger.debug("disconnected:" + this.waitPort);
	}
	public boolean isAccepted(){
		return this.accepted;
	}

	/**
	 * Read by the label timer task without taking the lock, so the value may be briefly out of
	 * date.
	 */
	public int acceptedCount() {
		return this.receiverList.size();
	}
}
