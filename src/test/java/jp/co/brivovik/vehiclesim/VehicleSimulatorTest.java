/*
 * Runs the simulator window through main and checks it end to end: Swing controls are reached by
 * reflection on its private fields and driven on the event thread, while the test plays a client
 * over loopback. Each test writes free UDP and TCP ports into the window and clicks the listen
 * toggle, then uses a UDP discovery request or TCP sockets that start a session by sending
 * CONTROL. The test reads TCP traffic as 64-byte frames: a session begins with the echoed control
 * frame and a snapshot, then each control change arrives as one data frame checked by assertFrame.
 * Sockets from connect are kept for close, which shuts them before stopping listening and
 * disposing the window.
 */
package jp.co.brivovik.vehiclesim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the window that main opens, on the Swing event thread, and talks to it over loopback as
 * a client would.
 */
public class VehicleSimulatorTest {
	/**
	 * Eight header bytes zero-padded to 64, the frame size every read expects; the server must
	 * echo it byte for byte.
	 */
	private static final byte[] CONTROL = Arrays.copyOf(new byte[] { (byte) 0xff, 4, 0, 0, 1, 1, 0, 0 }, 64);
	/**
	 * Fields that must be disabled while listening and enabled otherwise.
	 */
	private static final String[] HEADER_INPUTS = { "txtVehicleID", "txtcarModelName", "txtUdpPortNo",
			"txtTcpPortNo", "txtDeviceName", "transmissionCombo" };

	private VehicleSimulator sim;
	/**
	 * Free ports picked in open and written into the window by press.
	 */
	private int udpPort;
	private int tcpPort;
	/**
	 * Every socket from connect, closed in close.
	 */
	private final List<Socket> clients = new ArrayList<Socket>();

	@Before
	public void open() throws Exception {
		// Both sockets bind ephemeral ports and close at once, leaving the numbers free for the
		// simulator to bind.
		try (DatagramSocket u = new DatagramSocket(); ServerSocket t = new ServerSocket(0)) {
			udpPort = u.getLocalPort();
			tcpPort = t.getLocalPort();
		}
		sim = edt(() -> {
			VehicleSimulator.main(new String[0]);
			// Frame.getFrames still returns frames disposed by earlier tests, so only a
			// displayable simulator frame is taken.
			for (Frame f : Frame.getFrames()) {
				if (f instanceof VehicleSimulator && f.isDisplayable()) {
					return (VehicleSimulator) f;
				}
			}
			return null;
		});
	}

	@After
	public void close() throws Exception {
		for (Socket s : clients) {
			s.close();
		}
		// Clicking the toggle when it is not selected would start listening, so release runs only
		// while it is selected.
		if (listening()) {
			release();
		}
		edt(() -> {
			sim.dispose();
			return null;
		});
	}

	@Test
	public void windowShowsHeaderOverThreeTabs() throws Exception {
		edt(() -> {
			assertTrue(sim.isShowing());
			JTabbedPane tabs = ctl("tabbedPane", JTabbedPane.class);
			assertEquals(3, tabs.getTabCount());
			assertEquals("vehicleBehavior", tabs.getTitleAt(0));
			assertEquals("drivingOperation", tabs.getTitleAt(1));
			assertEquals("vehicleStatus", tabs.getTitleAt(2));
			assertEquals("0123456789ABCDEF", text("txtVehicleID"));
			assertEquals("SAMPLE CAN MODULE", text("txtcarModelName"));
			assertEquals(VeSimDef.TransmissionType.MT, ctl("transmissionCombo", JComboBox.class).getSelectedItem());
			// Both fields show the default port here because press has not yet overwritten them.
			assertEquals("51978", text("txtUdpPortNo"));
			assertEquals("51978", text("txtTcpPortNo"));
			assertEquals("CAN-Wifi Simulator", text("txtDeviceName"));
			assertEquals("listen", ctl("listenStartToggle", AbstractButton.class).getText());
			assertEquals("0", sim.lblConnectedCount.getText());
			return null;
		});
	}

	@Test
	public void listenStartsStopsAndRestartsBothServices() throws Exception {
		press();
		assertInputsEnabled(false);
		// The first press may need time to bind, hence 25 tries of 200 ms each.
		assertNotNull(discover("VDSEARCH", 11, 25));
		start(connect(), 22);

		release();
		assertInputsEnabled(true);
		try {
			connect();
			fail("TCP still accepting after release");
		} catch (ConnectException expected) {
		}
		// Two tries, about 400 ms, are enough to show the UDP side has stopped.
		assertNull(discover("VDSEARCH", 11, 2));

		press();
		assertNotNull(discover("VDSEARCH", 11, 25));
		start(connect(), 22);
	}

