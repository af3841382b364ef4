/*
 * Builds a fixed-size Swing window where a user sets simulated vehicle values and, while
 * listening, pushes each change to connected clients through the TCP service. The frame listens to
 * its own sliders, toggles and radio buttons, so every ChangeEvent from them runs stateChanged.
 * That method first starts or stops the TCP and UDP services and a client-count timer, comparing
 * the listen toggle with bListening. It then reads all controls, converts slider positions to
 * values, and for each value that differs from the shared VehicleData it stores the value and
 * sends a frame tagged with category and item ordinals. The combo boxes go through
 * itemStateChanged, and the vehicle ID and model name go through focusLost, into the same
 * VehicleData. veData, tcpService and udpService are static and so are shared by every instance;
 * veData is created only after all controls exist, and the handlers need both.
 */
package jp.co.brivovik.vehiclesim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own ChangeListener, ItemListener and FocusListener, so one handler per event type
 * serves all controls. Each handler finds out what changed by comparing every control with veData,
 * not by looking at the event source.
 */
public class VehicleSimulator extends JFrame implements ChangeListener, ActionListener, ItemListener, FocusListener {
	private static final long serialVersionUID = 1L;
	/**
	 * The text of these two fields is copied into veData in focusLost. Both are disabled while
	 * listening, so their values stay fixed during a session.
	 */
	private JTextField txtcarModelName;
	private JTextField txtVehicleID;
	/**
	 * Each sliderN and currentlabelN pair is one row of the behavior tab. Sliders 1, 8, 9 and 10
	 * run from -100 to 100, and slider 11 from 0 to 100, as a percentage of a maximum in VeSimDef.
	 * Slider 3 uses its own -10 to 90 scale. Sliders 2 and 4 take their range from VeSimDef and
	 * are sent as they are. The label shows the converted value, not the slider position.
	 */
	private JSlider slider1;
	private JLabel currentlabel1;
	private JSlider slider2;
	private JLabel currentlabel2;
	private JSlider slider3;
	private JLabel currentlabel3;
	private JSlider slider4;
	private JLabel currentlabel4;
	/**
	 * These are the acceleration, lateral acceleration, yaw rate and fuel rows, built in panel8 to
	 * panel11 of buildBehaviorTab.
	 */
	private JSlider slider8;
	private JLabel currentlabel8;
	private JSlider slider9;
	private JLabel currentlabel9;
	private JSlider slider10;
	private JLabel currentlabel10;
	private JSlider slider11;
	private JLabel currentlabel11;
	/**
	 * These are the pages and header of the window; they only hold controls and are not read after
	 * construction.
	 */
	private JPanel behaviorTab;
	private JPanel operationTab;
	private JPanel statusTab;
	private JPanel carInfoPanel;
	private JTabbedPane tabbedPane;
	/**
	 * Parsed with Integer.parseInt only when listening starts, so later edits take effect at the
	 * next start; the field is disabled while listening.
	 */
	private JTextField txtUdpPortNo;
	/**
	 * Selected means the user asks to listen; stateChanged compares it with bListening to decide
	 * whether to start, stop or do neither.
	 */
	private JToggleButton listenStartToggle;
	/**
	 * Shared 5-pixel margin for most grid cells. GridBagLayout keeps its own copy of each
	 * constraints object, including its Insets, when a component is added, so one instance can be
	 * reused for every cell.
	 */
	private final Insets guiInsets=new Insets(5,5,5,5);
	/**
	 * These five radio buttons share a ButtonGroup, so at most one is selected; stateChanged maps
	 * the selected one to a TransmissionRange ordinal.
	 */
	private JRadioButton parkingChk;
	private JRadioButton reverseChk;
	private JRadioButton neutralChk;
	private JRadioButton driveChk;
	private JRadioButton engineBrakeChk;
	/**
	 * Only the selected state of these two toggles matters; stateChanged sends it as
	 * parkingBrakeStatus and brakePedalStatus.
	 */
	private JToggleButton parkingBrakeToggle;
	private JToggleButton brakePedalToggle;
	/**
	 * Gear choice. itemStateChanged stores its selected index plus one, and stateChanged enables
	 * it only while the Drive range is selected.
	 */
	private JComboBox gearCmb;
	/**
	 * Transmission type. itemStateChanged stores its selected index in veData, but no frame is
	 * sent for it.
	 */
	private JComboBox transmissionCombo;
	/**
	 * Accessory and ignition switches; their selected state is stored and sent as accessoryStatus
	 * and ignitionStatus.
	 */
	private JToggleButton accToggle;
	private JToggleButton igToggle;
	/**
	 * Door close toggles, one bit each in the doorCloseStatus mask. Selected sets the bit with the
	 * matching _on constant, and unselected clears it with the _off constant.
	 */
	private JToggleButton closeStatusDriverToggle;
	private JToggleButton closeStatusPassengerToggle;
	private JToggleButton closeStatusRightToggle;
	private JToggleButton closeStatusLeftToggle;
	/**
	 * Door lock toggles, handled like the close toggles but in the doorLockStatus mask with the
	 * doorLockStatus constants.
	 */
	private JToggleButton lockStatusDriverToggle;
	private JToggleButton lockStatusPassengerToggle;
	private JToggleButton lockStatusRightToggle;
	private JToggleButton lockStatusLeftToggle;
	/**
	 * High and low beam toggles. Only their logical OR reaches veData as frontLightStatus, so a
	 * client sees one on/off value for both.
	 */
	private JToggleButton frontLightStatusHiToggle;
	private JToggleButton frontLightStatusLowToggle;
	/**
	 * Water temperature and outside temperature rows of the status tab. The slider value is the
	 * value itself, with range and start taken from VeSimDef.
	 */
	private JSlider slider27;
	private JLabel currentlabel27;
	private JSlider slider28;
	private JLabel currentlabel28;
	/**
	 * TCP port, parsed together with the UDP port when listening starts and given to both
	 * services.
	 */
	private JTextField txtTcpPortNo;
	/**
	 * Device name, whose UTF-8 bytes and byte count go to the UDP service at start.
	 */
	private JTextField txtDeviceName;
	/**
	 * This label is handed to the ConnectedCountTimerTask created in stateChanged, together with
	 * tcpService, so the task can show the client count in it.
	 */
	public JLabel lblConnectedCount;
	/**
	 * True between a successful start and the next stop. With the listen toggle it tells
	 * stateChanged whether to start, stop or do neither. It stays false when a start fails, so the
	 * next selection tries again.
	 */
	private boolean bListening;
	/**
	 * Last known value of every item. The handlers send a frame only when a control differs from
	 * it, which keeps repeated events from resending unchanged values.
	 */
	public static VehicleData veData;
	/**
	 * Null until the first listen attempt. Every send in the handlers is guarded by a null check,
	 * so changes made before then only update veData and the labels.
	 */
	public static TcpService tcpService;
	/**
	 * Created only after the TCP service reports isAccepted, and cancelled first when listening
	 * stops.
	 */
	public static UdpService udpService;
	
	// 検出したクライアント数表示タイマ
	Timer timer;
	/**
	 * Recreated together with timer at each start, because a cancelled java.util.Timer cannot
	 * schedule again.
	 */
	TimerTask timertask;
	
	/**
	 * Builds the car info strip and the three tabs, then creates veData and packs the frame.
	 * Initial slider values and toggle states are set before the frame registers as listener, so
	 * no event reaches the handlers while veData is still null.
	 */
	public VehicleSimulator() {
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// ウインドウ
		setMinimumSize(new Dimension(800,480));
		setResizable(false);		// ウインドウのサイズ変更禁止
		
		// 車両基本情報パネル構築
		buildCarInfoPanel();
		
		// メインタブ構築
		tabbedPane=new JTabbedPane(SwingConstants.TOP);
		
		// The tab area takes the CENTER of the content pane's BorderLayout, below the car info
		// panel that buildCarInfoPanel placed NORTH.
		getContentPane().add(tabbedPane,BorderLayout.CENTER);
		
		// タブ構築
		buildBehaviorTab();		// 車両挙動
		buildOperationTab();	// 運転操作
		buildStatusTab();		// 車両ステータス
		
		// Created after all controls, so it exists before the first event. The first stateChanged
		// then stores, and sends if connected, every control value that differs from what it
		// starts with.
		veData=new VehicleData();
		
		bListening=false;
		// Sizes the frame to the preferred size of its contents, but not below the 800 by 480
		// minimum set above.
		this.pack();
	}
	
