/*
 * Holds the constants the simulator shares: value-type codes, default UDP and TCP ports and device
 * name, the discovery request size, door status bit masks, initial values with _min/_max bounds
 * for each vehicle quantity, and enums naming data categories and item identifiers. Several
 * initial values are enum ordinals, so the order of enum constants fixes the integers stored.
 */
package jp.co.brivovik.vehiclesim;

public class VeSimDef {
	/**
	 * Type codes are not consecutive: 0, 3, 5 and 10.
	 */
	public static final byte veSim_type_float = 0;
	public static final byte veSim_type_boolean =  3;
	public static final byte veSim_type_integer = 5;
	public static final byte veSim_type_String = 10;
	
	/**
	 * UDP and TCP defaults share 51978; as different protocols, both sockets can bind that number
	 * at once.
	 */
	public static final int udpPortNo_init = 51978;
	public static final int tcpPortNo_init = 51978;
	public static final String deviceName_init = "CAN-Wifi Simulator";
	/**
	 * Equals the 11-byte discovery request checked by Udplistener: eight letters, a 0x01 byte and
	 * a two-byte reply port.
	 */
	public static final int controlRequestSize = 11;  ///<制御電文指示のメッセージサイズ

	/**
	 * Each door owns one bit of a 4-bit status: driver 0x1, passenger 0x2, rear right 0x4, rear
	 * left 0x8. Each _off value is 0xf with that bit cleared, e.g. 0xe for the driver, so ANDing
	 * with it clears only that door's bit, while ORing the _on value sets it.
	 */
	public static final int doorCloseStatus_driver_on = 0x1;
	public static final int doorCloseStatus_driver_off = 0xe;
	public static final int doorCloseStatus_passenger_on = 0x2;
	public static final int doorCloseStatus_passenger_off = 0xd;
	public static final int doorCloseStatus_rearRight_on = 0x4;
	public static final int doorCloseStatus_rearRight_off = 0xb;
	public static final int doorCloseStatus_rearLeft_on = 0x8;
	public static final int doorCloseStatus_rearLeft_off = 0x7;
	public static final int doorLockStatus_driver_on = 0x1;
	public static final int doorLockStatus_driver_off = 0xe;
	public static final int doorLockStatus_passenger_on = 0x2;
	public static final int doorLockStatus_passenger_off = 0xd;
	public static final int doorLockStatus_rearRight_on = 0x4;
	public static final int doorLockStatus_rearRight_off = 0xb;
	public static final int doorLockStatus_rearLeft_on = 0x8;
	public static final int doorLockStatus_rearLeft_off = 0x7;
	
	public static final float steeringAngle_init = 0;
	public static final int throttlePosition_init = 0;
	public static final float vehicleSpeed_init = 0;
	public static final int engineSpeed_init = 0;
	public static final float accelerationX_init = 0;
	public static final float accelerationY_init = 0;
	public static final float yawRate_init = 0;
	public static final float fuelConsumption_init = 0;
	/**
	 * B_P is the first range constant, so the initial range is 0.
	 */
	public static final int transmissionRange_init = TransmissionRange.B_P.ordinal();
	/**
	 * Gear positions count from 1: GEAR1 has ordinal 0, so the initial gear is 1, while range and
	 * type use bare ordinals.
	 */
	public static final int transmissionGearPosition_init = TransmissionGearPosition.GEAR1.ordinal()+1;
	public static final boolean brakePedalStatus_init = false;
	public static final boolean parkingBrakeStatus_init = false;
	public static final boolean accessoryStatus_init = false;
	public static final boolean ignitionStatus_init = false;
	/**
	 * All four door bits set, 0x1 | 0x2 | 0x4 | 0x8.
	 */
	public static final int doorCloseStatus_init = 0xf;
	public static final int doorLockStatus_init = 0xf;
	public static final boolean frontLightStatus_init = false;
	public static final int engineWaterTemperature_init = 10;
	public static final int outsideTemperature_init = 20;
	public static final String vehicleId_init = "0123456789ABCDEF";
	public static final String carModelName_init = "SAMPLE CAN MODULE";
	/**
	 * MT comes first in TransmissionType, so the initial type is 0.
	 */
	public static final int transmissionType_init = TransmissionType.MT.ordinal();
	/**
	 * Each quantity has a _min and _max here, e.g. steering angle from -720 to 720 and speed from
	 * -40 to 328; every _init value above lies inside its range.
	 */
	public static final float steeringAngle_min = -720;
	public static final int throttlePosition_min = 0;
	public static final float vehicleSpeed_min = -40;
	public static final int engineSpeed_min = 0;
	public static final float accelerationX_min = -19;
	public static final float accelerationY_min = -19;
	public static final float yawRate_min = -125;
	public static final float fuelConsumption_min = 0;
	public static final int engineWaterTemperature_min = 0;
	public static final int outsideTemperature_min = -40;
	public static final float steeringAngle_max = 720;
	public static final int throttlePosition_max = 100;
	public static final float vehicleSpeed_max = 328;
	public static final int engineSpeed_max = 15625;
	public static final float accelerationX_max = 19;
	public static final float accelerationY_max = 19;
	public static final float yawRate_max = 125;
	public static final float fuelConsumption_max = 33;
	public static final int engineWaterTemperature_max = 100;
	public static final int outsideTemperature_max = 50;

	/**
	 * データ分類
	 */
	public enum DataCategory{
		carInfo,
		vehicleBehavior,
		drivingOperation,
		vehicleStatus,
	};
	
	/**
	 * 変速機の種類
	 */
	public enum TransmissionType{
		MT,
		AT,
		CVT,
	};

	/**
	 * 変速機シフトレンジ
	 */
	public enum TransmissionRange{
		/**
		 * B_P must stay first for transmissionRange_init to be 0; reordering or inserting
		 * constants shifts every ordinal.
		 */
		B_P,
		B_R,
		B_N,
		B_D,
		B_B,
	};
	
	/**
	 * 変速機シフト位置
	 */
	public enum TransmissionGearPosition{
		GEAR1,
		GEAR2,
		GEAR3,
		GEAR4,
		GEAR5,
		GEAR6,
		GEAR7,
		GEAR8,
	};

	/**
	 * 車両情報
	 */
	public enum CarInfoId{
		vehicleID,
		carModelName,
		transmissionType,
	};

	/**
	 * 車両挙動
	 */
	public enum VehicleBehaviorId{
		steeringAngle,
		throttlePosition,
		vehicleSpeed,
		engineSpeed,
		/**
		 * latitude, longitude and altitude have no _init, _min or _max constants in this class and
		 * no field in VehicleData.
		 */
		latitude,
		longitude,
		altitude,
		accelerationX,
		accelerationY,
		yawRate,
		fuelConsumption,
	};

	/**
	 * 運転操作
	 */
	public enum DrivingOperation{
		transmissionRange,
		transmissionGearPosition,
		brakePedalStatus,
		parkingBrakeStatus,
	};
	
	/**
	 * 車両状態
	 */
	public enum VehicleStatus{
		accessoryStatus,
		ignitionStatus,
		doorCloseStatus,
		doorLockStatus,
		frontLightStatus,
		engineWaterTemperature,
		outsideTemperature,
	};
}
