/*
 * Builds a settings panel with an editable welcome message and a button that appends a sound tag
 * to it. The editor pane sits inside a scroll pane. The button opens a file chooser, rewrites the
 * chosen path and appends it wrapped in SOUND tags to whatever text is already there. load and
 * save move the whole message, tags included, through the "welcome_message" key.
 */
package branevik.gui.user.misc;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class WelcomeMessage extends GuiObj implements GuiInterface {
	private JScrollPane welcome_message_scroll_pane = new JScrollPane();
	private JButton pick_sound_button = new JButton();
	private JLabel jLabel13 = new JLabel();
	private JEditorPane welcome_message_field = new JEditorPane();

	public WelcomeMessage() {
		try {
			jbInit();
		} catch (Exception e) {
			Common.debug(1, e);
		}
		this.setVisible(true);
	}

	void jbInit() throws Exception {
		welcome_message_scroll_pane.setPreferredSize(new Dimension(422, 18));
		welcome_message_scroll_pane.setVisible(true);
		welcome_message_scroll_pane.setBounds(new Rectangle(6, 35, 428, 62));
		this.setPreferredSize(new Dimension(444, 109));
		this.setLayout(null);
		pick_sound_button.setAlignmentY((float) 0.0);
		pick_sound_button.setOpaque(false);
		pick_sound_button.setToolTipText(LOC.G("Pick a sound to be played when this user connects."));
		pick_sound_button.setVisible(true);
		pick_sound_button.setHorizontalTextPosition(SwingConstants.RIGHT);
		pick_sound_button.setRolloverEnabled(false);
		pick_sound_button.setBounds(new Rectangle(279, 5, 153, 31));
		pick_sound_button.setText(LOC.G("Attach Sound..."));
		pick_sound_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pick_sound_buttonActionPerformed(e);
			}
		});
		jLabel13.setVisible(true);
		jLabel13.setText(LOC.G("Welcome Message:"));
		jLabel13.setBounds(new Rectangle(9, 13, 188, 20));
		jLabel13.setForeground(Color.black);
		jLabel13.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel13.setHorizontalAlignment(SwingConstants.LEFT);
		welcome_message_field.setToolTipText(LOC.G("Welcome message to be tacked on to the server message when the user logs in."));
		welcome_message_field.setVisible(true);
		welcome_message_field.setMinimumSize(new Dimension(418, 14));
		this.add(pick_sound_button, null);
		this.add(welcome_message_scroll_pane, null);
		this.add(jLabel13, null);
		// The editor is placed in the scroll pane's viewport rather than on the panel, so long
		// messages scroll inside the 428 by 62 area.
		welcome_message_scroll_pane.getViewport().add(welcome_message_field, null);
	}

	/**
	 * Does nothing if the dialog is cancelled. Each approved pick appends one more tag, so earlier
	 * text and tags are kept.
	 */
	void pick_sound_buttonActionPerformed(ActionEvent e) {
		JFileChooser d = new JFileChooser();
		d.setCurrentDirectory(new File("./"));
		d.setApproveButtonText(LOC.G("Pick"));
		d.setFileFilter(null);
		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION) {
			File f = d.getSelectedFile();
			the_dir = f.toString();
			// Only paths containing a backslash are rewritten; paths with forward slashes only
			// pass through unchanged. Trace: C:\snd\a.wav becomes C:/snd/a.wav, then, because the
			// second character is a colon, /C:\/snd/a.wav.
			if (the_dir.indexOf("\\") >= 0) {
				the_dir = the_dir.replace('\\', '/');
				if (the_dir.charAt(1) == ':')
					the_dir = new StringBuffer("/").append(the_dir.substring(0, 2)).append("\\/").append(the_dir.substring(3)).toString();
				// A path left ending in two slashes loses its last character, so it ends in a
				// single slash.
				if (the_dir.endsWith("//"))
					the_dir = the_dir.substring(0, (the_dir.length() - 1));
			}
			// Guards against appending an empty tag pair when the selected file yields an empty
			// path.
			if (!the_dir.equals("")) {
				welcome_message_field.setText(new StringBuffer().append(welcome_message_field.getText()).append("<SOUND>").append(the_dir).append("</SOUND>").toString());
			}
		}
	}

	public void load(Vector chain) {
		welcome_message_field.setText(Common.loadVal(chain, "welcome_message", this).toString());
	}

	public void save(Properties user) {
		// The full editor text is saved, so any SOUND tags typed or appended become part of the
		// stored message.
		user.put("welcome_message", welcome_message_field.getText());
	}

	public String getKeywords() {
		return "welcome message sound";
	}
}
