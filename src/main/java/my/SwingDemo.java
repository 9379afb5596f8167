/*
 * Starts the application by building the main MyFrame window on the Swing event thread and showing
 * it.
 */
package my;

import javax.swing.SwingUtilities;

import utils.ConfigUtils;
import utils.I18nUtil;

public class SwingDemo {

    /**
     * 创建窗口
     */
    private static void createGUI() {
        //1. 创建一个顶层容器（窗口）
        MyFrame frame = new MyFrame(I18nUtil.getMessage("toolbox.title"));
        //2. 显示窗口，前面创建的信息都在内存中，通过 frame.setVisible(true) 把内存中的窗口显示在屏幕上。
        frame.setVisible(true);
        // 设置icon
        frame.setIconImage(ConfigUtils.logoIcon);
    }


    public static void main(String[] args) {
        /*
         * 创建并显示应用程序的 GUI。
         */
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs on the event thread because invokeLater schedules it there.
                createGUI();
            }
        });
    }

}
