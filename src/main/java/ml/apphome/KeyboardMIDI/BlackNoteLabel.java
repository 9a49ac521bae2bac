/*
 * Builds a black piano-key label whose mouse press and release are routed through
 * KeyToDisplay.connect with velocity 127 and 0, keyed by noteValue. KeyToDisplay then finds this
 * label by noteName, recolours it and shows or clears the note on the score. The label's colours
 * come from the shared App.lettersOn and App.selectedColor.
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

public class BlackNoteLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	/**
	 * KeyToDisplay.connect matches this with equals, and it is looked up in
	 * ScoreWindow.keyToScore, so it must use that map's spelling such as "C#3".
	 */
	public String noteName;
	public String note1;

	public BlackNoteLabel(String note, boolean lettersOn, String noteValue) {
		
		//Add noteName to different object
		noteName = noteValue;
		// Only the displayed text, and it is printed on press; matching never uses it.
		note1 = note;
		
		Border border = BorderFactory.createLineBorder(Color.BLACK, 1);
		Font myFont;
		
		//Smaller font on screens up to 800 wide
		if (App.getScreenWidth() < 801) {
			// A width of 800 gives 18 point, and 801 gives 25.
			myFont = new Font("Calibri", Font.PLAIN, 18);
		} else {
			myFont = new Font("Calibri", Font.PLAIN, 25);
		}
		
		setText(note);
		setOpaque(true);
		setBackground(Color.black);
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.BOTTOM);
		setFont(myFont);
		setForeground(Color.WHITE);
		setBorder(border);

		// Mouse info
		addMouseListener(new MouseAdapter() {

			// Velocity 127 only highlights the key and places the note on the score.
			public void mousePressed(MouseEvent e) {
				KeyToDisplay ktd = new KeyToDisplay();
				System.out.println("ktd.connect args: " +  noteName + " " + 127);
				System.out.println("this is note1: " + note1);
				ktd.connect(noteName, 127);

			}

			// With velocity 0, connect first highlights the key, then resets it and deletes the
			// score note.
			public void mouseReleased(MouseEvent e) {
				KeyToDisplay ktd = new KeyToDisplay();
				ktd.connect(noteName, 0);

			}
		});
	}

	/**
	 * When letters are on, they show black on the selected colour; otherwise the text takes the
	 * background colour and disappears.
	 */
	public void changeColour() {
		if (App.lettersOn) {
			this.setForeground(Color.BLACK);
		} else {
			this.setForeground(App.selectedColor);
		}
		this.setBackground(App.selectedColor);

	}

	/**
	 * Restores the black key; when letters are off, the black text blends into the background.
	 */
	public void resetColour() {
		if (App.lettersOn) {
			this.setForeground(Color.WHITE);
		} else {
			this.setForeground(Color.BLACK);
		}
		this.setBackground(Color.BLACK);
	}

}
