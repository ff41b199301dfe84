package view.img;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ImageViewerListJP extends JPanel {

	private List<ImageViewerJP> listaImagens;
	private String caminhoImagens = null;
	private ImageViewerJP imgAtual;

	public ImageViewerListJP() {
		listaImagens = new ArrayList<ImageViewerJP>();
		// Resolved against the working directory.
		caminhoImagens = new File("imagens", "telaInicial").getAbsolutePath();
		carregarImagens();
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEtchedBorder());
	}

	public ImageViewerListJP(String caminhoImagens) {
		listaImagens = new ArrayList<ImageViewerJP>();
		this.caminhoImagens = caminhoImagens;
		carregarImagens();
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * Each call starts another thread that shows each image for ten seconds, then wraps around to
	 * the first; with no image it ends at once.
	 */
	public void start() {
		new Thread(new Runnable() {
			public void run() {
				while (!listaImagens.isEmpty()) {
					for (final ImageViewerJP img : listaImagens) {
						// The swap runs on the event thread, as every change to a shown component must.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// Removing the previous viewer keeps exactly one image in CENTER.
								if (imgAtual != null) {
									ImageViewerListJP.this.remove(imgAtual);
								}
								imgAtual = img;
								ImageViewerListJP.this.add(img, BorderLayout.CENTER);
								ImageViewerListJP.this.repaint();
								// validate() lays out the newly added child after the swap.
								ImageViewerListJP.this.validate();
							}
						});
						try {
							Thread.sleep(10000);
						} catch (Exception e) {
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Appends, so calling again duplicates entries. Only names ending in .jpg in any case are
	 * loaded; a missing path or a plain file leaves the list unchanged.
	 */
	public void carregarImagens() {
		File pastaImagens = new File(caminhoImagens);
		if (pastaImagens.exists() && pastaImagens.isDirectory()) {
			for (File img : pastaImagens.listFiles()) {
				if (img.getAbsolutePath().toUpperCase().endsWith(".JPG")) {
					listaImagens.add(new ImageViewerJP(img.getAbsolutePath()));
				}
			}
		}
	}
}
