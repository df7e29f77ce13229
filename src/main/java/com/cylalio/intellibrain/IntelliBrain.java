package com.cylalio.intellibrain;

import com.cylalio.io.Display;
import com.cylalio.io.DisplayOutputStream;
import com.cylalio.io.EEPROM;
import com.cylalio.io.I2CMaster;
import com.cylalio.io.LED;
import com.cylalio.io.Speaker;
import com.cylalio.robotics.AnalogInput;
import com.cylalio.robotics.DigitalInput;
import com.cylalio.robotics.I2CEEPROM;
import com.cylalio.robotics.Motor2;
import com.cylalio.robotics.PushButton;
import com.cylalio.robotics.Servo;

import java.io.OutputStream;

import javax.comm.SerialPort;

/**
 * Peripheral management for IntelliBrain robotics controller. This class supports both the
 * original IntelliBrain (model 1, with optional expansion board) and IntelliBrain 2 (model 2).
 */
public class IntelliBrain {
    /**
     * Port ids pack a port base, a multiple of 8, with a pin number 0-7 in the low three bits;
     * getPinPortData splits them apart again.
     */
    private static final byte PORTA = (byte)0x00;
    private static final byte PORTB = (byte)0x08;
    private static final byte PORTC = (byte)0x10;
    private static final byte PORTD = (byte)0x18;
    private static final byte PORTE = (byte)0x20;
    private static final byte PORTF = (byte)0x28;		// a/d 0-7
    private static final byte PORTG = (byte)0x30;
    private static final byte EXP_ANALOG = (byte)0x38;	// expansion a/d
    private static final byte EXP_IO = (byte)0x40;		// expansion digital I/O

    /**
     * The thumbwheel takes pin 0 of PORTF, so analog channels 1-7 start at PORTF + 1.
     */
    private static final byte THUMBWHEEL = PORTF + 0;
    private static final byte START_GREEN = PORTG + 3;
    private static final byte STOP_RED = PORTG + 4;

    private static final short CPLD_REVISION_REGISTER = (short) 0x2000;

    private static byte[] mDigitalPortMap;

    private static Display mLcdDisplay;
    private static OutputStream mOutputStream;
    private static IntelliBrainBuzzer mBuzzer;
    private static AnalogInput mThumbWheel;
    private static IntelliBrainButtonLed mStartButtonGreenLed;
    private static IntelliBrainButtonLed mStopButtonRedLed;
    private static IntelliBrainAnalogInput[] mAnalogPorts;
    private static IntelliBrainDigitalIO[] mDigitalPorts;
    private static Servo[] mServos;
    private static IntelliBrainIrReceiver mIrReceiver;
    private static SerialPort mCom1;
    private static SerialPort mCom2;
    private static IntelliBrainI2C mI2C;
    private static IntelliBrainShaftEncoder[] mShaftEncoders;
    private static Motor2[] mMotors;
    private static EEPROM mCpuEeprom;
    private static EEPROM mExpansionEeprom;
    private static LED[] mUserLeds;
    private static LED mIrLed;

    /**
     * Runs during class initialization, before the fields declared below it, and sets
     * mDigitalPortMap and mExpansionPresent as side effects.
     */
    private static int mModel = initialize();

    /**
     * Must stay without an initializer: initialize() above has already stored the detected value,
     * and an explicit initializer would run afterwards and overwrite it.
     */
    private static boolean mExpansionPresent;

    private IntelliBrain() {}

    /**
     * Returns the model of the IntelliBrain controller
     * @return the model number
     */
    public static native int getModel();

    /**
     * Determines whether or not the expansion board is present (model 1 only)
     * @return true if present, false if not
     */
    public static native boolean isExpansionBoardPresent();

