/*
 * Starts the program: on the event dispatch thread it builds a full-width main window with a menu
 * bar and a fifteen-key on-screen keyboard, plus a hidden score window and a hidden About window.
 * initialize has to keep its order. The shared font, the score and About windows and the MIDI
 * device list exist before the menus that use them. The screen-derived key widths and keyPanel
 * exist before createWhiteNotes places the keys. Shared windows, sizes, key labels and settings
 * live in static fields and getters.
 */
package ml.apphome.KeyboardMIDI;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/*
 * This is the main class of the program. This class
 * initiates the graphical user interface and listens
 * for when the user changes the options for the program
 * and changes these.
 */

public class App {

	static final String version = "0.5.1";
	static String getVersion() {
		return version;
	}
	private JFrame frame;

	/**
	 * Static so that the static createWhiteNotes and other classes can reach the shared parts and
	 * the sizes computed in initialize. They stay null or zero until initialize has run.
	 */
	static ScoreWindow sw;
	static JLayeredPane keyPanel;
	static int numNotes;
	static JComboBox comboBox;
	static JMenuBar menuBar;
	static int screenWidth;
	static int jPanelWidth;
	static int whiteNoteWidth;
	static int blackNoteWidth;
	static Font myFont;
	
	static WhiteNoteLabel c2Graphic;
	static WhiteNoteLabel d2Graphic;
	static WhiteNoteLabel e2Graphic;
	static WhiteNoteLabel f2Graphic;
	static WhiteNoteLabel g2Graphic;
	static WhiteNoteLabel a2Graphic;
	static WhiteNoteLabel b2Graphic;
	static WhiteNoteLabel c3Graphic;
	static WhiteNoteLabel d3Graphic;
	static WhiteNoteLabel e3Graphic;
	static WhiteNoteLabel f3Graphic;
	static WhiteNoteLabel g3Graphic;
	static WhiteNoteLabel a3Graphic;
	static WhiteNoteLabel b3Graphic;
	static WhiteNoteLabel c4Graphic;
	/**
	 * Filled left to right by createWhiteNotes. The Letters menu walks it to recolour every white
	 * key label.
	 */
	static LinkedList<WhiteNoteLabel> whiteNoteList = new LinkedList<>();
	
	static BlackNoteLabel cSharp2Graphic;
	static BlackNoteLabel dSharp2Graphic;
	static BlackNoteLabel fSharp2Graphic;
	static BlackNoteLabel gSharp2Graphic;
	static BlackNoteLabel aSharp2Graphic;
	static BlackNoteLabel cSharp3Graphic;
	static BlackNoteLabel dSharp3Graphic;
	static BlackNoteLabel fSharp3Graphic;
	static BlackNoteLabel gSharp3Graphic;
	static BlackNoteLabel aSharp3Graphic;
	/**
	 * Holds the ten black keys in creation order, C#2 through A#3.
	 */
	static LinkedList<BlackNoteLabel> blackNoteList = new LinkedList<>();
	
	public static int getScreenWidth() {
		return screenWidth;
	}
	
	static Font myFontGetter() {
		return myFont;
	}
	
	private JMenu mnConfigure;
	private JMenu mnColour;
	private JMenuItem btnColour1;
	static Color blue = new Color(227794);
	private JMenuItem btnColour2;
	static Color red = new Color(13504271);
	private JMenuItem btnColour3;
	static Color green = new Color(2600544);
	private JMenuItem btnColour4;
	static Color orange = new Color(16746768);
	static Color selectedColor = blue;
	private JMenu mnLetters;
	private JMenuItem mntmOn;
	private JMenuItem mntmOff;
	/**
	 * createWhiteNotes reads this when building each key, so it sets the initial letter state.
	 * Later toggles are applied to the existing labels by the Letters menu actions.
	 */
	static boolean lettersOn = true;
	private JMenuItem mntmRefreshMidiDevices;
	/**
	 * Device names with "None" at index 0, so combo box entry k is device k-1.
	 */
	static String[] devices;
	static About about;
		
	public static void main(String[] args) {
		// Builds and shows the window on the event dispatch thread, as Swing requires. An
		// exception during construction is printed and the main window is not shown.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					App window = new App();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public App() throws URISyntaxException {
		initialize();
	}
	
