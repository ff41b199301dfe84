/*
 * Panel that draws one image stretched to defaultDimension and centred in the panel's current
 * size. The image comes either as an Image or as a file name loaded through the default Toolkit.
 * The requested dimension also becomes the panel's size and preferred size. Each setImg call
 * stores the new image and schedules a repaint.
 */
package view.img;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

public class ImageViewerJP extends JPanel {
	private static final long serialVersionUID = 1L;
	private Image img;
	/**
	 * Drawing size of the image, which is separate from the panel's actual size. paintComponent
	 * reads it on every paint, so changing it takes effect at the next repaint.
	 */
	public Dimension defaultDimension = new Dimension(580,350);

	public ImageViewerJP(Image img) {
		setImg(img);
		setSize(defaultDimension);
		setPreferredSize(defaultDimension);
	}

	public ImageViewerJP(Image img, Dimension dimension) {
		defaultDimension = dimension;
		setSize(dimension);
		setPreferredSize(dimension);
		setImg(img);
	}

	public ImageViewerJP(String url) {
		setImg(url);
		setSize(defaultDimension);
		setPreferredSize(defaultDimension);
	}

	/**
	 * Unlike the other constructors, this one also caps the maximum size, so layouts that honour
	 * it cannot grow the panel past the image size.
	 */
	public ImageViewerJP(String url, Dimension dimension) {
		setSize(dimension);
		setPreferredSize(dimension);
		setMaximumSize(dimension);
		defaultDimension = dimension;
		setImg(url);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Centers the image at defaultDimension size, e.g. an 800x600 panel with 580x350 gives
		// posX 110 and posY 125; a smaller panel gives negative offsets and crops evenly.
		int posX = (this.getSize().width / 2) - (defaultDimension.width / 2);
		int posY = (this.getSize().height / 2) - (defaultDimension.height / 2);
		g.drawImage(img, posX, posY, defaultDimension.width,
				defaultDimension.height, this);
	}

	public void setImg(Image img) {
		this.img = img;
		repaint();
	}

	public void setImg(String url) {
		// Toolkit.createImage returns at once and loads the file lazily. Passing this panel as the
		// ImageObserver in drawImage makes it repaint as image data arrives.
		setImg(Toolkit.getDefaultToolkit().createImage(url));
	}
}
