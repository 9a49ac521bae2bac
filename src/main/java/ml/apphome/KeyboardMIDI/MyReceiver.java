package ml.apphome.KeyboardMIDI;

import java.awt.EventQueue;
import java.io.PrintStream;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

/**
 * Receives the messages of the device chosen in MidiConnect. Note-on and note-off messages light
 * and clear the key and the score note through KeyToDisplay, as a mouse press and release do.
 */
public class MyReceiver implements Receiver {
	private static final String[] noteNames = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
	private PrintStream out;

	public MyReceiver(PrintStream out) {
		this.out = out;
	}

	@Override
	public void send(MidiMessage message, long timeStamp) {
		out.println("MIDI message received, status: " + message.getStatus());
		if (!(message instanceof ShortMessage)) {
			return;
		}
		ShortMessage shortMessage = (ShortMessage) message;
		int command = shortMessage.getCommand();
		if (command != ShortMessage.NOTE_ON && command != ShortMessage.NOTE_OFF) {
			return;
		}

		// Key 60, middle C, is C3, the note on the ledger line between the two staves.
		int key = shortMessage.getData1();
		String note = noteNames[key % 12] + (key / 12 - 2);
		// A note-on with velocity 0 is a release, as many keyboards send it.
		int velocity = command == ShortMessage.NOTE_ON ? shortMessage.getData2() : 0;
		out.println("MIDI note: " + note + " velocity: " + velocity);

		// Messages arrive on the MIDI thread, so Swing is changed on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new KeyToDisplay().connect(note, velocity);
			}
		});
	}

	@Override
	public void close() {
	}
}