	private void initialize() throws URISyntaxException {
		try {
			// Set before any component is created, so every window built here uses the platform
			// look and feel. Each failure is only printed and the default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e1) {
		e1.printStackTrace();
		} catch (InstantiationException e1) {
		e1.printStackTrace();
		} catch (IllegalAccessException e1) {
		e1.printStackTrace();
		} catch (UnsupportedLookAndFeelException e1) {
			System.out.println("Look and feel not supported");
			e1.printStackTrace();
		}
		
		// Loaded first because the menus below use it as their font.
		myFont = createFont();

		sw = new ScoreWindow();
		sw.setName("ScoreWindow");
		
		// Built here so that About.setVisible, called from the Help menu, has a frame to act on.
		about = new About();
		
		MidiConnect midiConnect = new MidiConnect();
		
		// The names are shifted one place behind a leading "None". For example, two devices give
		// the three entries None, first, second.
		ArrayList<String> devicesArray = midiConnect.MidiGetDevices();
		
        	devices = new String[devicesArray.size() + 1];
        	devices[0] = "None";
        	for(int i = 1; i < devices.length; i++) {
        		devices[i] = devicesArray.get(i - 1);
        	}
		
        // The frame spans this working width, and the key widths below are derived from it.
        screenWidth = GetScreenWorkingWidth();
		System.out.println("Screen width = " + screenWidth);
		int screenHeight = GetScreenWorkingHeight();
		System.out.println("Screen height = " + screenHeight);
		
		frame = new JFrame();
		frame.setTitle("Visual MIDI Piano VMP - Keyhaven Software");
		frame.setBounds(0, 0, screenWidth, 246);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(null);
		frame.setResizable(false);
		
		// On closing, the open MIDI device is released before the frame is disposed and the
		// program exits.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				midiConnect.closeDevice();
				frame.dispose();
				System.exit(0);
			}
		});
		
		// Splits the panel into 15 equal white keys, with black keys half as wide. Integer
		// division drops remainders: a 1366 wide screen gives 1350, white 90 and black 45, while
		// 1280 gives 1264, white 84 and black 42.
		jPanelWidth = screenWidth - 16;
		blackNoteWidth = (jPanelWidth / 15) / 2;
		whiteNoteWidth = jPanelWidth / 15;
		System.out.println("Black note width: " + blackNoteWidth);
		System.out.println("White note width: " + whiteNoteWidth);
		
		keyPanel = new JLayeredPane();
		// 181 pixels high to match the white keys set in createWhiteNotes. Black keys are 95 high.
		keyPanel.setBounds(0, 0, jPanelWidth, 181);
		frame.getContentPane().add(keyPanel);
		keyPanel.setLayout(null);
		
		menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);
		
		mnColour = new JMenu("Colour");
		mnColour.setFont(myFont);
		menuBar.add(mnColour);
		
		btnColour1 = new colourOptionItem("Blue", blue);
		mnColour.add(btnColour1);
		
		btnColour2 = new colourOptionItem("Red", red);
		mnColour.add(btnColour2);
		
		btnColour3 = new colourOptionItem("Green", green);
		mnColour.add(btnColour3);
		
		btnColour4 = new colourOptionItem("Orange", orange);
		mnColour.add(btnColour4);
		
		mnLetters = new JMenu("Letters");
		mnLetters.setFont(myFont);
		menuBar.add(mnLetters);
		
		mntmOn = new JMenuItem("On  \u2022");
		// On sets black key text to white and white key text to black. Off swaps the two colours.
		// Both move the bullet marker to the chosen item.
		mntmOn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {		
				lettersOn = true;
				mntmOn.setText("On  \u2022");
				mntmOff.setText("Off  ");
				
				for(BlackNoteLabel blackNote : blackNoteList) {
					System.out.println("Changing: " + blackNote.getName());
					blackNote.setForeground(Color.WHITE);
				}
				for(WhiteNoteLabel whiteNote : whiteNoteList) {
					System.out.println("Changing: " + whiteNote.getName());
					whiteNote.setForeground(Color.BLACK);
				}
				
				
			}
		});
		mntmOn.setFont(new Font("Calibri", Font.PLAIN, 12));
		mnLetters.add(mntmOn);
		
		mntmOff = new JMenuItem("Off");
		mntmOff.setFont(new Font("Calibri", Font.PLAIN, 12));
		
		mntmOff.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				lettersOn = false;
				mntmOn.setText("On   ");
				mntmOff.setText("Off \u2022");
				for(BlackNoteLabel blackNote : blackNoteList) {
					System.out.println("Changing: " + blackNote.getName());
					blackNote.setForeground(Color.BLACK);
				}
				for(WhiteNoteLabel whiteNote : whiteNoteList) {
					System.out.println("Changing: " + whiteNote.getName());
					whiteNote.setForeground(Color.WHITE);
				}
			}
		});
		mnLetters.add(mntmOff);
		
		JMenu mnWindow = new JMenu("Window");
		mnWindow.setFont(myFont);
		menuBar.add(mnWindow);
		
		JMenuItem mntmScoreWindow = new JMenuItem("Score Window");
		mntmScoreWindow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Shows the score window only when it is not already showing, leaving an open one
				// as it is.
				if(!sw.getVisible()) {
					sw.setVisible(true);
				}
			}
		});
		mnWindow.add(mntmScoreWindow);
		
		mnConfigure = new JMenu("Choose MIDI in: ");
		// deriveFont with an int changes the style, not the size, so this stays at 12 points.
		mnConfigure.setFont(myFont.deriveFont(Font.ITALIC));
		menuBar.add(mnConfigure);
		
		mntmRefreshMidiDevices = new JMenuItem("Refresh MIDI Devices");
		mntmRefreshMidiDevices.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Releases the current device, empties the combo box and refills it from a fresh
				// device scan.
				midiConnect.closeDevice();
				comboBox.removeAllItems();
				comboBoxRevalidate();
			}
		});
		mnConfigure.add(mntmRefreshMidiDevices);
		
		// Built from devices, so its first entry is None.
		comboBox = new JComboBox(devices);
		menuBar.add(comboBox);
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			// Passes the chosen device name to midiSelectDevice unless the None entry is chosen.
			String selected = (String) comboBox.getSelectedItem();
			
			System.out.println("Item Selected from list: " + selected);
			if(selected != "None") {
				
				midiConnect.midiSelectDevice(selected);
			}
			}
		});
		comboBox.setFont(myFont);
		comboBox.setToolTipText("Choose your MIDI input");
		
		JMenu mnHelp = new JMenu("Help");
		menuBar.add(mnHelp);
		
		JMenuItem mntmAbout = new JMenuItem("About");
		mntmAbout.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Calls the static About.setVisible, which shows the shared frame built at
				// startup.
				About.setVisible(true);
			}
		});
		mnHelp.add(mntmAbout);
		
		// create the keyboard keys
		createWhiteNotes();
		
	}
	
	/**
	 * getMaximumWindowBounds gives the area available to windows, leaving out space the platform
	 * reserves, such as taskbars.
	 */
	public static int GetScreenWorkingWidth() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width;
    }
	public static int GetScreenWorkingHeight() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;
    }
	
	/**
	 * Returns the bundled Pontano font at 12 points for the menu bar and combo box. Read or format
	 * errors are printed.
	 */
	public Font createFont() {
        Font font = null;
        InputStream is = App.class.getResourceAsStream("Pontano.ttf");
        try (is) {     
             font = Font.createFont(Font.TRUETYPE_FONT, is);
        }
        catch (FontFormatException | IOException e) {
        	e.printStackTrace();
        }
        return font.deriveFont(12f);
	}
	
	/**
	 * Rebuilds devices from a new MidiConnect scan, with None first as in initialize, and appends
	 * every entry to the combo box. The box must be emptied first, as the refresh action does, or
	 * entries are duplicated.
	 */
	public void comboBoxRevalidate() {
		 
		 MidiConnect midiConnect = new MidiConnect();
		 
		 ArrayList<String> devicesArray = midiConnect.MidiGetDevices();
		 
		 	devices = new String[devicesArray.size() + 1];
		 	devices[0] = "None";
		 	for(int i = 1; i < devices.length; i++) {
		 		devices[i] = devicesArray.get(i - 1);
		 	}
		 
		 for(String str : devices) {
			 
			 comboBox.addItem(str);
		 }
		
	}
	/**
	 * Generates the note names, then places 15 white keys side by side and 10 black keys over the
	 * gaps between them. Each key is stored in its list and added to keyPanel. Needs keyPanel and
	 * the key widths from initialize.
	 */
	static void createWhiteNotes() {
		
		ArrayList<String> noteList = new ArrayList<>();
		// Steps through letters from C, wrapping after G by the H check and raising the octave at
		// each C. The names run C2 through B2, then C3 through B3, then C4. counter starts at 1
		// because the first C raises it to 2.
		char noteName = 'C';
		int counter = 1;
		
		for(int i = 0; i < 15; i++) {
			
			if(noteName == 'H') noteName = 'A';
			
			if(noteName == 'C') counter++;
			
			String noteString = Character.toString(noteName);
			noteString += Integer.toString(counter);
			noteList.add(noteString);
			System.out.println("notelist added: " + noteString);
			noteName++;
		}
		
		ArrayList<String> noteListBlack = new ArrayList<>();
		noteName = 'C';
		counter = 1;
		
		// Same walk, but E and B have no sharp and are turned into F and C before the C check, so
		// the octave still rises. This gives C#2 D#2 F#2 G#2 A#2 C#3 D#3 F#3 G#3 A#3.
		for(int i = 0; i < 10; i++) {
			
			if(noteName == 'E') noteName = 'F';
			if(noteName == 'B') noteName = 'C';
			if(noteName == 'C') counter++;
			if(noteName == 'H') noteName = 'A';
				
			String noteString = Character.toString(noteName);
			noteString += "#" + Integer.toString(counter);
			noteListBlack.add(noteString);
			noteName++;
		}
		
		int i = 0;
		numNotes = 15;
		for(int j = 0; j < numNotes; j++) {
			
			// Only C2 is also kept in c2Graphic. Every key is placed at whiteNoteWidth times its
			// index and named lowercase plus Graphic; for example, D2 becomes d2Graphic at x one
			// key width.
			if(noteList.get(i).equals("C2")) {
				c2Graphic = new WhiteNoteLabel("C", lettersOn, noteList.get(i));
				c2Graphic.setBounds(0, 0, whiteNoteWidth, 181);
				c2Graphic.setName("c2Graphic");
				keyPanel.add(c2Graphic, JLayeredPane.DEFAULT_LAYER);
				whiteNoteList.add(c2Graphic);
				++i;
			}
			else {
				// Only the letter is displayed, while the full name with octave is passed on as
				// the note name.
				String displayText = noteList.get(i).substring(0, 1);
				System.out.println("Display text for note: " + displayText);
				WhiteNoteLabel wnl = new WhiteNoteLabel(displayText, lettersOn, noteList.get(i));
				wnl.setBounds(whiteNoteWidth * i, 0, whiteNoteWidth, 181);
				String graphicName = noteList.get(i).toLowerCase() + "Graphic";
				wnl.setName(graphicName);
				System.out.println("new whitenote graphic: " + wnl.getName() + " with noteName: " + wnl.noteName);
				keyPanel.add(wnl, JLayeredPane.DEFAULT_LAYER);
				whiteNoteList.add(wnl);
				++i;
			}
		}
		int blackNotePositionCounter = 0;
		for(int j = 0; j < noteListBlack.size(); j++) {
			System.out.println("note pos: " + blackNotePositionCounter);
			
			// The label shows both spellings of the key, the sharp and the flat of the next
			// letter, for example C# Db. H wraps to A, so G# shows G# Ab.
			char character = noteListBlack.get(j).charAt(0);
			String displayText = Character.toString(character) + "# ";
			character += 1;
			if(character == 'H') character = 'A';
			displayText += Character.toString(character) + "b";
			System.out.println(displayText + " :black note display text ");
			// The HTML markup lets the label render the two spellings centered.
			BlackNoteLabel bnl = new BlackNoteLabel("<html><center>" + displayText + "</center></html>", lettersOn, noteListBlack.get(j));
			// Adds one extra white-key step at each C and F, skipping the E-F and B-C gaps that
			// have no black key. Each key is centered on the boundary after white key counter plus
			// j minus one. With white 90 and black 45, C#2 lands at x 68 and F#2 at 338.
			if(noteListBlack.get(j).startsWith("F") || noteListBlack.get(j).startsWith("C")) {
				blackNotePositionCounter++;
			}
			bnl.setBounds(whiteNoteWidth * (blackNotePositionCounter + j) - (blackNoteWidth / 2), 0, blackNoteWidth, 95);
			String graphicName = noteListBlack.get(j).toLowerCase() + "Graphic";
			bnl.setName(graphicName);
			blackNoteList.add(bnl);
			// PALETTE_LAYER sits above DEFAULT_LAYER, so black keys draw over the white keys they
			// overlap.
			keyPanel.add(bnl, JLayeredPane.PALETTE_LAYER);
		}
		
	}
}
