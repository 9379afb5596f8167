/*
 * Hands a URL to the Windows rundll32 URL handler so the default browser opens it, and returns
 * without waiting for the browser.
 */
package utils;

/**
 * Opens web pages as a Windows desktop does.
 */
public class BrowserUtil {

    /**
     * Opens url in the default browser through rundll32's URL handler.
     */
    public static void browse(String url) throws Exception {
        Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", url});
    }
}
