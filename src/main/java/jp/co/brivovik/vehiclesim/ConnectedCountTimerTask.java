/*
 * Shows the TCP service's current client count in a Swing label each time a java.util.Timer runs
 * this task, or 0 when no service was given.
 */
package jp.co.brivovik.vehiclesim;

import java.util.TimerTask;

import javax.swing.JLabel;

public class ConnectedCountTimerTask extends TimerTask {
	private TcpService tcpService;
	private JLabel lblConnectedCount;

	public ConnectedCountTimerTask(TcpService tcp, JLabel lbl) {
		this.tcpService = tcp;
		this.lblConnectedCount = lbl;
	}
	@Override
	public void run() {
		int iCnt = 0;
		if (this.tcpService != null){
			iCnt = this.tcpService.acceptedCount();
		}
		this.lblConnectedCount.setText(Integer.toString(iCnt));
	}
}
