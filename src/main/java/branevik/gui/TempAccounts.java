/*
 * Swing window that lists temporary accounts and edits them one at a time. Every server action
 * follows the same pattern: it builds a request Properties, hands it to Common.addCommand under a
 * command name, and polls until the request's "complete" value stops being "false".
 * buildTempAccountList fills the account list. Selecting exactly one entry loads its fields into
 * the settings panel and fills the contained and referenced file lists through
 * refreshTempAccountFiles. Each key release in a text field, and each toggle of the upload box,
 * calls updateTempAccount, which sends the edited account and also pushes the path and length back
 * as server settings.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TempAccounts extends JFrame
{
	public Common common_code = new Common();
	
	/**
	 * List entry pairing an account's info Properties with a File. Only the File's name is used,
	 * sent as "folderName" in every per-account request.
	 */
	class taItem{
		public taItem(Properties info, File file){
			this.info=info;
			this.file=file;
		}
		public Properties info=null;
		public File file=null;
		/**
		 * Row text in the same order as the jLabel511 heading. A missing key appears as "null"
		 * through string concatenation.
		 */
		public String toString(){
			return info.getProperty("created")+" - "+info.getProperty("U")+" - "+info.getProperty("emailTo");
		}
	}
	/**
	 * Its state is stored in the account info as the string "true" or "false" under
	 * "allowUploads".
	 */
	JCheckBox allowUploads = new JCheckBox("Allow Uploads");
	
	private JScrollPane jScrollPane10 = new JScrollPane();
	private JList ta_list = new JList();
	private JButton ta_add_button = new JButton();
	private JButton ta_remove_button = new JButton();
	private JTextField ta_username = new JTextField();
	private JLabel jLabel50 = new JLabel();
	/**
	 * Character count for both the generated username and password. It must parse as an int for
	 * Add to work, because parseInt runs before that handler's try block.
	 */
	private JTextField ta_length = new JTextField();
	private JLabel jLabel51 = new JLabel();
	private JLabel jLabel52 = new JLabel();
	private JTextField ta_password = new JTextField();
	private JScrollPane jScrollPane11 = new JScrollPane();
	private JList ta_files_list = new JList();
	private JButton ta_remove_file_button = new JButton();
	private JButton ta_add_file_button = new JButton();
	private JScrollPane jScrollPane12 = new JScrollPane();
	private JList ta_references_list = new JList();
	private JButton ta_add_ref_file_button = new JButton();
	private JButton ta_remove_ref_file_button = new JButton();
	private JLabel jLabel53 = new JLabel();
	private JLabel jLabel54 = new JLabel();
	/**
	 * Prefix for the accounts/ and storage/ folders, joined with no separator added. With
	 * "/srv/ta/" an account home becomes "/srv/ta/accounts/<folder>/".
	 */
	private JTextField ta_path = new JTextField();
	private JLabel jLabel55 = new JLabel();
	private JTextField ta_master = new JTextField();
	private JLabel jLabel510 = new JLabel();
	private JTextField ta_expires = new JTextField();

	public TempAccounts()
	{
		// Any exception while building the layout is only logged, at level 1, so the frame can
		// open partly built.
		try {jbInit();}catch (Exception e){Common.debug(1,e);}
	}

	public void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder("Settings");
		// With a null layout nothing is sized automatically, so each component needs setBounds or
		// it will not show.
		getContentPane().setLayout(null);
		jScrollPane10.setBounds(new Rectangle(14, 81, 429, 116));
		ta_add_button.setBounds(new Rectangle(464, 78, 129, 30));
		ta_add_button.setText("Add");
		ta_add_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				ta_add_button_actionPerformed(e);
			}
		});
		ta_remove_button.setText("Remove");
		ta_remove_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				ta_remove_button_actionPerformed(e);
			}
		});
		ta_remove_button.setBounds(new Rectangle(464, 109, 129, 30));
		ta_username.setBounds(new Rectangle(87, 10, 140, 22));
		ta_username.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e)
			{
				ta_username_keyReleased(e);
			}
		});
		jLabel50.setText("Username:");
		jLabel50.setBounds(new Rectangle(9, 12, 76, 16));
		// Default only; buildTempAccountList overwrites it from the temp_accounts_length server
		// setting.
		ta_length.setText("4");
		ta_length.setBounds(new Rectangle(350, 9, 56, 22));
		ta_length.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e)
			{
				ta_length_keyReleased(e);
			}
		});
		jLabel51.setText("Length of auto generated username and password:");
		jLabel51.setBounds(new Rectangle(12, 11, 337, 16));
		jLabel52.setBounds(new Rectangle(238, 12, 76, 16));
		jLabel52.setText("Password:");
		ta_password.setBounds(new Rectangle(307, 8, 134, 22));
		ta_password.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e)
			{
				ta_password_keyReleased(e);
			}
		});
		jScrollPane11.setBounds(new Rectangle(11, 95, 429, 70));
		ta_remove_file_button.setBounds(new Rectangle(456, 125, 129, 30));
		ta_remove_file_button.setText("Remove");
		ta_remove_file_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				ta_remove_file_button_actionPerformed(e);
			}
		});
		ta_add_file_button.setText("Add");
		ta_add_file_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				ta_add_file_button_actionPerformed(e);
			}
		});
		ta_add_file_button.setBounds(new Rectangle(456, 94, 129, 30));
		jScrollPane12.setBounds(new Rectangle(11, 188, 429, 70));
		ta_add_ref_file_button.setBounds(new Rectangle(456, 186, 129, 30));
		ta_add_ref_file_button.setText("Add");
		ta_add_ref_file_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				ta_add_ref_file_button_actionPerformed(e);
			}
		});
		ta_remove_ref_file_button.setText("Remove");
		ta_remove_ref_file_button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				ta_remove_ref_file_button_actionPerformed(e);
			}
		});
		ta_remove_ref_file_button.setBounds(new Rectangle(456, 217, 129, 30));
		jLabel53.setText("Contains these files:");
		jLabel53.setBounds(new Rectangle(9, 74, 164, 16));
		jLabel54.setBounds(new Rectangle(9, 167, 178, 16));
		jLabel54.setText("References these files:");
		ta_path.setBounds(new Rectangle(294, 34, 319, 22));
		ta_path.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e)
			{
				ta_path_keyReleased(e);
			}
		});
		jLabel55.setBounds(new Rectangle(12, 35, 288, 16));
		jLabel55.setText("Location of the temp account file systems:");
		ta_master.setBounds(new Rectangle(87, 39, 140, 22));
		ta_master.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e)
			{
				ta_master_keyReleased(e);
			}
		});
		jLabel56.setBounds(new Rectangle(9, 41, 76, 16));
		jLabel56.setText("Master:");
		jLabel510.setText("Expires:");
		jLabel510.setBounds(new Rectangle(238, 42, 76, 16));
		ta_expires.setBounds(new Rectangle(307, 39, 134, 22));
		ta_expires.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e)
			{
				ta_expires_keyReleased(e);
			}
		});
		// Selection changes drive loading of the settings panel and both file lists.
		ta_list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e)
			{
				ta_list_valueChanged(e);
			}
		});
		jLabel511.setText("Created        -        Username        -        Emailed To");
		jLabel511.setBounds(new Rectangle(14, 60, 388, 16));
		// Holds the per-account fields. Its visibility is tied to having exactly one list entry
		// selected.
		tempOptionsPanel.setPreferredSize(new Dimension(600, 280));
		tempOptionsPanel.setLayout(null);
		jPanel1.setBorder(titledBorder1);
		// jPanel1 is placed in the content pane by setup_remote_menubar, which runs at the end of
		// jbInit.
		jPanel1.setBounds(new Rectangle(12, 199, 609, 312));
		jScrollPane10.setViewportView(ta_list);
		getContentPane().add(ta_path, null);
		getContentPane().add(jLabel51, null);
		getContentPane().add(jLabel55, null);
		getContentPane().add(ta_length, null);
		getContentPane().add(ta_remove_button, null);
		getContentPane().add(ta_add_button, null);
		getContentPane().add(jScrollPane10, null);
		getContentPane().add(jLabel511, null);
		tempOptionsPanel.add(ta_password, null);
		tempOptionsPanel.add(jLabel50, null);
		// Saves the toggled flag first, then reloads the file lists for the selected account.
		allowUploads.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				updateTempAccount();
				refreshTempAccountFiles();
			}
		});
		allowUploads.setBounds(453,7,128,23);
		tempOptionsPanel.add(allowUploads);
		tempOptionsPanel.add(jLabel56, null);
		tempOptionsPanel.add(ta_master, null);
		tempOptionsPanel.add(ta_username, null);
		tempOptionsPanel.add(jLabel52, null);
		tempOptionsPanel.add(ta_expires, null);
		tempOptionsPanel.add(jLabel510, null);
		tempOptionsPanel.add(jLabel53, null);
		tempOptionsPanel.add(jScrollPane11, null);
		tempOptionsPanel.add(jLabel54, null);
		tempOptionsPanel.add(jScrollPane12, null);
		tempOptionsPanel.add(ta_add_file_button, null);
		tempOptionsPanel.add(ta_remove_ref_file_button, null);
		tempOptionsPanel.add(ta_add_ref_file_button, null);
		tempOptionsPanel.add(ta_remove_file_button, null);
		jScrollPane12.setViewportView(ta_references_list);
		jScrollPane11.setViewportView(ta_files_list);
		jPanel1.add(tempOptionsPanel, null);
		this.setSize(630,550);
		setResizable(false);
		// Closing by the window frame takes the same path as the File > Close menu item.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				thisWindowClosing(e);
			}
		});
		setup_remote_menubar();

	}


	private JPanel tempOptionsPanel = new JPanel();
	private JPanel jPanel1 = new JPanel();
	private TitledBorder titledBorder1;
	private JLabel jLabel56 = new JLabel();
	private JLabel jLabel511 = new JLabel();
	/**
	 * Builds an AWT menu bar with File > Close bound to the platform shortcut key plus W. It also
	 * adds jPanel1 to the window and, when branevik.remoteadmin_url is set, appends that URL to
	 * the title.
	 */
	public void setup_remote_menubar()
	{
		MenuBar mbar = new MenuBar();
		Menu menu = new Menu(LOC.G("File"));
		MenuItem item = new MenuItem(LOC.G("Close"));
		item.setShortcut(new MenuShortcut('W', false));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				thisWindowClosing(null);
			}
		});
		menu.add(item);
		mbar.add(menu);
		getContentPane().add(jPanel1, null);
		setMenuBar(mbar);
		if(System.getProperty("branevik.remoteadmin_url")!=null)
			setTitle(LOC.G("TempAccounts") + " : " + System.getProperty("branevik.remoteadmin_url"));
	}

	/**
	 * Queues a server-settings save with no payload and only hides the frame, so the same instance
	 * can be shown again.
	 */
	void thisWindowClosing(WindowEvent e){
		Common.addCommand("save_server_settings",null);
		setVisible(false);
	}

	/**
	 * Visibility is set from the selection before the model is replaced, and installing the new
	 * model drops any selection. Each reply item is a Properties holding an "info" Properties and
	 * a "file" path string.
	 */
	public void buildTempAccountList(){
		
		this.tempOptionsPanel.setVisible(this.ta_list.getSelectedIndices().length==1);
		
		this.ta_path.setText(ServerStatus.server_settings.getProperty("temp_accounts_path"));
		this.ta_length.setText(ServerStatus.server_settings.getProperty("temp_accounts_length"));

		try{
			Properties p = new Properties();
			// Request id is the current time in milliseconds, a colon, then makeBoundary output;
			// every request in this class uses this shape.
			p.put("id", new Date().getTime()+":"+Common.makeBoundary());
			p.put("type", "method_return");
			p.put("path", this.ta_path.getText());
			Common.addCommand("remote_buildTempAccountList", p);
			// Blocks the calling thread, checking every 10 ms, until someone else changes
			// "complete" on this same Properties object. There is no time limit.
			while(p.getProperty("complete", "false").equals("false")){
				Thread.sleep(10);
			}

			DefaultListModel dlm = new DefaultListModel();
			// The new empty model is installed before the reply is read. A reply without "items"
			// therefore leaves the list empty, and the resulting exception is logged.
			this.ta_list.setModel(dlm);
			Vector items = (Vector)p.get("items");
			for(int x=0;x<items.size();x++){
				Properties ppp = (Properties)items.elementAt(x);
				dlm.addElement(new taItem((Properties)ppp.get("info"), new File(ppp.getProperty("file"))));
			}
		}catch(Exception ee){
			Common.debug(1,ee);
		}
	}
	
		
	/**
	 * Creates an account with a random username and password, each ta_length characters from
	 * makeBoundary. Expiry is set 1000*60*60*24 = 86,400,000 ms (one day) after now.
	 */
	void ta_add_button_actionPerformed(ActionEvent e) {
		String tempUsername=branevik.handlers.Common.makeBoundary(Integer.parseInt(this.ta_length.getText()));
		String tempPassword=branevik.handlers.Common.makeBoundary(Integer.parseInt(this.ta_length.getText()));
		SimpleDateFormat ex1 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		SimpleDateFormat ex2 = new SimpleDateFormat("MMddyyyyHHmm");
		Date tomorrow = new Date(new Date().getTime()+(1000*60*60*24));
		String expire_date=ex2.format(tomorrow);
		// Encodes the account as ",,"-separated fields. For user ab12 and password cd34 this gives
		// "u=ab12,,p=cd34,,m=,,t=TempAccount,,ex=" followed by the 12-digit MMddyyyyHHmm expiry.
		// updateTempAccount builds the same shape.
		String folderName="u="+tempUsername+",,p="+tempPassword+",,m=,,t=TempAccount,,ex="+expire_date;
		String userHome=this.ta_path.getText()+"accounts/"+folderName+"/";
		// Storage folder is keyed by username followed by password, e.g. storage/ab12cd34/.
		String userStorage=this.ta_path.getText()+"storage/"+tempUsername+tempPassword+"/";
		Properties permissions = new Properties();
		permissions.put("/", "(read)(view)(resume)");
		Properties tempUser = new Properties();
		// Both long keys and the one-letter U/P/EX keys are written. "M", which
		// ta_list_valueChanged reads, is not set until updateTempAccount runs.
		tempUser.put("master","");
		tempUser.put("created", ex1.format(new Date()));
		tempUser.put("EX", expire_date);
		tempUser.put("username", tempUsername);
		tempUser.put("password", tempPassword);
		tempUser.put("U", tempUsername);
		tempUser.put("P", tempPassword);
		tempUser.put("emailTo", "");
		
		try{
			Properties p = new Properties();
			p.put("id", new Date().getTime()+":"+Common.makeBoundary());
			p.put("type", "method_return");
			p.put("tempUser", tempUser);
			p.put("permissions", permissions);
			p.put("userHome", userHome);
			p.put("userStorage", userStorage);
			
			Common.addCommand("remote_addTempAccount", p);
			while(p.getProperty("complete", "false").equals("false")){
				Thread.sleep(10);
			}
			
			// Appends locally instead of rebuilding the whole list. Selecting the new entry fires
			// ta_list_valueChanged, which loads it into the panel.
			DefaultListModel dlm = (DefaultListModel)this.ta_list.getModel();
			taItem ta = new taItem(tempUser,new File(folderName));
			dlm.addElement(ta);
			this.ta_list.setSelectedValue(ta,true);
		}catch(Exception ee){
			Common.debug(1,ee);
		}
	}

	/**
	 * Loops while any entry is still selected, each pass taking the lowest selected index. On
	 * success the element is removed, which drops its selection. On an exception only that index
	 * is deselected, so the loop moves on instead of retrying the same entry.
	 */
	void ta_remove_button_actionPerformed(ActionEvent e) {
		boolean ok = JOptionPane.showConfirmDialog(this,LOC.G("Remove selected accounts and their files?"),LOC.G("Remove entry?"),JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION;
		if(ok){
			while(this.ta_list.getSelectedIndex()>=0){
				DefaultListModel dlm = (DefaultListModel)this.ta_list.getModel();
				taItem ta = (taItem)dlm.elementAt(this.ta_list.getSelectedIndex());
				try{
					Properties p = new Properties();
					p.put("id", new Date().getTime()+":"+Common.makeBoundary());
					p.put("type", "method_return");
					p.put("path", this.ta_path.getText());
					p.put("folderName", ta.file.getName());
					p.put("info", ta.info);
					
					Common.addCommand("remote_removeTempAccount", p);
					while(p.getProperty("complete", "false").equals("false")){
						Thread.sleep(10);
					}
					dlm.removeElement(ta);
				}catch(Exception ee){
					Common.debug(1,ee);
					this.ta_list.removeSelectionInterval(dlm.indexOf(ta), dlm.indexOf(ta));
				}
			}
		}
	}
	
	/**
	 * Adds a contained file; the reference-list button passes true instead.
	 */
	void ta_add_file_button_actionPerformed(ActionEvent e) {
		addTempFileItem(false);
	}
	/**
	 * Empty models go in first, so both lists stay cleared when nothing is selected or the request
	 * fails. Reply vectors "containedFiles" and "refFiles" are shown through each element's
	 * toString.
	 */
	public void refreshTempAccountFiles(){
		DefaultListModel dlm_files = new DefaultListModel();
		this.ta_files_list.setModel(dlm_files);
		DefaultListModel dlm_ref_files = new DefaultListModel();
		this.ta_references_list.setModel(dlm_ref_files);
		if(this.ta_list.getSelectedIndex()>=0){
			DefaultListModel dlm = (DefaultListModel)this.ta_list.getModel();
			taItem ta = (taItem)dlm.elementAt(this.ta_list.getSelectedIndex());
			try{
				Properties p = new Properties();
				p.put("id", new Date().getTime()+":"+Common.makeBoundary());
				p.put("type", "method_return");
				p.put("path", this.ta_path.getText());
				p.put("folderName", ta.file.getName());
				p.put("info", ta.info);
				
				
				Common.addCommand("remote_refreshTempAccountFiles", p);
				while(p.getProperty("complete", "false").equals("false")){
					Thread.sleep(10);
				}
				
				
				Vector containedFiles = (Vector)p.get("containedFiles");
				Vector refFiles = (Vector)p.get("refFiles");
				
				for(int x=0;x<containedFiles.size();x++){
					dlm_files.addElement(containedFiles.elementAt(x).toString());
				}
				for(int x=0;x<refFiles.size();x++){
					dlm_ref_files.addElement(refFiles.elementAt(x).toString());
				}
			}catch(Exception ee){
				Common.debug(1,ee);
			}
		}
	}
	/**
	 * One remove request per selected entry, using the displayed string as the name, then a single
	 * refresh after the batch.
	 */
	void ta_remove_file_button_actionPerformed(ActionEvent e) {
		boolean ok = JOptionPane.showConfirmDialog(this,LOC.G("Remove this file entry?"),LOC.G("Remove entry?"),JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION;
		if(ok){
			Object [] os = this.ta_files_list.getSelectedValues();
			for(int x=0;x<os.length;x++){
				removeTempAccountFile(os[x].toString());
			}
			refreshTempAccountFiles();
		}
	}

	void ta_add_ref_file_button_actionPerformed(ActionEvent e) {
		addTempFileItem(true);
	}
	/**
	 * The ref flag is sent as the string "true" or "false", and it alone tells the server which
	 * list the path joins. Returns early when nothing is selected or the user cancels.
	 */
	void addTempFileItem(boolean ref){
		if(this.ta_list.getSelectedIndex()>=0){
			DefaultListModel dlm = (DefaultListModel)this.ta_list.getModel();
			taItem ta = (taItem)dlm.elementAt(this.ta_list.getSelectedIndex());
			
			String filePath=null;
			// a remote server's file system can't be browsed locally, so ask for a typed path
			if(System.getProperty("branevik.remoteadmin_url")!=null && System.getProperty("branevik.remoteadmin_url").indexOf("127.0.0.1")<0){
				// Cancel returns null and aborts; the field starts filled with "NewFolder".
				String inputValue = (String)JOptionPane.showInputDialog(this,LOC.G("Please enter a path to an existing file or folder:"),LOC.G("New Folder"),JOptionPane.ERROR_MESSAGE,null, null,"NewFolder");
				if(inputValue==null)
					return;
				filePath=inputValue;
			}else{
				JFileChooser d = new JFileChooser();
				// Chooser opens in the process working directory.
				d.setCurrentDirectory(new File("./"));
				d.setApproveButtonText("Pick");
		        	d.setFileFilter(null);
				
				int res = d.showOpenDialog(this);
				if(res!=JFileChooser.APPROVE_OPTION){
					return;
				}
				filePath=d.getSelectedFile().getPath();
			}
			try{
				Properties p = new Properties();
				p.put("id", new Date().getTime()+":"+Common.makeBoundary());
				p.put("type", "method_return");
				p.put("path", this.ta_path.getText());
				p.put("folderName", ta.file.getName());
				p.put("filePath", filePath);
				p.put("info", ta.info);
				p.put("ref", ref+"");
				
				
				Common.addCommand("remote_addTempFileItem", p);
				while(p.getProperty("complete", "false").equals("false")){
					Thread.sleep(10);
				}
				
				// A non-empty errorMsg from the reply is shown in a dialog. The lists are
				// refreshed afterwards either way.
				if(!p.getProperty("errorMsg","").equals("")){
					JOptionPane.showMessageDialog(this,LOC.G(p.getProperty("errorMsg","")),LOC.G("Error"),JOptionPane.ERROR_MESSAGE);
				}
			}catch(Exception ee){
				Common.debug(1,ee);
			}
			refreshTempAccountFiles();
		}
	}
	/**
	 * Removes from the selected account a name taken from either file list. Only fileName is sent,
	 * so the same request serves both lists. It does not refresh; callers do that after their
	 * loop.
	 */
	public void removeTempAccountFile(String fileName){
		if(this.ta_list.getSelectedIndex()>=0){
			DefaultListModel dlm = (DefaultListModel)this.ta_list.getModel();
			taItem ta = (taItem)dlm.elementAt(this.ta_list.getSelectedIndex());
			try{
				Properties p = new Properties();
				p.put("id", new Date().getTime()+":"+Common.makeBoundary());
				p.put("type", "method_return");
				p.put("path", this.ta_path.getText());
				p.put("folderName", ta.file.getName());
				p.put("fileName", fileName);
				p.put("info", ta.info);
				
				Common.addCommand("remote_removeTempAccountFile", p);
				while(p.getProperty("complete", "false").equals("false")){
					Thread.sleep(10);
				}
			}catch(Exception ee){
				Common.debug(1,ee);
			}
		}
	}

	void ta_remove_ref_file_button_actionPerformed(ActionEvent e) {
		boolean ok = JOptionPane.showConfirmDialog(this,LOC.G("Remove this file entry?"),LOC.G("Remove entry?"),JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION;
		if(ok){
			Object [] os = this.ta_references_list.getSelectedValues();
			for(int x=0;x<os.length;x++){
				removeTempAccountFile(os[x].toString());
			}
			refreshTempAccountFiles();
		}
	}
	/**
	 * Loads the lowest selected entry into the fields. Setting text fires no key events, so
	 * loading sends no updates.
	 */
	void ta_list_valueChanged(ListSelectionEvent e) {
		if(this.ta_list.getSelectedIndex()>=0){
			SimpleDateFormat ex1 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
			SimpleDateFormat ex2 = new SimpleDateFormat("MMddyyyyHHmm");
			DefaultListModel dlm = (DefaultListModel)this.ta_list.getModel();
			taItem ta = (taItem)dlm.elementAt(this.ta_list.getSelectedIndex());
			this.ta_username.setText(ta.info.getProperty("U"));
			this.ta_password.setText(ta.info.getProperty("P"));
			this.ta_master.setText(ta.info.getProperty("M"));
			// EX is converted from MMddyyyyHHmm to MM/dd/yyyy HH:mm for display. An empty EX
			// clears the field; a parse failure is logged and leaves the previous text.
			if(ta.info.getProperty("EX","").equals(""))
				this.ta_expires.setText("");
				else{
					try{
						this.ta_expires.setText(ex1.format(ex2.parse(ta.info.getProperty("EX"))));
					}catch(Exception ee){
						Common.debug(1,ee);
					}
				}
			this.allowUploads.setSelected(ta.info.getProperty("allowUploads","").equals("true"));
			refreshTempAccountFiles();
		}
		// Runs even when the selection is cleared, hiding the panel for zero or several selected
		// entries.
		this.tempOptionsPanel.setVisible(this.ta_list.getSelectedIndices().length==1);
	}
	/**
	 * Sends the selected account's old info together with a clone edited from the fields, and the
	 * folder name rebuilt from them. After the reply it merges the new values into the list entry.
	 * The settings update at the end runs whether or not anything is selected.
	 */
	public void updateTempAccount(){
		if(this.ta_list.getSelectedIndex()>=0){
			DefaultListModel dlm = (DefaultListModel)this.ta_list.getModel();
			taItem ta = (taItem)dlm.elementAt(this.ta_list.getSelectedIndex());
			Properties newInfo = (Properties)ta.info.clone();
			SimpleDateFormat ex1 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
			SimpleDateFormat ex2 = new SimpleDateFormat("MMddyyyyHHmm");
			String expire_date="";
			try{
				// Expiry text that fails to parse as MM/dd/yyyy HH:mm leaves expire_date empty, so
				// both the folder name and EX are saved with no expiry; the failure is logged at
				// level 2.
				expire_date=ex2.format(ex1.parse(this.ta_expires.getText()));
			}catch(Exception ee){
				Common.debug(2,ee);
			}
			String newFolderName="u="+this.ta_username.getText()+",,p="+this.ta_password.getText()+",,m="+this.ta_master.getText()+",,t=TempAccount,,ex="+expire_date;
			newInfo.put("U", this.ta_username.getText());
			newInfo.put("P", this.ta_password.getText());
			newInfo.put("M", this.ta_master.getText());
			newInfo.put("EX", expire_date);
			newInfo.put("username", this.ta_username.getText());
			newInfo.put("password", this.ta_password.getText());
			newInfo.put("master", this.ta_master.getText());
			newInfo.put("expire", expire_date);
			newInfo.put("allowUploads", this.allowUploads.isSelected()+"");

			try{
				Properties p = new Properties();
				p.put("id", new Date().getTime()+":"+Common.makeBoundary());
				p.put("type", "method_return");
				p.put("path", this.ta_path.getText());
				p.put("folderName", ta.file.getName());
				p.put("newFolderName", newFolderName);
				// Old info and folder name are sent alongside the new ones so the server can
				// locate the existing account.
				p.put("info", ta.info);
				p.put("newInfo", newInfo);
				
				Common.addCommand("remote_updateTempAccount", p);
				while(p.getProperty("complete", "false").equals("false")){
					Thread.sleep(10);
				}
				// Updating ta.file here makes later requests send the new folder name.
				ta.info.putAll(newInfo);
				ta.file = new File(newFolderName);
			}catch(Exception ee){
				Common.debug(1,ee);
			}
			// Repaints the list so the row text reflects the edited values.
			this.ta_list.updateUI();
		}
		
		// Works on a clone, so ServerStatus.server_settings itself is not changed here.
		java.util.Properties pp = (java.util.Properties)ServerStatus.server_settings.clone();
		
		pp.put("temp_accounts_path", this.ta_path.getText()+"");
		pp.put("temp_accounts_length", this.ta_length.getText()+"");
		

		// Unlike the other requests, "complete" is preset and nothing waits for this one to
		// finish.
		Properties p = new Properties();
		p.put("id", new Date().getTime()+":"+Common.makeBoundary());
		p.put("complete", "false");
		p.put("data", pp);
		Common.addCommand("setSettings", p);
	
	}
	
	/**
	 * Every key release in the username, password, master, expires, path or length field sends a
	 * full update request.
	 */
	void ta_username_keyReleased(KeyEvent e) {
		updateTempAccount();
	}

	void ta_password_keyReleased(KeyEvent e) {
		updateTempAccount();
	}

	void ta_master_keyReleased(KeyEvent e) {
		updateTempAccount();
	}

	void ta_expires_keyReleased(KeyEvent e) {
		updateTempAccount();
	}

	void ta_path_keyReleased(KeyEvent e) {
		updateTempAccount();
	}

	/**
	 * Editing the length also re-sends the selected account as it stands, together with the
	 * settings.
	 */
	void ta_length_keyReleased(KeyEvent e) {
		updateTempAccount();
	}

}
