/*
 * Tests the MIDI input path two ways. One is through a device chosen in App.comboBox, whose
 * messages reach MyReceiver. The other is by calling MyReceiver.send directly. Because MyReceiver
 * hands the display change to invokeLater, the direct path waits on the event queue and the device
 * path polls with await. Both share the single App that AppTest.startApp builds.
 */
package ml.apphome.KeyboardMIDI;

import static ml.apphome.KeyboardMIDI.AppTest.key;
import static ml.apphome.KeyboardMIDI.AppTest.noteHead;
import static ml.apphome.KeyboardMIDI.AppTest.onEdt;
import static ml.apphome.KeyboardMIDI.AppTest.sharp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MIDI in: devices picked in the "Choose MIDI in:" box, and the messages that reach MyReceiver.
 */
public class MyReceiverTest {

	@BeforeClass
	public static void startApp() throws Exception {
		AppTest.startApp();
	}

	/**
	 * Selecting "None" first means the wanted device is picked afresh even when it was already the
	 * selection.
	 */
	private static void pick(String device) throws Exception {
		onEdt(() -> {
			App.comboBox.setSelectedItem("None");
			App.comboBox.setSelectedItem(device);
		});
	}

	/**
	 * Polls the condition on the event dispatch thread every 10 ms for up to 5 s, and fails if it
	 * never held. The one-element array lets the lambda hand its result out. A checked exception
	 * from the condition is rethrown unchecked, so it reaches the test through invokeAndWait.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		boolean[] met = new boolean[1];
		for (long end = System.currentTimeMillis() + 5000; !met[0] && System.currentTimeMillis() < end; Thread.sleep(10)) {
			onEdt(() -> {
				try {
					met[0] = condition.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		assertTrue(met[0]);
	}

	private static void send(MyReceiver receiver, int command, int key, int velocity) throws Exception {
		// The receiver queues its work with invokeLater. The empty task queued after it runs
		// later, so the key has changed by the time this returns.
		receiver.send(new ShortMessage(command, 0, key, velocity), -1);
		onEdt(() -> {
		});
	}

	@Test
	public void notesPlayedOnAPickedDeviceLightAndClearTheKey() throws Exception {
		// MidiConnect.device holds the picked sequencer. Its transmitter feeds MyReceiver.
		pick("Real Time Sequencer");
		Sequencer sequencer = (Sequencer) MidiConnect.device;
		assertTrue(sequencer.isOpen());
		// At 480 ticks per quarter, the note-off at tick 960 comes two quarters after the note-on:
		// one second at the sequencer's default 120 beats per minute, well inside await's five
		// seconds.
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		Track track = sequence.createTrack();
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 960));
		sequencer.setSequence(sequence);
		sequencer.start();

		await(() -> key("C3").getBackground().equals(App.selectedColor) && noteHead("C3").getText().equals("o"));
		await(() -> key("C3").getBackground().equals(Color.WHITE) && noteHead("C3").getText().equals(""));
		// Closes the sequencer so the device is not left open for the tests that pick next.
		new MidiConnect().closeDevice();
	}

	@Test
	public void noteNamesAndReleases() throws Exception {
		MyReceiver receiver = new MyReceiver(System.out);

		// Middle C is C3; other messages leave it held, and a note-on with velocity 0 releases it.
		send(receiver, ShortMessage.NOTE_ON, 60, 100);
		assertEquals(App.selectedColor, key("C3").getBackground());
		send(receiver, ShortMessage.CONTROL_CHANGE, 60, 100);
		assertEquals(App.selectedColor, key("C3").getBackground());
		send(receiver, ShortMessage.NOTE_ON, 60, 0);
		assertEquals(Color.WHITE, key("C3").getBackground());
		assertEquals("", noteHead("C3").getText());

		// A sharp lights its black key and its sign on the score.
		send(receiver, ShortMessage.NOTE_ON, 61, 90);
		// Key 61 gives noteNames[61 % 12] = C# and 61 / 12 - 2 = 3.
		assertEquals(App.selectedColor, key("C#3").getBackground());
		assertEquals("#", sharp("C#3").getText());
		// A NOTE_OFF releases whatever its velocity, since MyReceiver passes 0 for it.
		send(receiver, ShortMessage.NOTE_OFF, 61, 64);
		assertEquals(Color.BLACK, key("C#3").getBackground());

		// The key below middle C is in the octave below.
		send(receiver, ShortMessage.NOTE_ON, 59, 90);
		// Key 59 gives noteNames[59 % 12] = B and 59 / 12 - 2 = 2.
		assertEquals(App.selectedColor, key("B2").getBackground());
		send(receiver, ShortMessage.NOTE_OFF, 59, 0);
		assertEquals(Color.WHITE, key("B2").getBackground());
	}

	@Test
	public void aDeviceThatCannotBeUsedIsLeftClosed() throws Exception {
		// Gervill has no transmitters, and it fails to open where there is no audio line: then it
		// is not reported as initialized either.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Catches what MidiConnect prints while Gervill is picked. The finally block restores the
		// console even if the pick throws.
		System.setOut(new PrintStream(printed, true));
		try {
			pick("Gervill");
		} finally {
			System.setOut(console);
		}
		String report = printed.toString();
		// Both texts printed together would report a device that failed to open as initialized.
		assertFalse(report.contains("open by another program") && report.contains("Device initialized"));
		// The failed device stays chosen in MidiConnect.device but is not open.
		assertEquals("Gervill", MidiConnect.device.getDeviceInfo().getName());
		assertFalse(MidiConnect.device.isOpen());
	}
}
