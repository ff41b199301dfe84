/*
 * Panel that shows each root node in its own JTree, stacked from top to bottom. Roots come in
 * through the constructor or addRootNode, and buildPrismaJTree then turns the list into trees, so
 * roots added after building do not appear. main builds a two-root demo in a window.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import prismautils.PrismaUtils;

public class PrismaJTree extends JPanel {

	private List<DefaultMutableTreeNode> rootNodeList;

	private List<JTree> jTreeList;

	public static void main(String[] args) {
		disponibilizarLookAndFeel();

		List<DefaultMutableTreeNode> rootNodeList = new ArrayList<DefaultMutableTreeNode>();

		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("pai");
		rootNode.add(new DefaultMutableTreeNode("filho1"));
		rootNode.add(new DefaultMutableTreeNode("filho2"));

		DefaultMutableTreeNode rootNode2 = new DefaultMutableTreeNode("pai2");
		rootNode2.add(new DefaultMutableTreeNode("filho1"));
		rootNode2.add(new DefaultMutableTreeNode("filho2"));

		rootNodeList.add(rootNode);
		rootNodeList.add(rootNode2);

		JFrame frame = new JFrame();
		frame.setLayout(new BorderLayout());
		PrismaJTree prismaJTree = new PrismaJTree(rootNodeList);
		prismaJTree.buildPrismaJTree();
		prismaJTree.setPreferredSize(new Dimension(350, 350));
		frame.add(prismaJTree, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(new Dimension(800, 600));
		frame.setVisible(true);
		frame.validate();
		frame.repaint();
	}

	/**
	 * Switches to the installed look and feel named Windows when there is one and otherwise keeps
	 * the current one; any failure goes to PrismaUtils.tratarException.
	 */
	public static void disponibilizarLookAndFeel() {
		try {
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Windows".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (Exception e) {
			PrismaUtils.tratarException(e, true);
		}
	}

	public PrismaJTree() {
	}

	public PrismaJTree(List<DefaultMutableTreeNode> rootNodeList) {
		this.rootNodeList = rootNodeList;
	}

	/**
	 * With no root list the panel stays empty. Each call makes a fresh jTreeList, but it adds its
	 * trees to the panel next to any built before.
	 */
	public void buildPrismaJTree() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		if (rootNodeList != null) {
			jTreeList = new ArrayList<JTree>();
			JTree jTree = null;

			for (DefaultMutableTreeNode node : rootNodeList) {
				jTree = new JTree(node);
				// Left alignment in the vertical BoxLayout keeps the trees flush with the panel's
				// left edge.
				jTree.setAlignmentX(LEFT_ALIGNMENT);
				this.add(jTree);

				jTreeList.add(jTree);
			}

		}
	}

	public void addRootNode(DefaultMutableTreeNode rootNode) {
		if (rootNodeList == null) {
			rootNodeList = new ArrayList<DefaultMutableTreeNode>();
		}
		rootNodeList.add(rootNode);
	}

}
