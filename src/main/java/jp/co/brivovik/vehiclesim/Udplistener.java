/*
 * Answers UDP discovery datagrams on a configured port, in its own thread, with a reply carrying a
 * TCP port and a device name. run() loops over listen(), which opens the socket once with
 * broadcast enabled and hands off to receive(). receive() blocks for one datagram, replies through
 * send() when it matches the 11-byte request, and hex-dumps what arrived. The loop continues while
 * listened is true and cancelled is false. An exception in listen() clears both flags, and
 * cancel() or disconnect() from another thread closes the socket so that the blocked receive
 * throws and the loop ends.
 */
package jp.co.brivovik.vehiclesim;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;

public class Udplistener extends Thread{

	private int waitPort = VeSimDef.udpPortNo_init;
	private DatagramSocket udpServiceSocket;
	private int tcpPort = VeSimDef.tcpPortNo_init;
	/**
	 * Private copy of the constructor's name, appended after the 11-byte header of every reply.
	 */
	private byte[] devicename;
	private boolean cancelled;
	private boolean listened;

	/**
	 * Copies name byte by byte, so later changes to the caller's array do not alter replies; name
	 * must be non-null.
	 */
	public Udplistener(UdpService server, int udpport, int tcpport, byte[] name, int namelen){
		waitPort = udpport;
		tcpPort = tcpport;
		listened = true;

		devicename = new byte[name.length];

		for (int i = 0; i < name.length; i++) {
			devicename[i] = name[i];
		}
	}

	public void run(){ 
		Logger.debug("run():port=" + waitPort);

		cancelled = false;
		do{
			listen();

		}while ((isListened()) && !isCancelled());

		Logger.debug("break main loop");
		disconnect();

		Logger.debug("run:" + waitPort + " out");
	}

	private void listen(){
		SocketAddress socAddr = null;

		try {
			// A socket closed by disconnect() is not reopened: binding it again throws, which ends
			// the loop.
			if (udpServiceSocket == null){
				udpServiceSocket = new  DatagramSocket(waitPort);
			}else if (udpServiceSocket.isClosed()){
				udpServiceSocket.bind(socAddr);
			}
			udpServiceSocket.setBroadcast(true);

			receive();
		}catch(java.io.IOException e ){
			Logger.debug(e.getMessage());
			listened = false;
			cancelled = true;
			return;
		}catch(Exception e ){
			Logger.debug(e.getMessage());
			listened = false;
			cancelled = true;
			return;
		}

		try {
			// Pauses 100 ms after each handled datagram before run() checks the flags and blocks
			// again.
			Thread.sleep(100);
		}catch(InterruptedException e ){
			Logger.debug(e.getMessage());
		}
	}

