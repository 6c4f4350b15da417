// Stand-in for the obsolete Apple MRJ API, which no registry serves: only what this program calls.
package com.apple.mrj;

public interface MRJPrefsHandler
{
	void handlePrefs();
}
