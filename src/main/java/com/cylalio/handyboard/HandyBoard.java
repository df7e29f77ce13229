/*
 * Static access point for the board's I/O. Native methods and direct VM register reads and writes
 * do the hardware work. The getters create one wrapper object per channel on first call, cache it
 * in a static array and return that same object on later calls. Each wrapper holds only its
 * channel number and calls back into the static methods here, so wrappers and direct static calls
 * drive the same hardware. Motor powers share one four-entry array that is sent whole on every
 * change, and analog reads are serialized by locking the class.
 */
package com.cylalio.handyboard;

import com.cylalio.io.Display;
import com.cylalio.io.DisplayOutputStream;
import com.cylalio.io.IrReceiver;
import com.cylalio.io.Speaker;
import com.cylalio.robotics.AnalogInput;
import com.cylalio.robotics.BasicPushButton;
import com.cylalio.robotics.DigitalInput;
import com.cylalio.robotics.DigitalOutput;
import com.cylalio.robotics.Motor;
import com.cylalio.robotics.PushButton;
import com.cylalio.robotics.Servo;
import com.cylalio.robotics.ShaftEncoder;
import com.cylalio.vm.VM;

import java.io.OutputStream;

/**
* Control I/O on the Handy Board.
*/
public class HandyBoard
{
	/** Digital input port. */
	public static final int DIGITAL_IN = 0x7000;
	/** Port A, holding digital inputs 7, 8 and 9. */
	public static final int PORTA = 0x1000;
	
	private static final int ADCTL = 0x1030;
	private static final int ADR1  = 0x1031;
	
	private static Display mLcdDisplay;
	private static OutputStream mOutputStream;
	private static Speaker mBuzzer;
	private static Motor[] mMotors;
	private static byte[] mPowerArray;
	private static ShaftEncoder[] mShaftEncoders;
	private static AnalogInput[] mAnalogInputs;
	private static DigitalInput[] mDigitalInputs;
	private static DigitalOutput[] mDigitalOutputs;
	private static Servo[] mServos;
	private static PushButton mStartButton;
	private static PushButton mStopButton;
	private static IrReceiver mIrReceiver;
	
	public static final byte TYPE_HANDY_BOARD = 0;
	public static final byte TYPE_SUMO11      = 0x10;
	
	private static byte mBoardType = TYPE_HANDY_BOARD;
	
	private HandyBoard()
	{}
	
	/**
	* Set the type of I/O board attached.
	* @param boardType one of TYPE_HANDY_BOARD or TYPE_SUMO11
	*/
	public static void setBoardType(byte boardType) {
		// getBoardType returns this cached field rather than asking the native side.
		mBoardType = boardType;
		setBoardTypeNative(boardType);
	}
	private static native void setBoardTypeNative(byte boardType);
	
	/**
	* Get the type of board attached.
	* @return TYPE_HANDY_BOARD or TYPE_SUMO11
	*/
	public static byte getBoardType() {
		return mBoardType;
	}
	
	static native void setExpAnalogSelect(int port);
	
	/**
	* Get the Display device for the Handy Board.
	* @return the LCD display.
	*/
	public static Display getLcdDisplay() {
		if (mLcdDisplay == null)
			mLcdDisplay = new HandyBoardDisplay();
		return mLcdDisplay;
	}
	
	/**
	* Get the IR Receiver device for the Handy Board.
	* @return the IR receiver.
	*/
	public static IrReceiver getIrReceiver() {
		if (mIrReceiver == null)
			mIrReceiver = new HandyBoardIrReceiver();
		return mIrReceiver;
	}
	
	/**
	* Get the default output stream for the Handy Board.
	* The output stream prints to the LCD display.
	* @return the output stream
	*/
	public static OutputStream getOutputStream() {
		if (mOutputStream == null)
			mOutputStream = new DisplayOutputStream(getLcdDisplay());
		return mOutputStream;
	}
	
	/**
	* Set whether the program terminates when the Stop button is pressed.
	* @param enable the terminate on stop setting
	*/
	public static native void setTerminateOnStop(boolean enable);
	