	@Test
	public void listenOnUnusableTcpPortIsReleased() throws Exception {
		int free = tcpPort;
		// Holding the TCP port makes the bind fail; the toggle must fall back unselected and UDP
		// discovery must not be left answering.
		try (ServerSocket taken = new ServerSocket(tcpPort)) {
			press();
			assertFalse(listening());
			assertInputsEnabled(true);
			assertNull(discover("VDSEARCH", 11, 2));
		}
		// Above the largest TCP port, 65535, so the bind fails as well.
		tcpPort = 70000;
		press();
		assertFalse(listening());

		tcpPort = free;
		press();
		assertNotNull(discover("VDSEARCH", 11, 25));
		start(connect(), 22);
	}

	@Test
	public void discoveryAnswersOnlyRequests() throws Exception {
		// The u with umlaut takes two bytes in UTF-8, so the reply must carry the encoded bytes,
		// not the char count.
		String name = "Sim \u00fc-1";
		edt(() -> {
			ctl("txtDeviceName", JTextField.class).setText(name);
			return null;
		});
		press();
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write("VDSEARCH".getBytes(StandardCharsets.US_ASCII));
		// Reply port big-endian: for 51978 (0xCB0A) this is 0xCB then 0x0A.
		expected.write(new byte[] { 1, (byte) (tcpPort >> 8), (byte) tcpPort });
		expected.write(name.getBytes(StandardCharsets.UTF_8));
		expected.write(0);
		assertArrayEquals(expected.toByteArray(), discover("VDSEARCH", 11, 25));

		// A wrong last letter gets no reply, and neither does a 12-byte request, so the length
		// must be exactly 11.
		assertNull(discover("VDSEARCX", 11, 2));
		assertNull(discover("VDSEARCH", 12, 2));
	}

	@Test
	public void sessionStartsOnControlFrameWithSnapshot() throws Exception {
		press();
		Socket c = connect();
		// An all-zero frame does not start a session: the slider change after it must send
		// nothing.
		c.getOutputStream().write(new byte[64]);
		slide("slider1", 50);
		assertQuiet(c);

		List<byte[]> snapshot = start(c, 22);
		// Rows are category, id, value; the value's Java type picks the frame type checked, and
		// 360f already reflects slider1 set to 50 before the session.
		Object[][] expected = { { 0, 0, "0123456789ABCDEF" }, { 0, 1, "SAMPLE CAN MODULE" }, { 0, 2, 0 },
				{ 1, 0, 360f }, { 1, 1, 0 }, { 1, 2, 0f }, { 1, 3, 0 }, { 1, 7, 0f }, { 1, 8, 0f }, { 1, 9, 0f },
				{ 1, 10, 0f }, { 2, 0, 0 }, { 2, 1, 1 }, { 2, 2, false }, { 2, 3, false }, { 3, 0, false },
				{ 3, 1, false }, { 3, 2, 0xf }, { 3, 3, 0xf }, { 3, 4, false }, { 3, 5, 10 }, { 3, 6, 20 } };
		for (int i = 0; i < expected.length; i++) {
			assertFrame(snapshot.get(i), (Integer) expected[i][0], (Integer) expected[i][1], expected[i][2]);
		}

		// Resending the control frame mid-session gets only its echo, no second snapshot.
		c.getOutputStream().write(CONTROL);
		assertArrayEquals(CONTROL, frame(c));
		assertQuiet(c);

		awaitCount("1");
		c.close();
		awaitCount("0");
	}

	@Test
	public void clientsLeavingDuringBroadcastCostOthersNoFrame() throws Exception {
		press();
		List<Socket> leaving = new ArrayList<Socket>();
		for (int i = 0; i < 20; i++) {
			leaving.add(connect());
			start(leaving.get(i), 22);
		}
		Socket c = connect();
		start(c, 22);
		// Runs on the event thread through invokeLater so the 20 sockets close while the sliding
		// is underway; get then waits and rethrows any failure.
		FutureTask<Void> slides = new FutureTask<Void>(() -> {
			for (int v = 1; v <= 100; v++) {
				ctl("slider2", JSlider.class).setValue(v);
			}
			return null;
		});
		SwingUtilities.invokeLater(slides);
		for (Socket s : leaving) {
			s.close();
		}
		slides.get();
		// The remaining client must still get all 100 frames, in order, despite the others
		// leaving.
		for (int v = 1; v <= 100; v++) {
			assertFrame(frame(c), 1, 1, v);
		}
	}