	// ステータスタブ構築
	private void buildStatusTab(){
		// Builds the status tab: rows for the switches, doors, lights and temperatures, each row
		// its own GridBagLayout panel, stacked vertically.
		statusTab=new JPanel();
		tabbedPane.addTab("vehicleStatus", null, statusTab, null);
		
		JPanel panels=new JPanel();
		// The vertical BoxLayout set below stacks the row panels. Each row sets its own column
		// widths, so columns line up across rows only where those widths match.
		panels.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		statusTab.add(panels);
		panels.setLayout(new BoxLayout (panels, BoxLayout.Y_AXIS));
		
		JPanel panel16 = new JPanel();
		panels.add(panel16);
		GridBagLayout gbl_panel16 = new GridBagLayout();
		// Each array has one entry more than the cells used. Column 5, with weight 1.0, takes any
		// extra width, so the label and toggle columns keep their set sizes.
		gbl_panel16.columnWidths = new int[]{220, 0, 100, 220, 0, 170, 0};
		gbl_panel16.rowHeights = new int[]{0, 0};
		gbl_panel16.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel16.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel16.setLayout(gbl_panel16);
		
		JLabel lblNewLabel_10 = new JLabel("Accessory Switch Status");
		GridBagConstraints gbc_lblNewLabel_10 = new GridBagConstraints();
		gbc_lblNewLabel_10.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_10.insets = guiInsets;
		gbc_lblNewLabel_10.gridx = 0;
		gbc_lblNewLabel_10.gridy = 0;
		panel16.add(lblNewLabel_10, gbc_lblNewLabel_10);
		
		// The text stays "ON" whatever the state; only the selected state carries the value, and
		// it starts unselected.
		accToggle = new JToggleButton("ON");		// 初期値OFF
		accToggle.setSelected(false);
		GridBagConstraints gbc_accToggle = new GridBagConstraints();
		gbc_accToggle.insets = guiInsets;
		gbc_accToggle.gridx = 1;
		gbc_accToggle.gridy = 0;
		// Registered after setSelected, so the initial state does not reach stateChanged during
		// construction.
		accToggle.addChangeListener(this);
		panel16.add(accToggle, gbc_accToggle);
		
		JLabel lblNewLabel_9 = new JLabel("Ignition Switch Status");
		GridBagConstraints gbc_lblNewLabel_9 = new GridBagConstraints();
		gbc_lblNewLabel_9.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_9.insets = guiInsets;
		gbc_lblNewLabel_9.gridx = 3;
		gbc_lblNewLabel_9.gridy = 0;
		panel16.add(lblNewLabel_9, gbc_lblNewLabel_9);
		
		igToggle = new JToggleButton("ON");         // 初期値OFF
		igToggle.setSelected(false);
		GridBagConstraints gbc_igToggle = new GridBagConstraints();
		gbc_igToggle.insets = guiInsets;
		gbc_igToggle.gridx = 4;
		gbc_igToggle.gridy = 0;
		igToggle.addChangeListener(this);
		panel16.add(igToggle, gbc_igToggle);
		
		JPanel panel18 = new JPanel();
		panels.add(panel18);
		GridBagLayout gbl_panel18 = new GridBagLayout();
		gbl_panel18.columnWidths = new int[]{220, 0, 100, 220, 0, 170, 0};
		gbl_panel18.rowHeights = new int[]{0, 0, 0};
		gbl_panel18.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel18.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel18.setLayout(gbl_panel18);
		
		JLabel lblNewLabel_8 = new JLabel("Close status of driver door");
		GridBagConstraints gbc_lblNewLabel_8 = new GridBagConstraints();
		gbc_lblNewLabel_8.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_8.insets = guiInsets;
		gbc_lblNewLabel_8.gridx = 0;
		gbc_lblNewLabel_8.gridy = 0;
		panel18.add(lblNewLabel_8, gbc_lblNewLabel_8);
		
	    // Starts selected. stateChanged turns that into the driver bit set by
	    // doorCloseStatus_driver_on, marked OPEN there.
	    closeStatusDriverToggle = new JToggleButton("OPEN");		//初期値OPEN
		closeStatusDriverToggle.setSelected(true);
		GridBagConstraints gbc_closeStatusDriverToggle = new GridBagConstraints();
		gbc_closeStatusDriverToggle.insets = guiInsets;
		gbc_closeStatusDriverToggle.gridx = 1;
		gbc_closeStatusDriverToggle.gridy = 0;
		closeStatusDriverToggle.addChangeListener(this);
		panel18.add(closeStatusDriverToggle, gbc_closeStatusDriverToggle);
		
		JLabel lblNewLabel_11 = new JLabel("Close status of passenger door");
		GridBagConstraints gbc_lblNewLabel_11 = new GridBagConstraints();
		gbc_lblNewLabel_11.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_11.insets = guiInsets;
		gbc_lblNewLabel_11.gridx = 3;
		gbc_lblNewLabel_11.gridy = 0;
		panel18.add(lblNewLabel_11, gbc_lblNewLabel_11);
		
		closeStatusPassengerToggle = new JToggleButton("OPEN");    //初期値OPEN
		closeStatusPassengerToggle.setSelected(true);
		GridBagConstraints gbc_closeStatusPassengerToggle = new GridBagConstraints();
		gbc_closeStatusPassengerToggle.insets = guiInsets;
		gbc_closeStatusPassengerToggle.gridx = 4;
		gbc_closeStatusPassengerToggle.gridy = 0;
		closeStatusPassengerToggle.addChangeListener(this);
		panel18.add(closeStatusPassengerToggle, gbc_closeStatusPassengerToggle);
		
		JLabel lblNewLabel_12 = new JLabel("Close status of rear right door");
		GridBagConstraints gbc_lblNewLabel_12 = new GridBagConstraints();
		gbc_lblNewLabel_12.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_12.insets = guiInsets;
		gbc_lblNewLabel_12.gridx = 0;
		gbc_lblNewLabel_12.gridy = 1;
		panel18.add(lblNewLabel_12, gbc_lblNewLabel_12);
		
		closeStatusRightToggle = new JToggleButton("OPEN");		// 初期値OPEN
		closeStatusRightToggle.setSelected(true);
		GridBagConstraints gbc_closeStatusRightToggle = new GridBagConstraints();
		gbc_closeStatusRightToggle.insets = guiInsets;
		gbc_closeStatusRightToggle.gridx = 1;
		gbc_closeStatusRightToggle.gridy = 1;
		closeStatusRightToggle.addChangeListener(this);
		panel18.add(closeStatusRightToggle, gbc_closeStatusRightToggle);
		
		JLabel lblNewLabel_13 = new JLabel("Close status of rear left door");
		GridBagConstraints gbc_lblNewLabel_13 = new GridBagConstraints();
		gbc_lblNewLabel_13.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_13.insets = guiInsets;
		gbc_lblNewLabel_13.gridx = 3;
		gbc_lblNewLabel_13.gridy = 1;
		panel18.add(lblNewLabel_13, gbc_lblNewLabel_13);
		
		closeStatusLeftToggle = new JToggleButton("OPEN");		// 初期値OPEN
		closeStatusLeftToggle.setSelected(true);
		GridBagConstraints gbc_closeStatusLeftToggle = new GridBagConstraints();
		gbc_closeStatusLeftToggle.insets = guiInsets;
		gbc_closeStatusLeftToggle.gridx = 4;
		gbc_closeStatusLeftToggle.gridy = 1;
		closeStatusLeftToggle.addChangeListener(this);
		panel18.add(closeStatusLeftToggle, gbc_closeStatusLeftToggle);
		
		JPanel panel22 = new JPanel();
		panels.add(panel22);
		GridBagLayout gbl_panel22 = new GridBagLayout();
		gbl_panel22.columnWidths = new int[]{220, 0, 100, 220, 0, 0, 0};
		gbl_panel22.rowHeights = new int[]{0, 0, 0};
		gbl_panel22.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel22.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel22.setLayout(gbl_panel22);
		
		JLabel lblNewLabel_14 = new JLabel("Locked status of driver door");
		GridBagConstraints gbc_lblNewLabel_14 = new GridBagConstraints();
		gbc_lblNewLabel_14.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_14.insets = guiInsets;
		gbc_lblNewLabel_14.gridx = 0;
		gbc_lblNewLabel_14.gridy = 0;
		panel22.add(lblNewLabel_14, gbc_lblNewLabel_14);
		
		// Starts selected. While it stays selected, stateChanged sets the driver bit of
		// doorLockStatus with doorLockStatus_driver_on.
		lockStatusDriverToggle = new JToggleButton("UNLOCK");		// 初期値UNLOCK
		lockStatusDriverToggle.setSelected(true);
		GridBagConstraints gbc_lockStatusDriverToggle = new GridBagConstraints();
		gbc_lockStatusDriverToggle.insets = guiInsets;
		gbc_lockStatusDriverToggle.gridx = 1;
		gbc_lockStatusDriverToggle.gridy = 0;
		lockStatusDriverToggle.addChangeListener(this);
		panel22.add(lockStatusDriverToggle, gbc_lockStatusDriverToggle);
		
		JLabel lblNewLabel_15 = new JLabel("Locked status of passenger door");
		GridBagConstraints gbc_lblNewLabel_15 = new GridBagConstraints();
		gbc_lblNewLabel_15.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_15.insets = guiInsets;
		gbc_lblNewLabel_15.gridx = 3;
		gbc_lblNewLabel_15.gridy = 0;
		panel22.add(lblNewLabel_15, gbc_lblNewLabel_15);
		
		lockStatusPassengerToggle = new JToggleButton("UNLOCK");	// 初期値UNLOCK
		lockStatusPassengerToggle.setSelected(true);
		GridBagConstraints gbc_lockStatusPassengerToggle = new GridBagConstraints();
		gbc_lockStatusPassengerToggle.insets = guiInsets;
		gbc_lockStatusPassengerToggle.gridx = 4;
		gbc_lockStatusPassengerToggle.gridy = 0;
		lockStatusPassengerToggle.addChangeListener(this);
		panel22.add(lockStatusPassengerToggle, gbc_lockStatusPassengerToggle);
		
		JLabel lblNewLabel_16 = new JLabel("Locked status of right door");
		GridBagConstraints gbc_lblNewLabel_16 = new GridBagConstraints();
		gbc_lblNewLabel_16.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_16.insets = guiInsets;
		gbc_lblNewLabel_16.gridx = 0;
		gbc_lblNewLabel_16.gridy = 1;
		panel22.add(lblNewLabel_16, gbc_lblNewLabel_16);
		
		lockStatusRightToggle = new JToggleButton("UNLOCK");		//  初期値UNLOCK
		lockStatusRightToggle.setSelected(true);
		GridBagConstraints gbc_lockStatusRightToggle = new GridBagConstraints();
		gbc_lockStatusRightToggle.insets = guiInsets;
		gbc_lockStatusRightToggle.gridx = 1;
		gbc_lockStatusRightToggle.gridy = 1;
		lockStatusRightToggle.addChangeListener(this);
		panel22.add(lockStatusRightToggle, gbc_lockStatusRightToggle);
		
		JLabel lblNewLabel_17 = new JLabel("Locked status of left door");
		GridBagConstraints gbc_lblNewLabel_17 = new GridBagConstraints();
		gbc_lblNewLabel_17.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_17.insets = guiInsets;
		gbc_lblNewLabel_17.gridx = 3;
		gbc_lblNewLabel_17.gridy = 1;
		panel22.add(lblNewLabel_17, gbc_lblNewLabel_17);
		
		lockStatusLeftToggle = new JToggleButton("UNLOCK");		// 初期値UNLOCK
		lockStatusLeftToggle.setSelected(true);
		GridBagConstraints gbc_lockStatusLeftToggle = new GridBagConstraints();
		gbc_lockStatusLeftToggle.insets = guiInsets;
		gbc_lockStatusLeftToggle.gridx = 4;
		gbc_lockStatusLeftToggle.gridy = 1;
		lockStatusLeftToggle.addChangeListener(this);
		panel22.add(lockStatusLeftToggle, gbc_lockStatusLeftToggle);
		
		JPanel panel26 = new JPanel();
		panels.add(panel26);
		GridBagLayout gbl_panel26 = new GridBagLayout();
		// The row uses the label in column 0, the Hi label and toggle in columns 1 and 2, and the
		// Low label and toggle in columns 4 and 5; column 3 stays empty as a gap.
		gbl_panel26.columnWidths = new int[]{220, 60, 0, 0, 60, 0, 0, 0};
		gbl_panel26.rowHeights = new int[]{0, 0};
		gbl_panel26.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel26.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panel26.setLayout(gbl_panel26);
		
		JLabel lblNewLabel_18 = new JLabel("Status of front light");
		GridBagConstraints gbc_lblNewLabel_18 = new GridBagConstraints();
		gbc_lblNewLabel_18.insets = guiInsets;
		gbc_lblNewLabel_18.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_18.gridx = 0;
		gbc_lblNewLabel_18.gridy = 0;
		panel26.add(lblNewLabel_18, gbc_lblNewLabel_18);
		
		JLabel lblNewLabel_20 = new JLabel("Hi(HEAD)");
		GridBagConstraints gbc_lblNewLabel_20 = new GridBagConstraints();
		gbc_lblNewLabel_20.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_20.insets = guiInsets;
		gbc_lblNewLabel_20.gridx = 1;
		gbc_lblNewLabel_20.gridy = 0;
		panel26.add(lblNewLabel_20, gbc_lblNewLabel_20);
		
		frontLightStatusHiToggle = new JToggleButton("ON");			// 初期値OFF
		frontLightStatusHiToggle.setSelected(false);
		GridBagConstraints gbc_frontLightStatusHiToggle = new GridBagConstraints();
		gbc_frontLightStatusHiToggle.insets = guiInsets;
		gbc_frontLightStatusHiToggle.gridx = 2;
		gbc_frontLightStatusHiToggle.gridy = 0;
		frontLightStatusHiToggle.addChangeListener(this);
		panel26.add(frontLightStatusHiToggle, gbc_frontLightStatusHiToggle);
		
		JLabel lblNewLabel_21 = new JLabel("Low(HEDL)");
		GridBagConstraints gbc_lblNewLabel_21 = new GridBagConstraints();
		gbc_lblNewLabel_21.insets = guiInsets;
		gbc_lblNewLabel_21.gridx = 4;
		gbc_lblNewLabel_21.gridy = 0;
		panel26.add(lblNewLabel_21, gbc_lblNewLabel_21);
		
	    frontLightStatusLowToggle = new JToggleButton("ON");		// 初期値OFF
		frontLightStatusLowToggle.setSelected(false);
		GridBagConstraints gbc_frontLightStatusLowToggle = new GridBagConstraints();
		gbc_frontLightStatusLowToggle.insets = guiInsets;
		// Only this toggle fills its cell in both directions; the other toggles keep their
		// preferred size.
		gbc_frontLightStatusLowToggle.fill = GridBagConstraints.BOTH;
		gbc_frontLightStatusLowToggle.gridx = 5;
		gbc_frontLightStatusLowToggle.gridy = 0;
		frontLightStatusLowToggle.addChangeListener(this);
		panel26.add(frontLightStatusLowToggle, gbc_frontLightStatusLowToggle);
		
		JPanel panel27 = new JPanel();
		panels.add(panel27);
		GridBagLayout gbl_panel27 = new GridBagLayout();
		// Column 2 is 450 pixels wide for the slider, which fills it.
		gbl_panel27.columnWidths = new int[]{220, 0, 450, 0, 0, 0, 0};
		gbl_panel27.rowHeights = new int[]{0, 0};
		gbl_panel27.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel27.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel27.setLayout(gbl_panel27);
		
		JLabel label27 = new JLabel("Engine Water Temperature");
		GridBagConstraints gbc_label27 = new GridBagConstraints();
		gbc_label27.insets = guiInsets;
		gbc_label27.anchor = GridBagConstraints.WEST;
		gbc_label27.gridx = 0;
		gbc_label27.gridy = 0;
		panel27.add(label27, gbc_label27);
		
		// The leading spaces only pad the label.
		final JLabel minlabel27 = new JLabel("    "+Integer.toString(VeSimDef.engineWaterTemperature_min));
		GridBagConstraints gbc_minlabel27 = new GridBagConstraints();
		gbc_minlabel27.anchor = GridBagConstraints.EAST;
		gbc_minlabel27.insets = guiInsets;
		gbc_minlabel27.gridx = 1;
		gbc_minlabel27.gridy = 0;
		panel27.add(minlabel27, gbc_minlabel27);
		
		// Range and start come from VeSimDef, and the value is sent unscaled as
		// engineWaterTemperature.
		slider27 = new JSlider();
		slider27.setMinimum(VeSimDef.engineWaterTemperature_min);
		slider27.setMaximum(VeSimDef.engineWaterTemperature_max);
		slider27.setValue(VeSimDef.engineWaterTemperature_init);   // 初期値
		GridBagConstraints gbc_slider27 = new GridBagConstraints();
		gbc_slider27.fill = GridBagConstraints.BOTH;
		gbc_slider27.insets = guiInsets;
		gbc_slider27.gridx = 2;
		gbc_slider27.gridy = 0;
		slider27.addChangeListener(this);		// 監視設定
		panel27.add(slider27, gbc_slider27);
		
		// The min and max labels here are built from the same VeSimDef constants as the slider, so
		// they follow any change to those constants.
		final JLabel maxlabel27 = new JLabel(Integer.toString(VeSimDef.engineWaterTemperature_max));
		GridBagConstraints gbc_maxlabel27 = new GridBagConstraints();
		gbc_maxlabel27.anchor = GridBagConstraints.WEST;
		gbc_maxlabel27.insets = guiInsets;
		gbc_maxlabel27.gridx = 3;
		gbc_maxlabel27.gridy = 0;
		panel27.add(maxlabel27, gbc_maxlabel27);
		
		// Starts with the slider value; stateChanged rewrites it whenever the value differs from
		// veData.
		currentlabel27 = new JLabel(Integer.toString(slider27.getValue()));
		GridBagConstraints gbc_currentlabel27 = new GridBagConstraints();
		gbc_currentlabel27.insets = guiInsets;
		gbc_currentlabel27.gridx = 4;
		gbc_currentlabel27.gridy = 0;
		panel27.add(currentlabel27, gbc_currentlabel27);
		
		JPanel panel28 = new JPanel();
		panels.add(panel28);
		GridBagLayout gbl_panel28 = new GridBagLayout();
		gbl_panel28.columnWidths = new int[]{220, 0, 450, 0, 0, 0, 0};
		gbl_panel28.rowHeights = new int[]{0, 0};
		gbl_panel28.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel28.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel28.setLayout(gbl_panel28);
		
		JLabel label28 = new JLabel("Outside Temperature");
		GridBagConstraints gbc_label28 = new GridBagConstraints();
		gbc_label28.anchor = GridBagConstraints.WEST;
		// A new Insets with the same 5-pixel margins as guiInsets.
		gbc_label28.insets = new Insets(5, 5, 5, 5);
		gbc_label28.gridx = 0;
		gbc_label28.gridy = 0;
		panel28.add(label28, gbc_label28);
		
		final JLabel minlabel28 = new JLabel(Integer.toString(VeSimDef.outsideTemperature_min));
		GridBagConstraints gbc_minlabel28 = new GridBagConstraints();
		gbc_minlabel28.anchor = GridBagConstraints.EAST;
		gbc_minlabel28.insets = new Insets(5, 5, 5, 5);
		gbc_minlabel28.gridx = 1;
		gbc_minlabel28.gridy = 0;
		panel28.add(minlabel28, gbc_minlabel28);
		
	    slider28 = new JSlider();
		slider28.setMinimum(VeSimDef.outsideTemperature_min);
		slider28.setMaximum(VeSimDef.outsideTemperature_max);
		slider28.setValue(VeSimDef.outsideTemperature_init);   // 初期値
	    // Registered after setValue, like the other controls, so construction sends no event.
	    slider28.addChangeListener(this);
		GridBagConstraints gbc_slider28 = new GridBagConstraints();
		gbc_slider28.fill = GridBagConstraints.BOTH;
		gbc_slider28.insets = guiInsets;
		gbc_slider28.gridx = 2;
		gbc_slider28.gridy = 0;
		panel28.add(slider28, gbc_slider28);
		
		final JLabel maxlabel28 = new JLabel("  "+Integer.toString(VeSimDef.outsideTemperature_max));
		GridBagConstraints gbc_maxlabel28 = new GridBagConstraints();
		gbc_maxlabel28.anchor = GridBagConstraints.WEST;
		gbc_maxlabel28.insets = guiInsets;
		gbc_maxlabel28.gridx = 3;
	    gbc_maxlabel28.gridy = 0;
		panel28.add(maxlabel28, gbc_maxlabel28);
		
		currentlabel28 = new JLabel(Integer.toString(slider28.getValue()));
		GridBagConstraints gbc_currentlabel28 = new GridBagConstraints();
		gbc_currentlabel28.insets = guiInsets;
		gbc_currentlabel28.gridx = 4;
		gbc_currentlabel28.gridy = 0;
		panel28.add(currentlabel28, gbc_currentlabel28);
	}
	