	static native boolean printChar(int line, int column, byte character);
	
	static native void setSpeakerPeriod(int uSeconds);
	
	static native void setMotorPower(byte [] powers);
	
	/**
	* Set the power of a motor, limited to the range -16 to 16.
	*/
	public static void setMotorPower(int motor, int power) {
		// The clamp runs before the byte cast; without it a power of 300 would wrap to 44 in the
		// cast.
		if (power > Motor.MAX_FORWARD)
			power = Motor.MAX_FORWARD;
		else if (power < Motor.MAX_REVERSE)
			power = Motor.MAX_REVERSE;
		// One array holds the last power of all four motors. Each call updates one slot and sends
		// all four, so the other motors keep their settings.
		if (mPowerArray == null)
			mPowerArray = new byte[4];
		mPowerArray[motor] = (byte)power;
		setMotorPower(mPowerArray);
	}
	
	public static native void enableEncoder(int channel);
	
	public static native int getEncoderCounts(int channel);
	
	public static native int getEncoderRate(int channel);
	
	public static DigitalOutput getDigitalOutput(int channel) {
		if (mDigitalOutputs == null)
			mDigitalOutputs = new DigitalOutput [10];
		if (mDigitalOutputs[channel] == null)
			mDigitalOutputs[channel] = new HandyBoardDigitalOutput(channel);
		return mDigitalOutputs[channel];
	}
	
	/**
	* Set the direction of digital 9: output if true, input if false.
	*/
	public static void setDigital9Direction(boolean output) {
		// Digital 9 input and output wrappers both call this from their constructors, so whichever
		// was created last decides the direction.
		if (output)
			VM.setBit(0x1026, 7);
		else
			VM.clearBit(0x1026, 7);
	}
	
	public static native void setDigitalOutput(int channel);
	
	public static native void clearDigitalOutput(int channel);
	
	public static native void toggleDigitalOutput(int channel);
	
	public static native void pulseDigitalOutput(int channel, int centiSeconds500);
	
	public static native boolean isDigitalOutputSet(int channel);
	
	public static native void enablePulseMeasurement(int channel, boolean continuous);
	
	public static int readPulseDuration(int channel) {
		return readPulseDuration(channel, true);
	}
	
	public static native int readPulseDuration(int channel, boolean implicitGet);
	
	public static native int readEdgeCount(int channel);
	
	public static DigitalInput getDigitalInput(int channel) {
		// Channels start at 7, so index 0 is channel 7. The eleven slots cover channels 7 through
		// 17, including the buttons at 16 and 17.
		int index = channel - 7;
		if (mDigitalInputs == null)
			mDigitalInputs = new DigitalInput [11];
		if (mDigitalInputs [index] == null) {
			// Only channels 7 and 8 get the pulse-measuring subclass; every other channel gets a
			// plain input.
			if (7 == channel || 8 == channel)
				mDigitalInputs [index] = new HandyBoardPulseInput(channel);
			else
				mDigitalInputs [index] = new HandyBoardDigitalInput(channel);
		}
		return mDigitalInputs [index];
	}	
	
	public static boolean isDigitalInputSet(int channel) {
		byte port;
		// Channels 10 and up are bits of DIGITAL_IN, e.g. 17 is bit 7 and 16 is bit 6.
		if (channel >= 10) {
			channel -= 10;
			port = VM.readByte(DIGITAL_IN);
		}
		else {
			// Channels 7 and 8 are PORTA bits 0 and 1, while channel 9 is PORTA bit 7.
			port = VM.readByte(PORTA);
			if (channel == 9)
				channel = 7;
			else
				channel -= 7;
		}
		if ((port & (1 << channel)) != 0)
			return true;
		else
			return false;
	}
	
	public static native void setServoPosition(int channel, int position);
	
