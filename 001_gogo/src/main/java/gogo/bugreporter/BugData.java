/*
 * A JavaBean that carries one bug report: application name and version, VM version, title,
 * reporter email, text and a time stored as a long. XMLEncoder writes only properties that have
 * both a getter and a setter and needs the implicit no-argument constructor, so any new field
 * needs both accessors to be sent.
 */
package gogo.bugreporter;

/**
 * 報告するバグの内容です。 XMLEncoderで送信されます。
 */
public class BugData {
	private String appName;
	private String version;
	private String vmVersion;
	private String title;
	private String email;
	private String contents;
	private long time;

	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVmVersion() {
		return vmVersion;
	}
	public void setVmVersion(String vmVersion) {
		this.vmVersion = vmVersion;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
