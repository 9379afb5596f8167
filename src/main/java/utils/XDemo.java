package utils;

/**
 * Opens web pages as a Windows desktop does.
 */
public class XDemo {

    /**
     * Opens url in the default browser through rundll32's URL handler.
     */
    public static void browse1(String url) throws Exception {
        Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", url});
    }
}