    private static int initialize() {
        // If the native getModel is not linked, the controller is treated as model 1.
        int model = MODEL_IntelliBrain;
        try {
            model = getModel();
        } catch(UnsatisfiedLinkError e) {
        }
        if (model == MODEL_IntelliBrain) {
            // Expansion detection only happens on model 1; on model 2 mExpansionPresent stays
            // false, which limits getAnalogInput to 7 channels.
            mExpansionPresent = isExpansionBoardPresent();
            // Index i holds the port id for digital port i + 1. Model 1 maps 10 ports and model 2
            // maps 13; getDigitalIO builds every port inside this table from it.
            mDigitalPortMap = new byte[] {
                    PORTE+2, PORTE+3, PORTE+6,							// 1-3
                    PORTE+4, PORTE+5, PORTE+7,							// 4-6
                    PORTB+5, PORTB+1, PORTB+2, PORTB+3					// 7-10
            };
        } else {
            mDigitalPortMap = new byte[] {
                    PORTE+2, PORTE+3, PORTE+6,							// 1-3
                    PORTE+4, PORTE+5, PORTE+7,							// 4-6
                    PORTB+0,											// 7
                    PORTB+1, PORTB+2, PORTB+3,							// 8-10
                    PORTB+5, PORTD+6, PORTD+7,							// 11-13
            };
        }
        return model;
    }