	// オペレーションタブ構築
	private void buildOperationTab(){
		
		// Builds the driving tab: a row of range radio buttons, the gear combo, and the brake
		// pedal and parking brake toggles, each in its own row panel.
		operationTab = new JPanel();
		tabbedPane.addTab("drivingOperation", null, operationTab, null);
		
		JPanel panelo=new JPanel();
		panelo.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelo.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		operationTab.add(panelo);
		panelo.setLayout(new BoxLayout (panelo, BoxLayout.Y_AXIS));
		
		JPanel panel12 = new JPanel();
		panelo.add(panel12);
		GridBagLayout gbl_panel12 = new GridBagLayout();
		gbl_panel12.columnWidths = new int[]{120, 120, 120, 120, 120, 120, 100, 0};
		gbl_panel12.rowHeights = new int[]{21, 0};
		gbl_panel12.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel12.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel12.setLayout(gbl_panel12);
        
		parkingChk = new JRadioButton("Parking");
	    // Parking is the initial range. It is set before the listener is added, so a later
	    // stateChanged picks it up first.
	    parkingChk.setSelected(true);		// 初期値Parking
		parkingChk.addChangeListener(this);
		GridBagConstraints gbc_parkingChk = new GridBagConstraints();
		gbc_parkingChk.insets = guiInsets;
		gbc_parkingChk.gridx = 1;
		gbc_parkingChk.gridy = 0;
		panel12.add(parkingChk, gbc_parkingChk);
		
		reverseChk = new JRadioButton("Reverse");
		GridBagConstraints gbc_reverseChk = new GridBagConstraints();
		gbc_reverseChk.insets = guiInsets;
		gbc_reverseChk.gridx = 2;
		gbc_reverseChk.gridy = 0;
		reverseChk.addChangeListener(this);
		panel12.add(reverseChk, gbc_reverseChk);
		
		neutralChk = new JRadioButton("Neutral");
		GridBagConstraints gbc_neutralChk = new GridBagConstraints();
		gbc_neutralChk.insets = guiInsets;
		gbc_neutralChk.gridx = 3;
		gbc_neutralChk.gridy = 0;
		neutralChk.addChangeListener(this);
		panel12.add(neutralChk, gbc_neutralChk);
		
		driveChk = new JRadioButton("Drive");
		GridBagConstraints gbc_driveChk = new GridBagConstraints();
		gbc_driveChk.insets = guiInsets;
		gbc_driveChk.gridx = 4;
		gbc_driveChk.gridy = 0;
		driveChk.addChangeListener(this);
		panel12.add(driveChk, gbc_driveChk);
		
		engineBrakeChk = new JRadioButton("Engine Brake(low gear)");
		GridBagConstraints gbc_engineBrakeChk = new GridBagConstraints();
		gbc_engineBrakeChk.insets = guiInsets;
		gbc_engineBrakeChk.gridx = 5;
		gbc_engineBrakeChk.gridy = 0;
		engineBrakeChk.addChangeListener(this);
		panel12.add(engineBrakeChk, gbc_engineBrakeChk);
	    
	    // The group makes selecting one button deselect the previous one, which fires change
	    // events on both. stateChanged handles this by reading which button is selected now.
	    ButtonGroup group = new ButtonGroup();
	    group.add(parkingChk);
	    group.add(reverseChk);
	    group.add(neutralChk);
	    group.add(driveChk);
	    group.add(engineBrakeChk);
		
		// Added after the buttons but placed in column 0 by gridx, so it appears left of them.
		JLabel lblNewLabel_4 = new JLabel("Transmission range");
		GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
		gbc_lblNewLabel_4.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_4.insets = guiInsets;
		gbc_lblNewLabel_4.gridx = 0;
		gbc_lblNewLabel_4.gridy = 0;
		panel12.add(lblNewLabel_4, gbc_lblNewLabel_4);
		
		JPanel panel13 = new JPanel();
		panelo.add(panel13);
		GridBagLayout gbl_panel13 = new GridBagLayout();
		gbl_panel13.columnWidths = new int[]{150, 100, 0, 0};
		gbl_panel13.rowHeights = new int[]{0, 0};
		gbl_panel13.columnWeights = new double[]{0.0, 0.0, 4.0, Double.MIN_VALUE};
		gbl_panel13.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel13.setLayout(gbl_panel13);
		
		JLabel lblNewLabel_5 = new JLabel("Gear position");
		GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
		gbc_lblNewLabel_5.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_5.insets = guiInsets;
		gbc_lblNewLabel_5.gridx = 0;
		gbc_lblNewLabel_5.gridy = 0;
		panel13.add(lblNewLabel_5, gbc_lblNewLabel_5);
		
		gearCmb = new JComboBox();
		// The model holds the enum constants in declaration order, so the selected index equals
		// that constant's ordinal.
		gearCmb.setModel(new DefaultComboBoxModel(VeSimDef.TransmissionGearPosition.values()));
		// A selection fires itemStateChanged, which checks this combo and transmissionCombo on
		// every call.
		gearCmb.addItemListener(this);
		GridBagConstraints gbc_gearCmb = new GridBagConstraints();
		gbc_gearCmb.insets = guiInsets;
		gbc_gearCmb.fill = GridBagConstraints.HORIZONTAL;
		gbc_gearCmb.gridx = 1;
		gbc_gearCmb.gridy = 0;
		panel13.add(gearCmb, gbc_gearCmb);
		
		JPanel panel14 = new JPanel();
		panelo.add(panel14);
		GridBagLayout gbl_panel14 = new GridBagLayout();
		gbl_panel14.columnWidths = new int[]{150, 50, 125, 0};
		gbl_panel14.rowHeights = new int[]{21, 0};
		gbl_panel14.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel14.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel14.setLayout(gbl_panel14);
		
		JLabel lblNewLabel_6 = new JLabel("Bbrake Pedal Status");
		GridBagConstraints gbc_lblNewLabel_6 = new GridBagConstraints();
		gbc_lblNewLabel_6.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_6.insets = guiInsets;
		gbc_lblNewLabel_6.gridx = 0;
		gbc_lblNewLabel_6.gridy = 0;
		panel14.add(lblNewLabel_6, gbc_lblNewLabel_6);
		
		// The text stays "Step-On"; only the selected state is sent as brakePedalStatus.
		brakePedalToggle = new JToggleButton("Step-On");		 // 初期値OFF
		brakePedalToggle.setSelected(false);
		GridBagConstraints gbc_brakePedalToggle = new GridBagConstraints();
		gbc_brakePedalToggle.insets = guiInsets;
		gbc_brakePedalToggle.anchor = GridBagConstraints.NORTHWEST;
		gbc_brakePedalToggle.gridx = 1;
		gbc_brakePedalToggle.gridy = 0;
		brakePedalToggle.addChangeListener(this);
		panel14.add(brakePedalToggle, gbc_brakePedalToggle);
		
		JPanel panel15 = new JPanel();
		panelo.add(panel15);
		GridBagLayout gbl_panel15 = new GridBagLayout();
		gbl_panel15.columnWidths = new int[]{150, 50, 125, 0};
		gbl_panel15.rowHeights = new int[]{21, 0};
		gbl_panel15.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel15.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel15.setLayout(gbl_panel15);
		
		JLabel lblNewLabel_7 = new JLabel("Parking Brake Status");
		GridBagConstraints gbc_lblNewLabel_7 = new GridBagConstraints();
		gbc_lblNewLabel_7.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_7.insets = guiInsets;
		gbc_lblNewLabel_7.gridx = 0;
		gbc_lblNewLabel_7.gridy = 0;
		panel15.add(lblNewLabel_7, gbc_lblNewLabel_7);
		
		// The text stays "Pull-Up"; only the selected state is sent as parkingBrakeStatus.
		parkingBrakeToggle = new JToggleButton("Pull-Up");		 // 初期値OFF
		parkingBrakeToggle.setSelected(false);
		GridBagConstraints gbc_parkingBrakeToggle = new GridBagConstraints();
		gbc_parkingBrakeToggle.insets = guiInsets;
		gbc_parkingBrakeToggle.anchor = GridBagConstraints.NORTHWEST;
		gbc_parkingBrakeToggle.gridx = 1;
		gbc_parkingBrakeToggle.gridy = 0;
		parkingBrakeToggle.addChangeListener(this);
		panel15.add(parkingBrakeToggle, gbc_parkingBrakeToggle);
		
	}
	
