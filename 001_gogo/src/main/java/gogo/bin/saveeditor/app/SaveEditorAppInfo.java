/*
 * Plain bean of application settings passed to SaveEditorApp's constructor: names, icon, the files
 * and directories the app uses, and the expected save size. It holds no logic; each getter returns
 * what its setter stored.
 */
package gogo.bin.saveeditor.app;

import java.io.File;

import javax.swing.ImageIcon;

public class SaveEditorAppInfo {

	private String version;
	/**
	 * Used as the window title and as the title of message dialogs.
	 */
	private String applicationName;
	private long makeTime;
	private String author;
	/**
	 * Optional; when null, the frame keeps its default icon.
	 */
	private ImageIcon icon;

	private File dataDir;
	private File helpFile;
	/**
	 * Created with mkdirs at startup if it does not exist.
	 */
	private File backupDir;
	/**
	 * Read into AppProperties at startup.
	 */
	private File propertyFile;
	/**
	 * Passed to ParameterModel.createSaveEditorParameterModel to build the parameter model.
	 */
	private File parameterFile;

	/**
	 * Cast to int when given to the model as its preferred load size.
	 */
	private long preferredFileSize;



	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public long getMakeTime() {
		return makeTime;
	}
	public void setMakeTime(long makeTime) {
		this.makeTime = makeTime;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public ImageIcon getIcon() {
		return icon;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	public File getDataDir() {
		return dataDir;
	}
	public void setDataDir(File dataDir) {
		this.dataDir = dataDir;
	}
	public File getHelpFile() {
		return helpFile;
	}
	public void setHelpFile(File helpFile) {
		this.helpFile = helpFile;
	}
	public File getBackupDir() {
		return backupDir;
	}
	public void setBackupDir(File backupDir) {
		this.backupDir = backupDir;
	}
	public File getPropertyFile() {
		return propertyFile;
	}
	public void setPropertyFile(File propertyFile) {
		this.propertyFile = propertyFile;
	}
	public void setPreferredFileSize(long preferredFileSize) {
		this.preferredFileSize = preferredFileSize;
	}
	public long getPreferredFileSize() {
		return preferredFileSize;
	}
	public void setParameterFile(File parameterFile) {
		this.parameterFile = parameterFile;
	}
	public File getParameterFile() {
		return parameterFile;
	}

}
