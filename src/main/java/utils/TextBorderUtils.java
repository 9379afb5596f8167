/*
 * Gives the dialogs' text fields a LineBorder with a chosen color, thickness and corner style.
 */
package utils;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * Line border of the dialogs' text fields.
 */
public class TextBorderUtils extends LineBorder {

    public TextBorderUtils(Color color, int thickness, boolean roundedCorners) {
        super(color, thickness, roundedCorners);
    }
}