	// 車両挙動タブ構築
	private void buildBehaviorTab(){
		// タブ設定
		behaviorTab = new JPanel();
		// Added first, so this tab is the one shown when the window opens.
		tabbedPane.addTab("vehicleBehavior", null, behaviorTab, null);
		// FlowLayout centres the bordered panel horizontally in the tab.
		behaviorTab.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		JPanel panelb=new JPanel();
		panelb.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		panelb.setAlignmentX(Component.LEFT_ALIGNMENT);
		behaviorTab.add(panelb);
		panelb.setLayout(new BoxLayout (panelb, BoxLayout.Y_AXIS));
		
		JPanel panel1 = new JPanel();
		panelb.add(panel1);
		GridBagLayout gbl_panel1 = new GridBagLayout();
		gbl_panel1.columnWidths = new int[]{220, 50, 459, 50, 50, 0, 0};
		gbl_panel1.rowHeights = new int[]{23, 0, 0};
		gbl_panel1.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel1.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel1.setLayout(gbl_panel1);
		
	    final JLabel label1 = new JLabel("Steer rotate angle");
		GridBagConstraints gbc_label1 = new GridBagConstraints();
		gbc_label1.insets = guiInsets;
		gbc_label1.anchor = GridBagConstraints.WEST;
		gbc_label1.fill = GridBagConstraints.VERTICAL;
		gbc_label1.gridx = 0;
		gbc_label1.gridy = 0;
		panel1.add(label1, gbc_label1);
		
		// Fixed text for the left end. The slider runs from -100 to 100 and is scaled by
		// VeSimDef.steeringAngle_max in stateChanged, so this label does not follow that constant.
		final JLabel minlabel1 = new JLabel("-720");
		GridBagConstraints gbc_minlabel1 = new GridBagConstraints();
		gbc_minlabel1.anchor = GridBagConstraints.EAST;
		gbc_minlabel1.insets = guiInsets;
		gbc_minlabel1.fill = GridBagConstraints.VERTICAL;
		gbc_minlabel1.gridx = 1;
		gbc_minlabel1.gridy = 0;
		panel1.add(minlabel1, gbc_minlabel1);
		
		slider1 = new JSlider();
	    // The slider position is a percentage of steeringAngle_max: 50 gives half the maximum, and
	    // -100 gives the maximum negated.
	    slider1.setMinimum(-100);
		slider1.setMaximum(100);
		slider1.setValue(0);
		// Preferred width 400 inside the 459-pixel column; fill BOTH stretches the slider to the
		// cell.
		slider1.setPreferredSize(new Dimension(400, 23));
		GridBagConstraints gbc_slider1 = new GridBagConstraints();
		gbc_slider1.insets = guiInsets;
		gbc_slider1.fill = GridBagConstraints.BOTH;
		gbc_slider1.gridx = 2;
		gbc_slider1.gridy = 0;
		slider1.addChangeListener(this);		// 監視設定
	    panel1.add(slider1, gbc_slider1);
		
	    final JLabel maxlabel1 = new JLabel("720");
	    GridBagConstraints gbc_maxlabel1 = new GridBagConstraints();
	    gbc_maxlabel1.anchor = GridBagConstraints.WEST;
	    gbc_maxlabel1.insets = guiInsets;
	    gbc_maxlabel1.fill = GridBagConstraints.VERTICAL;
	    gbc_maxlabel1.gridx = 3;
	    gbc_maxlabel1.gridy = 0;
		panel1.add(maxlabel1, gbc_maxlabel1);
		
		// Shows "0" until the first change; after that, stateChanged writes the scaled value cut
		// to one decimal.
		currentlabel1 = new JLabel(Integer.toString(slider1.getValue()));
		currentlabel1.setHorizontalAlignment(SwingConstants.CENTER);
		currentlabel1.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gbc_currentlabel1 = new GridBagConstraints();
		gbc_currentlabel1.insets = guiInsets;
		gbc_currentlabel1.fill = GridBagConstraints.BOTH;
		gbc_currentlabel1.gridx = 4;
		gbc_currentlabel1.gridy = 0;
		panel1.add(currentlabel1, gbc_currentlabel1);
		
		// An empty label holds column 5, which has a width of 0 in the column array.
		JLabel lblNewLabel_3 = new JLabel("");
		lblNewLabel_3.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.insets = guiInsets;
		gbc_lblNewLabel_3.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_3.gridx = 5;
		gbc_lblNewLabel_3.gridy = 0;
		panel1.add(lblNewLabel_3, gbc_lblNewLabel_3);
	
		JPanel panel2 = new JPanel();
		panelb.add(panel2);
		GridBagLayout gbl_panel2 = new GridBagLayout();
		gbl_panel2.columnWidths = new int[]{220, 50, 459, 50, 50, 0, 0};
		gbl_panel2.rowHeights = new int[]{23, 0, 0};
		gbl_panel2.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel2.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel2.setLayout(gbl_panel2);
		
		final JLabel label2 = new JLabel("Throttle open rate (%)");
		GridBagConstraints gbc_label2 = new GridBagConstraints();
		gbc_label2.insets = guiInsets;
		gbc_label2.fill = GridBagConstraints.VERTICAL;
		gbc_label2.anchor = GridBagConstraints.WEST;
		gbc_label2.gridx = 0;
		gbc_label2.gridy = 0;
		panel2.add(label2, gbc_label2);
		
		final JLabel minlabel2 = new JLabel("0");
		GridBagConstraints gbc_minlabel2 = new GridBagConstraints();
		gbc_minlabel2.anchor = GridBagConstraints.EAST;
		gbc_minlabel2.insets = guiInsets;
		gbc_minlabel2.fill = GridBagConstraints.VERTICAL;
		gbc_minlabel2.gridx = 1;
		gbc_minlabel2.gridy = 0;
		panel2.add(minlabel2, gbc_minlabel2);
		
		// The throttle range comes from VeSimDef and is sent unscaled, while the end labels next
		// to it are fixed text.
		slider2 = new JSlider();
		slider2.setMinimum(VeSimDef.throttlePosition_min);
		slider2.setMaximum(VeSimDef.throttlePosition_max);
		slider2.setValue(VeSimDef.throttlePosition_init);
		slider2.setPreferredSize(new Dimension(400, 23));
		GridBagConstraints gbc_slider2 = new GridBagConstraints();
		gbc_slider2.insets = guiInsets;
		gbc_slider2.fill = GridBagConstraints.BOTH;
		gbc_slider2.gridx = 2;
		gbc_slider2.gridy = 0;
		slider2.addChangeListener(this);		// 監視設定
	    panel2.add(slider2, gbc_slider2);
		
	    final JLabel maxlabel2 = new JLabel("100");
	    GridBagConstraints gbc_maxlabel2 = new GridBagConstraints();
	    gbc_maxlabel2.anchor = GridBagConstraints.WEST;
	    gbc_maxlabel2.insets = guiInsets;
	    gbc_maxlabel2.fill = GridBagConstraints.VERTICAL;
	    gbc_maxlabel2.gridx = 3;
	    gbc_maxlabel2.gridy = 0;
		panel2.add(maxlabel2, gbc_maxlabel2);
	    
		currentlabel2 = new JLabel(Integer.toString(slider2.getValue()));
		currentlabel2.setHorizontalAlignment(SwingConstants.CENTER);
		currentlabel2.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gbc_currentlabel2 = new GridBagConstraints();
		gbc_currentlabel2.insets = guiInsets;
		gbc_currentlabel2.fill = GridBagConstraints.BOTH;
		gbc_currentlabel2.gridx = 4;
		gbc_currentlabel2.gridy = 0;
		panel2.add(currentlabel2, gbc_currentlabel2);
		
		JLabel label_5 = new JLabel("");
		GridBagConstraints gbc_label_5 = new GridBagConstraints();
		gbc_label_5.insets = guiInsets;
		gbc_label_5.fill = GridBagConstraints.BOTH;
		gbc_label_5.gridx = 5;
		gbc_label_5.gridy = 0;
		panel2.add(label_5, gbc_label_5);
		
		JPanel panel3 = new JPanel();
		panelb.add(panel3);
		GridBagLayout gbl_panel3 = new GridBagLayout();
		gbl_panel3.columnWidths = new int[]{220, 50, 459, 50, 50, 0, 0};
		gbl_panel3.rowHeights = new int[]{23, 0, 0};
		gbl_panel3.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel3.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel3.setLayout(gbl_panel3);
		
		final JLabel label3 = new JLabel("Vehicle speed (km/h)");
		GridBagConstraints gbc_label3 = new GridBagConstraints();
		gbc_label3.insets = guiInsets;
		gbc_label3.fill = GridBagConstraints.VERTICAL;
		gbc_label3.anchor = GridBagConstraints.WEST;
		gbc_label3.gridx = 0;
		gbc_label3.gridy = 0;
		panel3.add(label3, gbc_label3);
		
		JLabel minlabel3 = new JLabel("-40");
		GridBagConstraints gbc_minlabel3 = new GridBagConstraints();
		gbc_minlabel3.anchor = GridBagConstraints.EAST;
		gbc_minlabel3.insets = guiInsets;
		gbc_minlabel3.fill = GridBagConstraints.VERTICAL;
		gbc_minlabel3.gridx = 1;
		gbc_minlabel3.gridy = 0;
		panel3.add(minlabel3, gbc_minlabel3);
		
		slider3 = new JSlider();
		// This scale is uneven. Positions 1 to 90 map to a fraction of vehicleSpeed_max. Positions
		// -1 to -10 map to 4 per step (40 * n / 10), so -10 gives -40.0.
		slider3.setMinimum(-10);
		slider3.setMaximum(90);
		slider3.setValue(0);
		slider3.addChangeListener(this);		// 監視設定
		slider3.setPreferredSize(new Dimension(400, 23));
		GridBagConstraints gbc_slider = new GridBagConstraints();
		gbc_slider.insets = guiInsets;
		gbc_slider.fill = GridBagConstraints.BOTH;
		gbc_slider.gridx = 2;
		gbc_slider.gridy = 0;
	    panel3.add(slider3, gbc_slider);
		
	    // Fixed end text. The top value sent is VeSimDef.vehicleSpeed_max, reached at position 90.
	    final JLabel maxlabel3 = new JLabel("328");
	    GridBagConstraints gbc_maxlabel3 = new GridBagConstraints();
	    gbc_maxlabel3.anchor = GridBagConstraints.WEST;
	    gbc_maxlabel3.insets = guiInsets;
	    gbc_maxlabel3.fill = GridBagConstraints.VERTICAL;
	    gbc_maxlabel3.gridx = 3;
	    gbc_maxlabel3.gridy = 0;
		panel3.add(maxlabel3, gbc_maxlabel3);
		
		currentlabel3 = new JLabel(Integer.toString(slider3.getValue()));
		currentlabel3.setHorizontalAlignment(SwingConstants.CENTER);
		currentlabel3.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gbc_currentlabel3 = new GridBagConstraints();
		gbc_currentlabel3.insets = guiInsets;
		gbc_currentlabel3.fill = GridBagConstraints.BOTH;
		gbc_currentlabel3.gridx = 4;
		gbc_currentlabel3.gridy = 0;
		panel3.add(currentlabel3, gbc_currentlabel3);
		
		JLabel label_10 = new JLabel("");
		GridBagConstraints gbc_label_10 = new GridBagConstraints();
		gbc_label_10.insets = guiInsets;
		gbc_label_10.fill = GridBagConstraints.BOTH;
		gbc_label_10.gridx = 5;
		gbc_label_10.gridy = 0;
		panel3.add(label_10, gbc_label_10);
		
		JPanel panel4 = new JPanel();
		panelb.add(panel4);
		GridBagLayout gbl_panel4 = new GridBagLayout();
		gbl_panel4.columnWidths = new int[]{220, 50, 459, 50, 50, 0, 0};
		gbl_panel4.rowHeights = new int[]{23, 0, 0};
		gbl_panel4.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel4.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel4.setLayout(gbl_panel4);
		
		final JLabel label4 = new JLabel("Engine rotate speed (rpm)");
		GridBagConstraints gbc_label4 = new GridBagConstraints();
		gbc_label4.insets = guiInsets;
		gbc_label4.fill = GridBagConstraints.VERTICAL;
		gbc_label4.anchor = GridBagConstraints.WEST;
		gbc_label4.gridx = 0;
		gbc_label4.gridy = 0;
		panel4.add(label4, gbc_label4);
		
		final JLabel minlabel4 = new JLabel("0");
		GridBagConstraints gbc_minlabel4 = new GridBagConstraints();
		gbc_minlabel4.anchor = GridBagConstraints.EAST;
		gbc_minlabel4.insets = guiInsets;
		gbc_minlabel4.fill = GridBagConstraints.VERTICAL;
		gbc_minlabel4.gridx = 1;
		gbc_minlabel4.gridy = 0;
		panel4.add(minlabel4, gbc_minlabel4);
		
		slider4 = new JSlider();
		// The engine speed range comes from VeSimDef, and the value is sent unscaled through
		// sendIntegerFrame.
		slider4.setMinimum(VeSimDef.engineSpeed_min);
		slider4.setMaximum(VeSimDef.engineSpeed_max);
		slider4.setValue(VeSimDef.engineSpeed_init);
		slider4.addChangeListener(this);		// 監視設定
		slider4.setPreferredSize(new Dimension(400, 23));
		GridBagConstraints gbc_slider4 = new GridBagConstraints();
		gbc_slider4.insets = guiInsets;
		gbc_slider4.fill = GridBagConstraints.BOTH;
		gbc_slider4.gridx = 2;
		gbc_slider4.gridy = 0;
	    panel4.add(slider4, gbc_slider4);
		
		JLabel maxlabel4 = new JLabel("15625");
		GridBagConstraints gbc_maxlabel4 = new GridBagConstraints();
		gbc_maxlabel4.anchor = GridBagConstraints.WEST;
		gbc_maxlabel4.insets = guiInsets;
		gbc_maxlabel4.fill = GridBagConstraints.VERTICAL;
		gbc_maxlabel4.gridx = 3;
		gbc_maxlabel4.gridy = 0;
		panel4.add(maxlabel4, gbc_maxlabel4);
	    
		currentlabel4 = new JLabel(Integer.toString(slider4.getValue()));
		currentlabel4.setHorizontalAlignment(SwingConstants.CENTER);
		currentlabel4.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gbc_currentlabel4 = new GridBagConstraints();
		gbc_currentlabel4.insets = guiInsets;
		gbc_currentlabel4.fill = GridBagConstraints.BOTH;
		gbc_currentlabel4.gridx = 4;
		gbc_currentlabel4.gridy = 0;
		panel4.add(currentlabel4, gbc_currentlabel4);
		
		JLabel label_15 = new JLabel("");
		GridBagConstraints gbc_label_15 = new GridBagConstraints();
		gbc_label_15.fill = GridBagConstraints.BOTH;
		gbc_label_15.insets = guiInsets;
		gbc_label_15.gridx = 5;
		gbc_label_15.gridy = 0;
		panel4.add(label_15, gbc_label_15);
		
		JPanel panel8 = new JPanel();
		panelb.add(panel8);
		GridBagLayout gbl_panel8 = new GridBagLayout();
		gbl_panel8.columnWidths = new int[]{220, 50, 459, 50, 50, 0, 0};
		gbl_panel8.rowHeights = new int[]{23, 0, 0};
		gbl_panel8.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel8.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel8.setLayout(gbl_panel8);
		
		final JLabel label8 = new JLabel("Acceleration (m/s2)");
		GridBagConstraints gbc_label8 = new GridBagConstraints();
		gbc_label8.insets = guiInsets;
		gbc_label8.fill = GridBagConstraints.VERTICAL;
		gbc_label8.anchor = GridBagConstraints.WEST;
		gbc_label8.gridx = 0;
		gbc_label8.gridy = 0;
		panel8.add(label8, gbc_label8);
		
		JLabel minlabel8 = new JLabel("-19");
		GridBagConstraints gbc_minlabel8 = new GridBagConstraints();
		gbc_minlabel8.anchor = GridBagConstraints.EAST;
		gbc_minlabel8.insets = guiInsets;
		gbc_minlabel8.fill = GridBagConstraints.VERTICAL;
		gbc_minlabel8.gridx = 1;
		gbc_minlabel8.gridy = 0;
		panel8.add(minlabel8, gbc_minlabel8);
		
		slider8 = new JSlider();
		// The position is a percentage of accelerationX_max, scaled the same way as the steering
		// angle.
		slider8.setMinimum(-100);
		slider8.setMaximum(100);
		slider8.setValue(0);
		slider8.addChangeListener(this);		// 監視設定
		slider8.setPreferredSize(new Dimension(400, 23));
		GridBagConstraints gbc_slider8 = new GridBagConstraints();
		gbc_slider8.insets = guiInsets;
		gbc_slider8.fill = GridBagConstraints.BOTH;
		gbc_slider8.gridx = 2;
		gbc_slider8.gridy = 0;
	    panel8.add(slider8, gbc_slider8);
		
		JLabel maxlabel8 = new JLabel("19");
		GridBagConstraints gbc_maxlabel8 = new GridBagConstraints();
		gbc_maxlabel8.anchor = GridBagConstraints.WEST;
		gbc_maxlabel8.insets = guiInsets;
		gbc_maxlabel8.fill = GridBagConstraints.VERTICAL;
		gbc_maxlabel8.gridx = 3;
		gbc_maxlabel8.gridy = 0;
		panel8.add(maxlabel8, gbc_maxlabel8);
	    
		currentlabel8 = new JLabel(Integer.toString(slider8.getValue()));
		currentlabel8.setHorizontalAlignment(SwingConstants.CENTER);
		currentlabel8.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gbc_currentlabel8 = new GridBagConstraints();
		gbc_currentlabel8.insets = guiInsets;
		gbc_currentlabel8.fill = GridBagConstraints.BOTH;
		gbc_currentlabel8.gridx = 4;
		gbc_currentlabel8.gridy = 0;
		panel8.add(currentlabel8, gbc_currentlabel8);
		
		JLabel label_20 = new JLabel("");
		GridBagConstraints gbc_label_20 = new GridBagConstraints();
		gbc_label_20.insets = guiInsets;
		gbc_label_20.fill = GridBagConstraints.BOTH;
		gbc_label_20.gridx = 5;
		gbc_label_20.gridy = 0;
		panel8.add(label_20, gbc_label_20);
		
		JPanel panel9 = new JPanel();
		panelb.add(panel9);
		GridBagLayout gbl_panel9 = new GridBagLayout();
		gbl_panel9.columnWidths = new int[]{220, 50, 459, 50, 50, 0, 0};
		gbl_panel9.rowHeights = new int[]{23, 0, 0};
		gbl_panel9.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel9.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel9.setLayout(gbl_panel9);
		
		final JLabel label9 = new JLabel("Lateral acceleration (m/s2)");
		GridBagConstraints gbc_label9 = new GridBagConstraints();
		gbc_label9.insets = guiInsets;
		gbc_label9.fill = GridBagConstraints.VERTICAL;
		gbc_label9.anchor = GridBagConstraints.WEST;
		gbc_label9.gridx = 0;
		gbc_label9.gridy = 0;
		panel9.add(label9, gbc_label9);
		
		JLabel minlabel9 = new JLabel("-19");
		GridBagConstraints gbc_minlabel9 = new GridBagConstraints();
		gbc_minlabel9.anchor = GridBagConstraints.EAST;
		gbc_minlabel9.insets = guiInsets;
		gbc_minlabel9.fill = GridBagConstraints.VERTICAL;
		gbc_minlabel9.gridx = 1;
		gbc_minlabel9.gridy = 0;
		panel9.add(minlabel9, gbc_minlabel9);
		
		slider9 = new JSlider();
		// The position is a percentage of accelerationY_max.
		slider9.setMinimum(-100);
		slider9.setMaximum(100);
		slider9.setValue(0);
		slider9.addChangeListener(this);		// 監視設定
		slider9.setPreferredSize(new Dimension(400, 23));
		GridBagConstraints gbc_slider9 = new GridBagConstraints();
		gbc_slider9.insets = guiInsets;
		gbc_slider9.fill = GridBagConstraints.BOTH;
		gbc_slider9.gridx = 2;
		gbc_slider9.gridy = 0;
	    panel9.add(slider9, gbc_slider9);
		
		JLabel maxlabel9 = new JLabel("19");
		GridBagConstraints gbc_maxlabel9 = new GridBagConstraints();
		gbc_maxlabel9.anchor = GridBagConstraints.WEST;
		gbc_maxlabel9.insets = guiInsets;
		gbc_maxlabel9.fill = GridBagConstraints.VERTICAL;
		gbc_maxlabel9.gridx = 3;
		gbc_maxlabel9.gridy = 0;
		panel9.add(maxlabel9, gbc_maxlabel9);
	    
		currentlabel9 = new JLabel(Integer.toString(slider9.getValue()));
		currentlabel9.setHorizontalAlignment(SwingConstants.CENTER);
		currentlabel9.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gbc_currentlabel9 = new GridBagConstraints();
		gbc_currentlabel9.insets = guiInsets;
		gbc_currentlabel9.fill = GridBagConstraints.BOTH;
		gbc_currentlabel9.gridx = 4;
		gbc_currentlabel9.gridy = 0;
		panel9.add(currentlabel9, gbc_currentlabel9);
		
		JLabel label_25 = new JLabel("");
		GridBagConstraints gbc_label_25 = new GridBagConstraints();
		gbc_label_25.insets = guiInsets;
		gbc_label_25.fill = GridBagConstraints.BOTH;
		gbc_label_25.gridx = 5;
		gbc_label_25.gridy = 0;
		panel9.add(label_25, gbc_label_25);
		
		JPanel panel10 = new JPanel();
		panelb.add(panel10);
		GridBagLayout gbl_panel10 = new GridBagLayout();
		gbl_panel10.columnWidths = new int[]{220, 50, 459, 50, 50, 0, 0};
		gbl_panel10.rowHeights = new int[]{23, 0, 0};
		gbl_panel10.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel10.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel10.setLayout(gbl_panel10);
		
		final JLabel label10 = new JLabel("Yaw rate (radian per second)");
		GridBagConstraints gbc_label10 = new GridBagConstraints();
		gbc_label10.insets = guiInsets;
		gbc_label10.fill = GridBagConstraints.VERTICAL;
		gbc_label10.anchor = GridBagConstraints.WEST;
		gbc_label10.gridx = 0;
		gbc_label10.gridy = 0;
		panel10.add(label10, gbc_label10);
		
		JLabel minlabel10 = new JLabel("-125");
		GridBagConstraints gbc_minlabel10 = new GridBagConstraints();
		gbc_minlabel10.anchor = GridBagConstraints.EAST;
		gbc_minlabel10.insets = guiInsets;
		gbc_minlabel10.fill = GridBagConstraints.VERTICAL;
		gbc_minlabel10.gridx = 1;
		gbc_minlabel10.gridy = 0;
		panel10.add(minlabel10, gbc_minlabel10);
		
		slider10 = new JSlider();
		// The position is a percentage of yawRate_max.
		slider10.setMinimum(-100);
		slider10.setMaximum(100);
		slider10.setValue(0);
		slider10.addChangeListener(this);		// 監視設定
		slider10.setPreferredSize(new Dimension(400, 23));
		GridBagConstraints gbc_slider10 = new GridBagConstraints();
		gbc_slider10.insets = guiInsets;
		gbc_slider10.fill = GridBagConstraints.BOTH;
		gbc_slider10.gridx = 2;
		gbc_slider10.gridy = 0;
	    panel10.add(slider10, gbc_slider10);
		
		JLabel maxlabel10 = new JLabel("125");
		GridBagConstraints gbc_maxlabel10 = new GridBagConstraints();
		gbc_maxlabel10.anchor = GridBagConstraints.WEST;
		gbc_maxlabel10.insets = guiInsets;
		gbc_maxlabel10.fill = GridBagConstraints.VERTICAL;
		gbc_maxlabel10.gridx = 3;
		gbc_maxlabel10.gridy = 0;
		panel10.add(maxlabel10, gbc_maxlabel10);
	    
		currentlabel10 = new JLabel(Integer.toString(slider10.getValue()));
		currentlabel10.setHorizontalAlignment(SwingConstants.CENTER);
		currentlabel10.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gbc_currentlabel10 = new GridBagConstraints();
		gbc_currentlabel10.insets = guiInsets;
		gbc_currentlabel10.fill = GridBagConstraints.BOTH;
		gbc_currentlabel10.gridx = 4;
		gbc_currentlabel10.gridy = 0;
		panel10.add(currentlabel10, gbc_currentlabel10);
		
		JLabel label_30 = new JLabel("");
		GridBagConstraints gbc_label_30 = new GridBagConstraints();
		gbc_label_30.insets = guiInsets;
		gbc_label_30.fill = GridBagConstraints.BOTH;
		gbc_label_30.gridx = 5;
		gbc_label_30.gridy = 0;
		panel10.add(label_30, gbc_label_30);
		
		JPanel panel11 = new JPanel();
		panelb.add(panel11);
		GridBagLayout gbl_panel11 = new GridBagLayout();
		gbl_panel11.columnWidths = new int[]{220, 50, 459, 50, 50, 0, 0};
		gbl_panel11.rowHeights = new int[]{23, 0, 0};
		gbl_panel11.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel11.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel11.setLayout(gbl_panel11);
		
		final JLabel label11 = new JLabel("Value of fuel consumption");
		GridBagConstraints gbc_label11 = new GridBagConstraints();
		gbc_label11.insets = guiInsets;
		gbc_label11.fill = GridBagConstraints.VERTICAL;
		gbc_label11.anchor = GridBagConstraints.WEST;
		gbc_label11.gridx = 0;
		gbc_label11.gridy = 0;
		panel11.add(label11, gbc_label11);
		
		JLabel minlabel11 = new JLabel("0");
		GridBagConstraints gbc_minlabel11 = new GridBagConstraints();
		gbc_minlabel11.anchor = GridBagConstraints.EAST;
		gbc_minlabel11.fill = GridBagConstraints.VERTICAL;
		gbc_minlabel11.insets = guiInsets;
		gbc_minlabel11.gridx = 1;
		gbc_minlabel11.gridy = 0;
		panel11.add(minlabel11, gbc_minlabel11);
		
		slider11 = new JSlider();
		// The position runs from 0 to 100 percent of fuelConsumption_max, with no negative side.
		slider11.setMinimum(0);
		slider11.setMaximum(100);
		slider11.setValue(0);
		slider11.addChangeListener(this);		// 監視設定
		slider11.setPreferredSize(new Dimension(400, 23));
		GridBagConstraints gbc_slider11 = new GridBagConstraints();
		gbc_slider11.fill = GridBagConstraints.BOTH;
		gbc_slider11.insets = guiInsets;
		gbc_slider11.gridx = 2;
		gbc_slider11.gridy = 0;
		panel11.add(slider11, gbc_slider11);
		
		JLabel maxlabel11 = new JLabel("33");
		GridBagConstraints gbc_maxlabel11 = new GridBagConstraints();
		gbc_maxlabel11.anchor = GridBagConstraints.WEST;
		gbc_maxlabel11.fill = GridBagConstraints.VERTICAL;
		gbc_maxlabel11.insets = guiInsets;
		gbc_maxlabel11.gridx = 3;
		gbc_maxlabel11.gridy = 0;
	    panel11.add(maxlabel11, gbc_maxlabel11);
		
		currentlabel11 = new JLabel(Integer.toString(slider11.getValue()));
		currentlabel11.setHorizontalAlignment(SwingConstants.CENTER);
		currentlabel11.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gbc_currentlabel11 = new GridBagConstraints();
		gbc_currentlabel11.fill = GridBagConstraints.BOTH;
		gbc_currentlabel11.insets = guiInsets;
		gbc_currentlabel11.gridx = 4;
		gbc_currentlabel11.gridy = 0;
		panel11.add(currentlabel11, gbc_currentlabel11);
		
		JLabel label_6 = new JLabel("");
		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.fill = GridBagConstraints.BOTH;
		gbc_label_6.insets = guiInsets;
		gbc_label_6.gridx = 5;
		gbc_label_6.gridy = 0;
		panel11.add(label_6, gbc_label_6);
	
	}
	
