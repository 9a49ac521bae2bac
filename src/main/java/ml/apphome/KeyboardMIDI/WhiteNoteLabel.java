/*
 * Builds a white piano-key label that sends mouse presses and releases to KeyToDisplay.connect
 * with velocity 127 and 0, keyed by noteValue. KeyToDisplay finds it again by noteName to recolour
 * it and to update the score. Its colours depend on the shared App.lettersOn and
 * App.selectedColor.
 */
package ml.apphome.KeyboardMIDI;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class WhiteNoteLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	public String noteName;
	public String note1;
	/**
	 * Overrides Component's name storage. It is kept separate from noteName, which is the value
	 * used for matching.
	 */
	public String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public WhiteNoteLabel(String note, boolean lettersOn, String noteValue) {

		// Add values to separate objects
		noteName = noteValue;
		// Only shown as text and printed on press.
		note1 = note;

		// Border for labels
		Border border = BorderFactory.createLineBorder(Color.BLACK, 1);
		Font myFont;

		// Smaller font on screens up to 800 wide
		if (App.screenWidth < 801) {
			// A width of 800 gives 20 point and 801 gives 30, larger than the black keys' 18 and
			// 25.
			myFont = new Font("Calibri", Font.PLAIN, 20);
		} else {
			myFont = new Font("Calibri", Font.PLAIN, 30);
		}

		// Set up the White Note Label
		setText(note);
		setOpaque(true);
		setBackground(Color.WHITE);
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.BOTTOM);
		setFont(myFont);
		setForeground(Color.BLACK);
		setBorder(border);

		addMouseListener(new MouseAdapter() {

			// Velocity 127 highlights the key and places the note on the score.
			public void mousePressed(MouseEvent e) {

				KeyToDisplay ktd = new KeyToDisplay();
				System.out.println("ktd.connect args: " +  noteName + " " + 127);
				System.out.println("this is note1: " + note1);
				ktd.connect(noteName, 127);

			}

			// With velocity 0, connect highlights, then resets and removes the score note.
			public void mouseReleased(MouseEvent e) {
				KeyToDisplay ktd = new KeyToDisplay();
				System.out.println("Sending: " + noteName + "to Keytodisplay");
				ktd.connect(noteName, 0);

			}
		});

	}

	/**
	 * When letters are on, they stay readable in white; otherwise the text matches the background
	 * and is hidden.
	 */
	public void changeColour() {

		if (App.lettersOn) {
			this.setForeground(Color.WHITE);
		} else {
			this.setForeground(App.selectedColor);
		}
		this.setBackground(App.selectedColor);
	}

	/**
	 * When letters are off, white text on white hides the letter again.
	 */
	public void resetColour() {
		if (App.lettersOn) {
			this.setForeground(Color.BLACK);
		} else {
			this.setForeground(Color.WHITE);
		}
		this.setBackground(Color.WHITE);
	}

}
