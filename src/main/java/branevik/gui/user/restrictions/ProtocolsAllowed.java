/*
 * Edits a user's allowed_protocols setting with six protocol check boxes and four connection-cap
 * fields, where HTTP, HTTPS and WebDAV share one cap field. The constructor builds a
 * fixed-position layout through jbInit; load then fills the controls from the settings chain, and
 * save writes them back into a Properties object. The stored value is a comma-separated list of
 * name:cap entries. load matches entries by name, while save writes all six slots every time and
 * leaves the name blank for an unchecked protocol, so load selects nothing for that slot.
 */
package branevik.gui.user.restrictions;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ProtocolsAllowed extends GuiObj implements GuiInterface{

	private JCheckBox allowed_protocols_https_cb = new JCheckBox();
	private JCheckBox allowed_protocols_sftp_cb = new JCheckBox();
	private JCheckBox allowed_protocols_http_cb = new JCheckBox();
	private JCheckBox allowed_protocols_ftps_cb = new JCheckBox();
	private JCheckBox allowed_protocols_ftp_cb = new JCheckBox();
	private JCheckBox allowed_protocols_webdav_cb = new JCheckBox();
	private JLabel jLabel223 = new JLabel();
	/**
	 * There are only four cap fields because HTTPS and WebDAV read and write max_http, so save
	 * always writes the same cap for HTTP, HTTPS and WebDAV.
	 */
	private JTextField max_ftp;
	private JTextField max_ftps;
	private JTextField max_sftp;
	private JTextField max_http;
	private final JLabel lblMeansThere = new JLabel("0 means there is no limit.");

	/**
	 * If jbInit throws, the exception is handed to Common.debug(1, ...) and construction still
	 * completes, so controls that jbInit would have created later may be missing.
	 */
	public ProtocolsAllowed()
	{
		try {
			jbInit();
		} catch (Exception ex) {
			Common.debug(1,ex);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		jLabel223.setVisible(true);
		jLabel223.setText("Max connections per protocol this user can connect with:");
		jLabel223.setBounds(new Rectangle(8, 7, 433, 16));
		jLabel223.setForeground(Color.black);
		jLabel223.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel223.setHorizontalAlignment(SwingConstants.LEFT);
		allowed_protocols_webdav_cb.setBackground(Color.lightGray);
		allowed_protocols_webdav_cb.setBounds(new Rectangle(384, 26, 85, 20));
		allowed_protocols_webdav_cb.setText("WebDAV");
		allowed_protocols_webdav_cb.setOpaque(false);
		allowed_protocols_webdav_cb.setRolloverEnabled(false);
		allowed_protocols_webdav_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
		allowed_protocols_webdav_cb.setVisible(true);
		allowed_protocols_webdav_cb.setAlignmentY((float) 0.0);
		allowed_protocols_ftp_cb.setAlignmentY((float) 0.0);
		allowed_protocols_ftp_cb.setVisible(true);
		allowed_protocols_ftp_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
		allowed_protocols_ftp_cb.setRolloverEnabled(false);
		allowed_protocols_ftp_cb.setOpaque(false);
		allowed_protocols_ftp_cb.setText("FTP");
		allowed_protocols_ftp_cb.setBounds(new Rectangle(18, 26, 60, 20));
		allowed_protocols_ftp_cb.setBackground(Color.lightGray);
		allowed_protocols_ftps_cb.setAlignmentY((float) 0.0);
		allowed_protocols_ftps_cb.setVisible(true);
		allowed_protocols_ftps_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
		allowed_protocols_ftps_cb.setRolloverEnabled(false);
		allowed_protocols_ftps_cb.setOpaque(false);
		allowed_protocols_ftps_cb.setText("FTPS");
		allowed_protocols_ftps_cb.setBounds(new Rectangle(81, 26, 82, 20));
		allowed_protocols_ftps_cb.setBackground(Color.lightGray);
		allowed_protocols_http_cb.setBackground(Color.lightGray);
		allowed_protocols_http_cb.setBounds(new Rectangle(226, 26, 82, 20));
		allowed_protocols_http_cb.setText("HTTP");
		allowed_protocols_http_cb.setOpaque(false);
		allowed_protocols_http_cb.setRolloverEnabled(false);
		allowed_protocols_http_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
		allowed_protocols_http_cb.setVisible(true);
		allowed_protocols_http_cb.setAlignmentY((float) 0.0);
		allowed_protocols_sftp_cb.setAlignmentY((float) 0.0);
		allowed_protocols_sftp_cb.setVisible(true);
		allowed_protocols_sftp_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
		allowed_protocols_sftp_cb.setRolloverEnabled(false);
		allowed_protocols_sftp_cb.setOpaque(false);
		allowed_protocols_sftp_cb.setText("SFTP");
		allowed_protocols_sftp_cb.setBounds(new Rectangle(154, 26, 82, 20));
		allowed_protocols_sftp_cb.setBackground(Color.lightGray);
		allowed_protocols_https_cb.setAlignmentY((float) 0.0);
		allowed_protocols_https_cb.setVisible(true);
		allowed_protocols_https_cb.setHorizontalTextPosition(SwingConstants.RIGHT);
		allowed_protocols_https_cb.setRolloverEnabled(false);
		allowed_protocols_https_cb.setOpaque(false);
		allowed_protocols_https_cb.setText("HTTPS");
		allowed_protocols_https_cb.setBounds(new Rectangle(303, 26, 82, 20));
		allowed_protocols_https_cb.setBackground(Color.lightGray);
		// With a null layout, every setBounds call fixes a position directly, and the preferred
		// size of 610x108 is what a parent layout manager reads.
		this.setPreferredSize(new Dimension(610, 108));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		this.setLayout(null);
		this.add(allowed_protocols_webdav_cb, null);
		this.add(allowed_protocols_https_cb, null);
		this.add(allowed_protocols_sftp_cb, null);
		this.add(allowed_protocols_http_cb, null);
		this.add(allowed_protocols_ftps_cb, null);
		this.add(allowed_protocols_ftp_cb, null);
		this.add(jLabel223, null);
		
		// The cap fields are created here rather than at declaration, so load and save need jbInit
		// to have reached these lines. Their x positions 18, 81, 154 and 226 place each field
		// under the FTP, FTPS, SFTP and HTTP boxes.
		max_ftp = new JTextField();
		max_ftp.setToolTipText("0=no limit");
		max_ftp.setBounds(18, 48, 60, 28);
		add(max_ftp);
		max_ftp.setColumns(10);
		
		max_ftps = new JTextField();
		max_ftps.setToolTipText("0=no limit");
		max_ftps.setColumns(10);
		max_ftps.setBounds(81, 48, 60, 28);
		add(max_ftps);
		
		max_sftp = new JTextField();
		max_sftp.setToolTipText("0=no limit");
		max_sftp.setColumns(10);
		max_sftp.setBounds(154, 48, 60, 28);
		add(max_sftp);
		
		max_http = new JTextField();
		max_http.setToolTipText("0=no limit");
		max_http.setColumns(10);
		max_http.setBounds(226, 48, 60, 28);
		add(max_http);
		
		JLabel lblNewLabel = new JLabel("(HTTP is shared with HTTPS & WebDAV)");
		lblNewLabel.setBounds(291, 54, 319, 16);
		add(lblNewLabel);
		
		
		lblMeansThere.setBounds(18, 82, 319, 16);
		add(lblMeansThere);
		
	}

	public void load(Vector chain)
	{
		// Everything is reset first so that a protocol missing from the stored list shows
		// unchecked with cap 0, instead of keeping a value from an earlier load.
		allowed_protocols_ftp_cb.setSelected(false);
		allowed_protocols_ftps_cb.setSelected(false);
		allowed_protocols_sftp_cb.setSelected(false);
		allowed_protocols_http_cb.setSelected(false);
		allowed_protocols_https_cb.setSelected(false);
		allowed_protocols_webdav_cb.setSelected(false);
		max_ftp.setText("0");
		max_ftps.setText("0");
		max_sftp.setText("0");
		max_http.setText("0");

		// Lowercasing lets names such as FTP or WebDAV match the lowercase constants below.
		// Entries are not trimmed, so a space around a name stops it matching.
		String allowed_protocols = Common.loadVal(chain, "allowed_protocols", this).toString().toLowerCase();
		String[] aps = allowed_protocols.split(",");
		// The loop ends at the first empty entry, so "ftp:2,,sftp:3" loads only FTP. Java's split
		// drops trailing empty strings, so the trailing comma that save writes does not end the
		// loop early. Blank-name entries such as ":0" match no branch and are skipped.
		for(int x=0;x<aps.length && aps[x].length() > 0;x++)
		{
			if( aps[x].split(":")[0].equals("ftp"))
			{
				allowed_protocols_ftp_cb.setSelected(true);
				max_ftp.setText(getMax(aps[x]));
			}
			else if( aps[x].split(":")[0].equals("ftps"))
			{
				allowed_protocols_ftps_cb.setSelected(true);
				max_ftps.setText(getMax(aps[x]));
			}
			else if( aps[x].split(":")[0].equals("sftp"))
			{
				allowed_protocols_sftp_cb.setSelected(true);
				max_sftp.setText(getMax(aps[x]));
			}
			else if( aps[x].split(":")[0].equals("http"))
			{
				allowed_protocols_http_cb.setSelected(true);
				max_http.setText(getMax(aps[x]));
			}
			else if( aps[x].split(":")[0].equals("https"))
			{
				// HTTPS and WebDAV write into the shared HTTP field, so among http, https and
				// webdav entries, the last one in the list sets the displayed cap.
				allowed_protocols_https_cb.setSelected(true);
				max_http.setText(getMax(aps[x]));
			}
			else if( aps[x].split(":")[0].equals("webdav"))
			{
				allowed_protocols_webdav_cb.setSelected(true);
				max_http.setText(getMax(aps[x]));
			}
		}
	}

	/**
	 * Returns the text between the first colon and any second colon. For example, "ftp:5" and
	 * "ftp:5:9" both give "5", and "ftp" or "ftp:" gives "0"; the result is not checked to be a
	 * number.
	 */
	public String getMax(String s)
	{
		if( s.split(":").length>1)
			return s.split(":")[1];
		return "0";
	}

	public void save(Properties user) {
		// An empty or non-numeric HTTP cap is treated as 0 (no limit), as the server reads it, so
		// the parse below does not fail on it; spaces around a number are dropped.
		try {
			// The field text itself is rewritten, so the user sees the normalized value after
			// save: " 05 " becomes "5", which the step below raises to 8.
			max_http.setText("" + Integer.parseInt(max_http.getText().trim()));
		} catch (NumberFormatException e) {
			max_http.setText("0");
		}
		// Any HTTP cap from 1 to 7 is raised to 8; 0 and 8 or more are kept.
		if( Integer.parseInt(max_http.getText()) < 8 && Integer.parseInt(max_http.getText()) > 0)
			max_http.setText("8");
		// Only the HTTP cap is normalized; the FTP, FTPS and SFTP caps are written as typed. With
		// FTP checked at cap 3, nothing else checked, the other fields at 0 and HTTP at 5, the
		// result is "ftp:3,:0,:0,:8,:8,:8,", which load reads back as FTP only with cap 3.
		String allowed_protocols = "" +
		(allowed_protocols_ftp_cb.isSelected() ? "ftp" : "") + ":" + max_ftp.getText() + "," +
        (allowed_protocols_ftps_cb.isSelected() ? "ftps" : "") + ":" + max_ftps.getText() + "," +
        (allowed_protocols_sftp_cb.isSelected() ? "sftp" : "") + ":" + max_sftp.getText() + "," +
        (allowed_protocols_http_cb.isSelected() ? "http" : "") + ":" + max_http.getText() + "," +
        (allowed_protocols_https_cb.isSelected() ? "https" : "") + ":" + max_http.getText() + "," +
        (allowed_protocols_webdav_cb.isSelected() ? "webdav" : "") + ":" + max_http.getText() + ",";
		user.put("allowed_protocols", allowed_protocols);
	}

	/**
	 * Returns a fixed lowercase word list for this section, which includes no standalone ftp or
	 * http word.
	 */
	public String getKeywords(){
		return "allowed protocols https sftp webdav max connections ftps";
	}
}