	// 車両情報パネル構築
	private void buildCarInfoPanel(){
		// Added NORTH before the tabs are built. It holds the identity fields, transmission type,
		// ports, device name, listen toggle and connected count.
		carInfoPanel = new JPanel();
		getContentPane().add(carInfoPanel, BorderLayout.NORTH);
		carInfoPanel.setLayout(new BoxLayout (carInfoPanel, BoxLayout.Y_AXIS));
		
		JPanel panel_1 = new JPanel();
		carInfoPanel.add(panel_1);
		panel_1.setLayout(new BoxLayout (panel_1, BoxLayout.X_AXIS));
		
		JPanel panel_11 = new JPanel();
		panel_1.add(panel_11);
		// A JPanel's default layout is a FlowLayout, so this cast succeeds and only changes the
		// alignment.
		FlowLayout fl_panel_11 = (FlowLayout) panel_11.getLayout();
		fl_panel_11.setAlignment(FlowLayout.LEFT);
		
		JLabel lblNewLabel = new JLabel("vehicleID");
		panel_11.add(lblNewLabel);
		lblNewLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
		txtVehicleID = new JTextField();
		// When this field loses focus, its text is copied into veData.
		txtVehicleID.addFocusListener(this);		// フォーカス監視設定
		txtVehicleID.setText(VeSimDef.vehicleId_init);
		panel_11.add(txtVehicleID);
		txtVehicleID.setColumns(16);
		
		JPanel panel_12 = new JPanel();
		panel_1.add(panel_12);
		FlowLayout fl_panel_12 = (FlowLayout) panel_12.getLayout();
		fl_panel_12.setAlignment(FlowLayout.LEFT);
		
		JLabel lblNewLabel_1 = new JLabel("carModelName");
		panel_12.add(lblNewLabel_1);
		
		txtcarModelName = new JTextField();
		txtcarModelName.addFocusListener(this);		// フォーカス監視設定
		txtcarModelName.setText(VeSimDef.carModelName_init);
		panel_12.add(txtcarModelName);
		txtcarModelName.setColumns(20);
		
	    JPanel panel_13 = new JPanel();
		FlowLayout fl_panel_13 = (FlowLayout) panel_13.getLayout();
		fl_panel_13.setAlignment(FlowLayout.LEFT);
        panel_1.add(panel_13);
	    
	    JLabel lblNewLabel_19 = new JLabel("transmissionType");
	    panel_13.add(lblNewLabel_19);
	    transmissionCombo = new JComboBox();
	    // Enum constants in declaration order, so the index that itemStateChanged stores is the
	    // constant's ordinal.
	    transmissionCombo.setModel(new DefaultComboBoxModel(VeSimDef.TransmissionType.values()));
	    transmissionCombo.addItemListener(this);
	    panel_13.add(transmissionCombo);
		
		JPanel panel_2 = new JPanel();
		carInfoPanel.add(panel_2);
		FlowLayout fl_panel_2 = (FlowLayout) panel_2.getLayout();
		fl_panel_2.setAlignment(FlowLayout.LEFT);
		
		JLabel lblNewLabel_3 = new JLabel("Port No.  ");
		panel_2.add(lblNewLabel_3);
		lblNewLabel_3.setHorizontalAlignment(SwingConstants.RIGHT);
		
		txtUdpPortNo = new JTextField();
		// Its text is read only when listening starts; focusLost does not store it.
		txtUdpPortNo.addFocusListener(this);		// フォーカス監視設定
		JLabel lblNewLabel_22 = new JLabel("UDP:");
		panel_2.add(lblNewLabel_22);
		txtUdpPortNo.setText(Integer.toString(VeSimDef.udpPortNo_init));
		panel_2.add(txtUdpPortNo);
		txtUdpPortNo.setColumns(5);
		
		JLabel lblNewLabel_23 = new JLabel("TCP:");
		panel_2.add(lblNewLabel_23);
		txtTcpPortNo = new JTextField();
		panel_2.add(txtTcpPortNo);
		txtTcpPortNo.addFocusListener(this);		// フォーカス監視設定
		txtTcpPortNo.setText(Integer.toString(VeSimDef.tcpPortNo_init));
		txtTcpPortNo.setColumns(5);
		
		JLabel lblDeviceName = new JLabel("Device Name");
		panel_2.add(lblDeviceName);
		
		// Read as UTF-8 bytes when listening starts; focusLost does not store it.
		txtDeviceName = new JTextField();
		txtDeviceName.addFocusListener(this);		// フォーカス監視設定
		panel_2.add(txtDeviceName);
		txtDeviceName.setText(VeSimDef.deviceName_init);
		txtDeviceName.setColumns(24);
		
		// This toggle starts and stops the UDP and TCP services in stateChanged. The state it
		// produces is tracked in bListening.
		listenStartToggle =  new JToggleButton("listen");
		// Besides selection, a toggle's model fires change events on press, arm and rollover, so
		// stateChanged runs for these too. The start and stop branches act only on a mismatch
		// between the selection and bListening.
		listenStartToggle.addChangeListener(this);
		panel_2.add(listenStartToggle);
		listenStartToggle.setHorizontalAlignment(SwingConstants.RIGHT);
		
		JLabel lblConnectedCountTitle = new JLabel("Connected Count:");
		panel_2.add(lblConnectedCountTitle);
		
		// Shows "0" until the timer task started with listening writes a count into it.
		lblConnectedCount = new JLabel("0");
		panel_2.add(lblConnectedCount);
	}
	