	/**
	 * Wraps digital input 17 through getDigitalInput, so the button shares the cached input object
	 * with any other user of that channel.
	 */
	public static PushButton getStartButton() {
		if (mStartButton == null)
			mStartButton = new BasicPushButton(getDigitalInput(17));
		return mStartButton;
	}
	
	public static PushButton getStopButton() {
		if (mStopButton == null)
			mStopButton = new BasicPushButton(getDigitalInput(16));
		return mStopButton;
	}
	
	/**
	 * Pressed is reported when the input bit is clear.
	 */
	public static boolean startPressed() {
		/* reads the port directly, without creating the button */
		return !isDigitalInputSet(17);
	}
	
	public static boolean stopPressed() {
		/* reads the port directly, without creating the button */
		return !isDigitalInputSet(16);
	}
	
	public static AnalogInput getAnalogInput(int channel) {
		// Eight slots cover analog channels 0 to 7; getThumbWheel and readThumbWheel both use
		// channel 7.
		if (mAnalogInputs == null)
			mAnalogInputs = new AnalogInput [8];
		if (mAnalogInputs [channel] == null)
			mAnalogInputs [channel] = new HandyBoardAnalogInput(channel);
		return mAnalogInputs [channel];
	}
	
	public static AnalogInput getThumbWheel() {
		return getAnalogInput(7);
	}
	
	/**
	 * Synchronized so that one thread's write, completion poll and result read on ADCTL and the
	 * result registers cannot interleave with another thread's.
	 */
	public static synchronized int analog(int channel) {
		// Channels 0x10 and up select an expansion input from their low three bits, then read
		// channel 0 for 0x10 to 0x17 or channel 1 from 0x18 up. For example, 0x1A selects
		// expansion input 2 and reads channel 1.
		if (channel >= 0x10) {
			setExpAnalogSelect(channel & 7);
			if (channel < 0x18)
				channel = 0;
			else
				channel = 1;
		}
		channel &= 0xf;
		// After this write, the loop below waits, yielding to other threads, until the top bit
		// (0x80) of ADCTL is set.
		VM.writeByte(ADCTL, (byte)(0x10 | channel));
		while ((VM.readByte(ADCTL) & 0x80) == 0)
			Thread.yield();
		// The low two channel bits pick one of four result registers starting at ADR1, so channel
		// 5 reads ADR1 + 1. Masking with 0xff turns the signed byte into 0 to 255.
		return VM.readByte(ADR1 + (channel & 0x3)) & 0xff;
	}
	
	public static int readThumbWheel() {
		return analog(0x7);
	}
	
	public static Speaker getBuzzer() {
		// Created once; beep, click and play all go through this one buzzer.
		if (mBuzzer == null)
			mBuzzer = new HandyBoardBuzzer();
		return mBuzzer;
	}
	
	public static void beep() {
		getBuzzer().beep();
	}
	
	public static void click() {
		getBuzzer().click();
	}
	
	public static void play(int frequency, int duration) {
		getBuzzer().play(frequency, duration);
	}
	
	public static Motor getMotor(int motor) {
		if (mMotors == null)
			mMotors = new Motor [4];
		if (mMotors [motor] == null)
			mMotors [motor] = new HandyBoardMotor(motor);
		return mMotors [motor];
	}
	
	public static ShaftEncoder getShaftEncoder(int encoderNumber) {
		if (mShaftEncoders == null)
			mShaftEncoders = new ShaftEncoder [3];
		if (mShaftEncoders [encoderNumber] == null)
			mShaftEncoders [encoderNumber] = new HandyBoardShaftEncoder(encoderNumber);
		return mShaftEncoders [encoderNumber];
	}
	
	public static Servo getServo(int servoNumber) {
		if (mServos == null)
			mServos = new Servo [8];
		if (mServos [servoNumber] == null)
			mServos [servoNumber] = new HandyBoardServo(servoNumber);
		return mServos [servoNumber];
	}
	
	public static native void irRxInitialize(int rxPin, int timer, int startBit, int bitTime,
		int endBit, int timeData, boolean calibrateTimings, boolean inverseData);

	public static native int irRead();
}