	@Test
	public void behaviorSlidersSendScaledValuesWhenChanged() throws Exception {
		press();
		Socket c = connect();
		start(c, 22);
		// Each row: slider, value set, id in category 1, value sent, label text; slider8 at 33
		// sends 6.27 while its label shows 6.2.
		Object[][] cases = { { "slider1", 50, 0, 360f, "360.0" }, { "slider2", 30, 1, 30, "30" },
				{ "slider3", 45, 2, 164f, "164.0" }, { "slider3", -5, 2, -20f, "-20.0" },
				{ "slider4", 3000, 3, 3000, "3000" }, { "slider8", 33, 7, 6.27f, "6.2" },
				{ "slider9", -50, 8, -9.5f, "-9.5" }, { "slider10", -40, 9, -50f, "-50.0" },
				{ "slider11", 50, 10, 16.5f, "16.5" } };
		for (Object[] k : cases) {
			String slider = (String) k[0];
			slide(slider, (Integer) k[1]);
			assertFrame(frame(c), 1, (Integer) k[2], k[3]);
			// Label name comes from the slider name, e.g. slider11 to currentlabel11.
			assertEquals(k[4], edt(() -> ctl(slider.replace("slider", "currentlabel"), JLabel.class).getText()));
		}
		// slider11 already sits at 50, so no change fires and nothing may be sent.
		slide("slider11", 50);
		assertQuiet(c);
	}

	@Test
	public void operationTabSendsRangeGearAndBrakes() throws Exception {
		press();
		Socket c = connect();
		start(c, 22);
		// Checkbox and the range code sent as (2,0); parking last returns the code to 0.
		Object[][] ranges = { { "reverseChk", 1 }, { "neutralChk", 2 }, { "engineBrakeChk", 4 },
				{ "parkingChk", 0 } };
		for (Object[] r : ranges) {
			click((String) r[0]);
			assertFrame(frame(c), 2, 0, r[1]);
			assertFalse(edt(() -> ctl("gearCmb", JComboBox.class).isEnabled()));
		}
		// Outside drive the gear combo is disabled and a selection change must send nothing.
		gear(2);
		assertQuiet(c);

		click("driveChk");
		assertFrame(frame(c), 2, 0, 3);
		assertTrue(edt(() -> ctl("gearCmb", JComboBox.class).isEnabled()));
		gear(4);
		// Gear index 4 is sent as 5, one above the index.
		assertFrame(frame(c), 2, 1, 5);

		click("brakePedalToggle");
		assertFrame(frame(c), 2, 2, true);
		click("parkingBrakeToggle");
		assertFrame(frame(c), 2, 3, true);
		click("brakePedalToggle");
		assertFrame(frame(c), 2, 2, false);
	}

	@Test
	public void statusTabSendsSwitchesDoorMasksLightAndTemperatures() throws Exception {
		press();
		Socket c = connect();
		start(c, 22);
		click("accToggle");
		assertFrame(frame(c), 3, 0, true);
		click("igToggle");
		assertFrame(frame(c), 3, 1, true);

		String[] doors = { "DriverToggle", "PassengerToggle", "RightToggle", "LeftToggle" };
		for (int i = 0; i < doors.length; i++) {
			for (int id = 2; id <= 3; id++) {
				String toggle = (id == 2 ? "closeStatus" : "lockStatus") + doors[i];
				click(toggle);
				// Door i owns bit i of a mask that starts at 0xf; id 2 is close state, id 3 lock
				// state, e.g. passenger (i = 1) gives 0xf & ~2 = 0xd.
				assertFrame(frame(c), 3, id, 0xf & ~(1 << i));
				click(toggle);
				assertFrame(frame(c), 3, id, 0xf);
			}
		}

		click("frontLightStatusHiToggle");
		assertFrame(frame(c), 3, 4, true);
		// These two clicks together send no frame; the next low click then sends false.
		click("frontLightStatusLowToggle");
		click("frontLightStatusHiToggle");
		assertQuiet(c);
		click("frontLightStatusLowToggle");
		assertFrame(frame(c), 3, 4, false);

		slide("slider27", 55);
		assertFrame(frame(c), 3, 5, 55);
		slide("slider28", -12);
		assertFrame(frame(c), 3, 6, -12);
	}

