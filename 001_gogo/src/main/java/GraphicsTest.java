/*
 * Shows a message dialog holding one 30 by 30 component that paints a filled oval with a radial
 * gradient, blue at the centre fading towards white.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GraphicsTest {
	public static void main(String[] args) {
		JPanel pn = new JPanel(new FlowLayout());
		Component c = new TestComponent();
		c.setPreferredSize(new Dimension(30, 30));
		pn.add(c);
		JOptionPane.showMessageDialog(null, pn);
	}
	
	static class TestComponent extends JComponent {
		@Override
		public void paintComponent(Graphics g) {
			int width = this.getWidth(), height = this.getHeight();
			Graphics2D g2 = (Graphics2D) g;
			// Integer division sets the centre, so a 30-pixel square gives (15, 15) and a 31-pixel
			// one also gives 15.
			Point2D center = new Point2D.Float(width / 2, height / 2);
			float dist[] = {0f, 1.0f};
			Color c[] = {Color.BLUE, Color.WHITE};
			// A radius of width/1.8 is a little larger than half the width. For width 30 the
			// radius is about 16.7, so the oval's edge at 15 pixels sits at about 0.9 of the
			// gradient and never reaches pure white.
			float radius = (float) (width / 1.8);
			RadialGradientPaint rgp = new RadialGradientPaint(center, radius, dist, c);
			g2.setPaint(rgp);
			g2.fillOval(0, 0, width, height);
		}
	}
}
