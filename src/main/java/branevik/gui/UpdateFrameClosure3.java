/*
 * Routes the window-closing event of the frame it is attached to into
 * UpdateFrame.thisWindowClosing on the stored frame.
 */
package branevik.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UpdateFrameClosure3 extends WindowAdapter
{
    UpdateFrame updateFrame;

    UpdateFrameClosure3(UpdateFrame f)
    {
        updateFrame = f;
    }

    /**
     * Only the closing event is overridden, and every other window event falls back to
     * WindowAdapter's empty methods.
     */
    public void windowClosing(WindowEvent e)
    {
        updateFrame.thisWindowClosing(e);
    }
}
