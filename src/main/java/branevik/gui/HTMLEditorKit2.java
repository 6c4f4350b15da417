package branevik.gui;

import javax.swing.text.html.HTMLEditorKit;

/**
 * Editor kit of the web form preview in Preferences.
 */
public class HTMLEditorKit2 extends HTMLEditorKit
{
	Preferences prefs = null;

	public HTMLEditorKit2()
	{
	}

	public HTMLEditorKit2(Preferences prefs)
	{
		this.prefs = prefs;
	}
}
