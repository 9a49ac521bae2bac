/*
 * Starts the program once through App.main and drives it from the JUnit thread, running every
 * Swing step on the event dispatch thread with invokeAndWait so that each check reads state only
 * after the step's events have run. Helpers find menu items by the start of their text, keys by
 * note name in App's key lists, and note heads and sharp signs in ScoreWindow's static lists.
 * Tests press keys with made-up mouse events and click menu items. Tests that press a key release
 * it, and the letters test ends on On, so later tests find the keys at rest.
 */
package ml.apphome.KeyboardMIDI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The on-screen jobs, through the program as App.main builds it. App keeps its state in static
 * fields, so one App serves every test of the run.
 */
public class AppTest {
	private static boolean started;

	@BeforeClass
	public static void startApp() throws Exception {
		if (!started) {
			App.main(new String[0]);
			started = true;
		}
		// An empty task waits until the events queued before it have run, so work App.main left on
		// the event queue is done before the first test looks.
		onEdt(() -> {
		});
	}

	/**
	 * Must be called off the event dispatch thread, where invokeAndWait would throw. A failed
	 * assertion inside the task comes back wrapped in an InvocationTargetException and fails the
	 * test.
	 */
	static void onEdt(Runnable runnable) throws Exception {
		EventQueue.invokeAndWait(runnable);
	}

	/**
	 * Matching on the start of the text lets "Choose MIDI in:" or "Off" find items whose text goes
	 * on past that start. The first match wins. Every component of a menu it searches into is cast
	 * to JMenuItem.
	 */
	static JMenuItem menuItem(String menu, String item) {
		for (Component component : App.menuBar.getComponents()) {
			if (component instanceof JMenu && ((JMenu) component).getText().startsWith(menu)) {
				for (Component child : ((JMenu) component).getMenuComponents()) {
					if (((JMenuItem) child).getText().startsWith(item)) {
						return (JMenuItem) child;
					}
				}
			}
		}
		throw new AssertionError("No menu item " + menu + " > " + item);
	}

	static void click(String menu, String item) throws Exception {
		// doClick runs the item's action listeners before invokeAndWait returns.
		onEdt(() -> menuItem(menu, item).doClick());
	}

	/**
	 * Names must match exactly, with sharps written like "C#3". White keys are searched before
	 * black.
	 */
	static JLabel key(String noteName) {
		for (WhiteNoteLabel key : App.whiteNoteList) {
			if (key.noteName.equals(noteName)) {
				return key;
			}
		}
		for (BlackNoteLabel key : App.blackNoteList) {
			if (key.noteName.equals(noteName)) {
				return key;
			}
		}
		throw new AssertionError("No key " + noteName);
	}

	/** The note head that ScoreWindow.createNote shows for a note name: the first of that name. */
	static NoteGraphic noteHead(String noteName) {
		for (NoteGraphic note : ScoreWindow.noteList) {
			if (note.getName().equals(noteName)) {
				return note;
			}
		}
		throw new AssertionError("No note head " + noteName);
	}

	/**
	 * Sharp signs are named by the note name plus "sharp", for example "F#3sharp".
	 */
	static Accidental sharp(String noteName) {
		for (Accidental sharp : ScoreWindow.sharpList) {
			if (sharp.getName().equals(noteName + "sharp")) {
				return sharp;
			}
		}
		throw new AssertionError("No sharp sign " + noteName);
	}

