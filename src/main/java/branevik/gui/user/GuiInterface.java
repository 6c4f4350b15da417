/*
 * Contract for views that load from a Vector, save to Properties, and expose inherited and keyword
 * strings.
 */
package branevik.gui.user;

import java.util.Properties;
import java.util.Vector;

public interface GuiInterface
{
    public void load(Vector v);
    public void save(Properties p);
    public void setInherited(String inherited);
    public String getInherited();
    public String getKeywords();
}
