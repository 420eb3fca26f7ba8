/*
 * Base class for a save editor application: subclasses supply the parameter set, the block list,
 * the checksum rule and the GUI refresh. This class wires the model, view, backup service and
 * stored properties together. The constructor builds everything in a fixed order, then hooks the
 * block menu so that choosing a block sets the current block and reloads the parameters. Settings
 * are read from the property file at startup and written back, together with the window bounds,
 * when the window closes.
 */
package gogo.bin.saveeditor.app;

import gogo.bin.backup.Backup;
import gogo.bin.backup.BackupModel;
import gogo.bin.backup.BackupReceiver;
import gogo.bin.saveeditor.ParameterModel;
import gogo.bin.saveeditor.SaveData;
import gogo.bin.saveeditor.SaveDataBlock;
import gogo.bin.saveeditor.SaveDataBlockManager;
import gogo.bin.saveeditor.SaveDataIOListener;
import gogo.bin.saveeditor.SaveEditorModel;
import gogo.bin.saveeditor.gui.BlockSelectMenu;
import gogo.bin.saveeditor.gui.ErrorDialog;
import gogo.util.AppProperties;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

public abstract class SaveEditorApp {

	protected SaveEditorAppInfo appInfo;
	protected ParameterModel parameterModel;
	private AppProperties properties;
	protected SaveEditorModel model;
	private Backup backup;
	protected SaveEditorView view;

	/**
	 * Set in the constructor to the most recently created instance; AppUtil and others reach the
	 * app through getInstance.
	 */
	protected static SaveEditorApp instance;