    private static IntelliBrainPinPortData getPinPortData(byte portId) {
        byte pinNumber;
        // Clearing the low three bits leaves the port base, e.g. 0x33 (START_GREEN) gives port
        // 0x30 and pin 3.
        byte portAddress = (byte)(portId & ~7);
        short ddrAddress;
        short portReadAddress;
        short portWriteAddress;

        pinNumber = (byte)(portId & 7);

        // Each port base selects its register addresses. PORTF and EXP_ANALOG share one set;
        // PORTA, PORTC and any other base throw IllegalArgumentException.
        switch (portAddress) {
            case PORTB:
                ddrAddress = 0x36;
                portReadAddress = 0x37;
                portWriteAddress = 0x38;
                break;
            case PORTD:
                ddrAddress = 0x30;
                portReadAddress = 0x31;
                portWriteAddress = 0x32;
                break;
            case PORTE:
                ddrAddress = 0x21;
                portReadAddress = 0x22;
                portWriteAddress = 0x23;
                break;
            case PORTF:
            case EXP_ANALOG:
                ddrAddress = 0x20;
                portReadAddress = 0x61;
                portWriteAddress = 0x62;
                break;
            case PORTG:
                ddrAddress = 0x63;
                portReadAddress = 0x64;
                portWriteAddress = 0x65;
                break;
            case EXP_IO:
                // For expansion digital I/O the DDR and write addresses are the same value.
                portWriteAddress =
                        ddrAddress = 0x2100;
                portReadAddress = 0x2200;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return new IntelliBrainPinPortData(portId, ddrAddress, portReadAddress, portWriteAddress, pinNumber);
    }

    /**
     * Returns the display of the IntelliBrain
     * @return an instance of <code>Display</code> corresponding to the IntelliBrain display
     */
    public static Display getLcdDisplay() {
        if (mLcdDisplay == null) {
            mLcdDisplay = new IntelliBrainDisplay();
        }
        return mLcdDisplay;
    }

    /**
     * The buzzer on the IntelliBrain
     * @return an instance of <code>Speaker</code> corresponding to the IntelliBrain buzzer
     */
    public static Speaker getBuzzer() {
        if (mBuzzer == null) {
            mBuzzer = new IntelliBrainBuzzer();
        }
        return mBuzzer;
    }
    
    /**
     * Returns an output stream that writes text to the IntelliBrain display.
     * @return an OutputStream that writes text to the IntelliBrain display.
     */
    public static OutputStream getOutputStream() {
        if (mOutputStream == null) {
            // Wraps the shared display instance, so stream text and direct display calls draw on
            // the same display.
            mOutputStream = new DisplayOutputStream(getLcdDisplay());
        }
        return mOutputStream;
    }
    
    /**
     * The thumbwheel on the IntelliBrain
     * @return an instance of <code>AnalogInput</code> corresponding to the IntelliBrain thumbwheel
     */
    public static AnalogInput getThumbWheel() {
        if (mThumbWheel == null) {
            mThumbWheel = new IntelliBrainAnalogInput(getPinPortData(THUMBWHEEL));
        }
        return mThumbWheel;
    }

    /**
     * Set whether or not the IntelliBrain will terminate the VM when stop button pressed
     * @param terminate true if the VM should terminate, false if not
     */
    public static native void setTerminateOnStop(boolean terminate);
    

    /**
     * An instance of <code>Servo</code> corresponding to one of the IntelliBrain servos.
     * @param servoNumber the number of the servo (starting with 1)
     * @return an instance of <code>Servo</code>
     */
    public static Servo getServo(int servoNumber) {
        // Array size depends on the hardware: 2 servos on model 1 without expansion, otherwise 8.
        // Numbers are 1-based; 0 or a number past the array throws ArrayIndexOutOfBoundsException.
        if (mServos == null) {
            if ((mModel == MODEL_IntelliBrain) && !mExpansionPresent) {
                mServos = new IntelliBrainServo[2];
            } else {
                mServos = new IntelliBrainServo[8];
            }
        }
        servoNumber--;

        if (mServos[servoNumber] == null) {
            // The servo receives the 0-based index.
            mServos[servoNumber] = new IntelliBrainServo(servoNumber);
        }
        return mServos[servoNumber];
    }

    /**
     * The start button on the IntelliBrain
     * @return an instance of <code>PushButton</code> corresponding to the IntelliBrain start button
     */
    public static PushButton getStartButton() {
        if (mStartButtonGreenLed == null) {
            // Id 0 is the start button with the green LED; the stop button with the red LED uses
            // id 1.
            mStartButtonGreenLed = new IntelliBrainButtonLed(getPinPortData(START_GREEN), (byte) 0);
        }
        return mStartButtonGreenLed;
    }

    /**
     * The stop button on the IntelliBrain
     * @return an instance of <code>PushButton</code> corresponding to the IntelliBrain stop button
     */
     public static PushButton getStopButton() {
        if (mStopButtonRedLed == null) {
            mStopButtonRedLed = new IntelliBrainButtonLed(getPinPortData(STOP_RED), (byte) 1);
        }
        return mStopButtonRedLed;
    }

    /**
     * The status led on the IntelliBrain
     * @return an instance of <code>LED</code> corresponding to the IntelliBrain green status led
     */
    public static LED getStatusLed() {
        // Same object as the start button; the cast works because IntelliBrainButtonLed implements
        // both PushButton and LED.
        return (LED) getStartButton();
    }

    /**
     * The fault led on the IntelliBrain
     * @return an instance of <code>LED</code> corresponding to the IntelliBrain red fault led
     */
     public static LED getFaultLed() {
        // Same object as the stop button.
        return (LED) getStopButton();
    }

    /**
     * A user led on the IntelliBrain (on the expansion board for model 1)
     * @param ledNumber the number of the user led (starting with 1)
     * @return an instance of <code>LED</code> corresponding to the requested user led
     */
    public static LED getUserLed(int ledNumber) {
        // Model 1 has 8 user LEDs only with the expansion board and throws without it; model 2 has
        // 4. Numbers are 1-based and out-of-range numbers throw ArrayIndexOutOfBoundsException.
        if (mModel == MODEL_IntelliBrain) {
            if (!mExpansionPresent) {
                throw new UnsupportedOperationException();
            }
            if (mUserLeds == null) {
                mUserLeds = new LED[8];
            }
            ledNumber--;

            if (mUserLeds[ledNumber] == null) {
                mUserLeds[ledNumber] = new IntelliBrainExpansionLed(ledNumber);
            }
        } else {
            if (mUserLeds == null) {
                mUserLeds = new LED[4];
            }
            ledNumber--;

            if (mUserLeds[ledNumber] == null) {
                mUserLeds[ledNumber] = new IntelliBrainUserLed(ledNumber);
            }
        }
        return mUserLeds[ledNumber];
    }

    /**
     * A user led on the IntelliBrain (on the expansion board for model 1)
     * @param ledNumber the number of the user led (starting with 1)
     * @return an instance of <code>LED</code> corresponding to the requested user led
     */
    public static LED getExpansionLed(int ledNumber) {
        return getUserLed(ledNumber);
    }

    /**
     * The IR led used for IR transmission (on the expansion board for model 1)
     * @return an instance of <code>LED</code> corresponding to the IR led
     */
    public static LED getIrLed() {
        // Model 1 without the expansion board has no IR LED and throws; the two models use
        // different LED classes.
        if (mModel == MODEL_IntelliBrain) {
            if (!mExpansionPresent) {
                throw new UnsupportedOperationException();
            }
            if (mIrLed == null) {
                mIrLed = new IntelliBrainExpansionIrLed();
            }
        } else if (mIrLed == null) {
            mIrLed = new IntelliBrainIrLed();
        }
        return mIrLed;
    }

    /**
     * The IR led used for IR transmission (on the expansion board for model 1)
     * @return an instance of <code>LED</code> corresponding to the IR led
     */
    public static LED getExpansionIrLed() {
        return getIrLed();
    }

    /**
     * An analog input available on the IntelliBrain board
     * @param channelNumber the number of the analog input (starting with 1)
     * @return an instance of <code>AnalogInput</code>
     */
    public static IntelliBrainAnalogInput getAnalogInput(int channelNumber) {
        if (mAnalogPorts == null) {
            // 7 channels without expansion, 15 with. Channel 0 or a channel past the array throws
            // ArrayIndexOutOfBoundsException.
            if (!mExpansionPresent) {
                mAnalogPorts = new IntelliBrainAnalogInput[7];
            } else {
                mAnalogPorts = new IntelliBrainAnalogInput[15];
            }
        }
        IntelliBrainAnalogInput input = mAnalogPorts[channelNumber - 1];
        if (input == null) {
            if (channelNumber < 8) {
                // Channel n reads PORTF pin n, e.g. channel 3 is PORTF + 3 = 0x2B.
                IntelliBrainPinPortData pinPortData = getPinPortData((byte) (THUMBWHEEL + channelNumber));
                input = new IntelliBrainAnalogInput(pinPortData);
            } else {
                boolean inverted = (channelNumber < 8) || (channelNumber > 11);
                // Channels 8-15 all go through pin PORTF + 3 with sub-channel channelNumber - 8,
                // so channel 8 is sub-channel 0 and channel 15 is sub-channel 7; channels 12-15
                // are marked inverted.
                input = new IntelliBrainExpAnalogInput(getPinPortData((byte) (PORTF + 3)), (byte) (channelNumber - 8), inverted);
            }
            
            mAnalogPorts[channelNumber - 1] = input;
        }
        return input;
    }

    /**
     * A digital IO port on the IntelliBrain board
     * @param digitalIoPortNumber the number of the port (starting with 1)
     * @return an instance of <code>IntelliBrainDigitalIO</code>
     */
    public static IntelliBrainDigitalIO getDigitalIO(int digitalIoPortNumber) {
        if (mDigitalPorts == null) {
            // Model 1 has 10 ports, or 26 with the expansion board; model 2 has 13.
            if (mModel == MODEL_IntelliBrain) {
                if (!mExpansionPresent) {
                    mDigitalPorts = new IntelliBrainDigitalIO[10];
                } else {
                    mDigitalPorts = new IntelliBrainDigitalIO[26];
                }
            } else {
                mDigitalPorts = new IntelliBrainDigitalIO[13];
            }
        }
        // Port numbers are 1-based; from here on the value is an array index.
        digitalIoPortNumber--;
        IntelliBrainDigitalIO digitalIO = mDigitalPorts[digitalIoPortNumber];
        if (digitalIO == null) {
            if (digitalIoPortNumber < mDigitalPortMap.length) {
                byte portId = mDigitalPortMap[digitalIoPortNumber];
                // Only PORTE pins 4-7 report a pull-up, which covers ports 3-6 in both maps.
                boolean hasPullUp = (portId >= (PORTE+4)) && (portId <= (PORTE+7));
                digitalIO = new IntelliBrainDigitalIO(getPinPortData(portId), hasPullUp);
            } else {
                if (mExpansionPresent && (digitalIoPortNumber < 18)) {
                    // Ports 11-18 map to expansion pins 0-7, e.g. port 12 is index 11 and EXP_IO +
                    // 1. Other ports outside the map leave digitalIO null, and null is what the
                    // caller gets.
                    IntelliBrainPinPortData pinPortData = getPinPortData((byte) (EXP_IO + (digitalIoPortNumber - 10)));
                    digitalIO = new IntelliBrainExpDigitalIO(pinPortData);
                }
            }
            // A null result is stored too, so it is evaluated again on the next call.
            mDigitalPorts[digitalIoPortNumber] = digitalIO;
        }
        return digitalIO;
    }

    /**
     * A DigitalInput representing the battery input on the original IntelliBrain (model 1)
     * @return an instance of <code>DigitalInput</code>
     */
    public static DigitalInput getBatteryInput() {
        if (mModel == MODEL_IntelliBrain) {
            // Returns the same shared object as getDigitalIO(3) and reconfigures it on every call,
            // so any other holder of port 3 sees the change.
            IntelliBrainDigitalIO digitalIO = getDigitalIO(3);
            digitalIO.setDirection(false);
            digitalIO.setPullUp(true);
            return digitalIO;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The IR Receiver on the IntelliBrain
     * @return an instance of <code>IntelliBrainIrReceiver</code>
     */
    public static IntelliBrainIrReceiver getIrReceiver() {
        if (mIrReceiver == null) {
            mIrReceiver = new IntelliBrainIrReceiver();
        }
        return mIrReceiver;
    }

    /**
     * The com1 port on the IntelliBrain
     * @return an instance of <code>SerialPort</code> corresponding to the IntelliBrain com1 port
     */
    public static SerialPort getCom1() {
        if (mCom1 == null) {
            mCom1 = new IntelliBrainCom1();
        }
        return mCom1;
    }

    /**
     * The com2 port on the IntelliBrain
     * @return an instance of <code>SerialPort</code> corresponding to the IntelliBrain com2 port
     */
    public static SerialPort getCom2() {
        if (mCom2 == null) {
            mCom2 = new IntelliBrainCom2();
        }
        return mCom2;
    }

    /**
     * The I2C master on the IntelliBrain
     * @return an instance of <code>I2CMaster</code> corresponding to the IntelliBrain I2C bus
     */
    public static I2CMaster getI2CMaster() {
        if (mI2C == null) {
            mI2C = new IntelliBrainI2C();
        }
        return mI2C;
    }

    /**
     * A shaft encoder on the IntelliBrain
     * @param shaftEncoderNumber a number 1-4 that identifies one of the four shaft encoders on the
     * IntelliBrain
     * @return an instance of <code>IntelliBrainShaftEncoder</code> corresponding to the requested shaft encoder
     */
    public static IntelliBrainShaftEncoder getShaftEncoder(int shaftEncoderNumber) {
        if (mShaftEncoders == null) {
            // Always four encoders regardless of model; numbers 1-4 become indices 0-3.
            mShaftEncoders = new IntelliBrainShaftEncoder[4];
        }
        shaftEncoderNumber--;
        if (mShaftEncoders[shaftEncoderNumber] == null) {
            mShaftEncoders[shaftEncoderNumber] = new IntelliBrainShaftEncoder(shaftEncoderNumber);
        }
        return mShaftEncoders[shaftEncoderNumber];
    }

    /**
     * A motor on the IntelliBrain
     * @param motorNumber the number of the motor (starting with 1)
     * @return an instance of <code>Motor2</code> corresponding to the requested motor
     */
    public static Motor2 getMotor(int motorNumber) {
        if (mMotors == null) {
            // Checked only when the array is first created: model 1 without expansion throws,
            // model 1 with expansion has 4 motors, model 2 has 2.
            if (mModel == MODEL_IntelliBrain) {
                if (!mExpansionPresent) {
                    throw new UnsupportedOperationException();
                }
                mMotors = new Motor2[4];
            } else {
                mMotors = new Motor2[2];
            }
        }
        motorNumber--;
        if (mMotors[motorNumber] == null) {
            mMotors[motorNumber] = new IntelliBrainMotor(motorNumber);
        }
        return mMotors[motorNumber];
    }

    /** 
     * Returns the EEPROM built into IntelliBrain processor
     * @return the EEPROM built into the IntelliBrain processor
     */
    public static EEPROM getCpuEEPROM() {
        if (mCpuEeprom == null) {
            mCpuEeprom = new IntelliBrainCpuEEPROM();
        }
        return mCpuEeprom;
    }
    
    public static EEPROM getExpansionEEPROM() {
        if (mExpansionEeprom == null) {
            // Uses the shared master from getI2CMaster, so this EEPROM and other I2C users work
            // through the same bus object.
            mExpansionEeprom = new I2CEEPROM(getI2CMaster(), 0xa0, 0x10000, 10);
        }
        return mExpansionEeprom;
    }

    public static final int MODEL_IntelliBrain = 1;

    public static final int MODEL_IntelliBrain_2 = 2;

}
