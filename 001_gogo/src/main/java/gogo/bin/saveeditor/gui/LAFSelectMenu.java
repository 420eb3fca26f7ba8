/*
 * Menu listing the installed Swing look and feels as radio items, with the one in use checked.
 * Choosing an item switches the UIManager look and feel and refreshes the component tree under the
 * root component. The last item that was applied is kept in selectedItem, so a failed switch can
 * restore the previous check mark.
 */
package gogo.bin.saveeditor.gui;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

public class LAFSelectMenu extends JMenu implements ItemListener {
	ButtonGroup buttonGroup;
	LAFSelectMenuItem selectedItem;
	Component rootComponent;

	public LAFSelectMenu() {
		this(null);
	}

	public LAFSelectMenu(Component root) {
		this(null, root);
	}

	public LAFSelectMenu(String name, Component root) {
		super(name);
		rootComponent = root;
		buttonGroup = new ButtonGroup();
		loadCurrentLAFState();
	}

	public void loadCurrentLAFState() {
		this.removeAll();
		LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
		String currentLafName = UIManager.getLookAndFeel().getClass().getName();
		for (int i = 0; i < info.length; i++) {
			// Entries with no info or no name are skipped, because an item's text comes from that
			// name.
			if (info[i] == null || info[i].getName() == null)
				continue;
			LAFSelectMenuItem mi = new LAFSelectMenuItem(info[i]);
			buttonGroup.add(mi);
			// Items are matched on the class name of the active look and feel. If none matches,
			// selectedItem keeps its earlier value.
			if (info[i].getClassName().equals(currentLafName)) {
				mi.setSelected(true);
				selectedItem = mi;
			}
			// The listener is added after setSelected, so checking the current look and feel does
			// not trigger a switch.
			mi.addItemListener(this);
			this.add(mi);
		}
	}

	class LAFSelectMenuItem extends JRadioButtonMenuItem {

		private LookAndFeelInfo info;

		public LAFSelectMenuItem(LookAndFeelInfo info) {
			if (info == null) {
				throw new NullPointerException(info.toString());
			}
			this.info = info;
		}

		public LookAndFeelInfo getInfo() {
			return info;
		}

		@Override
		public String getText() {
			if (info == null) {
				return super.getText();
			}
			return info.getName();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) { // 飛んできたアイテムがアクティブ
			LAFSelectMenuItem selected = (LAFSelectMenuItem) e.getSource();
			// Re-selecting the item that is already applied is ignored. This includes the revert
			// below, which would otherwise retry the failed switch.
			if (selectedItem != selected) {
				try {
					UIManager.setLookAndFeel(selected.getInfo().getClassName());
					SwingUtilities.updateComponentTreeUI(rootComponent);
					// selectedItem is stored only after both steps succeed, so on failure it still
					// names the previous look and feel.
					selectedItem = selected;
				} catch (Exception ex) {
					ex.printStackTrace();
					selectedItem.setSelected(true); // 元に戻す
				}
			}
		}
	}

	public Component getRootComponent() {
		return rootComponent;
	}

	public void setRootComponent(Component rootComponent) {
		this.rootComponent = rootComponent;
	}

	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	public void setButtonGroup(ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
	}

	public LAFSelectMenuItem getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(LAFSelectMenuItem selectedItem) {
		this.selectedItem = selectedItem;
	}
}
