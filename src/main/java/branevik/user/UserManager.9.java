package branevik.user;

import branevik.handlers.menuItem4;
import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * Window for one user's settings, read from the Properties field user. Many settings have an i_
 * dropdown that set_inherit_dropdowns fills from the text after "@" in the matching property.
 */
public class UserManager extends JFrame {

        JButton copy_button = new JButton();
        JTabbedPane main_tabs = new JTabbedPane();
        JPanel Setup = new JPanel();
        JPasswordField password_field = new JPasswordField();
        JCheckBox auto_set_pass = new JCheckBox();
        JTextField username_field = new JTextField();
        JLabel username_label = new JLabel();
        JLabel password_label = new JLabel();
        JTree local_tree = new JTree();
        /**
         * Receives this during field initialisation, before the constructor body has run.
         */
        DirectoryTable virtual_tree = new DirectoryTable(this);
        JComboBox local_path = new JComboBox();
        JComboBox virtual_path = new JComboBox();
        JLabel vfs_label = new JLabel();
        JLabel local_label = new JLabel();
        JButton add_remote_button = new JButton();
        JButton add_subdir_button = new JButton();
        JButton reset_privs = new JButton();
        JCheckBox read_c = new JCheckBox();
        JCheckBox write_c = new JCheckBox();
        JCheckBox delete_c = new JCheckBox();
        JCheckBox view_c = new JCheckBox();
        JCheckBox resume_c = new JCheckBox();
        JCheckBox rename_c = new JCheckBox();
        JCheckBox mkd_c = new JCheckBox();
        JCheckBox rmd_c = new JCheckBox();
        JCheckBox ratio_c = new JCheckBox();
        JCheckBox invisible_c = new JCheckBox();
        JCheckBox bypass_q_c = new JCheckBox();
        JCheckBox encode_c = new JCheckBox();
        JTextField quota_field = new JTextField();
        JLabel quota_label = new JLabel();
        JTextField root_dir_field = new JTextField();
        public JSplitPane dir_split = new JSplitPane();
        private JButton apply_button = new JButton();
        private JButton remove_button = new JButton();
        private JComboBox i_dir = new JComboBox();
        private JComboBox i_max_login_time = new JComboBox();
        private JComboBox i_max_idle_time = new JComboBox();
        private JComboBox i_speed_limit_upload = new JComboBox();
        private JComboBox i_speed_limit_download = new JComboBox();
        private JComboBox i_min_download_speed = new JComboBox();
        private JComboBox i_ratio = new JComboBox();
        private JComboBox i_max_download_amount = new JComboBox();
        private JComboBox i_partial_download = new JComboBox();
        private JComboBox i_account_expire = new JComboBox();
        private JComboBox i_max_logins_ip = new JComboBox();
        private JComboBox i_ignore_max_logins = new JComboBox();
        private JComboBox i_day_of_week_allow = new JComboBox();
        private JComboBox i_ip_list = new JComboBox();
        private JComboBox i_require_encryption = new JComboBox();
        private JComboBox i_max_logins = new JComboBox();
        private JComboBox i_site = new JComboBox();
        private JComboBox i_welcome_message = new JComboBox();
        private JComboBox i_macb_on = new JComboBox();
        private JComboBox i_events = new JComboBox();
        private JComboBox i_char_encoding = new JComboBox();
        private JCheckBox account_enabled_checkbox = new JCheckBox();
        private JComboBox i_owner_group_priv = new JComboBox();
        private JComboBox i_max_download_amount_day = new JComboBox();
        private JLabel vfs_inherit_label = new JLabel();
        private JButton properties_button = new JButton();
        private JButton hide_button = new JButton();
        private JComboBox i_webInterfaceTemplate = new JComboBox();
        private JComboBox i_web_buttons = new JComboBox();
        private JComboBox i_web_customizations = new JComboBox();
        private JComboBox i_web_linkings = new JComboBox();
        /**
         * Stays null until assigned. set_inherit_dropdowns reads it without a null check.
         */
        Properties user = null;
        
        /**
         * Customizations already chosen. Each entry's text before its first ":" is the name
         * checked against the offered list.
         */
        DefaultListModel web_customizations_model = new DefaultListModel();
        /**
         * Offered customizations. resetWebCustomizationLists keeps it free of names already in
         * web_customizations_model.
         */
        DefaultListModel web_available_customizations_model = new DefaultListModel();
        
