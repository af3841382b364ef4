/*
 * Starts a UDP listener thread on the configured port, passing it the TCP port and a device name,
 * and stops that thread on cancel or disconnect.
 */
package jp.co.brivovik.vehiclesim;

public class UdpService implements Runnable {
	private int waitPort = VeSimDef.udpPortNo_init;
	private int tcpPort = VeSimDef.tcpPortNo_init;
	private Udplistener udplistener;
	private boolean cancelled;
	private boolean listened;
	private byte[] devicename;


	public UdpService(int udpport, int tcpport, byte[] name,int namelen) {
		this.waitPort = udpport;
		this.tcpPort = tcpport;
		this.listened = true;
		// Copies the name into an array one byte longer and ends it with a zero byte, so the
		// listener receives the name with a terminating zero.
		this.devicename = new byte[name.length + 1];
		for (int  i =0;i < name.length ; i++){
			this.devicename[i] = name[i];
		}
		this.devicename[name.length] = '\0';
	}

	public void run() {
		// A new listener is created on every run call; the length passed includes the terminating
		// zero byte.
		this.udplistener = new Udplistener(this,this.waitPort,this.tcpPort,this.devicename, this.devicename.length);
		this.udplistener.start(); // start listening
		Logger.debug("run():port=" + this.waitPort);
		// cancelled is cleared only after the listener has started.
		this.cancelled = false;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		this.cancelled = true;
		this.disconnect();
	}

	synchronized public void disconnect() {
		Logger.debug("udp closing:" + this.waitPort);
		if ((this.udplistener != null) &&
				       (this.udplistener.isAlive() == true)) {
			try {
				// Stops the listener in three steps: its own cancel, then an interrupt, then a
				// join that waits at most 500 ms.
				this.udplistener.cancel();
				this.udplistener.interrupt();
				this.udplistener.join(500);
			} catch (InterruptedException e) {
				Logger.debug(e.getMessage());
			}
			// Clearing the reference lets a later disconnect skip the stop steps and only log.
			this.udplistener = null;
		}
		Logger.debug("udp closed:" + this.waitPort);
	}

	public boolean isListened(){
		return this.listened;
	}

}
