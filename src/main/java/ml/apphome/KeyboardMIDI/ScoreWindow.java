package ml.apphome.KeyboardMIDI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

/**
 * State is static so KeyToDisplay can call createNote and deleteNote without an instance. A second
 * ScoreWindow replaces the layered pane, labels and keyToScore entries.
 */
public class ScoreWindow implements Runnable {
	/**
	 * Maps a note name to the y pixel of its note head. A smaller y means a higher pitch. Names
	 * missing here, such as A#4, are never drawn.
	 */
	static HashMap<String, Integer> keyToScore = new HashMap<String, Integer>();
	private JFrame frame;
	public void setVisible(boolean visible) {
		frame.setVisible(visible);
	}
	public boolean getVisible() {
		return frame.isShowing();
	}
	static int labelWidth = 254;
	static int labelHeight = 250;
	static String name;
	static JLabel ledger1;
	static JLabel label;
	static JLayeredPane layeredPane;
	static LinkedList<NoteGraphic> noteList = new LinkedList<NoteGraphic>();
	static LinkedList<Accidental> sharpList = new LinkedList<Accidental>();

	@Override
	public void run() {
		try {
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ScoreWindow() {
		initialize();
		try {
				frame.setVisible(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initialize() {
		//Input values for midi layout (Key = Note, Integer = Score position)
		keyToScore.put("C2", 202);
		keyToScore.put("D2", 195);
		keyToScore.put("E2", 187);
		keyToScore.put("F2", 180);
		keyToScore.put("G2", 172);
		keyToScore.put("A2", 165);
		keyToScore.put("B2", 158);
		keyToScore.put("C3", 97);
		keyToScore.put("D3", 90);
		keyToScore.put("E3", 83);
		keyToScore.put("F3", 76);
		keyToScore.put("G3", 69);
		keyToScore.put("A3", 61);
		keyToScore.put("B3", 54);
		keyToScore.put("C4", 46);
		keyToScore.put("C#2", 202);
		keyToScore.put("D#2", 195);
		keyToScore.put("F#2", 180);
		keyToScore.put("G#2", 172);
		keyToScore.put("A#2", 165);
		keyToScore.put("C#3", 98);
		keyToScore.put("D#3", 90);
		keyToScore.put("F#3", 76);
		keyToScore.put("G#3", 69);
		keyToScore.put("A#3", 61);
		keyToScore.put("C#4", 46);
		keyToScore.put("D4", 39);
		keyToScore.put("E4", 32);
		keyToScore.put("F4", 24);
		keyToScore.put("G4", 17);
		keyToScore.put("A4", 10);
		keyToScore.put("B4", 3);
		keyToScore.put("C5", 0);
		frame = new JFrame();
		frame.setBounds(100, 100, 262, 279);
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// With a null layout, every child needs explicit bounds.
		frame.getContentPane().setLayout(null);
		frame.setResizable(false);
		frame.setTitle("Score view - VMP");
		System.out.println("Frame loaded");
		
		layeredPane = new JLayeredPane();
		layeredPane.setBounds(0, 0, 256, 250);
		frame.getContentPane().add(layeredPane);
		System.out.println("Layered pane added");
		
		//Label for background score image
		label = new JLabel("");
		label.setBounds(0, 0, labelWidth, labelHeight);
		label.setOpaque(true);
		label.setBackground(Color.PINK);
		layeredPane.add(label, JLayeredPane.DEFAULT_LAYER);
		System.out.println("label added");
		
		BufferedImage img = null;
		try (InputStream is = App.class.getResourceAsStream("score.jpg")) {
			// A read failure is ignored and img stays null.
			img = ImageIO.read(is);
			System.out.println("image read successfully");
		} catch (IOException e) {
		}
        label.setIcon(getScaledImage(img, labelWidth, labelHeight));
        System.out.println("Image added");
        
        //Populate list of notes
		populateListOfNotes();
		
		//Create ledger line shown for B4 and C5
		NoteGraphic ng2 = new NoteGraphic();
		Font font = ng2.createFont("arial.ttf");
		Map attributes = font.getAttributes();
		attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
		Font newFont = new Font(attributes);
		newFont.deriveFont(40f);
		// Two spaces with strikethrough draw a short line near the note column at x 150 and A4's y
		// of 10. It stays hidden until B4 or C5 is pressed.
		ledger1 = new JLabel("  ");
		ledger1.setFont(newFont);
		ledger1.setBounds(153, 10, 20, 20);
		layeredPane.add(ledger1, JLayeredPane.MODAL_LAYER);
		ledger1.setVisible(false);
	}
	
	//Method to scale an image to the given size
	private ImageIcon getScaledImage(Image srcImg, int w, int h){
	    BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g2 = resizedImg.createGraphics();

	    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    g2.drawImage(srcImg, 0, 0, w, h, null);
	    g2.dispose();
	    return new ImageIcon(resizedImg);
	}

	
	/**
	 * Shows only the first NoteGraphic named note, at x 150 and y yPos. A name not in noteList
	 * does nothing.
	 */
	static void createNote(String note, int yPos) {
		System.out.println("Entered createNote");
		
		//Loop through all notegraphics - name of ng is checked against note
		for (NoteGraphic ng : noteList) {
			System.out.println("Checking NoteGraphics in noteList:" + ng.getName());
			if (ng.getName().equals(note)) {
				
				//Add ledger line for B4 and C5
				if (note.equals("B4") || note.equals("C5")) {
					System.out.println("ledger adding");
					ledger1.setVisible(true);
				}
					
					ng.setText("o");
					ng.setBounds(150, yPos, 20, 20);
				
				/*
				 * If the note is sharp, show its accidental next to it
				 */
				if (ng.getName().contains("#")) {
					System.out.println("Entered the sharp method");
					
					//Find the accidental of this sharp note and set its x / y position
					for (Accidental ac : sharpList) {
						System.out.println("checking: " + ac.getName());
						// Accidentals are named after the note plus "sharp", for example
						// "F#3sharp". The sign is placed 15 px left of the head and 2 px lower.
						if ((ng.getName() + "sharp").equals(ac.getName())) {
							ac.setText("#");
							ac.setBounds(135, yPos + 2, 20, 20);
							break;
						}
					}
				}
				break;
			}
		}
		System.out.println("createNote command complete");

	}

	/**
	 * Hides notes by clearing text rather than removing them, so createNote can reuse the same
	 * graphics. Every match is cleared, and there is no break.
	 */
	static void deleteNote(String note) {

		for (NoteGraphic ng : noteList) {

			if (ng.getName().equals(note)) {

				if (note.equals("B4") || note.equals("C5")) {
					System.out.println("ledger adding");
					ledger1.setVisible(false);
				}

					ng.setText("");

				// Remove sharp note on release of black key
				if (ng.getName().contains("#")) {

					String noteName = ng.getName();
					for (Accidental ac : sharpList) {
						if ((noteName + "sharp").equals(ac.getName())) {
							ac.setText("");

						}
					}
				}
			}
		}
		System.out.println("deleteNote command completed");
	}

	// Method to populate list of notes - White notes first, then black notes
	static void populateListOfNotes() {

		// Stops noteList from doubling when this runs again.
		noteList.clear();
		char noteName = 'C';
		int counter = -1;

		// Loop to create White notes
		for (int i = 0; i < 50; i++) {
			// If the note is reset back to H then set back to A and increase the counter if
			// noteName is C
			if (noteName == 'H') {
				noteName = 'A';
			}
			if (noteName == 'C') {
				counter++;
			}

			String noteString = Character.toString(noteName);
			noteString += Integer.toString(counter);

			noteList.add(new NoteGraphic(noteString));
			noteName++;
		}

		// Reset the loop back
		noteName = 'C';
		counter = -1;

		// Loop to create Black notes
		for (int i = 0; i < 35; i++) {
			// If noteName == E reset to F and if noteName == B reset it to C. - no black
			// notes between B/C or E/F
			if (noteName == 'E') {
				noteName = 'F';
			}
			if (noteName == 'B') {
				noteName = 'C';
			}
			if (noteName == 'C') {
				counter++;
			}
			if (noteName == 'H') {
				noteName = 'A';
			}

			String noteString = Character.toString(noteName);
			noteString += "#" + Integer.toString(counter);

			noteList.add(new NoteGraphic(noteString));
			sharpList.add(new Accidental(noteString));
			noteName++;
		}

		// Print every loaded note
		for (NoteGraphic ng : noteList) {
			System.out.println("NoteGraphic loaded: " + ng.getName());
		}

	}
	
	/**
	 * Sets the static name shared by every instance.
	 */
	public void setName(String newName) {
		name = newName;
	}
}
