/*
 * Shows a single note head on the score as an "o" glyph, in a bundled 26-point font, placed on
 * ScoreWindow's shared layered pane. ScoreWindow later finds each instance by getName and moves or
 * blanks it. For certain note names, the glyph is struck through to draw a ledger line.
 * ScoreWindow.layeredPane must exist before the named constructor runs.
 */
package ml.apphome.KeyboardMIDI;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;

public class NoteGraphic extends JLabel {
	private String name;
	private int scorePosition;

	/**
	 * Replaces Component's name handling with a private field, which ScoreWindow matches against
	 * note strings.
	 */
	public void setName(String nameInput) {
		this.name = nameInput;
	}
	
	public String getName() {
		return name;
	}

	// Initializing our NoteGraphics with empty constructor
	public NoteGraphic() {

	}

	// Constructor
	public NoteGraphic(String nameInput) {
		System.out.println("nameInput: " + nameInput);
		this.setName(nameInput);
		Font noteFont = createFont("arial.ttf");
		this.setText("o");
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setVerticalAlignment(SwingConstants.CENTER);
		this.setFont(noteFont);
		this.setForeground(Color.BLACK);
		// MODAL_LAYER sits above the DEFAULT_LAYER background image, so the note head draws over
		// the staff.
		ScoreWindow.layeredPane.add(this, JLayeredPane.MODAL_LAYER);

		// LinkedList of all notes that need a ledger line
		LinkedList<String> ledgers = new LinkedList<String>();
		// Only these four names get the strikethrough ledger.
		ledgers.add("C3");
		ledgers.add("C#3");
		ledgers.add("A4");
		ledgers.add("C5");

		// Create Ledger line strikethrough on notes that are in ledger lines
		if (ledgers.contains(nameInput)) {
			Map attributes = noteFont.getAttributes();
			// The strikethrough through the "o" serves as the ledger line, and the font attributes
			// keep its size.
			attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			Font newFont = new Font(attributes);
			this.setFont(newFont);
		}

	}
	
	/**
	 * The path is resolved relative to this class's package. A missing resource or an unreadable
	 * font leaves font null, so the return line throws.
	 */
	public Font createFont(String path) {
	   Font font = null;
	    try (InputStream is = getClass().getResource(path).openStream()) {
	      font = Font.createFont(Font.TRUETYPE_FONT, is);
	    } catch (FontFormatException | IOException e) {
	      e.printStackTrace();
	    }
	    return font.deriveFont(26f);
	}
}