        /**
         * Set back to 0 by both tabs_off and tabs_on.
         */
        int last_remote_index = 0;
        private JLabel comment_label = new JLabel();
        private JComboBox i_max_download_amount_month = new JComboBox();
        private JComboBox i_timezone_offset = new JComboBox();
        private JComboBox i_domain_root_list = new JComboBox();
        private JComboBox i_web_server_mode = new JComboBox();
        private JComboBox i_disallow_listing_directories = new JComboBox();
        private JComboBox i_temp_upload_ext = new JComboBox();
        private JComboBox i_expire_password = new JComboBox();
        private JComboBox i_max_upload_amount = new JComboBox();
        private JComboBox i_max_upload_amount_day = new JComboBox();
        private JComboBox i_max_upload_amount_month = new JComboBox();
        private JComboBox i_max_upload_size = new JComboBox();
        private JComboBox i_file_filter = new JComboBox();
        private JComboBox i_hours_of_day = new JComboBox();
        private JComboBox i_allowed_protocols = new JComboBox();
        private JButton generate_random_password = new JButton();
        private JComboBox i_needClientAuth = new JComboBox();
        private JComboBox i_tunnels = new JComboBox();
        
        
        /**
         * Rebuilds the offered customizations from webCustomizationValues, then drops each one
         * already in web_customizations_model, so a name is not both offered and chosen.
         */
        public void resetWebCustomizationLists(){
                // Clearing first lets this run any number of times without the offered list
                // collecting duplicates.
                web_available_customizations_model.clear();
                for(int xx=0;xx<webCustomizationValues.length;xx++){
                        menuItem4 m = (menuItem4)webCustomizationValues[xx];
                        web_available_customizations_model.addElement(m);
                }
                for(int x=0;x<web_customizations_model.size();x++){
                        menuItem4 m1 = (menuItem4)web_customizations_model.elementAt(x);
                        for(int xx=0;xx<web_available_customizations_model.size();xx++){
                                menuItem4 m2 = (menuItem4)web_available_customizations_model.elementAt(xx);
                                // Matches the text before the first ":" of a chosen entry against
                                // the whole text of an offered entry, ignoring case. A chosen
                                // entry whose text has no ":" makes substring(0, -1) throw
                                // StringIndexOutOfBoundsException.
                                if(m1.toString().substring(0,m1.toString().indexOf(":")).equalsIgnoreCase(m2.toString())){
                                        web_available_customizations_model.removeElementAt(xx);
                                        // Only the first match is removed, so one chosen entry
                                        // hides at most one offered entry even if an offered name
                                        // appears twice.
                                        break;
                                }
                        }
                }
        }
        
