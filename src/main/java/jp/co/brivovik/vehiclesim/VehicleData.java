/*
 * Holds one snapshot of simulated vehicle state as plain fields, each starting from the matching
 * _init constant in VeSimDef. Getters are public and setters protected, so only code in this
 * package or a subclass can change values. The package-private constructor means instances can be
 * created directly only from this package. No setter checks VeSimDef bounds or enum ranges, so
 * every value passed in is stored and returned as given.
 */
package jp.co.brivovik.vehiclesim;

public class VehicleData {

	/**
	 * Types follow VeSimDef: throttle position and engine speed are whole numbers, the other
	 * behavior values are floats.
	 */
	private float steeringAngle = VeSimDef.steeringAngle_init;
	private int throttlePosition = VeSimDef.throttlePosition_init;
	private float vehicleSpeed = VeSimDef.vehicleSpeed_init;
	private int engineSpeed = VeSimDef.engineSpeed_init;
	private float accelerationX = VeSimDef.accelerationX_init;
	private float accelerationY = VeSimDef.accelerationY_init;
	private float yawRate = VeSimDef.yawRate_init;
	private float fuelConsumption = VeSimDef.fuelConsumption_init;

	/**
	 * Stored as ints, not enums: range is a TransmissionRange ordinal starting at 0 (B_P), gear a
	 * 1-based position starting at 1 for GEAR1.
	 */
	private int transmissionRange = VeSimDef.transmissionRange_init;
	private int transmissionGearPosition = VeSimDef.transmissionGearPosition_init;

	private boolean brakePedalStatus = VeSimDef.brakePedalStatus_init;
	private boolean parkingBrakeStatus = VeSimDef.parkingBrakeStatus_init;

	private boolean accessoryStatus = VeSimDef.accessoryStatus_init;
	private boolean ignitionStatus = VeSimDef.ignitionStatus_init;
	/**
	 * 4-bit door masks, one bit per door as laid out in VeSimDef; the initial 0xf has every bit
	 * set.
	 */
	private int doorCloseStatus = VeSimDef.doorCloseStatus_init;
	private int doorLockStatus = VeSimDef.doorLockStatus_init;
	private boolean frontLightStatus = VeSimDef.frontLightStatus_init;
	private int engineWaterTemperature = VeSimDef.engineWaterTemperature_init;
	private int outsideTemperature = VeSimDef.outsideTemperature_init;

	/**
	 * Strings are immutable, so handing out the stored reference lets no caller alter it.
	 */
	private String vehicleId = VeSimDef.vehicleId_init;
	private String carModelName = VeSimDef.carModelName_init;
	/**
	 * TransmissionType ordinal, 0 for MT initially.
	 */
	private int transmissionType = VeSimDef.transmissionType_init;

	/**
	 * Leaves every field at its declared initial value.
	 */
	VehicleData(){
	}

	public float getsteeringAngle(){
		return steeringAngle;
	}
	/**
	 * Stores any float, including values outside -720 to 720 or NaN; nothing here clamps.
	 */
	protected void setsteeringAngle(float steeringAngle){
		this.steeringAngle = steeringAngle;
	}
	
	public int getthrottlePosition(){
		return throttlePosition;
	}
	protected void setthrottlePosition(int throttlePosition){
		this.throttlePosition = throttlePosition;
	}
	
	public float getvehicleSpeed(){
		return vehicleSpeed;
	}
	protected void setvehicleSpeed(float vehicleSpeed){
		this.vehicleSpeed = vehicleSpeed;
	}
	
	public int getengineSpeed(){
		return engineSpeed;
	}
	protected void setengineSpeed(int engineSpeed){
		this.engineSpeed = engineSpeed;
	}
	
	public float getaccelerationX(){
		return accelerationX;
	}
	protected void setaccelerationX(float accelerationX){
		this.accelerationX = accelerationX;
	}
	
	public float getaccelerationY(){
		return accelerationY;
	}
	protected void setaccelerationY(float accelerationY){
		this.accelerationY = accelerationY;
	}
	
