/*
 * Edits a working copy of server settings in a Swing dialog, mainly the custom web forms kept as a
 * Vector of Properties under "CustomForms" and an ordered list of login page mappings. Choosing a
 * form in customFormCombo sets customForm, and the entry buttons then read and reorder its
 * "entries" Vector by the index selected in webEntryList. Each change calls recreateWebPreview,
 * which rebuilds that list and an HTML preview through renderForm, so list rows and entries stay
 * index-aligned. The entry buttons dereference customForm directly, so a form must be selected
 * first. Login page rows are plain strings held in login_page_model.
 */
package branevik.gui;

import branevik.handlers.Common;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Preferences extends JDialog {
	JList webEntryList = new JList();

	/**
	 * Settings being edited; every form button reads its "CustomForms" Vector, so that key must
	 * already hold a Vector before any of them runs.
	 */
	Properties server_settings_copy = null;
	DefaultListModel login_page_model = new DefaultListModel();
	private JScrollPane formPreviewPane = new JScrollPane();
	private JComboBox customFormCombo = new JComboBox();

	/**
	 * Opens the editor matching the selected entry's "type"; the checks are independent, so a type
	 * matching none of them does nothing, and no preview refresh happens here.
	 */
	void webEditEntryBtn_actionPerformed(ActionEvent e) {
		// Creating "entries" on demand lets a form that has never had entries be handled as an
		// empty list instead of a failed cast of null.
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		int i = this.webEntryList.getSelectedIndex();
		if(i>=0){
			Properties p = (Properties)entries.elementAt(i);
			if(p.getProperty("type").equals("label")){
				addLabel(p);
			}
			if(p.getProperty("type").equals("text")){
				addText(p);
			}
			if(p.getProperty("type").equals("textarea")){
				addBigText(p);
			}
			if(p.getProperty("type").equals("checkbox")){
				addCheckbox(p);
			}
			if(p.getProperty("type").equals("combo")){
				addCombo(p);
			}
			if(p.getProperty("type").equals("radio")){
				addRadio(p);
			}
		}
	}

	/**
	 * Moves the entry one place up by removing and reinserting it, e.g. index 2 of 4 goes to 1;
	 * selecting before the refresh matters because recreateWebPreview restores whatever index is
	 * selected when it starts.
	 */
	void webMoveEntryUpBtn_actionPerformed(ActionEvent e) {
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		int i = this.webEntryList.getSelectedIndex();
		if(i>=0){
			Properties p = (Properties)entries.elementAt(i);
			entries.removeElementAt(i);
			i--;
			// Clamping keeps the first entry in place instead of inserting at -1.
			if(i<0)
				i=0;
			entries.insertElementAt(p, i);
			this.webEntryList.setSelectedIndex(i);
			recreateWebPreview();
		}
	}

	void webMoveEntryDownBtn_actionPerformed(ActionEvent e) {
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		int i = this.webEntryList.getSelectedIndex();
		if(i>=0){
			Properties p = (Properties)entries.elementAt(i);
			entries.removeElementAt(i);
			// After removal the Vector is one shorter, so index size means append: with 3 entries,
			// selecting index 2 gives i=3, clamped to 2, and the entry stays last; selecting 0
			// reinserts at 1, swapping the first two.
			i++;
			if(i>entries.size())
				i=entries.size();
			entries.insertElementAt(p, i);
			this.webEntryList.setSelectedIndex(i);
			recreateWebPreview();
		}
	}

	void webDeleteEntryBtn_actionPerformed(ActionEvent e) {
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		int i = this.webEntryList.getSelectedIndex();
		if(i>=0){
			// The removed index stays selected in the list, so the following entry becomes
			// selected after the rebuild.
			entries.removeElementAt(i);
			recreateWebPreview();
		}
	}

	/**
	 * Adds an empty form with no "entries" key, which the other methods create lazily; a cancelled
	 * or blank name adds nothing.
	 */
	void webNewFormBtn_actionPerformed(ActionEvent e) {
		Vector forms = (Vector)this.server_settings_copy.get("CustomForms");
		Properties o = new Properties();
		String name = (String)JOptionPane.showInputDialog(this, LOC.G("Enter a name for this form:"), LOC.G("Custom Form Name"), JOptionPane.ERROR_MESSAGE, null, null, "");
		if(name!=null){
			if(name.trim().length()>0){
				// The id is the current time in milliseconds as a string.
				o.put("id", ""+(new Date().getTime()));
				o.put("name", name);
				forms.addElement(o);
				updateCustomFormList();
			}
		}
	}

	/**
	 * Copies the currently selected form under a new name and id; nothing happens unless that form
	 * is still in the list.
	 */
	void webDuplicateFormBtn_actionPerformed(ActionEvent e) {
		Vector forms = (Vector)this.server_settings_copy.get("CustomForms");
		if(forms.size()<=0 || forms.indexOf(this.customForm)<0)
			return;
		// Properties.clone is shallow, so at this point the copy still shares the original's
		// entries Vector until it is replaced just below.
		Properties o = (Properties)this.customForm.clone();
		if(!o.containsKey("entries")){
			o.put("entries", new Vector());
		}
		// deep copy the entries and their options so the duplicate can be edited independently
		Vector entries = (Vector)o.get("entries");
		entries = (Vector)entries.clone();
		o.put("entries", entries);
		for(int x=0;x<entries.size();x++){
			entries.setElementAt(((Properties)entries.elementAt(x)).clone(), x);
			Properties p = (Properties)entries.elementAt(x);
			if(p.get("options")!=null)
				p.put("options", ((Vector)p.get("options")).clone());
		}
		String name = (String)JOptionPane.showInputDialog(this, LOC.G("Enter a name for this form:"), LOC.G("Custom Form Name"), JOptionPane.ERROR_MESSAGE, null, null, o.getProperty("name", "")+" copy");
		// A cancelled dialog, a blank name, or the original's own name in any letter case leaves
		// the list unchanged; the suggested default is the old name followed by " copy".
		if(name!=null && !name.equalsIgnoreCase(this.customForm.getProperty("name", "")))
		{
			if(name.trim().length()>0){
				o.put("name", name);
				o.put("id", ""+(new Date().getTime()));
				forms.addElement(o);
				updateCustomFormList();
			}
		}
	}

	void webDeleteFormBtn_actionPerformed(ActionEvent e) {
		Vector forms = (Vector)this.server_settings_copy.get("CustomForms");
		// The form list is refreshed even when nothing was removed.
		if(forms.size()>0 && forms.indexOf(this.customForm)>=0)
			forms.removeElementAt(forms.indexOf(this.customForm));
		updateCustomFormList();
	}

	/**
	 * Stores the answer as the string "true" or "false"; closing the dialog counts as "false", and
	 * renderForm shows the "*" marker only for "true".
	 */
	public void makeRequired(Properties p){
		p.put("required", ""+(JOptionPane.showConfirmDialog(null, LOC.G("Is this entry required?"), LOC.G("Required?"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION));
	}
	/**
	 * Form being edited, an element of the "CustomForms" Vector; null until the combo selects one.
	 */
	Properties customForm = null;

	private JTextField user_backup_count_field = new JTextField();
	private JLabel jLabel89 = new JLabel();
	private JScrollPane login_page_list_pane = new JScrollPane();
	private JList login_page_list = new JList();
	private JButton addLoginPageButton = new JButton();
	private JButton RemoveLoginPageButton = new JButton();
	private JLabel jLabel30 = new JLabel();
	private JButton moveLoginPageUpButton = new JButton();
	private JButton moveLoginPageDownButton = new JButton();
	private JButton editLoginPageButton = new JButton();
	private JLabel jLabel88 = new JLabel();
	private JTextField localization_field = new JTextField();

	private JTextField smtp_server_field = new JTextField();
	private JLabel jLabel810 = new JLabel();
	private JLabel jLabel811 = new JLabel();
	private JLabel jLabel812 = new JLabel();
	private JPanel MiniURLsPanel = new JPanel();
	private JButton removeMiniURLButton = new JButton();
	private JScrollPane login_page_list_pane1 = new JScrollPane();
	private JButton addMiniURLButton = new JButton();
	private JList miniURLList = new JList();
	private JLabel miniURLLabelDescription = new JLabel();
	private JTextField miniURLKey_field = new JTextField();
	private JLabel miniURLLabel31 = new JLabel();
	private JTextField miniURLRedirect_field = new JTextField();
	private JLabel miniURLLabel33 = new JLabel();
	private JTextField miniURLExpire_field = new JTextField();
	private JLabel miniURLLabel34 = new JLabel();
	private JLabel miniURLLabel35 = new JLabel();
	private JLabel miniURLLabel36 = new JLabel();
	private JTextField miniURLUser_field = new JTextField();
	private JLabel miniURLLabel37 = new JLabel();
	private JPasswordField miniURLPass_field = new JPasswordField();
	private JButton miniURLCopyClipboard = new JButton();
	private JScrollPane jScrollPane8 = new JScrollPane();
	private JButton monitorFolderBrowseButton = new JButton();
	private JButton monitorFolderArchiveBrowseButton = new JButton();
	private JPanel FilePanel = new JPanel();
	private JTextField fileEncryptionKey = new JTextField();
	private JButton browseFileEncryptionKey_button = new JButton();
	private JLabel jLabel46 = new JLabel();
	private JButton generateFileEncryptionKey_button = new JButton();
	private JLabel jLabel48 = new JLabel();
	private JCheckBox fileEncryption_cb = new JCheckBox();
	private JTextField default_title_field = new JTextField();
	private JLabel jLabel49 = new JLabel();
	private JCheckBox monitored_folder_enabled_ckbox = new JCheckBox();
	private JTextField random_password_length = new JTextField();
	private JLabel jLabel8111 = new JLabel();
	private JLabel alert_quota_lb = new JLabel();
	private JTextField alert_quota_perc = new JTextField();
	private JCheckBox needClientAuth_checkbox = new JCheckBox();
	private JCheckBox need_client_auth_checkbox = new JCheckBox();
	private JLabel jLabel411 = new JLabel();
	private JTextField monitored_path_match_text = new JTextField();
	private JTextField server_item_name_field = new JTextField();
	private JLabel jLabel214 = new JLabel();
	private JCheckBox disable_mdtm_modifications_cb = new JCheckBox();
	private JScrollPane jScrollPane9 = new JScrollPane();
	private JCheckBox extended_logging_checkbox = new JCheckBox();
	private JLabel lblLogBuffer3 = new JLabel();
	private JButton miniUrlSetDaysButton = new JButton();
	private JLabel jLabel716 = new JLabel();
	private JLabel jLabel717 = new JLabel();
	private JTextField hack_usernames_field = new JTextField();
	private JTextField hban_timeout_field = new JTextField();
	private JLabel jLabel719 = new JLabel();
	private JCheckBox delete_partial_uploads_cb = new JCheckBox();
	private JCheckBox blank_passwords_cb = new JCheckBox();
	private JCheckBox monitor_files_cb = new JCheckBox();
	private JCheckBox monitor_empty_folders_cb = new JCheckBox();
	private JCheckBox monitor_non_empty_folders_cb = new JCheckBox();
	private JLabel lblLogBuffer4 = new JLabel();
	private JTextField filter_log_text = new JTextField();
	private JCheckBox monitor_sub_folders_cb = new JCheckBox();
	private JTextField txtHTTP_TrustHeaderVariables = new JTextField();
	private JLabel jLabel216 = new JLabel();
	private JScrollPane jScrollPane13 = new JScrollPane();
	private JTextArea emailReminderBodyText = new JTextArea();
	private JLabel jLabel57 = new JLabel();
	private JTextField emailReminderSubjectText = new JTextField();
	private JLabel jLabel58 = new JLabel();
	private JLabel jLabel59 = new JLabel();
	private JCheckBox disable_dir_filter_cb = new JCheckBox();

	/**
	 * The combo index is used directly as a position in "CustomForms", so the combo items must be
	 * in the same order as that Vector.
	 */
	void customFormCombo_actionPerformed(ActionEvent e) {
		if(this.customFormCombo.getSelectedIndex()<0){
			disableCustomFormsEntriesPanel();
		}else{
			enableCustomFormsEntriesPanel();
			Vector forms = (Vector)this.server_settings_copy.get("CustomForms");
			this.customForm = (Properties)forms.elementAt(customFormCombo.getSelectedIndex());
			// Forms without an id are given one the first time they are selected.
			if(customForm.getProperty("id", "").equals(""))
				customForm.put("id", ""+(new Date().getTime()));
			this.recreateWebPreview();
		}

	}

	/**
	 * Builds an HTML table with one row per entry (required marker, label, control) and, when m is
	 * not null, adds a "type:label" row to m in the same order, which is what keeps list indexes
	 * equal to entry indexes. It also stores an empty "options" Vector on combo, checkbox and
	 * radio entries that lack one, so rendering changes the entries it is given.
	 */
	public static String renderForm(Vector entries, DefaultListModel m){
		String html = "<html>";
		html += "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF8\"></meta></head>";
		html += "<body><table>\r\n";
		for(int x=0;x<entries.size();x++){
			Properties p = (Properties)entries.elementAt(x);
			if(m != null)
				m.addElement(p.getProperty("type") + ":" + p.getProperty("label", ""));
			html += "<tr><td>"+(p.getProperty("required", "").equals("true")?"*":"")+"</td><td>"+p.getProperty("label", "")+"</td>";
			if(p.getProperty("type").equals("label")){
				html += "<td>" + p.getProperty("value") + "</td>";
			}
			if(p.getProperty("type").equals("text")){
				html += "<td><input type=\"text\" size=\""+p.getProperty("size")+"\" name=\""+p.getProperty("name")+"\" id=\""+p.getProperty("name")+"\" value=\""+p.getProperty("value")+"\" /></td>";
			}
			if(p.getProperty("type").equals("textarea")){
				html += "<td><textarea rows=\""+p.getProperty("rows")+"\" cols=\""+p.getProperty("cols")+"\" name=\""+p.getProperty("name")+"\" id=\""+p.getProperty("name")+"\">"+p.getProperty("value")+"</textarea></td>";
			}
			if(p.getProperty("type").equals("combo")){
				html += "<td><select name=\""+p.getProperty("name")+"\" id=\""+p.getProperty("name")+"\" >";
				if(!p.containsKey("options"))
					p.put("options", new Vector());
				Vector options = (Vector)p.get("options");
				for(int xx=0;xx<options.size();xx++){
					// an option may be "value:display", otherwise it is display text only
					String val = options.elementAt(xx).toString();
					String disp = "";
					// Splits at the first colon: "us:United States" gives value "us" shown as
					// "United States", "a:b:c" gives value "a" shown as "b:c", and "Red" gives an
					// option with no value attribute.
					if(val.indexOf(":")>=0){
						disp = val.substring(val.indexOf(":")+1);
						val = val.substring(0, val.indexOf(":"));
					}else{
						disp = val;
						val = null;
					}
					html += "<option " + (val == null ? "" : "value=\""+val+"\"") + ">" + disp + "</option>";
				}
				html += "</td>";
			}
			if(p.getProperty("type").equals("checkbox")){
				html += "<td>";
				if(!p.containsKey("options"))
					p.put("options", new Vector());
				Vector options = (Vector)p.get("options");
				for(int xx=0;xx<options.size();xx++){
					// Each checkbox gets its own name with the option index appended, e.g. name
					// "color" with two options gives "color_0" and "color_1", ids "color0" and
					// "color1".
					html += "<input type=\"checkbox\" name=\""+p.getProperty("name")+"_"+xx+"\" id=\""+p.getProperty("name")+xx+"\" value=\""+options.elementAt(xx)+"\">"+options.elementAt(xx);
				}
				html += "</td>";
			}
			if(p.getProperty("type").equals("radio")){
				html += "<td>";
				if(!p.containsKey("options"))
					p.put("options", new Vector());
				Vector options = (Vector)p.get("options");
				for(int xx=0;xx<options.size();xx++){
					// Radio buttons share one name, so only one option in the group can be picked.
					html += "<input type=\"radio\" name=\""+p.getProperty("name")+"\" id=\""+p.getProperty("name")+xx+"\" value=\""+options.elementAt(xx)+"\">"+options.elementAt(xx);
				}
				html += "</td>";
			}
			html += "</tr>\r\n";
		}
		html += "</table></body></html>";
		// Every " />" in the page becomes ">", which turns the text inputs into unclosed HTML
		// tags; this also applies to any label or value text containing " />".
		html = Common.replace_str(html, " />", ">");
		return html;
	}

	/**
	 * Rebuilds the entry list and the preview pane from customForm, restoring the previously
	 * selected index after the model is cleared. Any failure is passed to Common.debug and leaves
	 * the old preview in place.
	 */
	public void recreateWebPreview(){
		int selectedIndex = this.webEntryList.getSelectedIndex();
		DefaultListModel m = (DefaultListModel)this.webEntryList.getModel();
		m.removeAllElements();
		if(!customForm.containsKey("entries")){
			customForm.put("entries", new Vector());
		}
		Vector entries = (Vector)customForm.get("entries");
		String html = renderForm(entries, m);
		this.webEntryList.setSelectedIndex(selectedIndex);

		try{
			// The registration applies to every JEditorPane, while the next lines install an
			// HTMLEditorKit2 instance bound to this dialog on this pane only.
			JEditorPane.registerEditorKitForContentType("text/html",
            "HTMLEditorKit2");
			JEditorPane jep = new JEditorPane();
			jep.setEditorKitForContentType("text/html", new HTMLEditorKit2(this));
			// the preview is loaded from a temporary file in the backup folder, which is removed afterwards
			String unique = new Date().getTime()+"";
			// The path is the "branevik.backup" system property followed by "backup/" and a
			// millisecond-based name, so that folder must exist for the preview to load.
			RandomAccessFile out = new RandomAccessFile(System.getProperty("branevik.backup")+"backup/"+unique+".html", "rw");
			out.write(html.getBytes("UTF8"));
			out.close();
			jep.setPage(new File(System.getProperty("branevik.backup")+"backup/"+unique+".html").toURI().toURL());
			jep.setEditable(false);
			try{
				// On the first preview the viewport is empty, and the exception from removing
				// index 0 is ignored.
				formPreviewPane.getViewport().remove(0);
			}catch(Exception err){};
			formPreviewPane.setViewportView(jep);
			new File(System.getProperty("branevik.backup")+"backup/"+unique+".html").delete();
		}catch(Exception ee){
			Common.debug(1, ee);
		}
	}

	/**
	 * Asks for domain, page file and favicon file in turn; cancelling any prompt adds nothing. The
	 * row is stored as "domain   ->   page:favicon", e.g. "*.domain.com   ->
	 * login.html:favicon.ico".
	 */
	void addLoginPageButton_actionPerformed(ActionEvent e) {
		Object result1 = JOptionPane.showInputDialog(this, LOC.G("Please enter the domain. (Pattern matching is allowed such as *.domain.com)"));
		if(result1==null)
			return;
		Object result2 = JOptionPane.showInputDialog(this, LOC.G("Please enter the filename. (The file must be in the WebInterface folder.)"));
		if(result2==null)
			return;
		Object result3 = JOptionPane.showInputDialog(this, LOC.G("Please enter the filename for your favicon.ico file. (The file must be in the WebInterface folder.)"));
		if(result3==null)
			return;

		// The new row goes in at the selected position, pushing the selected row down, or at the
		// top when nothing is selected.
		int i = this.login_page_list.getSelectedIndex();
		if(i<0){
			i=0;
		}
		login_page_model.insertElementAt(result1+"   ->   "+result2+":"+result3, i);
	}

	void RemoveLoginPageButton_actionPerformed(ActionEvent e) {
		if(this.login_page_list.getSelectedIndex()>=0){
			login_page_model.removeElementAt(this.login_page_list.getSelectedIndex());
		}
	}

	void moveLoginPageUpButton_actionPerformed(ActionEvent e) {
		// Index 0 is excluded because it has no row above it; the moved string keeps the
		// selection.
		if(this.login_page_list.getSelectedIndex()>0){
			int i=this.login_page_list.getSelectedIndex();
			String s=login_page_model.elementAt(i).toString();
			login_page_model.removeElementAt(i);
			login_page_model.insertElementAt(s, i-1);
			this.login_page_list.setSelectedIndex(i-1);
		}
	}

	void moveLoginPageDownButton_actionPerformed(ActionEvent e) {
		// The last row is excluded, so the insert at i+1 never goes past the end of the model.
		if(this.login_page_list.getSelectedIndex()>=0 && this.login_page_list.getSelectedIndex()<login_page_model.size()-1){
			int i=this.login_page_list.getSelectedIndex();
			String s=login_page_model.elementAt(i).toString();
			login_page_model.removeElementAt(i);
			login_page_model.insertElementAt(s, i+1);
			this.login_page_list.setSelectedIndex(i+1);
		}
	}
}
