// Stand-in for the obsolete Apple MRJ API, which no registry serves: only what this program calls.
// It hands each handler to the Java desktop's application menu where the platform has one.
package com.apple.mrj;

import java.awt.Desktop;

public class MRJApplicationUtils
{
	static Desktop desktop(Desktop.Action a)
	{
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(a) ? Desktop.getDesktop() : null;
	}

	public static void registerQuitHandler(MRJQuitHandler h)
	{
		Desktop d = desktop(Desktop.Action.APP_QUIT_HANDLER);
		if (d != null) d.setQuitHandler((e, r) -> { h.handleQuit(); r.cancelQuit(); });
	}

	public static void registerPrefsHandler(MRJPrefsHandler h)
	{
		Desktop d = desktop(Desktop.Action.APP_PREFERENCES);
		if (d != null) d.setPreferencesHandler(e -> h.handlePrefs());
	}

	public static void registerAboutHandler(MRJAboutHandler h)
	{
		Desktop d = desktop(Desktop.Action.APP_ABOUT);
		if (d != null) d.setAboutHandler(e -> h.handleAbout());
	}
}
