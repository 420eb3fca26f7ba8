/*
 * Contract for a Swing editor that loads a parameter's value and stores edits back into it.
 */
package gogo.bin.saveeditor.prm;

import javax.swing.JComponent;

public interface ParameterEditorComponent {

	public JComponent getEditorComponent(ParameterContext prm);
	public void load(ParameterContext prm);
	public void store(ParameterContext prm);
}
