/*
 * A colour menu item drawn in its own colour; choosing it stores that colour in App.selectedColor,
 * which the key labels read the next time they highlight.
 */
package ml.apphome.KeyboardMIDI;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class colourOptionItem extends JMenuItem {
	private static final long serialVersionUID = 1L;

	public colourOptionItem(String colourName, Color color) {

		Font myFont = new Font("Calibri", Font.PLAIN, 14);
		setOpaque(true);
		setBackground(color);
		setText(colourName);
		setFont(myFont);

		addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// Keys already highlighted keep their old colour until the next press.
				App.selectedColor = color;
				
				System.out.println("Colour changed to: " + colourName + " " + color);

			}
		});

	}

}
