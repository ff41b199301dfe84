/*
 * Asks the user a Question in a modal confirmation dialog that shows its text and one button per
 * QuestionOption. buildDBQuestionJD lays the dialog out and shows it. Because the dialog is modal,
 * that call blocks until a button disposes it or the window is closed. The caller then reads
 * getSelectedQuestionOption, which stays null if no button was pressed or the question had no
 * options.
 */
package view;

import controler.Module;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import model.Question;
import model.QuestionOption;

public class DBQuestionJD extends JDialog{
	
	private Question question;
	private Module module;
	private DynamicDataVisualizerJP dynamicDataVisualizerJP;
	/**
	 * Maps each option button back to its option, so one shared listener can resolve the clicked
	 * button from the event source.
	 */
	private HashMap<JButton, QuestionOption> questionOptionBt;
	private QuestionOption selectedQuestionOption = null;
	/**
	 * The first option button created; it receives keyboard focus once the dialog is visible.
	 */
	private JButton primeiroBt = null;
	
	/**
	 * A Window owner has no constructor that takes a modal flag, so modality is set afterwards;
	 * the Frame and Dialog variants pass true to super instead.
	 */
	public DBQuestionJD(Window owner, Question question, Module m, DynamicDataVisualizerJP dynamicDataVisualizerJP) {
		super(owner);
		this.setModal(true);
		this.question = question;
		this.module = m;
		this.dynamicDataVisualizerJP = dynamicDataVisualizerJP;
	}

	public DBQuestionJD(Frame owner, Question question, Module m, DynamicDataVisualizerJP dynamicDataVisualizerJP) {
		super(owner, true);
		this.question = question;
		this.module = m;
		this.dynamicDataVisualizerJP = dynamicDataVisualizerJP;
	}
	
	public DBQuestionJD(Dialog owner, Question question, Module m, DynamicDataVisualizerJP dynamicDataVisualizerJP) {
		super(owner, true);
		this.question = question;
		this.module = m;
		this.dynamicDataVisualizerJP = dynamicDataVisualizerJP;
	}
	
	/**
	 * Call once per dialog. Calling it again would add a second set of panels and buttons and
	 * reuse the stored first button. It ends with setVisible(true), which blocks until the dialog
	 * is disposed.
	 */
	public void buildDBQuestionJD(){
		this.setTitle("Confirmação");	
		this.setBackground(Color.WHITE);
		this.setForeground(Color.WHITE);
		this.setLayout(new BorderLayout());
		
		JPanel centerJP = new JPanel();
		centerJP.setLayout(new BorderLayout());
		this.add(centerJP, BorderLayout.CENTER);		
		
		JTextPane jTextPane = new JTextPane();
		jTextPane.setBackground(centerJP.getBackground());
		jTextPane.setForeground(centerJP.getForeground());
		jTextPane.setOpaque(false);
		jTextPane.setText(question.getDsQuestion());
				
		JPanel jPanelNorth = new JPanel();
		jPanelNorth.setMinimumSize(new Dimension(100, 20));
		this.add(jPanelNorth, BorderLayout.NORTH);

		jTextPane.setMaximumSize(new Dimension(400, 90));
		
		JPanel jPanel = new JPanel();
		jPanel.setMaximumSize(new Dimension(100, 20));
		jPanel.setMinimumSize(new Dimension(100, 20));		
		
		centerJP.add(jPanel, BorderLayout.WEST);
		centerJP.add(jTextPane, BorderLayout.CENTER);
		
		jTextPane.setEditable(false);
		
		JPanel southAuxJP = new JPanel();
		southAuxJP.setLayout(new BorderLayout());
		this.add(southAuxJP, BorderLayout.SOUTH);
		
		JPanel southJP = new JPanel();
		southJP.setLayout(new BoxLayout(southJP, BoxLayout.X_AXIS));
		
		southAuxJP.add(southJP, BorderLayout.EAST);
		
		questionOptionBt = new HashMap<JButton, QuestionOption>();
		
		// With a null option list no buttons are added, and the user can close the dialog only
		// through the window controls, leaving the selection null.
		if (question.getQuestionOptionList() != null){
		
			for (QuestionOption questionOption : question.getQuestionOptionList()){
				JButton jButton = new JButton(questionOption.getNomeOpcao());
				jButton.setFocusable(true);
				if (primeiroBt == null){
					primeiroBt = jButton;
				}
				jButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						// Records the clicked option before disposing, which is what lets the
						// blocked setVisible call return with a result.
						selectedQuestionOption = questionOptionBt.get(e.getSource());
						dispose();
					}
				});
				questionOptionBt.put(jButton, questionOption);
				Dimension dimension = new Dimension(150, 19);
				jButton.setMaximumSize(dimension);
				
				southJP.add(jButton);
			}
			
			// Foca o primeiro botão depois que o diálogo for exibido
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					if (primeiroBt != null){
						primeiroBt.requestFocusInWindow();
						primeiroBt.requestFocus();
					}
				}
			});
		}
		
		
		// Fixed 500 x 110 size, centred on the owning visualizer panel.
		this.setSize(500, 110);
		this.setLocationRelativeTo(dynamicDataVisualizerJP);
		this.setVisible(true);		
	}

	public QuestionOption getSelectedQuestionOption() {
		return selectedQuestionOption;
	}
	
}