        /**
         * For each user property, the text after the first "@" is selected in the matching i_
         * dropdown, so "x@grp" selects "grp". A value without "@" leaves its dropdown as
         * reset_inheritance left it. No default below contains "@", so a missing key changes
         * nothing here. On an uneditable combo box, a name that is not in its list leaves the
         * selection unchanged. user must be set; a null user throws NullPointerException.
         */
        public void set_inherit_dropdowns() {
                // Called before any selection below, so the selections made here are the last ones
                // applied.
                reset_inheritance(user.getProperty("username"));

                String val = "";

                val = user.getProperty("root_dir", "/");
                if (val.indexOf("@") >= 0) {
                        // The selection is made before dirs_off, so dirs_off and its
                        // i_dir_actionPerformed call run with it already in place.
                        i_dir.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                        dirs_off();
                } else {
                        // dirs_on enables the directory editors only when i_dir's index is 0 or
                        // less, so this branch depends on the selection reset_inheritance left.
                        dirs_on();
                }

                val = user.getProperty("max_login_time", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_login_time.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("max_idle_time", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_idle_time.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("speed_limit_upload", "0");
                if (val.indexOf("@") >= 0) {
                        i_speed_limit_upload.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("speed_limit_download", "0");
                if (val.indexOf("@") >= 0) {
                        i_speed_limit_download.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("ratio", "false");
                if (val.indexOf("@") >= 0) {
                        i_ratio.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("account_expire", "0");
                if (val.indexOf("@") >= 0) {
                        i_account_expire.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("max_download_amount", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_download_amount.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("max_download_amount_day", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_download_amount_day.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
 		val = user.getProperty("max_download_amount_month", "0");
                 if (val.indexOf("@") >= 0) {
                         i_max_download_amount_month.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                 }

                val = user.getProperty("max_upload_size", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_upload_size.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                
val = user.getProperty("max_upload_amount", "0");
if (val.indexOf("@") >= 0) {
       i_max_upload_amount.setSelectedItem(val.substring(val.indexOf("@") +1 ));
}
val = user.getProperty("max_upload_amount_day", "0");
if (val.indexOf("@") >= 0) {
       i_max_upload_amount_day.setSelectedItem(val.substring(val.indexOf("@") +1 ));
}
val = user.getProperty("max_upload_amount_month", "0");
if (val.indexOf("@") >= 0) {
       i_max_upload_amount_month.setSelectedItem(val.substring(val.indexOf("@") +1 ));
}

                val = user.getProperty("timezone_offset", "0");
                if (val.indexOf("@") >= 0) {
                        i_timezone_offset.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("temp_upload_ext", "0");
                if (val.indexOf("@") >= 0) {
                        i_temp_upload_ext.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("hours_of_day", "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23");
                if (val.indexOf("@") >= 0) {
                        i_hours_of_day.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("file_filter", "");
                if (val.indexOf("@") >= 0) {
                        i_file_filter.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("char_encoding", "UTF-8");
                if (val.indexOf("@") >= 0) {
                        i_char_encoding.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("tunnels", "");
                if (val.indexOf("@") >= 0) {
                        i_tunnels.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                
                val = user.getProperty("min_download_speed", "0");
                if (val.indexOf("@") >= 0) {
                        i_min_download_speed.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("partial_download", "false");
                if (val.indexOf("@") >= 0) {
                        i_partial_download.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("max_logins", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_logins.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("webInterfaceTemplate", "");
                if (val.indexOf("@") >= 0) {
                        i_webInterfaceTemplate.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("max_logins_ip", "0");
                if (val.indexOf("@") >= 0) {
                        i_max_logins_ip.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("ignore_max_logins", "false");
                if (val.indexOf("@") >= 0) {
                        i_ignore_max_logins.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("DisallowListingDirectories", "false");
                if (val.indexOf("@") >= 0) {
                        i_disallow_listing_directories.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("WebServerMode", "false");
                if (val.indexOf("@") >= 0) {
                        i_web_server_mode.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                // WebServerSSI feeds the same dropdown as WebServerMode. When both carry "@", the
                // WebServerSSI value is the one left selected.
                val = user.getProperty("WebServerSSI", "false");
                if (val.indexOf("@") >= 0) {
                        i_web_server_mode.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("require_encryption", "false");
                if (val.indexOf("@") >= 0) {
                        i_require_encryption.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("needClientAuth", "false");
                if (val.indexOf("@") >= 0) {
                        i_needClientAuth.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("expire_password", "false");
                if (val.indexOf("@") >= 0) {
                        i_expire_password.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("day_of_week_allow", "1234567");
                if (val.indexOf("@") >= 0) {
                        i_day_of_week_allow.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("allowed_protocols", ",ftp,ftps,sftp,http,https,webdav,");
                if (val.indexOf("@") >= 0) {
                        i_allowed_protocols.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                
                

                val = user.getProperty("inherit_ip_restrictions", "");
                if (val.indexOf("@") >= 0) {
                        i_ip_list.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("inherit_domain_root_list", "");
                if (val.indexOf("@") >= 0) {
                	i_domain_root_list.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("inherit_web_buttons", "");
                if (val.indexOf("@") >= 0) {
                        i_web_buttons.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("inherit_web_customizations", "");
                if (val.indexOf("@") >= 0) {
                        i_web_customizations.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }
                val = user.getProperty("inherit_web_linkings", "");
                if (val.indexOf("@") >= 0) {
                        i_web_linkings.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


                val = user.getProperty("welcome_message", "");
                if (val.lastIndexOf("@") >= 0) {
                        // Uses the last "@" so the message text may itself contain "@". "hi
                        // me@x@grp" selects "grp".
                        i_welcome_message.setSelectedItem(val.substring(val.lastIndexOf("@") +1 ));
                }
                val = user.getProperty("macbinary_enabled", "false");
                if (val.indexOf("@") >= 0) {
                        i_macb_on.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

		// The owner, group and privs commands all feed i_owner_group_priv. When several carry "@",
		// the last one read (privs) is the one left selected.
		val = user.getProperty("default_owner_command", "");
		if (val.indexOf("@") >= 0)
		{
			i_owner_group_priv.setSelectedItem(val.substring(val.indexOf("@") + 1));
		}
		val = user.getProperty("default_group_command", "");
		if (val.indexOf("@") >= 0)
		{
			i_owner_group_priv.setSelectedItem(val.substring(val.indexOf("@") + 1));
		}

		val = user.getProperty("default_privs_command", "");
		if (val.indexOf("@") >= 0)
		{
			i_owner_group_priv.setSelectedItem(val.substring(val.indexOf("@") + 1));
		}


                val = user.getProperty("site", "");
                if (val.indexOf("@") >= 0) {
                        i_site.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }

                val = user.getProperty("inherit_events", "0");
                if (val.indexOf("@") >= 0) {
                        i_events.setSelectedItem(val.substring(val.indexOf("@") +1 ));
                }


        }
        /**
         * Formats a millisecond time as "[hh:mm:ss AM] M/D/YYYY" in the JVM's default time zone.
         * Hour, minute and second are zero-padded; month and day are not. Input is either "millis"
         * or "millis:days:hours". "0:3:12" appends " rolling 3 days, 12 hours." to the result.
         */
        public String generate_date(String date_text) {
                int loc=date_text.length();
                String rollingDays = "0";
                String rollingHours = "0";
                String rollingTime = "";
                if(date_text.indexOf(":")>=0){
                        loc=date_text.indexOf(":");
                        // A first ":" must be followed by a second one. With "123:5" the inner
                        // indexOf returns -1 and substring throws. Any further colons end up
                        // inside rollingHours.
                        rollingDays = date_text.substring(loc+1,date_text.indexOf(":",loc+1));
                        rollingHours = date_text.substring(date_text.indexOf(":",loc+1)+1);
                        rollingTime = new StringBuffer(" rolling ").append(rollingDays).append(" days, ").append(rollingHours).append(" hours.").toString();
                        // Only the millisecond part is kept for parsing below.
                        date_text = date_text.substring(0,loc);
                }
                Calendar the_date = new GregorianCalendar();
                // The part before any ":" must be a decimal long, or new Long throws
                // NumberFormatException.
                the_date.setTime(new Date(new Long(date_text).longValue()));
                int the_hour = the_date.get(Calendar.HOUR);
                // Calendar.HOUR runs 0 to 11, so midnight and noon show as 12 rather than 00.
                if (the_hour == 0)
                        the_hour = 12;
                String return_string = new StringBuffer("[").append(((the_hour < 10) ? new StringBuffer("0").append(the_hour).toString() : new StringBuffer().append(the_hour).toString())).toString();
                return_string = new StringBuffer(String.valueOf(return_string)).append(":").append(((the_date.get(Calendar.MINUTE) < 10) ? new StringBuffer("0").append(the_date.get(Calendar.MINUTE)).toString() : new StringBuffer().append(the_date.get(Calendar.MINUTE)).toString())).toString();
                return_string = new StringBuffer(String.valueOf(return_string)).append(":").append(((the_date.get(Calendar.SECOND) < 10) ? new StringBuffer("0").append(the_date.get(Calendar.SECOND)).toString() : new StringBuffer().append(the_date.get(Calendar.SECOND)).toString())).toString();
                return_string = new StringBuffer(String.valueOf(return_string)).append(" ").append(((the_date.get(Calendar.AM_PM) == 0) ? "AM" : "PM")).append("] ").append(the_date.get(Calendar.MONTH) + 1).append("/").append(the_date.get(Calendar.DATE)).append("/").append(the_date.get(Calendar.YEAR)).toString();
                return new StringBuffer(String.valueOf(return_string)).append(rollingTime).toString();
        }

        /**
         * Locks the window to the Setup tab with the user-editing buttons and fields off, resets
         * last_remote_index, then disables the directory controls through dirs_off.
         */
        public void tabs_off() {
                main_tabs.setEnabled(false);
                // Selecting Setup in code still works after setEnabled(false), which only blocks
                // the user from switching tabs.
                main_tabs.setSelectedComponent(Setup);
                copy_button.setEnabled(false);
                remove_button.setEnabled(false);
                main_tabs.setForeground(Color.gray);
                password_field.setEnabled(false);
                generate_random_password.setEnabled(false);
                auto_set_pass.setEnabled(false);
                account_enabled_checkbox.setEnabled(false);
                username_field.setEnabled(false);
                apply_button.setEnabled(false);
                last_remote_index = 0;
                dirs_off();
        }
        /**
         * Disables every directory and permission control whatever i_dir holds. dirs_on later
         * re-enables them only when i_dir's index is 0 or less.
         */
        public void dirs_off() {
                // The handler is called directly with a null event, so it must not read its
                // ActionEvent.
                i_dir_actionPerformed(null);
                i_dir.setEnabled(false);
                root_dir_field.setEnabled(false);
                quota_field.setEnabled(false);
                quota_label.setEnabled(false);
                comment_field_pane.setEnabled(false);
                comment_label.setEnabled(false);
                local_tree.setEnabled(false);
                virtual_tree.setEnabled(false);
                local_path.setEnabled(false);
                virtual_path.setEnabled(false);
                add_remote_button.setEnabled(false);
                add_subdir_button.setEnabled(false);
                properties_button.setEnabled(false);
                hide_button.setEnabled(false);
                read_c.setEnabled(false);
                encode_c.setEnabled(false);
                write_c.setEnabled(false);
                view_c.setEnabled(false);
                invisible_c.setEnabled(false);
                delete_c.setEnabled(false);
                resume_c.setEnabled(false);
                rename_c.setEnabled(false);
                mkd_c.setEnabled(false);
                rmd_c.setEnabled(false);
                ratio_c.setEnabled(false);
                real_quota_c.setEnabled(false);
                bypass_q_c.setEnabled(false);
                reset_privs.setEnabled(false);
                username_label.setEnabled(false);
                password_label.setEnabled(false);
                vfs_label.setEnabled(false);
                local_label.setEnabled(false);
                vfs_inherit_label.setEnabled(false);

                dir_split.setEnabled(false);
                // A JViewport holds a single view, so adding comment_field makes it the pane's
                // view and replaces whatever was shown.
                comment_field_pane.getViewport().add(comment_field, null);
        }
        /**
         * Undoes tabs_off, except that the selected tab is left where it is. Directory editors
         * come back only if dirs_on's i_dir check allows it.
         */
        public void tabs_on() {
                main_tabs.setEnabled(true);
                main_tabs.setForeground(Color.black);
                copy_button.setEnabled(true);
                remove_button.setEnabled(true);
                password_field.setEnabled(true);
                generate_random_password.setEnabled(true);
                auto_set_pass.setEnabled(true);
                account_enabled_checkbox.setEnabled(true);
                username_field.setEnabled(true);
                main_tabs.setEnabled(true);
                apply_button.setEnabled(true);
                dirs_on();
                last_remote_index = 0;
        }
        /**
         * This only ever enables. When an inherited directory is selected, the controls inside the
         * check keep whatever state they had, so they are off only if dirs_off ran earlier.
         */
        public void dirs_on() {
                i_dir.setEnabled(true);
                // Directory controls are editable only when no inherited directory is selected
                if (i_dir.getSelectedIndex() <= 0) {
                        root_dir_field.setEnabled(true);
                        quota_field.setEnabled(true);
                        quota_label.setEnabled(true);
                        comment_field_pane.setEnabled(true);
                        comment_label.setEnabled(true);
                        local_tree.setEnabled(true);
                        virtual_tree.setEnabled(true);
                        local_path.setEnabled(true);
                        virtual_path.setEnabled(true);
                        add_remote_button.setEnabled(true);
                        add_subdir_button.setEnabled(true);
                        properties_button.setEnabled(true);
                        hide_button.setEnabled(true);
                        read_c.setEnabled(true);
                        encode_c.setEnabled(true);
                        write_c.setEnabled(true);
                        view_c.setEnabled(true);
                        invisible_c.setEnabled(true);
                        delete_c.setEnabled(true);
                        resume_c.setEnabled(true);
                        rename_c.setEnabled(true);
                        mkd_c.setEnabled(true);
                        rmd_c.setEnabled(true);
                        ratio_c.setEnabled(true);
                        real_quota_c.setEnabled(true);
                        bypass_q_c.setEnabled(true);
                        reset_privs.setEnabled(true);
                }
                dir_split.setEnabled(true);
                username_label.setEnabled(true);
                password_label.setEnabled(true);
                vfs_label.setEnabled(true);
                vfs_inherit_label.setEnabled(true);
                local_label.setEnabled(true);
        }
}