	private void receive() throws IOException{
		String dumpBytes = "";
		int ircv;
		cancelled = false;
		// A datagram longer than 128 bytes is cut to fit, so its length is 128 and never equals
		// the request size.
		byte[] rcvdata = new  byte[128]; 
		DatagramPacket rcvPacket = new  DatagramPacket( rcvdata, rcvdata.length);

		udpServiceSocket.receive(rcvPacket);
		ircv = rcvPacket.getLength();

		// Discovery request: "VDSEARCH", 0x01, reply port (big endian); answered with the TCP port and device name
		if ((ircv == VeSimDef.controlRequestSize)
				&&(rcvdata[0] == (byte)'V')
				&&(rcvdata[1] == (byte)'D')
				&&(rcvdata[2] == (byte)'S')
				&&(rcvdata[3] == (byte)'E')
				&&(rcvdata[4] == (byte)'A')
				&&(rcvdata[5] == (byte)'R')
				&&(rcvdata[6] == (byte)'C')
				&&(rcvdata[7] == (byte)'H')
				&&(rcvdata[8] == (byte)0x01)){

			// Reply port from bytes 9 and 10, big endian; the masks undo sign extension, e.g.
			// 0xCB, 0x0A gives 0xCB00 + 0x0A = 51978.
			int rspPort =  ((rcvdata[9] << 8) & 0xffff) + (rcvdata[10] & 0x0ff);
			InetAddress rspaddr = rcvPacket.getAddress();
			// The 11-byte header copies the request layout, with bytes 9 and 10 replaced by the
			// TCP port, high byte first; an 18-byte name gives a 29-byte reply.
			byte[] rspmsg = new byte[11 + devicename.length];

			rspmsg[0] = (byte)0x56;
			rspmsg[1] = (byte)0x44;
			rspmsg[2] = (byte)0x53;
			rspmsg[3] = (byte)0x45;
			rspmsg[4] = (byte)0x41;
			rspmsg[5] = (byte)0x52;
			rspmsg[6] = (byte)0x43;
			rspmsg[7] = (byte)0x48;
			rspmsg[8] = (byte)0x01;
			rspmsg[9] = (byte)((tcpPort >>> 8) & 0xff);
			rspmsg[10] = (byte)(tcpPort & 0xff);
			for (int i = 0; i < devicename.length; i++) {
				rspmsg[i + 11] = devicename[i];
			}
			// Addressed to the requester's IP address but to the port named inside the request,
			// not to the datagram's source port.
			DatagramPacket rsppkt = new  DatagramPacket(rspmsg, rspmsg.length, rspaddr, rspPort);

			send(rsppkt);
		}

		Logger.debug("receiving.. ipadder:" + rcvPacket.getAddress());
		int itmp = 0, i;
		int ilength = rcvPacket.getLength();
		// getData() returns the whole 128-byte backing array, but only the first ilength bytes are
		// dumped.
		byte[] buf = rcvPacket.getData();

		for (i = 0; i < ilength; i++){
			String s = Integer.toHexString(buf[i] & 0xff);

			if (s.length() < 2){
				s = "0" +s;
			}
			dumpBytes += s;
			dumpBytes += " ";

			itmp++;
			// Breaks the dump line after every 15 bytes, so 20 bytes print as a line of 15 and a
			// line of 5; single-digit values are zero-padded, 0x0a to "0a".
			if (itmp == 15){
				dumpBytes += "\n";
				itmp = 0;
			}
		}
		Logger.debug("raw= \n" + dumpBytes);

		if (isCancelled()){
			cancelled = true;
			return;
		}
	}

	/**
	 * Sends first, then logs the target and a hex dump, so a failed send throws before anything is
	 * logged; returns 1 whenever it does not throw.
	 */
	public int send(DatagramPacket sndPacket) throws IOException{

		udpServiceSocket.send(sndPacket);
		String dumpBytes = "";
		int itmp = 0, i;
		int ilength = sndPacket.getLength();
		byte[] buf = sndPacket.getData();

		Logger.debug("sending.. ipadder:"+ sndPacket.getAddress() + "    port:"+ sndPacket.getPort());

		for (i = 0; i < ilength; i++){
			String s = Integer.toHexString(buf[i] & 0xff);

			if (s.length() < 2){
				s = "0" +s;
			}
			dumpBytes += s;
			dumpBytes += " ";

			itmp++;
			if (itmp == 15){
				dumpBytes += "\n";
				itmp = 0;
			}
		}

		Logger.debug("raw= \n" + dumpBytes);

		return 1;
	}

	public boolean isCancelled(){
		return cancelled;
	}


	/**
	 * Sets the flag and closes the socket, which wakes a thread blocked in receive with an
	 * exception.
	 */
	public void  cancel(){
		cancelled = true;
		disconnect();
	}

	/**
	 * Reached both from cancel() and from the end of run(); closing a socket that is already
	 * closed or never opened only logs.
	 */
	public synchronized void disconnect(){

		Logger.debug("udp closing:" + waitPort);
		if (udpServiceSocket != null && !udpServiceSocket.isClosed()){
			udpServiceSocket.close();
		} else { 
			Logger.debug("udp is not opened");
		}
		listened = false;

		Logger.debug("udp closed:" + waitPort);
	}

	public boolean isListened(){
		return listened;
	}

}
