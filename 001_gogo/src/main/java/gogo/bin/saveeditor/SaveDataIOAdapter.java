package gogo.bin.saveeditor;

/**
 * No-op listener to extend; opening is accepted by default while fileSaving returns false unless
 * overridden.
 */
public class SaveDataIOAdapter implements SaveDataIOListener {

	@Override
	public void fileOpened(SaveDataIOEvent e) {

	}

	@Override
	public boolean fileOpening(SaveDataIOEvent e) {
		return true;
	}

	@Override
	public void fileSaved(SaveDataIOEvent e) {

	}

	@Override
	public boolean fileSaving(SaveDataIOEvent e) {
		return false;
	}

}
