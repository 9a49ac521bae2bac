/*
 * Builds a fixed-layout About window once and afterwards only shows or hides it. The constructor
 * runs initialize, which fills the static frame with a scaled logo, a title in a bundled font,
 * version and credit rows, a button that opens the project website, and a donation column whose
 * image opens a payment page. The constructor then hides the frame. Because the frame is static,
 * the static setVisible and each instance's run and getVisible all act on the most recently built
 * window.
 */
package ml.apphome.KeyboardMIDI;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class About implements Runnable {

	/**
	 * Shared by every instance and by the static setVisible. It stays null until initialize runs,
	 * so an About must be constructed before setVisible is called.
	 */
	private static JFrame frame;
	                                              
	public static void setVisible(boolean bool) {
		frame.setVisible(bool);
	}
	
	/**
	 * Reports isShowing, which for a top-level frame needs the window to be displayed and not only
	 * flagged visible.
	 */
	public boolean getVisible() {
		return frame.isShowing();
	}
	
	/**
	 * Lets the window be shown by passing an About to something that takes a Runnable. Exceptions
	 * raised while showing are printed, not thrown.
	 */
	@Override
	public void run() {
		try {
			frame.setVisible(true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Builds every component up front and leaves the window hidden, so later calls only toggle
	 * visibility instead of rebuilding.
	 */
	public About() throws URISyntaxException {
		initialize();
		try {
			frame.setVisible(false);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	void initialize() throws URISyntaxException {
		
		frame = new JFrame();
		frame.setBounds(200, 200, 450, 300);
		// Closing hides the window rather than disposing it, so the same frame can be shown again
		// from the Help menu.
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// With no layout manager, every component below is placed only by its absolute setBounds
		// rectangle.
		frame.getContentPane().setLayout(null);
		
		BufferedImage img = null;
		// The logo is resolved relative to App's package. An IOException only prints a message and
		// leaves img null before scaling.
		try (InputStream is = App.class.getResourceAsStream("vmklogo.jpg")) {img = ImageIO.read(is); System.out.println("image read successfully: ");} catch (IOException e1) {System.out.println("image is missing");}

		// Scaled to exactly 105 by 105 to match logoLabel's bounds.
		ImageIcon logoImage = getScaledImage(img, 105, 105);
		
		Font myFont = createFont();
		

		
		// Both URIs are built here because the listeners below capture them. A malformed string
		// makes the constructor throw URISyntaxException.
		URI uri = new URI("http://www.keyhaven.example");
		URI uriPp = new URI("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=BUTTON_ID_PLACEHOLDER");
		
		
		JLabel lblNewLabel_3 = new JLabel("New label");
		lblNewLabel_3.setBounds(131, 396, 46, 14);
		frame.getContentPane().add(lblNewLabel_3);
		
			
			// White surface covering nearly the whole 450 by 300 frame. The logo and title share
			// the top 105 pixels, and the two columns below start at y 116.
			JPanel contentPanel = new JPanel();
			contentPanel.setBounds(0, 0, 444, 271);
			frame.getContentPane().add(contentPanel);
			contentPanel.setOpaque(true);
			contentPanel.setBackground(Color.white);
			contentPanel.setLayout(null);
			
			JLabel logoLabel = new JLabel("imgicn");
			logoLabel.setBounds(0, 5, 105, 105);
			
				contentPanel.add(logoLabel);
				logoLabel.setOpaque(true);
				logoLabel.setBackground(Color.RED);
				logoLabel.setIcon(logoImage);
			
			JLabel titleLabel = new JLabel("Visual MIDI Keyboard");
			titleLabel.setBounds(115, 5, 328, 105);
			
				contentPanel.add(titleLabel);
				// Uses the 35-point font returned by createFont, sized to fill the 105-pixel title
				// row.
				titleLabel.setFont(myFont);
			
			JPanel infoPanel = new JPanel();
			// Left column is 283 wide. The donation column starts at x 293, leaving a 10-pixel
			// gap, and ends at 443 inside the 444-wide contentPanel.
			infoPanel.setBounds(0, 116, 283, 144);
			
				contentPanel.add(infoPanel);
				infoPanel.setLayout(null);
				
				// Rows are stacked by y: version from 0 to 28, credit from 28 to 56, description
				// from 56 to 104, and the website button from 103 to 144.
				JLabel versionLabel = new JLabel("");
				versionLabel.setOpaque(true);
				versionLabel.setBackground(Color.LIGHT_GRAY);
				// Reads the version from App, so this text follows App.version without a separate
				// edit.
				versionLabel.setText("Version " + App.getVersion());
				versionLabel.setBounds(0, 0, 283, 28);
				infoPanel.add(versionLabel);
				
				JTextPane txtpnTheVirtualMidi = new JTextPane();
				txtpnTheVirtualMidi.setEditable(false);
				txtpnTheVirtualMidi.setText("The Virtual MIDI Keyboard has been built with education in mind.  If you have any feedback or suggestions please access the Contact page on:");
				txtpnTheVirtualMidi.setBounds(0, 56, 283, 48);
				infoPanel.add(txtpnTheVirtualMidi);
				
				JButton websiteButton = new JButton("Keyhaven.example");
				websiteButton.setBackground(Color.LIGHT_GRAY);
				
				// Opens the site in the system browser through Desktop. A failed launch is printed
				// and the window stays open.
				websiteButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent arg0) {
						Desktop dt = Desktop.getDesktop();
						 try { dt.browse(uri);
						 }catch (IOException e) {e.printStackTrace();
						 }
					}
				});
				websiteButton.setBounds(0, 103, 283, 41);
				infoPanel.add(websiteButton);
				
				JLabel lblCreatedBy = new JLabel("Created by Sam Carter 2015");
				lblCreatedBy.setOpaque(true);
				lblCreatedBy.setBackground(Color.LIGHT_GRAY);
				lblCreatedBy.setBounds(0, 28, 283, 28);
				infoPanel.add(lblCreatedBy);
			
			// Donation column: its text takes the top 67 pixels and the clickable image the bottom
			// 80.
			JPanel paypalPanel = new JPanel();
			paypalPanel.setOpaque(true);
			paypalPanel.setBackground(Color.WHITE);
			paypalPanel.setBounds(293, 116, 150, 144);
			contentPanel.add(paypalPanel);
			paypalPanel.setLayout(null);
			
			BufferedImage imgPaypal = null;
			// Unlike the logo load, an IOException here prints nothing and imgPaypal stays null.
			try (InputStream is = App.class.getResourceAsStream("paypalicon.jpg")) {imgPaypal = ImageIO.read(is); System.out.println("image read successfully");} catch (IOException e1) {}
			ImageIcon paypalImage = getScaledImage(imgPaypal, 150, 80);
			
				JLabel lblIcon = new JLabel("");
				// A mouse listener is needed because a JLabel fires no action events. Any click on
				// the image opens the payment page.
				lblIcon.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent arg0) {
						Desktop dt = Desktop.getDesktop();
						 try { dt.browse(uriPp);
						 }catch (IOException e) {e.printStackTrace();
						 }
					}
				});
				lblIcon.setIcon(paypalImage);
				lblIcon.setBounds(0, 64, 150, 80);
				paypalPanel.add(lblIcon);
				
				JTextPane txtpnIfYouHave = new JTextPane();
				txtpnIfYouHave.setFont(new Font("Tahoma", Font.ITALIC, 9));
				txtpnIfYouHave.setText("If you have found this program useful at all, please consider donating.  I create this software as a hobby but it does take a lot of time and effort");
				txtpnIfYouHave.setBounds(0, 0, 150, 67);
				paypalPanel.add(txtpnIfYouHave);
			
		

		
		// Fixed size, because every child uses absolute bounds that would not adapt to a resized
		// frame.
		frame.setResizable(false);
		frame.setTitle("About VMP");
		
		System.out.println("Frame loaded");
		
	}
	
	/**
	 * Draws srcImg stretched to exactly w by h with bilinear interpolation, ignoring its aspect
	 * ratio; for example, a 200 by 100 image becomes 105 by 105. The ARGB buffer starts fully
	 * transparent. The graphics context is disposed before the buffer is wrapped in an ImageIcon.
	 */
	public ImageIcon getScaledImage(Image srcImg, int w, int h) {
		BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g2 = resizedImg.createGraphics();

	    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
	    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    g2.drawImage(srcImg, 0, 0, w, h, null);
	     g2.dispose();
	    return new ImageIcon(resizedImg);
	}
	
	/**
	 * Loads the bundled Pontano TrueType font from App's package and returns it at 35 points for
	 * the title. Read or format errors are printed.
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
        return font.deriveFont(35f);
	}
}
