/*
 * Paints four blue circles in one row, each 70 pixels across with a 4-pixel stroke. They start at
 * y=50 and sit 140 pixels apart.
 */
package my;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class DrawRoundPanel extends JPanel {
    @Override
    public void paint(Graphics g) {
        // The cast works because Swing paints with a Graphics2D, and setStroke exists only on
        // Graphics2D.
        Graphics2D graphics2D = (Graphics2D) g;
        graphics2D.setColor(new Color(55, 146, 239));
        graphics2D.setStroke(new BasicStroke(4.0f));
        graphics2D.drawOval(60, 50, 70, 70);
        graphics2D.drawOval(200, 50, 70, 70);
        graphics2D.drawOval(340, 50, 70, 70);
        graphics2D.drawOval(480, 50, 70, 70);
    }
}
