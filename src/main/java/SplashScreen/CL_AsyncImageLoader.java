package SplashScreen;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Thread loading the image of the splash screen, then sizing and centring the splash on it.
 */
public class CL_AsyncImageLoader extends Thread {

	/** Splash screen showing the image */
	private CL_SplashScreen m_splash = null;
	/** Path of the image */
	private String m_sPath = "";

	/**
	 * Create the loader.
	 * @param _splash The splash screen showing the image.
	 * @param _sPath The path of the image.
	 */
	public CL_AsyncImageLoader(CL_SplashScreen _splash, String _sPath) {
		this.m_splash = _splash;
		this.m_sPath = _sPath;
	}

	/**
	 * Load the image, store it in the splash screen, then size, centre and repaint the splash.
	 */
	@Override
	public void run() {
		// ImageIcon waits until the image is fully loaded
		final Image image = new ImageIcon(m_sPath).getImage();
		// The splash fields are set and the splash is repainted on the event thread, after the
		// image is fully loaded.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				CL_SplashScreen.splashImage = image;
				CL_SplashScreen.imageLoaded = true;
				// A missing or unreadable image gives -1 for both sizes.
				m_splash.positionAtCenter(image.getWidth(null), image.getHeight(null));
				m_splash.repaint();
			}
		});
	}
}
