package ml.apphome.KeyboardMIDI;

import java.util.ArrayList;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

/**
 * device is static, so every MidiConnect instance shares and closes the same device.
 */
public class MidiConnect {
	static MidiDevice device;
	MidiDevice.Info selectedDevice;

	public MidiDevice getSelectedDevice(MidiDevice.Info infos) {
		return device;
	}

	public void setSelectedDeviceinfo(MidiDevice.Info infos) {
		this.selectedDevice = infos;
	}

	/*
	 * Lists the names of all MIDI devices
	 */
	public ArrayList<String> MidiGetDevices() {

		MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
		ArrayList<String> devices = new ArrayList<String>();

		for (int i = 0; i < infos.length; i++) {

			// Adding devices to the list
			devices.add(infos[i].getName());
			System.out.println("Device name: " + infos[i].getName());
		}
		return devices;
	}

	public void midiSelectDevice(String deviceInput) {

		// Before selecting device -> close the current device
		closeDevice();
		MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();

		// Devices can share a name, such as a keyboard's input and output ports: the loop stops at
		// the first match that is left open with a receiver.
		for (int i = 0; i < infos.length; i++) {

			if (deviceInput != "None") {

				if (infos[i].getName().equals(deviceInput)) {

					try {
						device = MidiSystem.getMidiDevice(infos[i]);
					} catch (MidiUnavailableException e) {
						System.out.println("Midi device not available");
						continue;

					}

					/*
					 * Open device if it is closed
					 */

					if (device.isOpen() == false) {

						try {
							device.open();
						} catch (MidiUnavailableException e) {
							System.out.println("MIDI device is open by another program");
							continue;
						}
					}
					
					setSelectedDeviceinfo(infos[i]);
					System.out.println("Device initialized: " + deviceInput);
					midiReceiver();
					if (device.isOpen()) {
						break;
					}
				}
			
			}
		}
	}

	/**
	 * Before any selection device is null. The caught NullPointerException makes this harmless to
	 * call first.
	 */
	public void closeDevice() {
		
		try {
			System.out.println("Closing device: " + device.getDeviceInfo().getName());
			device.close();
		}catch(NullPointerException e) {
			System.out.println("No device selected (probably)");
		}
	}

	/**
	 * Devices reporting zero transmitters cannot send input, so they are closed again. A value of
	 * -1 means unlimited and is treated as usable.
	 */
	public void midiReceiver() {

		Transmitter trans = null;

		try {

			if (device.getMaxTransmitters() == 0) {
				device.close();
				System.out.println("Device not compatible");
			} else {

				// Get device details
				System.out.println("Max transmitters: " + device.getMaxTransmitters());
				System.out.println("Max receivers: " + device.getMaxReceivers());

				/*
				 * A transmitter is needed to get input from the device
				 */

				// Creates a transmitter from the device
				trans = device.getTransmitter();

				/*
				 * Route messages from the device to a new MyReceiver
				 */

				Receiver receiv = new MyReceiver(System.out);

				// Sending via the pipe, the transmitter to the receiver
				trans.setReceiver(receiv);

			}

		} catch (MidiUnavailableException e) {
			System.out.println("unable to get transmitter");
			e.printStackTrace();
		}

	}
}
