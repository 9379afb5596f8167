/*
 * Looks up UI messages in the resources.i18n.messages bundle, choosing simplified Chinese or US
 * English from the JVM default locale. Callers without a locale go through getLocal, and
 * getLocalString gives that choice's display name.
 */
package utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * i18n国际化工具类
 */
public class I18nUtil {

    /**
     * 消息类路径
     */
    private static final String MESSAGES_PATH = "resources.i18n.messages";

    /**
     * 根据消息键获取当前语言环境下的消息
     *
     * @param code 消息键
     * @return
     */
    public static String getMessage(String code) {
        return getMessage(code, I18nUtil.getLocal());
    }

    /**
     * 根据消息键和语言环境获取消息
     *
     * @param code
     * @param locale
     * @return
     */
    public static String getMessage(String code, Locale locale) {
        ResourceBundle messages = ResourceBundle.getBundle(MESSAGES_PATH, locale);
        // Each char is turned back into one byte and the bytes are decoded as UTF-8, so UTF-8 text
        // that was read as Latin-1 comes out right; a missing key throws MissingResourceException.
        return new String(messages.getString(code).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /**
     * 获取当前语言环境
     *
     * @return
     */
    public static Locale getLocal() {
        // Only an exact zh_CN default matches, so zh_TW or plain zh fall to Locale.US.
        if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) return Locale.SIMPLIFIED_CHINESE;
        return Locale.US;
    }

    /**
     * 获取默认语言本地化字符串
     *
     * @return
     */
    public static String getLocalString() {
        if (getLocal().equals(Locale.SIMPLIFIED_CHINESE)) return "简体中文";
        if (getLocal().equals(Locale.US)) return "English";
        return "简体中文";
    }

}
