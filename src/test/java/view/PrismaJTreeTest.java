/*
 * Runs PrismaJTree.main on the event thread, then walks every showing frame's components for
 * JTrees and disposes those frames. It expects exactly two trees, whose roots read pai and pai2 in
 * component order.
 */
package view;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PrismaJTreeTest {

	@Test
	public void mainShowsAWindowWithTwoTrees() throws Exception {
		// invokeAndWait lets main build its window before the frames are scanned.
		SwingUtilities.invokeAndWait(() -> PrismaJTree.main(new String[0]));
		List<String> roots = new ArrayList<String>();
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing()) {
				collectTrees(frame, roots);
				// Each scanned frame is disposed so it stays out of later tests.
				frame.dispose();
			}
		}
		assertEquals("[pai, pai2]", roots.toString());
	}

	private static void collectTrees(Component component, List<String> roots) {
		if (component instanceof JTree) {
			roots.add(((JTree) component).getModel().getRoot().toString());
		}
		if (component instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) component).getComponents()) {
				collectTrees(child, roots);
			}
		}
	}
}
