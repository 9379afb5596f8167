/*
 * Starts the application through SwingDemo.main, waits for its MyFrame and checks the window icon,
 * the loaded images and the home-tab texts with their percentage rates. A second test switches the
 * language through the option dialog to English and back, checking that every home text follows
 * the choice and that cancelling keeps the locale. Each test starts from a simplified Chinese
 * default locale, with no install folder, and disposes its frame afterwards.
 */
package my;

import static my.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.MediaTracker;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.ConfigUtils;
import utils.I18nUtil;

/**
 * The start opens the main window; the language switch.
 */
class ToolboxWindowTest {

    /** Texts that the home tab shows. */
    private static final String[] HOME_KEYS = {"toolbox.title", "jb1", "jb2", "jb3", "jb4", "rightTitle",
            "mainService", "dataService", "redisService", "start", "stop", "restart", "webPlatform",
            "webResetPwd", "serviceStatus", "cpuRate", "roundRate", "roundStatus", "roundStatus.c", "roundStatus.d"};

    private MyFrame frame;

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        // Starting in Chinese means switching to English changes every text, which the
        // Han-character check below relies on.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        useStubState(dir);
        MyFrame.envVar = null;
    }

    @AfterEach
    void tearDown() throws Exception {
        // Disposing stops the frame from showing, so the window search in the next test cannot
        // pick it up.
        onEdt(() -> frame.dispose());
        // Restores US as the default locale, so test classes that run later are not left in
        // Chinese.
        Locale.setDefault(Locale.US);
    }

    @Test
    void startOpensMainWindow() throws Exception {
        SwingDemo.main(new String[0]);
        frame = window(MyFrame.class);
        // Waits until everything the start queued on the Swing thread has run, so the texts are
        // filled in before they are read.
        onEdt(() -> { });
        assertSame(ConfigUtils.logoIcon, frame.getIconImage());
        for (ImageIcon icon : Arrays.asList(ConfigUtils.titleIcon, ConfigUtils.stopIcon, ConfigUtils.j1aIcon, ConfigUtils.j4bIcon, ConfigUtils.loading3)) {
            // COMPLETE means the image data was actually loaded, not just that an icon object
            // exists.
            assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());
        }
        // Compares against whichever locale I18nUtil reports as current, not against a fixed one.
        List<String> texts = assertShowsHomeTexts(I18nUtil.getLocal());
        // the CPU, memory, C: and D: rates
        assertTrue(texts.stream().filter(text -> text.endsWith("%")).count() >= 4, texts.toString());
    }

    @Test
    void languageDialogTurnsEveryTextIntoChosenLanguage() throws Exception {
        onEdt(() -> frame = new MyFrame("t"));
        JButton languageButton = field(frame, "showSwitchLanguageDialogButton");
        // a cancelled port change runs initJB4 again
        clickLater(field(frame, "configHttpPortUpdate"));
        // Cancelling keeps port 8080, which the English check of configuration.1 expects below.
        answer(null);

        clickLater(languageButton);
        // The choice list offers exactly these two languages, in this order.
        assertArrayEquals(new Object[]{"简体中文", "English"}, pane().getSelectionValues());
        answer("English");
        assertNoDialog();
        List<String> english = assertShowsHomeTexts(Locale.US);
        // The configuration.1 text is followed directly by the port, so this shows that initJB4's
        // label was rebuilt in English, e.g. the message plus 8080.
        assertTrue(english.contains(I18nUtil.getMessage("configuration.1", Locale.US) + 8080));
        // \p{IsHan} matches any Han character, and (?s) lets . cross line breaks, so multi-line
        // texts are checked whole.
        assertTrue(english.stream().noneMatch(text -> text != null && text.matches("(?s).*\\p{IsHan}.*")), english.toString());

        clickLater(languageButton);
        answer("简体中文");
        onEdt(() -> { });
        assertShowsHomeTexts(Locale.SIMPLIFIED_CHINESE);

        clickLater(languageButton);
        // Cancelling the language dialog must leave the default locale unchanged.
        answer(null);
        onEdt(() -> { });
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
    }

    /**
     * The frame shows every home-tab text in the locale's language; returns all its texts.
     */
    private List<String> assertShowsHomeTexts(Locale locale) {
        // The layered pane holds both the content pane and the menu bar, so texts from both are
        // collected.
        List<String> texts = texts(frame.getLayeredPane());
        for (String key : HOME_KEYS) {
            // The key is the failure message, so a failing assertion names the missing key.
            assertTrue(texts.contains(I18nUtil.getMessage(key, locale)), key);
        }
        return texts;
    }
}