	@Test
	public void carInfoReachesLaterSessionsAndLongIdIsLeftOut() throws Exception {
		// Each U+3042 is 3 UTF-8 bytes: tooLong is 54 bytes, more than the 52 after the frame
		// header, while longest is 17 of them plus one digit, exactly 52.
		String tooLong = new String(new char[18]).replace('\0', '\u3042');
		String longest = tooLong.substring(1) + "1";
		carInfo(tooLong, "TEST MODEL 2", 2);
		press();
		Socket c = connect();
		// The oversized ID is left out, so the snapshot has 21 frames and starts with the model
		// name.
		List<byte[]> snapshot = start(c, 21);
		assertFrame(snapshot.get(0), 0, 1, "TEST MODEL 2");
		assertFrame(snapshot.get(1), 0, 2, 2);
		// Nothing follows the short snapshot to stand in for the dropped frame.
		assertQuiet(c);
		release();

		carInfo(longest, "TEST MODEL 3", 1);
		press();
		snapshot = start(connect(), 22);
		assertFrame(snapshot.get(0), 0, 0, longest);
		assertFrame(snapshot.get(1), 0, 1, "TEST MODEL 3");
		assertFrame(snapshot.get(2), 0, 2, 1);
	}

	private void carInfo(String id, String model, int type) throws Exception {
		edt(() -> {
			for (String[] f : new String[][] { { "txtVehicleID", id }, { "txtcarModelName", model } }) {
				JTextField field = ctl(f[0], JTextField.class);
				field.setText(f[1]);
				// Focus never really moves in the test, so each focus listener is handed a
				// focus-lost event directly.
				for (FocusListener l : field.getFocusListeners()) {
					l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
				}
			}
			ctl("transmissionCombo", JComboBox.class).setSelectedIndex(type);
			return null;
		});
	}

	private void press() throws Exception {
		edt(() -> {
			// Ports are rewritten before each click; since doClick flips the toggle, callers press
			// only while released.
			ctl("txtUdpPortNo", JTextField.class).setText(Integer.toString(udpPort));
			ctl("txtTcpPortNo", JTextField.class).setText(Integer.toString(tcpPort));
			ctl("listenStartToggle", AbstractButton.class).doClick();
			return null;
		});
	}

	private boolean listening() throws Exception {
		return edt(() -> ctl("listenStartToggle", AbstractButton.class).isSelected());
	}

	private void release() throws Exception {
		click("listenStartToggle");
	}

	private void click(String button) throws Exception {
		edt(() -> {
			ctl(button, AbstractButton.class).doClick();
			return null;
		});
	}

	private void slide(String slider, int value) throws Exception {
		edt(() -> {
			ctl(slider, JSlider.class).setValue(value);
			return null;
		});
	}

	private void gear(int index) throws Exception {
		edt(() -> {
			ctl("gearCmb", JComboBox.class).setSelectedIndex(index);
			return null;
		});
	}

	private void assertInputsEnabled(boolean enabled) throws Exception {
		for (String input : HEADER_INPUTS) {
			// The field name is the assertion message, so a failure names the input.
			assertEquals(input, enabled, edt(() -> ctl(input, Component.class).isEnabled()));
		}
	}