	public SaveEditorApp(SaveEditorAppInfo appInfo) {
		// Assigned first so that getInstance works during the rest of construction. Abstract hooks
		// called from here run before any subclass constructor body, so subclass fields are not
		// yet set.
		this.instance = this;
		this.appInfo = appInfo;
		checkApplicationFiles(appInfo);
		// initParameters runs before the parameter model is built. Any failure in this block shows
		// an error and ends the process with exit code -1, because later steps need these objects.
		try {
			initParameters();
			parameterModel = createParameterModel(appInfo);
			model = createModel();
			model.setPreferredLoadSize((int)appInfo.getPreferredFileSize());
			backup = new Backup(getClass(), appInfo.getBackupDir());
			properties = new AppProperties(appInfo.getPropertyFile());
			properties.loadPropertyFile();
			String lafName = properties.getProperty(getClass().getName() + ".laf",
					UIManager.getSystemLookAndFeelClassName());
			// The look and feel is set before createView, so the new components are built with it.
			UIManager.setLookAndFeel(lafName);
		}catch(Exception e) {
			ErrorDialog.showErrorMessage(null, e);
			System.exit(-1);
		}

		view = createView();
		view.getFrame().setTitle(appInfo.getApplicationName());
		ImageIcon icon = appInfo.getIcon();
		if(icon != null) view.getFrame().setIconImage(icon.getImage());
		view.getFrame().addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				shutdown();
			}
		});

		model.addSaveDataIOListener(createIOListener());
		backup.addBackupReceiver(createBackupReceiver());
		// loadSettings needs both the view's frame and the backup, so it runs after both exist.
		loadSettings(properties);
		registBlocks(model.getBlockManager(), view.getBlockSelectMenu());
		view.getBlockSelectMenu().addPropertyChangeListener("selectedBlock", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Selecting a block changes the current block and then re-reads that block's
				// values from the save data.
				SaveDataBlock selectedBlock = (SaveDataBlock)evt.getNewValue();
				model.getBlockManager().setCurrentBlock(selectedBlock);
				reloadParameters();
			}
		});
	}

	/**
	 * Reloads the parameters from the current save data for the current block and refreshes the
	 * GUI.
	 */
	public void reloadParameters() {
		// Parameters are reset, loaded from the save data's reader for the current block, and then
		// the GUI is refreshed. model.getSaveData() must not be null, so a file must have been
		// opened first.
		parameterModel.initParameters();
		parameterModel.load(model.getSaveData().getReader(), model.getBlockManager().getCurrentBlock());
		updateGUI();
	}

	public abstract void updateGUI();
	public abstract void registBlocks(SaveDataBlockManager blockManager, BlockSelectMenu blockSelectMenu);
	public abstract void initParameters();
	public abstract void updateCheckSum(SaveDataBlockManager blockManager, SaveData saveData);

	protected void checkApplicationFiles(SaveEditorAppInfo appInfo) {
		// Creates the backup directory, including any parents, when it is missing; the result of
		// mkdirs is not checked.
		if(!appInfo.getBackupDir().exists()) {
			appInfo.getBackupDir().mkdirs();
		}
	}

	public SaveEditorView createView() {
		return new SaveEditorView();
	}

	protected BackupReceiver createBackupReceiver() {
		return new DefaultBackupReceiver(this);
	}

	protected SaveDataIOListener createIOListener() {
		return new DefaultSaveEditorIOListener(this);
	}

	protected ParameterModel createParameterModel(SaveEditorAppInfo info) throws IOException {
		return ParameterModel.createSaveEditorParameterModel(info.getParameterFile());
	}

	protected SaveEditorModel createModel() {
		return new SaveEditorModel();
	}

	public static SaveEditorApp getInstance() {
		return instance;
	}

	protected void shutdown() {
		// Settings are put into the properties before they are stored. A store failure is only
		// printed, and the process still exits with code 0.
		storeSettings(properties);
		try {
			properties.store("congig", true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	protected void loadSettings(AppProperties p) {
		BackupModel model = getBackup().getModel();
		// Backup keys are prefixed with the runtime class name of the backup model. The defaults
		// when a key is unset are 30 backups, latest index -1, the model's current directory, name
		// prefix backup and extension .bak.
		String prefix = model.getClass().getName() + ".";

		File backupDir = model.getBackupDirectory();
		model.setBackupCount(p.getIntegerProperty(prefix + "backupCount", 30));
		model.setLatestBackupIndex(p.getIntegerProperty(prefix + "latestIndex", -1));
		model.setBackupDirectory(new File(p.getProperty(prefix + "backupDir", backupDir.getAbsolutePath())));
		model.setBackupNamePrefix(p.getProperty(prefix + "fileNamePrefix", "backup"));
		model.setBackupNameExtension(p.getProperty(prefix + "fileNameExtension", ".bak"));

		prefix = SaveEditorView.class.getName() + ".frame.";
		JFrame frame = view.getFrame();
		int x = p.getIntegerProperty(prefix + "x", -1);
		int y = p.getIntegerProperty(prefix + "y", -1);
		int w = p.getIntegerProperty(prefix + "width", -1);
		int h = p.getIntegerProperty(prefix + "height", -1);
		// -1 marks an unset value: a missing size packs the frame, and a missing position centres
		// it. A stored coordinate of exactly -1 also recentres the frame. A stored size is also the
		// preferred size, so that a later pack() keeps it.
		if(w == -1 || h == -1) {
			frame.pack();
		} else {
			frame.setPreferredSize(new Dimension(w, h));
			frame.setSize(w, h);
		}
		if(x == -1 || y == -1) {
			frame.setLocationRelativeTo(null);
		} else {
			frame.setLocation(x, y);
		}
	}

	protected void storeSettings(AppProperties p) {
		BackupModel model = getBackup().getModel();
		String prefix = model.getClass().getName() + ".";

		p.putIntegerProperty(prefix + "backupCount", model.getBackupCount());
		p.putIntegerProperty(prefix + "latestIndex", model.getLatestBackupIndex());
		p.putProperty(prefix + "fileNamePrefix", model.getBackupNamePrefix());
		p.putProperty(prefix + "fileNameExtension", model.getBackupNameExtension());
		p.putProperty(prefix + "backupDir", model.getBackupDirectory().getAbsolutePath());

		prefix = SaveEditorView.class.getName() + ".frame.";
		JFrame frame = view.getFrame();
		p.putIntegerProperty(prefix + "x", frame.getX());
		p.putIntegerProperty(prefix + "y", frame.getY());
		p.putIntegerProperty(prefix + "width", frame.getWidth());
		p.putIntegerProperty(prefix + "height", frame.getHeight());

		// Saves the current look and feel under the key that the constructor reads on the next
		// start.
		p.putProperty(getClass().getName() + ".laf",
				UIManager.getLookAndFeel().getClass().getName());
	}

	public SaveEditorAppInfo getAppInfo() {
		return appInfo;
	}

	public ParameterModel getParameterModel() {
		return parameterModel;
	}

	public AppProperties getProperties() {
		return properties;
	}

	public SaveEditorModel getModel() {
		return model;
	}

	public SaveEditorView getView() {
		return view;
	}

	protected Backup getBackup() {
		return backup;
	}
}
