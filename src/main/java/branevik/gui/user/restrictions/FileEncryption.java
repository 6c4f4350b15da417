/*
 * Swing panel for choosing the folder that holds the file-encryption key and for creating that
 * key. Browse fills the path field with a chosen directory, turning backslashes into forward
 * slashes and adding a leading and trailing slash. Generate checks that the field names an
 * existing directory and refuses to replace a BraneVik.key already there. Otherwise it writes a
 * freshly generated AES key into that folder. load and save move only the path text, under
 * fileEncryptionKey, so generating a key stores nothing in the user properties. A large HTML label
 * warns that changing the key after files are encrypted leaves them unrecoverable.
 */
package branevik.gui.user.restrictions;

import branevik.gui.LOC;
import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class FileEncryption extends GuiObj  implements GuiInterface {
  private JTextField fileEncryptionKey = new JTextField();
  private JButton browseFileEncryptionKey_button = new JButton();
  private JLabel jLabel46 = new JLabel();
  private JButton generateFileEncryptionKey_button = new JButton();
  private JLabel jLabel48 = new JLabel();

  public FileEncryption() {
    try {
      jbInit();
    }
    catch (Exception e) {
      Common.debug(1, e);
    }

    setVisible(true);
  }

  /**
   * The null layout is set after the children are added, and every position comes from setBounds.
   * The warning is HTML so the label wraps it and renders bold text, with the product name
   * inserted through LOC.G.
   */
  void jbInit() throws Exception {
    fileEncryptionKey.setBounds(new Rectangle(103, 10, 321, 22));
    jLabel46.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel46.setText("Key Location:");
    jLabel46.setBounds(new Rectangle(14, 13, 87, 16));
    browseFileEncryptionKey_button.setBounds(new Rectangle(438, 6, 113, 31));
    browseFileEncryptionKey_button.setText("Browse...");
    browseFileEncryptionKey_button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        browseFileEncryptionKey_button_actionPerformed(e);
      }
    });
    this.add(browseFileEncryptionKey_button, null);
    this.add(jLabel46, null);
    this.add(fileEncryptionKey, null);
    generateFileEncryptionKey_button.setBounds(new Rectangle(103, 44, 321, 31));
    generateFileEncryptionKey_button.setText("Generate Encryption Key");
    generateFileEncryptionKey_button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        generateFileEncryptionKey_button_actionPerformed(e);
      }
    });
    jLabel48.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jLabel48.setText( (new StringBuffer()).
                     append(
        "<html><body>File based encryption allows you to store files on your drive in an encrypted format.  These files will be unusable to anything outside of ").
        append(LOC.G("BraneVik")).append( ", and with the right key.  This encryption however ").append(
        "provides security in that if the physical files are compromised, ").append(
        "they will be useless to whoever has gotten them. <br><br> If any ").append(
        "of the below warnings do not make sense, or you do not understand ").append(
        "them fully,<br> <strong>do not use this feature</strong><br> ").
        append(
        "as you can potentially turn many files into unrecoverable encrypted ").append(
        "files! <br><br> <strong>Caution</strong> should be taken in guarding ").append(
        "the key file.  Placing it on a network location is the ideal solution. ").append(
        "<br><br> <strong><font size=+1>WARNING:</font></strong> Changing ").append(
        "the key file once files have been encrypted will cause the files ").append(
        "to be <strong>unrecoverable</strong>.  You must transfer all files ").append(
        "that are encrypted through ").append(LOC.G("BraneVik")).append(
        " to another location so that they ").append(
        "are not encrypted.  At this point you can change the key file, and ").append(
        "transfer the files back through ").append(LOC.G("BraneVik")).append(
        " to re-encrypt them using ").append("the new key file.").append(
        "</body></html>").toString());
    jLabel48.setBounds(new Rectangle(10, 74, 531, 296));
    this.add(jLabel48, null);
    this.add(generateFileEncryptionKey_button, null);
    this.setPreferredSize(new Dimension(555, 374));
    this.setBounds(new Rectangle(10, 10, 400, 35));
    this.setLayout(null);
  }

  /**
   * Writes a new AES SecretKey, serialized with ObjectOutputStream, to BraneVik.key inside the
   * chosen folder. The field must name an existing directory.
   */
  void generateFileEncryptionKey_button_actionPerformed(ActionEvent e) {
    String path = fileEncryptionKey.getText();
    // Checks the raw field text before any slash handling, and rejects blank input, paths that
    // don't exist and plain files.
    if (path.trim().equals("") || !new File(path).exists() || ! (new File(path).isDirectory())) {
      JOptionPane.showMessageDialog(this, "Please choose a folder path above first.", LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Mirrors the browse handler's normalisation, so a typed C:/keys becomes /C:/keys/ before the
    // key file name is appended.
    if (! (path.startsWith("/"))) {
      path = (new StringBuffer()).append("/").append(path).toString();
    }
    if (! (path.endsWith("/"))) {
      path = (new StringBuffer()).append(path).append("/").toString();
    }
    // As the panel's warning explains, replacing the key would make files already encrypted with
    // the old one unrecoverable, so an existing key file stops the operation.
    if (new File( (new StringBuffer()).append(path).append("BraneVik.key").toString()).exists()) {
      JOptionPane.showMessageDialog(this,
                                    (new StringBuffer()).append("Key file already exist.  ").append(LOC.G("BraneVik")).append(
          " will not overwrite an existing key file.").toString(), LOC.G("Alert"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      // Each click makes a new random key. It lives only in this local variable and the file
      // written below.
      javax.crypto.KeyGenerator kgen = javax.crypto.KeyGenerator.getInstance("AES");
      javax.crypto.SecretKey skey = kgen.generateKey();
      // The file stream is closed in the finally block, even if writing the object fails.
      FileOutputStream out = new FileOutputStream( (new StringBuffer()).append(path).append("BraneVik.key").toString());

      try {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(skey);
        oos.flush();
        // Closing the object stream also closes out, so the later close in the finally block has
        // nothing left to release on success.
        oos.close();
      }
      finally {
        out.close();
      }
      JOptionPane.showMessageDialog(this,
                                    (new StringBuffer()).append(
          "Success.  BraneVik.key secret key file generated.\r\n\r\n").append(path).toString(), LOC.G("Error"),
                                    JOptionPane.ERROR_MESSAGE);
    }
    catch (Exception ex) {
      // Any failure here, such as an unavailable algorithm or an I/O error, is logged at level 0
      // and its message is shown in a dialog.
      Common.debug(0, ex);
      JOptionPane.showMessageDialog(this, ex.getMessage(), LOC.G("Error"), JOptionPane.ERROR_MESSAGE);
    }

  }

  /**
   * The chooser opens in the process's working directory and accepts only directories. Cancelling
   * returns without touching the field.
   */
  void browseFileEncryptionKey_button_actionPerformed(ActionEvent e) {
    javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    chooser.setCurrentDirectory(new File("./"));

    chooser.setApproveButtonText("Pick");

    chooser.setFileFilter(null);

    int result = chooser.showOpenDialog(this);
    String the_dir = "";
    if (result != JFileChooser.APPROVE_OPTION) {
      return;
    }
    else {
      File f = chooser.getSelectedFile();
      the_dir = f.toString();
      // A Windows pick such as C:\keys becomes C:/keys here, and then /C:/keys/ after the two
      // checks below.
      the_dir = the_dir.replace('\\', '/');

      if (! (the_dir.startsWith("/"))) {
        the_dir = (new StringBuffer()).append("/").append(the_dir).toString();
      }
      if (! (the_dir.endsWith("/"))) {
        the_dir = (new StringBuffer()).append(the_dir).append("/").toString();
      }
      if (! (the_dir.equals(""))) {
        this.fileEncryptionKey.setText(the_dir);
      }
      return;
    }
  }

  public void load(Vector chain) {
    // An empty string is the default when the chain holds no key location.
    this.fileEncryptionKey.setText(Common.loadVal(chain, "fileEncryptionKey", "", this).toString());

  }

  public void save(Properties user) {
    // Saves the path text exactly as typed or browsed, without the slash normalisation that
    // Generate applies.
    user.put("fileEncryptionKey", fileEncryptionKey.getText());

  }

  public String getKeywords() {
    return "file encryption key decrypt";
  }
}
