package branevik.handlers;

/**
 * A list or combo box entry of the version 4 users editor: shows its display text, and carries
 * an untyped value.
 */
public class menuItem4
{
	String display = "";
	Object val = null;

	public menuItem4(String display, Object val)
	{
		this.display = display;
		this.val = val;
	}

	public Object getVal()
	{
		return val;
	}

	public String toString()
	{
		return display;
	}
}