	private void awaitCount(String count) throws Exception {
		// The count label updates some time after a connect or close, so it is polled every 100 ms
		// for up to 8 s.
		long end = System.currentTimeMillis() + 8000;
		while (!count.equals(edt(() -> sim.lblConnectedCount.getText()))) {
			assertTrue("Connected Count never showed " + count, System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/**
	 * Sends text, 0x01 and a reply port, cut or zero-padded to len bytes, until a reply reaches that
	 * port; null when none came after the given tries.
	 */
	private byte[] discover(String text, int len, int tries) throws IOException {
		try (DatagramSocket tx = new DatagramSocket(); DatagramSocket rx = new DatagramSocket()) {
			// Padded to at least 11 bytes so indexes 8 to 10 exist; only len bytes are sent, so
			// len 12 adds one zero byte.
			byte[] req = Arrays.copyOf(text.getBytes(StandardCharsets.US_ASCII), Math.max(len, 11));
			req[8] = 1;
			// The reply port is taken from the payload, and rx differs from the sending socket, so
			// a reply only arrives if the server uses that encoded port.
			req[9] = (byte) (rx.getLocalPort() >> 8);
			req[10] = (byte) rx.getLocalPort();
			rx.setSoTimeout(200);
			for (int i = 0; i < tries; i++) {
				tx.send(new DatagramPacket(req, len, InetAddress.getLoopbackAddress(), udpPort));
				DatagramPacket reply = new DatagramPacket(new byte[128], 128);
				try {
					rx.receive(reply);
					return Arrays.copyOf(reply.getData(), reply.getLength());
				} catch (SocketTimeoutException e) {
					// not answered (yet)
				}
			}
			return null;
		}
	}

	private Socket connect() throws IOException {
		Socket s = new Socket(InetAddress.getLoopbackAddress(), tcpPort);
		clients.add(s);
		// A 3 s timeout makes a missing frame fail the read instead of hanging the test.
		s.setSoTimeout(3000);
		return s;
	}

	/** Sends the control frame, checks its echo and returns the snapshot frames that follow. */
	private static List<byte[]> start(Socket s, int frames) throws IOException {
		s.getOutputStream().write(CONTROL);
		assertArrayEquals(CONTROL, frame(s));
		List<byte[]> snapshot = new ArrayList<byte[]>();
		// 22 snapshot frames normally, 21 when the vehicle ID is left out.
		for (int i = 0; i < frames; i++) {
			snapshot.add(frame(s));
		}
		return snapshot;
	}

	private static byte[] frame(Socket s) throws IOException {
		byte[] f = new byte[64];
		// readFully blocks for all 64 bytes, throwing EOFException if the stream ends first;
		// DataInputStream keeps no buffer of its own, so a fresh one per call loses no bytes.
		new DataInputStream(s.getInputStream()).readFully(f);
		return f;
	}

	private static void assertQuiet(Socket s) throws IOException {
		s.setSoTimeout(400);
		try {
			// Any byte, or -1 from a closed stream, within 400 ms fails the test.
			fail("unexpected data: " + s.getInputStream().read());
		} catch (SocketTimeoutException expected) {
		} finally {
			s.setSoTimeout(3000);
		}
	}

	/** Checks the data frame layout; the value's Java type names the frame's data type. */
	private static void assertFrame(byte[] f, int category, int id, Object value) {
		// ByteBuffer reads big-endian: fixed word at 0, category at 4, id at 6, type at 8, length
		// at 9, zero short at 10, value from 12.
		ByteBuffer b = ByteBuffer.wrap(f);
		assertEquals(0x64340000, b.getInt(0));
		assertEquals(category, b.getShort(4));
		assertEquals(id, b.getShort(6));
		assertEquals(0, b.getShort(10));
		int len = f[9];
		if (value instanceof Float) {
			assertEquals(0, f[8]);
			assertEquals(4, len);
			assertEquals((Float) value, b.getFloat(12), 1e-4);
		} else if (value instanceof Boolean) {
			assertEquals(3, f[8]);
			assertEquals(1, len);
			assertEquals(value, f[12] == 1);
		} else if (value instanceof Integer) {
			assertEquals(5, f[8]);
			assertEquals(4, len);
			assertEquals(value, b.getInt(12));
		} else {
			assertEquals(10, f[8]);
			assertEquals(value, new String(f, 12, len, StandardCharsets.UTF_8));
		}
		// Every byte after the value, up to 64, must be zero.
		for (int i = 12 + len; i < 64; i++) {
			assertEquals("padding at " + i, 0, f[i]);
		}
	}

	private String text(String field) throws ReflectiveOperationException {
		return ctl(field, JTextField.class).getText();
	}

	private <T> T ctl(String name, Class<T> type) throws ReflectiveOperationException {
		// Reads a private field by name; type.cast throws ClassCastException if it holds another
		// type.
		Field f = VehicleSimulator.class.getDeclaredField(name);
		f.setAccessible(true);
		return type.cast(f.get(sim));
	}

	private static <T> T edt(Callable<T> task) throws Exception {
		FutureTask<T> t = new FutureTask<T>(task);
		// invokeAndWait runs the task on the event thread and waits; get returns its result or
		// rethrows its failure wrapped in ExecutionException, so assertions inside lambdas fail
		// the test.
		SwingUtilities.invokeAndWait(t);
		return t.get();
	}
}
