/*
 * Shows a fixed-size, non-resizable titled window that draws a loaded picture with the major part
 * of the program version written over it. The static image and its loaded flag are shared by every
 * instance and must both be set before painting shows anything; until then paint draws nothing.
 * Redraws are triggered on each focus gain or loss, and update goes straight to paint.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {

	private static final long serialVersionUID = -5734243938589578280L;
	public static Image splashImage = null;
	public static boolean imageLoaded = false;

	// -------------------------------------------------------------------
	// constructeur
	// -------------------------------------------------------------------
	public CL_SplashScreen() {
		setTitle("IAScheduler");
		// The window icon is read from the Images folder under the default application path.
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setUndecorated(false);
		setResizable(false);
		addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowGainedFocus(WindowEvent arg0) {
				repaint();
			}
			@Override
			public void windowLostFocus(WindowEvent arg0) {
				repaint();
			}
		});
	}

	// -------------------------------------------------------------------
	// positionne la fenetre au centre
	// -------------------------------------------------------------------
	public void positionAtCenter(int width, int height) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window on the primary screen, e.g. a 600x400 window on a 1920x1080 screen
		// gets x = (1920-600)/2 = 660 and y = (1080-400)/2 = 340.
		setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
	}

	// -------------------------------------------------------------------
	// paint
	// -------------------------------------------------------------------
	@Override
	public void paint(Graphics g) {
		if (imageLoaded) {
			// dessin de l'image
			g.drawImage(splashImage, 0, 0, null);
			g.setColor(Color.BLACK);
			// version
			g.setFont(FONT_ARIAL_PLAIN_62);
			// Draws only the text before the first dot of VERSION, so "3.2" shows "3", at x 100
			// and y = image height / 2 + 50.
			g.drawString(VERSION.substring(0, VERSION.indexOf(".")), 100, (splashImage.getHeight(null) / 2) + 20 + 30);
		}
	}

	// -------------------------------------------------------------------
	// update
	// -------------------------------------------------------------------
	@Override
	public void update(Graphics g) {
		// Calls paint directly, skipping the default background clear that update would do before
		// painting.
		paint(g);
	}
}
