/*
 * Draws a sharp sign as a centered label in a bundled Arial font. When built with a name, it adds
 * itself to the score window's shared layered pane at MODAL_LAYER, which JLayeredPane paints above
 * its default and palette layers. ScoreWindow.layeredPane must already exist. The label's name is
 * held in its own field as the given name followed by "sharp".
 */
package ml.apphome.KeyboardMIDI;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;

/* 
 * This class handles the accidental marks used in the score window.
 * 
 */

public class Accidental extends JLabel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * getName and setName are overridden to use this field, so callers see the suffixed name.
	 */
	private String name;
	
	@Override
	public void setName(String nameInput) {
		name = nameInput;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	
	public Accidental(){}

	public Accidental(String nameInput) {
		setName(nameInput + "sharp");
		Font noteFont = createFont("arial.ttf");
		setText("#");
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setFont(noteFont);
		setForeground(Color.BLACK);
		ScoreWindow.layeredPane.add(this, JLayeredPane.MODAL_LAYER);
	}
	
	/**
	 * Resolves path relative to this class's package and returns the font at 26 points.
	 */
	public Font createFont(String path) {
        Font font = null;
        try (InputStream is = getClass().getResource(path).openStream()) {     
             font = Font.createFont(Font.TRUETYPE_FONT, is);
        }
        catch (FontFormatException | IOException e) {
        	e.printStackTrace();
        }
		return font.deriveFont(26f);
	}
}
