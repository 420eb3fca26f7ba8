/*
 * A panel with a status label on the left and a fixed-width progress bar on the right, arranged by
 * GroupLayout. Callers update them through setText and setValue, or reach the components through
 * the getters.
 */
package gogo.bin.saveeditor.gui;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;

public class StatusBar extends JPanel {
	private JLabel statusLabel;
	private JProgressBar progressBar;
	
	/**
	 * Main method for testing.
	 */
	public static void main(String[] args){
		//Test the StatusBar by setting up a JFrame and adding the panel
		JFrame frame = new JFrame();
		frame.getContentPane().add(new StatusBar());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Constructor- initializes all other components.
	 */
	public StatusBar() {
		super();
		initGUI();
	}
	
	/**
	 * Initializes the panel's GroupLayout.
	 */
	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			// 430 by 22 pixels is the size pack() starts from.
			this.setPreferredSize(new Dimension(430, 22));
			{
				statusLabel = new JLabel();
			}
			{
				progressBar = new JProgressBar();
			}
			// Both components are baseline-aligned; the label prefers 22 px and may grow, while
			// the bar keeps its preferred height.
			thisLayout.setVerticalGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(statusLabel, GroupLayout.Alignment.BASELINE, 0, 22, Short.MAX_VALUE)
				.addComponent(progressBar, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				);
			// The label takes all spare width (minimum 0, preferred 307), the bar stays 99 px
			// wide, and a container gap separates it from the right edge.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addComponent(statusLabel, 0, 307, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 0, GroupLayout.PREFERRED_SIZE)
				.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
				.addContainerGap());
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * Sets the text shown in the status label.
	 * 
	 * @param str String to display
	 */
	public void setText(String str) {
		statusLabel.setText(str);
	}
	
	public void setValue(int v){
		// JProgressBar's default range is 0 to 100, so v acts as a percentage unless the bar's
		// range is changed through getProgressBar().
		progressBar.setValue(v);
	}

	public JLabel getStatusLabel() {
		return statusLabel;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}
	
}
