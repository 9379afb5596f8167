/*
 * Paints only a horizontal line on the panel's top edge, from x=25 to x=530.
 */
package my;

import java.awt.Graphics;

import javax.swing.JPanel;

class DrawLinePanel extends JPanel {
    @Override
    public void paint(Graphics g) {
        g.drawLine(25, 0, 530, 0);
    }
}