	static void mouse(JLabel key, int id) throws Exception {
		// A button-1 event at (5, 5) inside the key, handed straight to dispatchEvent, so the
		// key's mouse listeners run without a real pointer.
		onEdt(() -> key.dispatchEvent(new MouseEvent(key, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void startBuildsTheKeysAndTheDeviceBox() throws Exception {
		List<String> white = new ArrayList<>();
		for (WhiteNoteLabel key : App.whiteNoteList) {
			white.add(key.noteName);
			assertSame(App.keyPanel, key.getParent());
		}
		List<String> black = new ArrayList<>();
		for (BlackNoteLabel key : App.blackNoteList) {
			black.add(key.noteName);
			assertSame(App.keyPanel, key.getParent());
		}
		// Two octaves and a top C give 15 white and 10 black keys. The 25 components of the key
		// panel are therefore all keys.
		assertEquals(Arrays.asList("C2", "D2", "E2", "F2", "G2", "A2", "B2", "C3", "D3", "E3", "F3", "G3", "A3", "B3", "C4"), white);
		assertEquals(Arrays.asList("C#2", "D#2", "F#2", "G#2", "A#2", "C#3", "D#3", "F#3", "G#3", "A#3"), black);
		assertEquals(25, App.keyPanel.getComponentCount());
		assertEquals("None", App.comboBox.getItemAt(0));
		assertTrue(SwingUtilities.getWindowAncestor(App.keyPanel).isShowing());
	}

	@Test
	public void mousePressShowsTheKeyAndItsNoteUntilRelease() throws Exception {
		JLabel g2 = key("G2");
		mouse(g2, MouseEvent.MOUSE_PRESSED);
		assertEquals(App.selectedColor, g2.getBackground());
		assertEquals("o", noteHead("G2").getText());
		assertEquals(ScoreWindow.keyToScore.get("G2").intValue(), noteHead("G2").getY());
		mouse(g2, MouseEvent.MOUSE_RELEASED);
		assertEquals(Color.WHITE, g2.getBackground());
		assertEquals("", noteHead("G2").getText());

		JLabel fSharp3 = key("F#3");
		mouse(fSharp3, MouseEvent.MOUSE_PRESSED);
		assertEquals(App.selectedColor, fSharp3.getBackground());
		assertEquals(ScoreWindow.keyToScore.get("F#3").intValue(), noteHead("F#3").getY());
		// A black key's note also shows a "#" sign, which the release blanks along with the head.
		assertEquals("#", sharp("F#3").getText());
		mouse(fSharp3, MouseEvent.MOUSE_RELEASED);
		assertEquals(Color.BLACK, fSharp3.getBackground());
		assertEquals("", noteHead("F#3").getText());
		assertEquals("", sharp("F#3").getText());
	}

	@Test
	public void colourMenuColoursTheNextKeyPressed() throws Exception {
		click("Colour", "Red");
		JLabel e3 = key("E3");
		mouse(e3, MouseEvent.MOUSE_PRESSED);
		// new Color(int) reads the number as 0xRRGGBB: 13504271 is 0xCE0F0F, that is red 206,
		// green 15, blue 15. The colour is taken at the press, and the key is released afterwards.
		assertEquals(new Color(13504271), e3.getBackground());
		mouse(e3, MouseEvent.MOUSE_RELEASED);
	}

	@Test
	public void lettersOffHidesTheLettersAndOnShowsThem() throws Exception {
		// With the letters off, each key's foreground equals its background, so the letter can't
		// be seen. The bullet marks which of On and Off is chosen.
		click("Letters", "Off");
		for (JLabel key : App.whiteNoteList) {
			assertEquals(key.getBackground(), key.getForeground());
		}
		for (JLabel key : App.blackNoteList) {
			assertEquals(key.getBackground(), key.getForeground());
		}
		assertTrue(menuItem("Letters", "Off").getText().contains("\u2022"));
		assertFalse(menuItem("Letters", "On").getText().contains("\u2022"));

		click("Letters", "On");
		for (JLabel key : App.whiteNoteList) {
			assertEquals(Color.BLACK, key.getForeground());
		}
		for (JLabel key : App.blackNoteList) {
			assertEquals(Color.WHITE, key.getForeground());
		}
		assertTrue(menuItem("Letters", "On").getText().contains("\u2022"));
		assertFalse(menuItem("Letters", "Off").getText().contains("\u2022"));
	}

	@Test
	public void menusOpenTheScoreAndAboutWindows() throws Exception {
		click("Window", "Score Window");
		assertTrue(App.sw.getVisible());
		assertTrue(SwingUtilities.getWindowAncestor(noteHead("C3")).isShowing());

		click("Help", "About");
		assertTrue(App.about.getVisible());
		JFrame aboutFrame = null;
		// The About window is found among all frames by its title. If several frames share that
		// title, the last one is used.
		for (Frame frame : Frame.getFrames()) {
			if (frame.getTitle().equals("About VMP")) {
				aboutFrame = (JFrame) frame;
			}
		}
		assertTrue(hasLabel(aboutFrame.getContentPane(), "Version 0.5.1"));
	}

	/**
	 * Searches depth-first through nested containers for a JLabel with exactly the given text.
	 */
	private static boolean hasLabel(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel && text.equals(((JLabel) component).getText())
					|| component instanceof Container && hasLabel((Container) component, text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void refreshFillsTheDeviceBoxAnew() throws Exception {
		// After a refresh the box must list "None" first, then every MidiSystem device name in the
		// order MidiSystem gives them.
		click("Choose MIDI in:", "Refresh MIDI Devices");
		List<String> expected = new ArrayList<>();
		expected.add("None");
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
			expected.add(info.getName());
		}
		List<String> items = new ArrayList<>();
		for (int i = 0; i < App.comboBox.getItemCount(); i++) {
			items.add((String) App.comboBox.getItemAt(i));
		}
		assertEquals(expected, items);
	}
}
