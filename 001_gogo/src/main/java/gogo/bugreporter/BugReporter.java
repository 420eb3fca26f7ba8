/*
 * A modal Swing dialog that collects a title, an e-mail address and a description, checks them,
 * and packs them into a BugData together with the application name, the version, the VM version
 * and the current time. It then posts the BugData to a given URL. showBugReporterDialog builds and
 * shows the dialog. The send action validates the input through createBugData, starts a background
 * thread for sendBugData and closes the dialog at once. That thread reports success or failure
 * back on the Swing event thread.
 */
package gogo.bugreporter;

import gogo.bin.saveeditor.gui.ErrorDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.XMLEncoder;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * 開発者にバグを報告するダイアログ
 */
@SuppressWarnings("serial")
public class BugReporter extends JDialog {
	private JTextField emailField;
	private JTextArea contentsArea;
	private JButton sendButton;
	private JButton cancelButton;
	private JScrollPane contentsScrollPane;
	private JLabel titleLabel;
	private JTextField titleField;
	private JLabel emailLabel;
	
	/**
	 * Both actions are created lazily by their getters and cached here, so each button keeps one
	 * instance.
	 */
	private AbstractAction cancelAction;
	private AbstractAction sendAction;


	/**
	 * 開発者へのバグ報告ダイアログを表示するスタティックメソッド
	 * @param parent
	 * @param urlString 報告先アドレス
	 * @param appName アプリ名
	 * @param version バージョン
	 */
	public static void showBugReporterDialog(Component parent, String urlString, String appName, String version){
		BugReporter br=new BugReporter(urlString,appName,version);
		br.setLocationRelativeTo(parent);
		// Because the constructor made the dialog modal, this call blocks until the dialog is
		// disposed; the send action disposes it before the upload has finished.
		br.setVisible(true);
	}
	
	
	/**
	 * Set before initGUI runs; sendBugData builds the request URL from urlString, and
	 * createBugData copies appName and version into each report.
	 */
	private String urlString;
	private String appName;
	private String version;
	
