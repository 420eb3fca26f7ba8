/*
 * Draws a horizontal bar for a long value inside an absolute range. The user changes the value by
 * left press or drag, by the wheel, or by a text editor that any other button opens. All numbers
 * live in a MultiValueBarModel. The mouse handler writes model.value directly after clamping it to
 * the selectable range, while the public setters use the model's checked setters, which can throw.
 * paintComponent reads the model afresh on each repaint, so every change ends with repaint().
 * Hiding the editor through setEditting(false) parses both fields back into the model via
 * stopEditting.
 */
package gogo.bin.saveeditor.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MultiValueBar extends JComponent {

	private MultiValueBarModel model;
	/**
	 * Fills the part of the bar up to the current value.
	 */
	private Color themeColor = new Color(24, 115, 255);
	/**
	 * Fills the selectable band behind the value bar.
	 */
	private Color themeColor2 = Color.GRAY;
	private boolean paintString = true;
	private Dimension preferredSize = new Dimension(150, 15);
	/**
	 * Both gradients are built from preferredSize, not the real component size, and are rebuilt
	 * only by setBarThemeColor and setPreferredSize.
	 */
	private LinearGradientPaint grad_value, grad;
	private MultiValueBarEditor editor;
	/**
	 * True while the editor fields are shown over the bar.
	 */
	private boolean editting;

	public MultiValueBar() {
		// Absolute and selectable range are both 0..99.
		this(0, 99);
	}

	/**
	 * 
	 * @param min
	 *            現在値の最小
	 * @param max
	 *            現在値の最大(絶対値)
	 * @param selectableMin
	 *            選択可能な最小(selectableMaxとの関係 : selectableMin <=
	 *            selectableMax)
	 * @param selectableMax
	 *            選択可能な最大(selectableMinとの関係 : selectableMin <=
	 *            selectableMax)
	 */
	public MultiValueBar(long min, long max, long selectableMin,
			long selectableMax) {
		// The model throws IllegalArgumentException unless min <= selectableMin <= selectableMax
		// <= max, and it starts value at selectableMin.
		model = new MultiValueBarModel(min, max, selectableMin, selectableMax);

		initGradientPaint();
		editor = new MultiValueBarEditor();
		editor.setBorder(null);

		setBackground(Color.DARK_GRAY);
		setForeground(Color.LIGHT_GRAY);

		MultiValueBarHandler h = new MultiValueBarHandler();
		addMouseListener(h);
		addMouseMotionListener(h);
		addMouseWheelListener(h);

		// editorは特殊操作の時だけ表示
		setLayout(new GridLayout());
		// A GridLayout with a single child stretches the editor over the whole bar whenever it is
		// visible.
		add(editor);
		editor.setVisible(false);
	}

	/**
	 * 
	 * @param min
	 *            選択可能な数値の最小
	 * @param max
	 *            選択可能な数値の最大
	 */
	public MultiValueBar(long min, long max) {
		this(min, max, min, max);
	}

	public void setValue(long value) {
		// Unlike mouse input this is not clamped: the model throws if value is outside
		// selectionMin..selectionMax.
		model.setValue(value);
		repaint();
	}

	public long getValue() {
		return model.getValue();
	}

	public long getCurrentMax() {
		return model.getSelectionMax();
	}

	public void setCurrentMax(long value) {
		// The model only rejects values above the absolute max.
		model.setSelectionMax(value);
		repaint();
	}

	public void setBarThemeColor(Color c) {
		themeColor = c;
		initGradientPaint();
	}

	public void setPreferredSize(Dimension dim) {
		preferredSize = dim;
		initGradientPaint();
	}

	public Dimension getPreferredSize() {
		return preferredSize;
	}

	private void initGradientPaint() {
		grad_value = createGradientPaint(preferredSize, themeColor);
		grad = createGradientPaint(preferredSize, themeColor2);
	}

	/**
	 * Builds a vertical gradient that is half-bright at the top and bottom edges and full colour
	 * 60% of the way down, e.g. (24,115,255) gets edges of (12,57,127).
	 */
	private LinearGradientPaint createGradientPaint(Dimension dim,
			Color themeColor) {
		Point2D start = new Point2D.Float(0, 0);
		Point2D end = new Point2D.Float(0, dim.height);
		float[] dist = { 0.0f, 0.6f, 1.0f };
		float darkRate = 0.5f;
		Color darker = new Color(
				(int) (themeColor.getRed() * darkRate),
				(int) (themeColor.getGreen() * darkRate),
				(int) (themeColor.getBlue() * darkRate));
		Color[] c = { darker, themeColor, darker };

		return new LinearGradientPaint(start, end, dist, c);
	}

	public void paintComponent(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		Graphics2D g2 = (Graphics2D) g;

		g.setColor(getBackground());
		g.fillRect(0, 0, width, height);

		// min と max から幅を決定してstartから
		// バーを表示

		// 選択可能範囲の表示
		long w = (model.max - model.min);// 最大幅の決定
		// With min 0, max 99, selection 10..49 and width 150, the band is 39/99*150 = 59 px wide
		// and starts at 10/99*150 = 15 px.
		int valueWidth = (int) ((float) (model.selectionMax - model.selectionMin) / w * width);
		int start = (int) ((float) (model.selectionMin - model.min) / w * width);
		g2.setPaint(grad);
		g2.fillRect(start, 0, valueWidth, height);

		// 現在値の表示
		valueWidth = (int) ((float) (model.value - model.min) / w * width);
		g2.setPaint(grad_value);
		// The value bar always starts at x = 0 and is painted over the band, so its length reads
		// against the absolute range.
		g2.fillRect(0, 0, valueWidth, height);

		if (paintString) {
			g.setColor(getForeground());// 文字色をセット
			// The font size equals the component height, and drawing at baseline height-1 keeps
			// the text inside the bar.
			Font f = new Font("Monospaced", Font.PLAIN, height);// 高さに合わせたフォント
			g.setFont(f);
			String str = String.format("%d/%d", model.value, model.selectionMax);
			int stringWidth = getFontMetrics(f).stringWidth(str);
			g.drawString(str, (width - stringWidth) / 2, height - 1);// 文字を中央に描画
		}
	}

	public boolean isPaintString() {
		return paintString;
	}

	public void setPaintString(boolean paintString) {
		this.paintString = paintString;
	}

	public boolean isEditting() {
		return editting;
	}

	/**
	 * Hiding commits the fields. A non-numeric field makes Long.parseLong throw
	 * NumberFormatException, an IllegalArgumentException, which is printed here. Because both
	 * fields are parsed before any model write, the model stays unchanged, and editing still ends.
	 */
	protected void setEditting(boolean isEditting) {
		editor.setVisible(isEditting);
		if (!isEditting) {
			try {
				stopEditting();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
		}
		editting = isEditting;
	}

	protected void stopEditting() {
		// Value Max
		long max = editor.getMax();
		long v = editor.getValue();

		// The max is clamped to the absolute max so that setSelectionMax does not throw, and to the
		// selectable minimum so that the range is not inverted.
		if (max > model.max) {
			max = model.max;
		} else if (max < model.selectionMin) {
			max = model.selectionMin;
		}
		model.setSelectionMax(max);

		// Value
		if (v < model.selectionMin) {
			v = model.selectionMin;
		} else if (v > model.selectionMax) {
			v = model.selectionMax;
		}
		// Value is clamped only after selectionMax is updated, so lowering the max pulls value
		// down too: max 50 with value 80 stores 50.
		model.setValue(v);
	}

	// マウスリスナ
	class MultiValueBarHandler extends MouseAdapter {
		/**
		 * Any button other than the left one opens the editor prefilled with the current max and
		 * value; validate() lays out the newly shown editor.
		 */
		public void mousePressed(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				changeValue(e.getPoint());
			} else {
				MultiValueBar.this.setEditting(true);
				editor.max.setText(String.valueOf(model.selectionMax));
				editor.value.setText(String.valueOf(model.value));
				validate();
			}
		}

		public void mouseDragged(MouseEvent e) {
			changeValue(e.getPoint());
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			int v = e.getWheelRotation();
			// Rotation
			long tmp = model.value - v;
			if (tmp > model.selectionMax) {
				tmp = model.selectionMax;
			} else if (tmp < model.selectionMin) {
				tmp = model.selectionMin;
			}

			// Written to the field directly because the clamp above already keeps it within the
			// model's selection range.
			model.value = tmp;
			repaint();
		}

		private void changeValue(Point p) {
			long v = pointToValue(p);
			model.value = v;
			repaint();
		}

		private long pointToValue(Point p) {
			int width = getWidth();
			// With width 150 and range 0..99, a press at x = 75 gives 0.5*99 = 49.5, truncated to
			// 49. Drags past either edge clamp to the selection bounds.
			long value = (long) ((float) p.x / width * (model.max - model.min) + model.min);
			if (value > model.selectionMax) {
				value = model.selectionMax;
			} else if (value < model.selectionMin) {
				value = model.selectionMin;
			}
			return value;
		}
	}

	/**
	 * Lays out the value field on the left and the max field on the right. Enter in either field,
	 * or a non-left press on either, ends editing and commits.
	 */
	class MultiValueBarEditor extends JComponent implements ActionListener {

		JTextField max = createTextField();
		JTextField value = createTextField();

		public MultiValueBarEditor() {
			setLayout(new GridLayout(1, 0));
			add(value);
			add(max);
			MouseAdapter ma = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (e.getButton() != MouseEvent.BUTTON1) {
						MultiValueBar.this.setEditting(false);
					}
				}
			};
			value.addMouseListener(ma);
			max.addMouseListener(ma);
		}

		public long getMax() {
			// Throws NumberFormatException for empty or non-numeric text; setEditting catches it.
			return Long.parseLong(max.getText());
		}

		public long getValue() {
			return Long.parseLong(value.getText());
		}

		private JTextField createTextField() {
			JTextField tf = new JTextField();
			tf.setHorizontalAlignment(SwingConstants.RIGHT);
			tf.addActionListener(this);

			return tf;
		}

		public void setOpaque(boolean b) {
			super.setOpaque(b);
			max.setOpaque(b);
			value.setOpaque(b);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			MultiValueBar.this.setEditting(false);
		}
	}
}