	// メイン
	public static void main(String[] args) {
		// Constructs the frame and shows it; closing the window ends the JVM because of
		// EXIT_ON_CLOSE.
		VehicleSimulator sim=new VehicleSimulator();
		sim.setVisible(true);
	}
	
	/**
	 * No component in this class registers the frame as an ActionListener, so nothing here calls
	 * this method.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}
	
	/**
	 * Single handler for every slider, toggle and radio button event. It first handles listening
	 * start and stop. Then it walks all items in a fixed order and, for each control that differs
	 * from veData, stores the value, updates the label if the row has one, and sends a frame if
	 * tcpService exists. The event is not inspected, so a call caused by one control also sends
	 * changes made to any other.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		
		// 未受付時に「listen」が押されたら受信開始
		if (bListening==false && listenStartToggle.isSelected()==true){
			//  UDP受信ポート
			int udpPort, tcpPort;
			// Both ports must parse before anything starts; empty or non-numeric text throws
			// NumberFormatException.
			try {
				udpPort=Integer.parseInt(txtUdpPortNo.getText());
				tcpPort=Integer.parseInt(txtTcpPortNo.getText());
			} catch (NumberFormatException e1) {
				Logger.debug(e1.getMessage());
				// Unselecting fires another ChangeEvent. It re-enters this method with bListening
				// false and the toggle off, matches neither branch, and only runs the item
				// updates; this outer call then returns.
				listenStartToggle.setSelected(false);
				return;
			}
			byte[] deviceName = null;
			try {
				// The name goes to the UDP service as UTF-8 bytes.
				deviceName=txtDeviceName.getText().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				Logger.debug("Encoding unsupported!");
				return;
			}
			// This is a byte count, not a character count: a two-byte UTF-8 character such as "é"
			// adds 2.
			int namelen=deviceName.length;

			// udp/tcpサービス起動
			tcpService = new TcpService(tcpPort,veData);
			// run is called directly, so it executes on this thread and returns before isAccepted
			// is checked.
			tcpService.run();			
			// Without an open TCP port nothing starts and listen is released.
			if (tcpService.isAccepted()==false){
				listenStartToggle.setSelected(false);
				return;
			}
			// The UDP service also receives the TCP port, along with the device name bytes and
			// their length.
			udpService = new UdpService(udpPort,tcpPort,deviceName,namelen);
			udpService.run();

			// 入力項目を表示のみ状態にする
			txtVehicleID.setEnabled(false);
			txtcarModelName.setEnabled(false);
			txtUdpPortNo.setEnabled(false);
			txtTcpPortNo.setEnabled(false);
			txtDeviceName.setEnabled(false);
			// Disabling this combo also makes itemStateChanged skip the transmission type while
			// listening.
			transmissionCombo.setEnabled(false);
			// Set only after both services were created, so a start that fails earlier leaves it
			// false.
			bListening=true;
			
			// 検出したクライアント数表示タイマ
			timer = new Timer();
			timertask = new ConnectedCountTimerTask(tcpService, lblConnectedCount);
			// The task first runs after 3000 ms and then every 3000 ms, on the Timer's own thread.
			timer.schedule(timertask, 3000,3000);
		}else if (bListening==true && listenStartToggle.isSelected()==false){
			// 受信中に「listen」が解除されたら受信停止
			udpService.cancel();
			tcpService.cancel();
			
			// 入力項目を入力可能状態にする
			txtVehicleID.setEnabled(true);
			txtcarModelName.setEnabled(true);
			txtUdpPortNo.setEnabled(true);
			txtTcpPortNo.setEnabled(true);
			txtDeviceName.setEnabled(true);
			transmissionCombo.setEnabled(true);
			bListening=false;
			
			// Stops the count task. A cancelled Timer cannot be reused, so the next start creates
			// a new one.
			timer.cancel();
		}
		
		// Scratch values for the item checks below; islide8 is reused for the water temperature
		// after the fuel consumption.
		float ftmp1;
		int   islide1;
		int   islide2;
		int   islide3;
		int   islide4;
		int   islide5;
		int   islide6;
		int   islide7;
		int   islide8;
		int   islide9;
		int   iSel;
		boolean bSel;
		
		// 操向角
		islide1=slider1.getValue();			// 入出力値を%値で設定させる
		// The value is the position times steeringAngle_max / 100, so position 25 gives 0.25f
		// times the maximum; position zero is set directly to 0.
		if (islide1 != 0){
		   ftmp1=VeSimDef.steeringAngle_max *(islide1 /100.0f);	// 操向角最大値に応じた値を設定
		}else{
		   ftmp1=0;
		}
		
		// Exact float comparison. The same position gives the same float, so a repeated event with
		// an unmoved slider sends nothing.
		if (ftmp1 != veData.getsteeringAngle()){
			veData.setsteeringAngle(ftmp1);
			String val= Float.toString(ftmp1);
			// Cuts the text to one digit after the point. In "12.345" the point is at index 2, so
			// substring(0,4) keeps "12.3". "12.5" already ends one digit after the point and is
			// kept as it is.
			if (val.indexOf(".") != val.length() - 2){
				val=val.substring(0,val.indexOf(".")+2);
			}
			currentlabel1.setText(val);
			// tcpService is null before the first listen attempt; the value is still kept in
			// veData and the label.
			if (tcpService != null){
				// The frame carries the category and the item as short ordinals of the VeSimDef
				// enums, followed by the float.
				tcpService.sendFloatFrame((short) VeSimDef.DataCategory.vehicleBehavior.ordinal(), 
						      (short) VeSimDef.VehicleBehaviorId.steeringAngle.ordinal(), veData.getsteeringAngle());
			}
		}
		
		// スロットル開度
		islide2=slider2.getValue();
		// The throttle is stored and sent as the raw slider value.
		if (islide2 !=veData.getthrottlePosition() ){
		    veData.setthrottlePosition(islide2);
		    currentlabel2.setText(Integer.toString(islide2));
			if (tcpService != null){
				tcpService.sendIntegerFrame((short) VeSimDef.DataCategory.vehicleBehavior.ordinal(), 
						      (short) VeSimDef.VehicleBehaviorId.throttlePosition.ordinal(), veData.getthrottlePosition());
			}
		}
		
		// 車速
		islide3=slider3.getValue();
	    // Positive positions are scaled by vehicleSpeed_max / 90: 45 gives half the maximum, and
	    // 90 gives the maximum.
	    if (islide3>0){
	    	ftmp1=VeSimDef.vehicleSpeed_max* (islide3/90.0f);
	    }else if (islide3 < 0){
	        // Negative positions use a fixed 40 per 10 steps: -10 gives -40.0, and -3 gives -12.0.
	        ftmp1=40* (islide3/10.0f);
	    }else{
	        ftmp1=0;
	    }

		// Same change test and one-decimal display as the steering angle.
		if (ftmp1 != veData.getvehicleSpeed()){
			veData.setvehicleSpeed(ftmp1);
			
			String val= Float.toString(ftmp1);
			if (val.indexOf(".") != val.length() - 2){
				val=val.substring(0,val.indexOf(".")+2);
			}
			currentlabel3.setText(val);
			if (tcpService != null){
				tcpService.sendFloatFrame((short) VeSimDef.DataCategory.vehicleBehavior.ordinal(), 
						      (short) VeSimDef.VehicleBehaviorId.vehicleSpeed.ordinal(), veData.getvehicleSpeed());
			}
		}
		
		// エンジン回転数
		islide4=slider4.getValue();
		// The engine speed is stored and sent as the raw slider value.
		if (islide4 !=veData.getengineSpeed() ){
			veData.setengineSpeed(islide4);
		    currentlabel4.setText(Integer.toString(islide4));
			if (tcpService != null){
				tcpService.sendIntegerFrame((short) VeSimDef.DataCategory.vehicleBehavior.ordinal(), 
						      (short) VeSimDef.VehicleBehaviorId.engineSpeed.ordinal(), veData.getengineSpeed());
			}
		}
		
		// 加速度
		islide5=slider8.getValue();
		// The position / 100 times accelerationX_max, so -50 gives half the maximum, negated.
		if (islide5 != 0){
		   ftmp1=VeSimDef.accelerationX_max  *(islide5 /100.0f);
		}else{
		   ftmp1=0;
		}
		
		if (ftmp1 != veData.getaccelerationX()){
			veData.setaccelerationX(ftmp1);
			String val= Float.toString(ftmp1);
			if (val.indexOf(".") != val.length() - 2){
				val=val.substring(0,val.indexOf(".")+2);
			}
			currentlabel8.setText(val);
			if (tcpService != null){
				tcpService.sendFloatFrame((short) VeSimDef.DataCategory.vehicleBehavior.ordinal(), 
						      (short) VeSimDef.VehicleBehaviorId.accelerationX.ordinal(), veData.getaccelerationX());
			}
		}
		
		// 横加速度
		islide6=slider9.getValue();
		// Same percentage scaling, with accelerationY_max.
		if (islide6 != 0){
		   ftmp1=VeSimDef.accelerationY_max *(islide6 /100.0f);
		}else{
		   ftmp1=0;
		}
		
		if (ftmp1 != veData.getaccelerationY()){
			veData.setaccelerationY(ftmp1);
			String val= Float.toString(ftmp1);
			if (val.indexOf(".") != val.length() - 2){
				val=val.substring(0,val.indexOf(".")+2);
			}
			currentlabel9.setText(val);
			if (tcpService != null){
				tcpService.sendFloatFrame((short) VeSimDef.DataCategory.vehicleBehavior.ordinal(), 
						      (short) VeSimDef.VehicleBehaviorId.accelerationY.ordinal(), veData.getaccelerationY());
			}
		}
		
		// ヨーレート
		islide7=slider10.getValue();
		// Same percentage scaling, with yawRate_max.
		if (islide7 != 0){
		   ftmp1=VeSimDef.yawRate_max *(islide7 /100.0f);
		}else{
		   ftmp1=0;
		}
		
		if (ftmp1 != veData.getyawRate()){
			veData.setyawRate(ftmp1);
			String val= Float.toString(ftmp1);
			if (val.indexOf(".") != val.length() - 2){
				val=val.substring(0,val.indexOf(".")+2);
			}
			currentlabel10.setText(val);
			if (tcpService != null){
				tcpService.sendFloatFrame((short) VeSimDef.DataCategory.vehicleBehavior.ordinal(), 
						      (short) VeSimDef.VehicleBehaviorId.yawRate.ordinal(), veData.getyawRate());
			}
		}
		
		// 消費燃料
		islide8=slider11.getValue();
		// Same percentage scaling, with fuelConsumption_max; the slider has no negative side.
		if (islide8 != 0){
		   ftmp1=VeSimDef.fuelConsumption_max *(islide8 /100.0f);
		}else{
		   ftmp1=0;
		}
		
		if (ftmp1 != veData.getfuelConsumption()){
			veData.setfuelConsumption(ftmp1);
			
			String val= Float.toString(ftmp1);
			if (val.indexOf(".") != val.length() - 2){
				val=val.substring(0,val.indexOf(".")+2);
			}
			currentlabel11.setText(val);
			if (tcpService != null){
				tcpService.sendFloatFrame((short) VeSimDef.DataCategory.vehicleBehavior.ordinal(), 
						      (short) VeSimDef.VehicleBehaviorId.fuelConsumption.ordinal(), veData.getfuelConsumption());
			}
		}
		
		// エンジン水温
		islide8=slider27.getValue();
		// The water temperature uses the raw slider value and goes out under the vehicleStatus
		// category, not vehicleBehavior.
		if (islide8 != veData.getengineWaterTemperature() ){
		   veData.setengineWaterTemperature(islide8);
		   currentlabel27.setText(Integer.toString(islide8));
			if (tcpService != null){
				tcpService.sendIntegerFrame((short) VeSimDef.DataCategory.vehicleStatus.ordinal(), 
						      (short) VeSimDef.VehicleStatus.engineWaterTemperature.ordinal(), veData.getengineWaterTemperature());
			}
		}
		
		// 外気温
		islide9=slider28.getValue();
		// The outside temperature is raw as well and is also sent under vehicleStatus.
		if (islide9 != veData.getoutsideTemperature() ){
			veData.setoutsideTemperature(islide9);
		    currentlabel28.setText(Integer.toString(islide9));
			if (tcpService != null){
				tcpService.sendIntegerFrame((short) VeSimDef.DataCategory.vehicleStatus.ordinal(), 
						      (short) VeSimDef.VehicleStatus.outsideTemperature.ordinal(), veData.getoutsideTemperature());
			}
		}

		// シフトレンジ
		iSel=veData.gettransmissionRange();
		// The first selected button in this order wins; the ButtonGroup keeps at most one
		// selected.
		if (parkingChk.isSelected()){
			iSel=VeSimDef.TransmissionRange.B_P.ordinal();
		}else if (reverseChk.isSelected()){
			iSel=VeSimDef.TransmissionRange.B_R.ordinal();
		}else if (neutralChk.isSelected()){
			iSel=VeSimDef.TransmissionRange.B_N.ordinal();
		}else if (driveChk.isSelected()){
			iSel=VeSimDef.TransmissionRange.B_D.ordinal();
		}else if (engineBrakeChk.isSelected()){
			iSel=VeSimDef.TransmissionRange.B_B.ordinal();
		}

		// Sent under drivingOperation as the ordinal of the TransmissionRange constant.
		if (iSel != veData.gettransmissionRange()){
			veData.settransmissionRange(iSel);
			if (tcpService != null){
				tcpService.sendIntegerFrame((short) VeSimDef.DataCategory.drivingOperation.ordinal(), 
						      (short) VeSimDef.DrivingOperation.transmissionRange.ordinal(), veData.gettransmissionRange());
			}

			}
		
		// Runs on every call, not only when the range changes, so the gear combo is enabled
		// exactly while Drive is selected. Enabling it sends nothing; the gear goes out only on
		// the next selection in the combo.
		if (iSel == VeSimDef.TransmissionRange.B_D.ordinal()){
			gearCmb.setEnabled(true);
		}else{
			gearCmb.setEnabled(false);
		}
		
		// ブレーキペダル
		bSel=brakePedalToggle.isSelected();
		// Booleans are compared directly with veData and sent with sendBooleanFrame under
		// drivingOperation.
		if (bSel != veData.getbrakePedalStatus()){
			veData.setbrakePedalStatus(bSel);
			if (tcpService != null){
				tcpService.sendBooleanFrame((short) VeSimDef.DataCategory.drivingOperation.ordinal(), 
						      (short) VeSimDef.DrivingOperation.brakePedalStatus.ordinal(), veData.getbrakePedalStatus());
			}
		}
		
		// パーキングブレーキ
		bSel=parkingBrakeToggle.isSelected();
		// The parking brake follows the same pattern as the brake pedal.
		if (bSel != veData.getparkingBrakeStatus()){
			veData.setparkingBrakeStatus(bSel);
			if (tcpService != null){
				tcpService.sendBooleanFrame((short) VeSimDef.DataCategory.drivingOperation.ordinal(), 
						      (short) VeSimDef.DrivingOperation.parkingBrakeStatus.ordinal(), veData.getparkingBrakeStatus());
			}
		}
		
		// ACCスイッチ
		bSel=accToggle.isSelected();
		// The accessory and ignition switches use the same pattern but are sent under
		// vehicleStatus.
		if (bSel != veData.getaccessoryStatus()){
			veData.setaccessoryStatus(bSel);
			if (tcpService != null){
				tcpService.sendBooleanFrame((short) VeSimDef.DataCategory.vehicleStatus.ordinal(), 
						      (short) VeSimDef.VehicleStatus.accessoryStatus.ordinal(), veData.getaccessoryStatus());
			}
		}
		
		// IGスイッチ
		bSel=igToggle.isSelected();
		// The ignition switch follows the same pattern as the accessory switch.
		if (bSel != veData.getignitionStatus()){
			veData.setignitionStatus(bSel);
			if (tcpService != null){
				tcpService.sendBooleanFrame((short) VeSimDef.DataCategory.vehicleStatus.ordinal(), 
						      (short) VeSimDef.VehicleStatus.ignitionStatus.ordinal(), veData.getignitionStatus());
			}
		}
		
		// 開閉ステータス
		iSel= veData.getdoorCloseStatus();
		if (closeStatusDriverToggle.isSelected()){		// 運転席ドア
			iSel |=VeSimDef.doorCloseStatus_driver_on;		// OPEN
		}else{
			iSel &=VeSimDef.doorCloseStatus_driver_off;		// CLOSE
		}
		if (closeStatusPassengerToggle.isSelected()){	// 助手席ドア
			iSel |=VeSimDef.doorCloseStatus_passenger_on;
		}else{
			iSel &=VeSimDef.doorCloseStatus_passenger_off;
		}
		if (closeStatusRightToggle.isSelected()){		// 右側後部座席ドア
			iSel |=VeSimDef.doorCloseStatus_rearRight_on;
		}else{
			iSel &=VeSimDef.doorCloseStatus_rearRight_off;
		}
		if (closeStatusLeftToggle.isSelected()){	    // 左側後部座席ドア
			iSel |=VeSimDef.doorCloseStatus_rearLeft_on;
		}else{
			iSel &=VeSimDef.doorCloseStatus_rearLeft_off;
		}
		// The whole mask goes out as one integer frame, not one frame per door.
		if (iSel != veData.getdoorCloseStatus()){
			veData.setdoorCloseStatus(iSel);
			if (tcpService != null){
				tcpService.sendIntegerFrame((short) VeSimDef.DataCategory.vehicleStatus.ordinal(), 
						      (short) VeSimDef.VehicleStatus.doorCloseStatus.ordinal(), veData.getdoorCloseStatus());
			}
		}
		
		// ロックステータス
		iSel=veData.getdoorLockStatus();
		if (lockStatusDriverToggle.isSelected()){		// 運転席ドア
			iSel |=VeSimDef.doorLockStatus_driver_on;
		}else{
			iSel &=VeSimDef.doorLockStatus_driver_off;
		}
		if (lockStatusPassengerToggle.isSelected()){	// 助手席ドア
			iSel |=VeSimDef.doorLockStatus_passenger_on;
		}else{
			iSel &=VeSimDef.doorLockStatus_passenger_off;
		}
		if (lockStatusRightToggle.isSelected()){		// 右側後部座席ドア
			iSel |=VeSimDef.doorLockStatus_rearRight_on;
		}else{
			iSel &=VeSimDef.doorLockStatus_rearRight_off;
		}
		if (lockStatusLeftToggle.isSelected()){	        // 左側後部座席ドア
			iSel |=VeSimDef.doorLockStatus_rearLeft_on;
		}else{
			iSel &=VeSimDef.doorLockStatus_rearLeft_off;
		}
		if (iSel != veData.getdoorLockStatus()){
			veData.setdoorLockStatus(iSel);
			if (tcpService != null){
				tcpService.sendIntegerFrame((short) VeSimDef.DataCategory.vehicleStatus.ordinal(), 
						      (short) VeSimDef.VehicleStatus.doorLockStatus.ordinal(), veData.getdoorLockStatus());
			}
		}

		// 前照灯状態
		bSel=frontLightStatusHiToggle.isSelected() || frontLightStatusLowToggle.isSelected();	// いずれかがONの場合のON
		// Sent as one boolean under vehicleStatus; turning on the second beam while the first is
		// on changes nothing here.
		if (bSel != veData.getfrontLightStatus()){
			veData.setfrontLightStatus(bSel);
			if (tcpService != null){
				tcpService.sendBooleanFrame((short) VeSimDef.DataCategory.vehicleStatus.ordinal(), 
						      (short) VeSimDef.VehicleStatus.frontLightStatus.ordinal(), veData.getfrontLightStatus());
			}
		}
		
	}
	
	/**
	 * Handles both combo boxes and checks both on each event, whichever one fired. A selection
	 * change fires a DESELECTED and then a SELECTED event, and the selected index already holds
	 * the new value for both. The comparison with veData keeps the second event from storing or
	 * sending again.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		int iSel;
		
		// Skipped while listening, because the combo is disabled then; the type is stored but
		// never sent.
		if (transmissionCombo.isEnabled()){
	        iSel=transmissionCombo.getSelectedIndex();
	        if (iSel != veData.gettransmissionType()){
				veData.settransmissionType(iSel);      
	        }
		}
		
		if (gearCmb.isEnabled()){
		   // Index 0, the first TransmissionGearPosition constant, is stored as 1, and index 3 as
		   // 4.
		   iSel=gearCmb.getSelectedIndex();
		   iSel++;		// 選択インデックスに1を足した値を設定
		   if (iSel != veData.gettransmissionGearPosition()){
		      veData.settransmissionGearPosition(iSel);
			  // The gear is sent under drivingOperation only when a TCP service exists.
			  if (tcpService != null){
		         tcpService.sendIntegerFrame((short) VeSimDef.DataCategory.drivingOperation.ordinal(), 
				      (short) VeSimDef.DrivingOperation.transmissionGearPosition.ordinal(), veData.gettransmissionGearPosition());
			  }
		   }
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		// 特にすることなし
	}

	/**
	 * Called when any of the five text fields loses focus. It copies the vehicle ID and the model
	 * name, whichever field fired; the port and device name fields are read when listening starts
	 * instead.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// フォーカスが外れたら車両情報データへ即座に設定
		veData.setvehicleId(txtVehicleID.getText());
		veData.setcarModelName(txtcarModelName.getText());
	}

}