	private BugReporter(String urlString,String appName,String version) {
		this.urlString=urlString;
		this.appName=appName;
		this.version=version;
		initGUI();
		// Enter in the title or e-mail field triggers the send action, while in the text area
		// Enter still inserts a line break.
		getRootPane().setDefaultButton(sendButton);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Set before the dialog is shown so that setVisible(true) in showBugReporterDialog waits
		// for it to close.
		setModal(true);
	}
	
	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(getContentPane());
			getContentPane().setLayout(thisLayout);
			setTitle("BugReporter");
			{
				titleLabel = new JLabel();
				titleLabel.setText("Title:");
			}
			{
				titleField = new JTextField();
			}
			{
				emailLabel = new JLabel();
				emailLabel.setText("E-mail:");
			}
			{
				emailField = new JTextField();
			}
			{
				contentsScrollPane = new JScrollPane();
				// The layout below gives the scroll pane an explicit size of 418 by 203, with the
				// minimum and maximum tied to it, so this 3 by 3 preferred size does not decide
				// its size.
				contentsScrollPane.setPreferredSize(new java.awt.Dimension(3, 3));
				{
					contentsArea = new JTextArea();
					contentsScrollPane.setViewportView(contentsArea);
				}
			}
			{
				sendButton = new JButton();
				sendButton.setText("Send");
				// setAction replaces the text set above with the action's name and adds its
				// tooltip; the same holds for the cancel button.
				sendButton.setAction(getSendAction());
			}
			{
				cancelButton = new JButton();
				cancelButton.setText("Cancel");
				cancelButton.setAction(getCancelAction());
			}
			// Vertically, the title and e-mail rows share baselines and the text area is fixed at
			// 203 pixels. The gap below it (0 to unlimited, preferred 16) takes up any extra
			// height, which keeps the buttons at the bottom.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
			    .addContainerGap()
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(titleField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(titleLabel, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(emailField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(emailLabel, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addGap(22)
			    .addComponent(contentsScrollPane, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
			    .addGap(0, 16, Short.MAX_VALUE)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(sendButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(cancelButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addContainerGap());
			// Horizontally, the labels take 51 pixels and the fields 355. The stretchable gap of
			// preferred 180 before the buttons pushes Cancel and Send to the right end of the
			// field column.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
			    .addContainerGap()
			    .addGroup(thisLayout.createParallelGroup()
			        .addGroup(thisLayout.createSequentialGroup()
			            .addGroup(thisLayout.createParallelGroup()
			                .addComponent(emailLabel, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
			                .addComponent(titleLabel, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))
			            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			            .addGroup(thisLayout.createParallelGroup()
			                .addComponent(emailField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 355, GroupLayout.PREFERRED_SIZE)
			                .addComponent(titleField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 355, GroupLayout.PREFERRED_SIZE)
			                .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
			                    .addGap(0, 180, Short.MAX_VALUE)
			                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
			                    .addGap(0, 25, GroupLayout.PREFERRED_SIZE)
			                    .addComponent(sendButton, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))))
			        .addComponent(contentsScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 418, GroupLayout.PREFERRED_SIZE))
			    .addContainerGap());
			// A fixed size is set instead of calling pack(), so the window does not follow the
			// components' preferred sizes.
			setSize(450, 364);
		} catch (Exception e) {
			// Any exception from the setup is only printed, and the dialog still opens with
			// whatever had been built.
			e.printStackTrace();
		}
	}
	
	protected void sendBugData(BugData bug) throws IOException {
		// Adds mode=send to the query string; enabling output and writing a body makes
		// HttpURLConnection send a POST instead of its default GET.
		URL url=new URL(urlString+"?mode=send");
		HttpURLConnection con=(HttpURLConnection)url.openConnection();
		con.setDoOutput(true);
		con.setDoInput(true);
		// Only reading the response is limited, to 10 seconds; a slow reply raises
		// SocketTimeoutException, an IOException, to the send thread.
		con.setReadTimeout(10000);
		
		OutputStream os=con.getOutputStream();
		// The body is form-encoded: this ASCII prefix followed by the XMLEncoder output, which is
		// UTF-8 by default, URL-encoded so that its &, + and % reach the server as written.
		ByteArrayOutputStream xml=new ByteArrayOutputStream();
		XMLEncoder enc=new XMLEncoder(xml);
		enc.writeObject(bug);
		enc.close();
		os.write(("&encoded="+URLEncoder.encode(xml.toString("UTF-8"),"UTF-8")).getBytes());
		os.close();
		
		// Opening the response completes the exchange. An HTTP error status makes getInputStream
		// throw IOException, which reaches the send thread's catch. The reply lines are only
		// echoed to standard output.
		InputStream is=con.getInputStream();
		BufferedReader br=new BufferedReader(new InputStreamReader(is));
		String s;
		while((s=br.readLine())!=null){
			System.out.println(s);
		}
		br.close();
	}
	
	/**
	 * {@link BugData}を作成する
	 * @return 作成したBugData
	 */
	protected BugData createBugData(){
		String title=titleField.getText();
		String email=emailField.getText();
		String contents=contentsArea.getText();
		
		//入力確認
		if(title.length()==0){
			// The checks stop at the first failure, so only one message is shown; a title made
			// only of spaces has a nonzero length and passes.
			informationMessage("タイトルが入力されていません。");
			// Null tells the send action to keep the dialog open so the input can be corrected.
			return null;
		}
		// The address needs at least one character before an @ and at least three after it; the
		// group (.) matches any character, so a@bcd passes and a@bc fails.
		if(!email.matches(".+@.+(.).+")){
			informationMessage("E-mailが不正です。");
			return null;
		}
		if(contents.length()==0){
			informationMessage("内容が書かれていません。");
			return null;
		}
		
		//BugDataの作成
		BugData bug=new BugData();
		bug.setAppName(appName);
		bug.setVersion(version);
		// The version of the running JVM is read when the report is created, and the time is
		// stored in milliseconds since the epoch.
		bug.setVmVersion(System.getProperty("java.vm.version"));
		bug.setTitle(title);
		bug.setEmail(email);
		bug.setContents(contents);
		bug.setTime(System.currentTimeMillis());
		
		return bug;
	}
	
	private void informationMessage(String msg){
		// The message box is modal and parented to this dialog, so the caller waits until it is
		// closed.
		JOptionPane.showMessageDialog(this,msg,"BugReporter",JOptionPane.INFORMATION_MESSAGE);
	}
	
	
	private AbstractAction getSendAction() {
		// Built only on the first call, so later calls return the same action.
		if(sendAction == null) {
			sendAction = new AbstractAction("Send", null) {
				@Override
				public void actionPerformed(ActionEvent evt) {
					BugData bug=createBugData();
					// Validation failed: the message has already been shown and the dialog stays
					// open.
					if(bug==null)return;
					// The upload runs on its own thread so that network I/O does not block the
					// event thread and the UI.
					Thread sendThread=new Thread() {
						@Override
						public void run() {
							// Messages are shown on the event thread. A report that could not be sent
							// opens again with what was typed.
							try {
								sendBugData(bug);
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										informationMessage("ご協力ありがとうございます。");
										BugReporter.this.dispose();
									}
								});
							} catch (final Exception e) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										ErrorDialog.showErrorMessage(BugReporter.this,e);
										BugReporter.this.setVisible(true);
									}
								});
							}
						}
					};
					sendThread.start();
					// The dialog closes as soon as the thread starts; the thanks message or the
					// error is shown later, when that thread is done.
					BugReporter.this.dispose();
				}
			};
			// Becomes the Send button's tooltip through setAction.
			sendAction.putValue(AbstractAction.SHORT_DESCRIPTION, "以上の内容で送信します。");
		}
		return sendAction;
	}
	
	private AbstractAction getCancelAction() {
		if(cancelAction == null) {
			cancelAction = new AbstractAction("Cancel", null) {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Cancel sends nothing, and disposing also ends the modal wait in
					// showBugReporterDialog.
					BugReporter.this.dispose();
				}
			};
		}
		return cancelAction;
	}

}
