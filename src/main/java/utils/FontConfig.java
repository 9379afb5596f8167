/*
 * Holds the shared Swing fonts, each built once when the class loads from one family name: bold
 * for the logo, header and list titles (28, 22 and 20 point), plain for tips, text and controls
 * (18 down to 12 point).
 */
package utils;

import java.awt.Font;

public class FontConfig {

    /**
     * Every font below uses this family, and if it is not installed the Font constructor falls
     * back to a default logical font.
     */
    public static final String FONT_STYLE="微软雅黑";


    /**
     * logo字体大小
     */
    public static final Font LOGO_FONT = new Font(FONT_STYLE, Font.BOLD, 28);

    /**
     * 头部标题字体大小
     */
    public static final java.awt.Font HEADER_FONT = new Font(FONT_STYLE, Font.BOLD, 22);

    /**
     * 列表标题字体大小
     */
    public static final java.awt.Font TITEL_FONT = new Font(FONT_STYLE, Font.BOLD, 20);


    /**
     * 提示语字体大小
     */
    public static final java.awt.Font TITLE_TIP_FONT = new Font(FONT_STYLE, Font.PLAIN, 18);


    /**
     * 文本字体大小
     */
    public static final java.awt.Font TXT_FONT = new Font(FONT_STYLE, Font.PLAIN, 16);

    /**
     * windows字体大小
     */
    public static final Font SEARCH_SWING_FONT = new Font(FONT_STYLE, Font.PLAIN, 14);

    /**
     * windows字体大小
     */
    public static final Font SEARCH_SWING_FONT_2 = new Font(FONT_STYLE, Font.PLAIN, 13);

    /**
     * 按钮字体大小
     */
    public static final Font BUTTON_FONT = new Font(FONT_STYLE, Font.PLAIN, 12);



}
