/*
 * Edits one boolean user setting, require_encryption, using a single check box and three
 * explanatory text rows. The constructor lays out the controls through jbInit. load sets the box
 * from the settings chain, and save writes it back as the string true or false.
 */
package branevik.gui.user.restrictions;

import branevik.gui.LOC;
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
import javax.swing.SwingConstants;

public class RequireEncryption extends GuiObj implements GuiInterface {

	private JCheckBox require_encryption_c = new JCheckBox();
	private JLabel jLabel29 = new JLabel();
	private JLabel jLabel27 = new JLabel();
	private JLabel jLabel23 = new JLabel();

	public RequireEncryption()
	{
		try {
			jbInit();
		} catch (Exception ex) {
			Common.debug(1,ex);
		}
		this.setVisible(true);
	}

	/**
	 * Every displayed string passes through LOC.G. The three labels carry one sentence split
	 * across rows at y 32, 49 and 66, so a wording change must keep each piece short enough for
	 * its 527- or 452-pixel width.
	 */
	void jbInit() throws Exception {
		jLabel23.setVisible(true);
		jLabel23.setText(LOC.G("(Only applies to FTPS since FTPS can change from clear text, to encryption after"));
		jLabel23.setBounds(new Rectangle(14, 32, 527, 16));
		jLabel23.setForeground(Color.black);
		jLabel23.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel23.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel27.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel27.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel27.setForeground(Color.black);
		jLabel27.setBounds(new Rectangle(14, 49, 527, 16));
		jLabel27.setText(LOC.G("the connection has been made.  You may allow some accounts like anonymous"));
		jLabel27.setVisible(true);
		jLabel29.setVisible(true);
		jLabel29.setText(LOC.G("to be clear, while making other account require encryption.)"));
		jLabel29.setBounds(new Rectangle(14, 66, 452, 16));
		jLabel29.setForeground(Color.black);
		jLabel29.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel29.setHorizontalAlignment(SwingConstants.LEFT);
		require_encryption_c.setAlignmentY((float) 0.0);
		require_encryption_c.setToolTipText(LOC.G("Do not allow login if user is not using encryption."));
		require_encryption_c.setVisible(true);
		require_encryption_c.setHorizontalTextPosition(SwingConstants.RIGHT);
		require_encryption_c.setRolloverEnabled(false);
		require_encryption_c.setOpaque(false);
		require_encryption_c.setBounds(new Rectangle(10, 10, 183, 20));
		require_encryption_c.setText(LOC.G("Require encryption?"));
		require_encryption_c.setBackground(Color.lightGray);
		this.setPreferredSize(new Dimension(537, 100));
		this.setBounds(new Rectangle(10, 10, 400, 35));
		// Add order does not affect placement here, because every bounds rectangle is set
		// explicitly and none of them overlap.
		this.setLayout(null);
		this.add(require_encryption_c, null);
		this.add(jLabel23, null);
		this.add(jLabel29, null);
		this.add(jLabel27, null);
	}

	public void load(Vector chain){
		// Only the exact lowercase string true checks the box, so True, TRUE or any other value
		// leaves it unchecked; SshKeyPassword, by contrast, ignores case.
		require_encryption_c.setSelected(Common.loadVal(chain,"require_encryption", this).toString().equals("true"));
	}
	public void save(Properties user) {
		// Stores "true" or "false", which load reads back exactly.
		user.put("require_encryption", "" + require_encryption_c.isSelected());
	}
	public String getKeywords(){
		return "require encryption FTPS";
	}
}
