/*
 * Stand-in for a MIDI keyboard, for machines without MIDI hardware; not part of the program.
 * A javax.sound.midi device provider that offers one input device, "Stand-in MIDI keyboard":
 * while it is open, each line on standard input, "on KEY VELOCITY" or "off KEY", goes out as a
 * NOTE_ON or NOTE_OFF message on channel 0 to the receivers set on its transmitters.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.sound.midi.spi.MidiDeviceProvider;

public class StandInMidiKeyboard extends MidiDeviceProvider {
	private static final Keyboard keyboard = new Keyboard();

	@Override
	public MidiDevice.Info[] getDeviceInfo() {
		return new MidiDevice.Info[] { keyboard.info };
	}

	@Override
	public MidiDevice getDevice(MidiDevice.Info info) {
		if (info != keyboard.info) {
			throw new IllegalArgumentException("Not the stand-in keyboard: " + info);
		}
		return keyboard;
	}

	private static class Keyboard implements MidiDevice {
		final Info info = new Info("Stand-in MIDI keyboard", "stand-in", "Notes typed on standard input", "1.0") {
		};
		final List<Transmitter> transmitters = new CopyOnWriteArrayList<>();
		volatile boolean open;
		Thread reader;

		@Override
		public Info getDeviceInfo() {
			return info;
		}

		@Override
		public synchronized void open() {
			// One reader of standard input for the life of the process, so the device can reopen.
			if (reader == null) {
				reader = new Thread(this::readInput, "Stand-in MIDI keyboard");
				reader.setDaemon(true);
				reader.start();
			}
			open = true;
		}

		@Override
		public void close() {
			// Closing only drops the transmitters from the list: neither they nor their receivers
			// are closed, unlike the MidiDevice contract, which closes every transmitter and
			// receiver opened from the device.
			open = false;
			transmitters.clear();
		}

		@Override
		public boolean isOpen() {
			return open;
		}

		@Override
		public long getMicrosecondPosition() {
			return -1;
		}

		@Override
		public int getMaxReceivers() {
			return 0;
		}

		@Override
		public int getMaxTransmitters() {
			return -1;
		}

		@Override
		public Receiver getReceiver() throws MidiUnavailableException {
			throw new MidiUnavailableException("The stand-in keyboard has no receivers");
		}

		@Override
		public List<Receiver> getReceivers() {
			return Collections.emptyList();
		}

		@Override
		public Transmitter getTransmitter() {
			Transmitter transmitter = new Transmitter() {
				Receiver receiver;

				@Override
				public void setReceiver(Receiver receiver) {
					this.receiver = receiver;
				}

				@Override
				public Receiver getReceiver() {
					return receiver;
				}

				@Override
				public void close() {
					transmitters.remove(this);
				}
			};
			transmitters.add(transmitter);
			return transmitter;
		}

		@Override
		public List<Transmitter> getTransmitters() {
			return new ArrayList<>(transmitters);
		}

		void readInput() {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			try {
				for (String line; (line = in.readLine()) != null;) {
					if (open) {
						send(line);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		void send(String line) {
			String[] words = line.trim().split("\\s+");
			try {
				ShortMessage message;
				if (words.length == 3 && words[0].equals("on")) {
					message = new ShortMessage(ShortMessage.NOTE_ON, 0, Integer.parseInt(words[1]), Integer.parseInt(words[2]));
				} else if (words.length == 2 && words[0].equals("off")) {
					message = new ShortMessage(ShortMessage.NOTE_OFF, 0, Integer.parseInt(words[1]), 0);
				} else {
					throw new IllegalArgumentException("type 'on KEY VELOCITY' or 'off KEY'");
				}
				for (Transmitter transmitter : transmitters) {
					if (transmitter.getReceiver() != null) {
						transmitter.getReceiver().send(message, -1);
					}
				}
			} catch (InvalidMidiDataException | IllegalArgumentException e) {
				System.out.println("Stand-in MIDI keyboard skipped \"" + line + "\": " + e.getMessage());
			}
		}
	}
}
