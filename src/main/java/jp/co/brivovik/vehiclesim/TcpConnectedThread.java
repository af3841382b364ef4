/*
 * Serves one accepted TCP client on its own thread. It reads fixed 64-byte frames, logs each one
 * in hex, and answers a fixed 8-byte control header by echoing it back. The first control frame
 * sets started and pushes a full snapshot of the VehicleData values as typed 64-byte data frames;
 * until then every send*Frame call returns without writing. Each data frame is a 12-byte header
 * (marker byte, length byte, big-endian category and id taken from VeSimDef enum ordinals, type
 * code, value length, padding) followed by the value and zero padding. When the read loop ends,
 * run disconnects, which closes the socket and removes this thread from the owning TcpService
 * list.
 */
package jp.co.brivovik.vehiclesim;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class TcpConnectedThread extends Thread {
	private InputStream inputStream;
	private OutputStream outputStream;
	private final Socket socket;
	private final int port;
	private final String remoteAddress;
	/**
	 * True from construction until receive starts, and set again by cancel; the read loop checks
	 * it after each frame to stop.
	 */
	private boolean cancelled;
	/**
	 * Gate for all outbound data frames: false until the first control frame arrives, and reset by
	 * cancel.
	 */
	private boolean started;
	private final TcpService tcpServer;
	private VehicleData veData;

	public TcpConnectedThread(Socket socket, TcpService server, VehicleData veData ) {
		this.socket = socket;
		this.veData = veData;
		this.tcpServer = server;
		this.cancelled = true;
		this.started = false;
		if ((socket == null) || socket.isConnected() == false ){
			Logger.debug("socket is collapsed, exit...");
			server.removeReceiver(this);
		}
		// Local port and remote address are captured once so the log lines in receive and
		// disconnect still work after the socket is closed.
		this.port = socket.getLocalPort();
		this.remoteAddress = socket.getRemoteSocketAddress().toString();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		try {
			// Blocks for the whole connection; an IOException from the stream ends it early, and
			// disconnect runs in every case.
			this.receive();
		} catch (IOException e) {
			Logger.debug("TcpConnectedThred --run loop IOException");
			Logger.debug(e.getMessage());
		}
		this.disconnect();
	}

	@SuppressWarnings("deprecation")
	private void receive() throws IOException {
		Logger.debug("receiving.. port:" + this.port + " < "+this.remoteAddress );
		this.cancelled = false;
		String s;
		String dumpBytes = "";
		this.inputStream = socket.getInputStream();
		this.outputStream = socket.getOutputStream();
		// Each pass reads exactly one 64-byte frame; there is no partial-frame handling, so the
		// peer must always send full frames.
		for(;socket.isConnected();) {
			byte[] buf = new byte[64];
			int bytes =0;
			while (bytes < buf.length){
				// Reads one byte per call, so bytes counts up to exactly 64 and a short read never
				// overruns the buffer.
				int itmp = this.inputStream.read(buf, bytes, 1);
				// A return of -1 means the peer closed its side; returning here skips the socket
				// checks below, and run still calls disconnect.
				if (itmp == -1){
					Logger.debug("read error --return value -1 ");
					return;
				}
				bytes += itmp;
			}
			//check for control frame
	    	if (buf[0] == (byte)0xff && buf[1] == 0x04 && 
	    	    buf[2] == 0x00 && buf[3] == 0x00 && 
	    	    buf[4] == 0x01 && buf[5] == 0x01 && 
	    	    buf[6] == 0x00 && buf[7] == 0x00 ) {
				// The reply repeats the same 8-byte control header and zero-fills the remaining 56
				// bytes.
				byte[] sendbuf = new byte[64];
				sendbuf[0] = (byte)0xff;
				sendbuf[1] = 0x04;
				sendbuf[2] = 0x00;
				sendbuf[3] = 0x00;
				sendbuf[4] = 0x01;
				sendbuf[5] = 0x01;
				sendbuf[6] = 0x00;
				sendbuf[7] = 0x00;
				for(int i = 8;i < sendbuf.length; i++){
					sendbuf[i] = 0x00;
				}
				this.send(sendbuf);
				if(started == false) {
					Logger.debug("control frame received  --start");
					// started must be set before the snapshot, because every send*Frame returns 1
					// without writing while it is false. Later control frames are only echoed, so
					// the snapshot goes out once per connection. Because category and id are enum
					// ordinals, reordering the VeSimDef constants changes the values sent on the
					// wire.
					started = true;
					//CarInfo
					sendStringFrame( 
							(short)VeSimDef.DataCategory.carInfo.ordinal(),
							(short)VeSimDef.CarInfoId.vehicleID.ordinal(),
							this.veData.getvehicleId());
					sendStringFrame( 
							(short)VeSimDef.DataCategory.carInfo.ordinal(),
							(short)VeSimDef.CarInfoId.carModelName.ordinal(),
							this.veData.getcarModelName());
					sendIntegerFrame( 
							(short)VeSimDef.DataCategory.carInfo.ordinal(),
							(short)VeSimDef.CarInfoId.transmissionType.ordinal(),
							this.veData.gettransmissionType() );

					//VeData
					sendFloatFrame( 
							(short)VeSimDef.DataCategory.vehicleBehavior.ordinal(),
							(short)VeSimDef.VehicleBehaviorId.steeringAngle.ordinal(),
							this.veData.getsteeringAngle() );
					sendIntegerFrame( 
							(short)VeSimDef.DataCategory.vehicleBehavior.ordinal(),
							(short)VeSimDef.VehicleBehaviorId.throttlePosition.ordinal(),
							this.veData.getthrottlePosition());
					sendFloatFrame( 
							(short)VeSimDef.DataCategory.vehicleBehavior.ordinal(),
							(short)VeSimDef.VehicleBehaviorId.vehicleSpeed.ordinal(),
							this.veData.getvehicleSpeed());
					sendIntegerFrame( 
							(short)VeSimDef.DataCategory.vehicleBehavior.ordinal(),
							(short)VeSimDef.VehicleBehaviorId.engineSpeed.ordinal(),
							this.veData.getengineSpeed());
					sendFloatFrame( 
							(short)VeSimDef.DataCategory.vehicleBehavior.ordinal(),
							(short)VeSimDef.VehicleBehaviorId.accelerationX.ordinal(),
							this.veData.getaccelerationX());
					sendFloatFrame( 
							(short)VeSimDef.DataCategory.vehicleBehavior.ordinal(),
							(short)VeSimDef.VehicleBehaviorId.accelerationY.ordinal(),
							this.veData.getaccelerationY());
					sendFloatFrame( 
							(short)VeSimDef.DataCategory.vehicleBehavior.ordinal(),
							(short)VeSimDef.VehicleBehaviorId.yawRate.ordinal(),
							this.veData.getyawRate());
					sendFloatFrame( 
							(short)VeSimDef.DataCategory.vehicleBehavior.ordinal(),
							(short)VeSimDef.VehicleBehaviorId.fuelConsumption.ordinal(),
							this.veData.getfuelConsumption());

					//DR Operation
					sendIntegerFrame( 
							(short)VeSimDef.DataCategory.drivingOperation.ordinal(),
							(short)VeSimDef.DrivingOperation.transmissionRange.ordinal(),
							this.veData.gettransmissionRange());
					sendIntegerFrame( 
							(short)VeSimDef.DataCategory.drivingOperation.ordinal(),
							(short)VeSimDef.DrivingOperation.transmissionGearPosition.ordinal(),
							this.veData.gettransmissionGearPosition());
					sendBooleanFrame( 
							(short)VeSimDef.DataCategory.drivingOperation.ordinal(),
							(short)VeSimDef.DrivingOperation.brakePedalStatus.ordinal(),
							this.veData.getbrakePedalStatus());
					sendBooleanFrame( 
							(short)VeSimDef.DataCategory.drivingOperation.ordinal(),
							(short)VeSimDef.DrivingOperation.parkingBrakeStatus.ordinal(),
							this.veData.getparkingBrakeStatus());

					//Car Status
					sendBooleanFrame( 
							(short)VeSimDef.DataCategory.vehicleStatus.ordinal(),
							(short)VeSimDef.VehicleStatus.accessoryStatus.ordinal(),
							this.veData.getaccessoryStatus());
					sendBooleanFrame( 
							(short)VeSimDef.DataCategory.vehicleStatus.ordinal(),
							(short)VeSimDef.VehicleStatus.ignitionStatus.ordinal(),
							this.veData.getignitionStatus());
					sendIntegerFrame( 
							(short)VeSimDef.DataCategory.vehicleStatus.ordinal(),
							(short)VeSimDef.VehicleStatus.doorCloseStatus.ordinal(),
							this.veData.getdoorCloseStatus());
					sendIntegerFrame( 
							(short)VeSimDef.DataCategory.vehicleStatus.ordinal(),
							(short)VeSimDef.VehicleStatus.doorLockStatus.ordinal(),
							this.veData.getdoorLockStatus());
					sendBooleanFrame( 
							(short)VeSimDef.DataCategory.vehicleStatus.ordinal(),
							(short)VeSimDef.VehicleStatus.frontLightStatus.ordinal(),
							this.veData.getfrontLightStatus());
					sendIntegerFrame( 
							(short)VeSimDef.DataCategory.vehicleStatus.ordinal(),
							(short)VeSimDef.VehicleStatus.engineWaterTemperature.ordinal(),
							this.veData.getengineWaterTemperature());
					sendIntegerFrame( 
							(short)VeSimDef.DataCategory.vehicleStatus.ordinal(),
							(short)VeSimDef.VehicleStatus.outsideTemperature.ordinal(),
							this.veData.getoutsideTemperature());

				}
			}
			// The hex dump writes each byte as two digits: byte -1 becomes 255 after the mask,
			// giving "ff", and byte 5 gives "5", padded to "05". A newline follows every 15 bytes,
			// so a 64-byte frame prints as four lines of 15 and one of 4.
			dumpBytes = "";
			int itmp1 = 0;
			for(int i=0;i < buf.length;i++){
		    	 s = Integer.toHexString(buf[i]&0xff);
		    	 if (s.length() < 2) {
		    		 s= "0" + s;
		    	 }
		    	 dumpBytes += s;
		    	 dumpBytes += " ";
		    	 itmp1++;
		    	 if (itmp1 == 15){
		    		 dumpBytes += "\n";
		    		 itmp1 =0;

		    	 }
			}
			Logger.debug("tcp receive raw= \n" + dumpBytes);
			// cancel from another thread only takes effect here, after the next full frame has
			// been read, unless closing the socket makes the blocked read throw first.
			if (this.isCancelled() == true){
				this.cancelled = true;
				break;
			}
			if (this.socket.isClosed() == true){
				Logger.debug("read error --connection closed");
				break;
			}
			if (this.socket.isInputShutdown() == true){
				Logger.debug("read error --input shutdown");
				break;
			}
			if (this.socket.isOutputShutdown() == true){
				Logger.debug("read error --output shutdown");
				break;
			}
		}
		// After the loop, a closed or disconnected socket triggers cancel, which also disconnects;
		// run then calls disconnect again, which only logs that the socket is not open and repeats
		// a removal that has no effect.
		if (this.socket.isClosed() == true){
			Logger.debug("connection closed");
			this.cancel();
			return ;
		}
		if (this.socket.isConnected() == false){
			Logger.debug("connection closed 2");
			this.cancel();
			return ;
		}
	}

	/**
	 * Sending raw integer data.
	 */
	public int sendIntegerFrame( short category, short dataID, int value){
		// Returns 1 without sending when no control frame has been seen, the same value a
		// successful send returns, so callers cannot tell the two cases apart.
		if (this.started == false){
			Logger.debug("control frame not received");
			return 1;
		}
		byte[] rawData = new byte[64];

		rawData[0] = 'd';	//0x64
		rawData[1] = 0x34;
		rawData[2] = 0x00;	// padding
		rawData[3] = 0x00;
		// Category and id are written big-endian; for example, category 2 and id 5 give bytes 00
		// 02 00 05 at offsets 4 to 7.
		rawData[4] = (byte)((category >>> 8)&0xff);
		rawData[5] = (byte)(category&0xff);
		rawData[6] = (byte)((dataID >>> 8)&0xff);
		rawData[7] = (byte)(dataID&0xff);
		rawData[8] = VeSimDef.veSim_type_integer;	//DataType integer
		rawData[9] = (byte)0x04;	//DataLength 4byte
		rawData[10] = (byte)0x00;	//padding
		rawData[11] = (byte)0x00;
		// The int goes out big-endian: 300 (0x0000012C) fills offsets 12 to 15 with 00 00 01 2C.
		rawData[12] = (byte)((value >>> 24)&0xff);	//value
		rawData[13] = (byte)((value >>> 16)&0xff);
		rawData[14] = (byte)((value >>> 8)&0xff);
		rawData[15] = (byte)(value&0xff);
		for(int i = 16;i < rawData.length; i++){
			rawData[i] = 0x00;
		}
		return this.send(rawData);

	}
	/**
	 * Sending raw float data.
	 */
	public int sendFloatFrame( short category, short dataID, float value){
		if (this.started == false){
			Logger.debug("control frame not received");
			return 1;
		}
		byte[] rawData = new byte[64];
		// The float is sent as its IEEE-754 bit pattern, big-endian: 1.0f has raw bits 0x3F800000,
		// sent as 3F 80 00 00.
		int hex = Float.floatToRawIntBits(value);

		rawData[0] = 'd';	//0x64
		rawData[1] = 0x34;	//len= 52byte
		rawData[2] = 0x00;	// padding
		rawData[3] = 0x00;
		rawData[4] = (byte)((category >>> 8)&0xff);
		rawData[5] = (byte)(category&0xff);
		rawData[6] = (byte)((dataID >>> 8)&0xff);
		rawData[7] = (byte)(dataID&0xff);
		rawData[8] = VeSimDef.veSim_type_float;	//DataType float
		rawData[9] = (byte)0x04;	//DataLength 4byte
		rawData[10] = (byte)0x00;	//padding
		rawData[11] = (byte)0x00;
		rawData[12] = (byte)((hex >>> 24)&0xff);	//value
		rawData[13] = (byte)((hex >>> 16)&0xff);
		rawData[14] = (byte)((hex >>> 8)&0xff);
		rawData[15] = (byte)(hex&0xff);
		for(int i = 16;i < rawData.length; i++){
			rawData[i] = 0x00;
		}
		return this.send(rawData);

	}

	/**
	 * Sending raw string data, up to 52byte
	 */
	public int sendStringFrame( short category, short dataID, String value){
		if (this.started == false){
			Logger.debug("control frame not received");
			return 1;
		}
		byte[] rawData = new byte[64];

		byte[] bytes ;
		try {
			// The length limit applies to the UTF-8 byte count, not the character count, so
			// multi-byte characters use up the 52 bytes faster.
			bytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.debug("Encoding unsupported!");
			return -1;
		}
		int byteslen = bytes.length;
		// 52 is the room left after the 12-byte header in a 64-byte frame. Too long a value
		// returns -1, and nothing is sent.
		if ( byteslen > 52){
			Logger.debug("too long String value!");
			return -1;
		}

		rawData[0] = 'd';	//0x64
		rawData[1] = 0x34;
		rawData[2] = 0x00;	// padding
		rawData[3] = 0x00;
		rawData[4] = (byte)((category >>> 8)&0xff);
		rawData[5] = (byte)(category&0xff);
		rawData[6] = (byte)((dataID >>> 8)&0xff);
		rawData[7] = (byte)(dataID&0xff);
		rawData[8] = VeSimDef.veSim_type_String;	//DataType String
		// Unlike the numeric frames, the value-length byte here holds the actual encoded length,
		// from 0 to 52.
		rawData[9] = (byte)byteslen;	//DataLength
		rawData[10] = (byte)0x00;	//padding
		rawData[11] = (byte)0x00;
		for(int i=0; i< byteslen; i++){
			rawData[i+12] = bytes[i];
		}
		for(int i = 12 + byteslen;i < rawData.length; i++){
			rawData[i] = 0x00;
		}
		return this.send(rawData);

	}
	/**
	 * Sending raw boolean data. 
	 */
	public int sendBooleanFrame( short category, short dataID, boolean value){
		if (this.started == false){
			Logger.debug("control frame not received");
			return 1;
		}
		byte[] rawData = new byte[64];
		rawData[0] = 'd';	//0x64
		rawData[1] = 0x34;	//len = 52byte
		rawData[2] = 0x00;	// padding
		rawData[3] = 0x00;
		rawData[4] = (byte)((category >>> 8)&0xff);
		rawData[5] = (byte)(category&0xff);
		rawData[6] = (byte)((dataID >>> 8)&0xff);
		rawData[7] = (byte)(dataID&0xff);
		rawData[8] = VeSimDef.veSim_type_boolean;	//DataType boolean
		rawData[9] = (byte)0x01;	//DataLength 1byte
		rawData[10] = (byte)0x00;	//padding
		rawData[11] = (byte)0x00;
		// Booleans are sent as a single byte, 01 or 00, at offset 12.
		if ( value ){
			rawData[12] = (byte)0x01;
		} else {
			rawData[12] = (byte)0x00;
		}
		for(int i = 13;i < rawData.length; i++){
			rawData[i] = 0x00;
		}
		return this.send(rawData);
	}
	public int send(byte[] rawData){
		// Returns -1 when the socket is closed or the streams were never opened, which happens
		// before receive has run.
		if (this.socket != null && socket.isClosed() == false) {
			if (this.outputStream == null){
				Logger.debug("ostream is null");
				return -1;
			}
			try {
		    	 int itmp =0;
		    	 String s;
		    	 String dumpBytes = "";

				Logger.debug("sending to " + socket.getInetAddress()+":"+socket.getPort());

		    	 // The outgoing frame is logged in the same two-digit, 15-bytes-per-line hex form
		    	 // as received frames.
		    	 for(int i=0;i < rawData.length;i++){

			    	 s = Integer.toHexString(rawData[i]&0xff);
			    	 if (s.length() < 2) {
			    		 s= "0" + s;
			    	 }
			    	 dumpBytes += s;
			    	 dumpBytes += " ";
		    		 itmp++;
			    	 if (itmp == 15){
			    		 dumpBytes += "\n";
			    		 itmp =0;
			    	 }
				}
		    	 Logger.debug("raw= \n" +dumpBytes);

				// Always writes the whole array; callers pass 64-byte frames, but any length is
				// written as given.
				this.outputStream.write(rawData);
				this.outputStream.flush();
				return 1;

			} catch (IOException e) {
				Logger.debug(e.getMessage());
			}
			// An IOException is only logged and still returns 1, so a return of 1 does not prove
			// the bytes were delivered.
			return 1;
		} else {
			Logger.debug("socket is null " + socket.getLocalPort());
			return -1;
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}
	/**
	 * Clearing started stops any further data frames from being written; disconnect then closes
	 * the socket, which makes a read blocked in receive throw and end the thread.
	 */
	public void cancel(){
		this.cancelled = true;
		this.started = false;
		this.disconnect();
	}

	public void disconnect() {
		try {
			if ((this.socket != null) && (this.socket.isClosed() == false)) {
				this.socket.close();
			} else {
				Logger.debug("socket is not opened");
			}
		} catch (IOException e) {
			Logger.debug(e.getMessage());
		}
		// Removal runs even when the socket was already closed, so the service's count drops
		// however the connection ended.
		this.tcpServer.removeReceiver(this);
		Logger.debug("disconnected:" + this.port + " remote=" + this.remoteAddress);
	}
}