	public float getyawRate(){
		return yawRate;
	}
	protected void setyawRate(float yawRate){
		this.yawRate = yawRate;
	}
	
	public float getfuelConsumption(){
		return fuelConsumption;
	}
	protected void setfuelConsumption(float fuelConsumption){
		this.fuelConsumption = fuelConsumption;
	}
	
	public int gettransmissionRange(){
		return transmissionRange;
	}
	/**
	 * Accepts any int, so a value with no TransmissionRange constant, such as 5 or -1, is stored
	 * too.
	 */
	protected void settransmissionRange(int transmissionRange){
		this.transmissionRange = transmissionRange;
	}
	
	public int gettransmissionGearPosition(){
		return transmissionGearPosition;
	}
	/**
	 * The 1-based convention of the initial value holds only if callers keep it: GEAR8 would be 8,
	 * its ordinal plus one.
	 */
	protected void settransmissionGearPosition(int transmissionGearPosition){
		this.transmissionGearPosition = transmissionGearPosition;
	}
	
	public boolean getbrakePedalStatus(){
		return brakePedalStatus;
	}
	protected void setbrakePedalStatus(boolean brakePedalStatus){
		this.brakePedalStatus = brakePedalStatus;
	}
	
	public boolean getparkingBrakeStatus(){
		return parkingBrakeStatus;
	}
	protected void setparkingBrakeStatus(boolean parkingBrakeStatus){
		this.parkingBrakeStatus = parkingBrakeStatus;
	}
	
	public boolean getaccessoryStatus(){
		return accessoryStatus;
	}
	protected void setaccessoryStatus(boolean accessoryStatus){
		this.accessoryStatus = accessoryStatus;
	}
	
	public boolean getignitionStatus(){
		return ignitionStatus;
	}
	protected void setignitionStatus(boolean ignitionStatus){
		this.ignitionStatus = ignitionStatus;
	}
	
	public int getdoorCloseStatus(){
		return doorCloseStatus;
	}
	/**
	 * Replaces the whole 4-bit mask; to change one door, first combine the current value with a
	 * VeSimDef _on mask by OR or an _off mask by AND, e.g. 0xf & 0xe gives 0xe with the driver bit
	 * cleared.
	 */
	protected void setdoorCloseStatus(int doorCloseStatus){
		this.doorCloseStatus = doorCloseStatus;
	}
	
	public int getdoorLockStatus(){
		return doorLockStatus;
	}
	protected void setdoorLockStatus(int doorLockStatus){
		this.doorLockStatus = doorLockStatus;
	}
	
	public boolean getfrontLightStatus(){
		return frontLightStatus;
	}
	protected void setfrontLightStatus(boolean frontLightStatus){
		this.frontLightStatus = frontLightStatus;
	}
	
	public int getengineWaterTemperature(){
		return engineWaterTemperature;
	}
	protected void setengineWaterTemperature(int engineWaterTemperature){
		this.engineWaterTemperature = engineWaterTemperature;
	}
	
	public int getoutsideTemperature(){
		return outsideTemperature;
	}
	protected void setoutsideTemperature(int outsideTemperature){
		this.outsideTemperature = outsideTemperature;
	}
	
	public String getvehicleId(){
		return vehicleId;
	}
	/**
	 * Stores the reference as is, null included, in which case getvehicleId() returns null.
	 */
	protected void setvehicleId(String vehicleId){
		this.vehicleId = vehicleId;
	}
	
	public String getcarModelName(){
		return carModelName;
	}
	protected void setcarModelName(String carModelName){
		this.carModelName = carModelName;
	}
	
	public int gettransmissionType(){
		return transmissionType;
	}
	/**
	 * Accepts any int; 0 to 2 are the TransmissionType ordinals MT, AT and CVT.
	 */
	protected void settransmissionType(int transmissionType){
		this.transmissionType = transmissionType;
	}
}
