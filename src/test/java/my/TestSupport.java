package my;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Assertions;

/**
 * Helpers of the tests: the stand-ins' state folder, stand-in processes, the Swing thread and the
 * option dialogs that the program shows.
 */
public final class TestSupport {

    /**
     * A Runnable that may throw checked exceptions; onEdt catches them on the Swing thread and
     * rethrows them on the caller's thread.
     */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * Points the stand-ins' state folder (surefire's stub.state, where SC_STUB_DIR, RUNDLL32_LOG
     * and NETSH_RULES lie) at the test's own folder.
     */
    public static void useStubState(Path dir) throws IOException {
        Path link = Paths.get(System.getProperty("stub.state"));
        Files.createDirectories(link.getParent());
        // A link left by an earlier test is removed without following it, so the earlier folder
        // keeps its files; a real folder in its place is deleted along with its contents.
        if (Files.isSymbolicLink(link)) {
            Files.delete(link);
        } else {
            FileUtils.deleteDirectory(link.toFile());
        }
        // createDirectories returns dir, so the link's target exists before the link is made.
        Files.createSymbolicLink(link, Files.createDirectories(dir));
    }

    /**
     * Creates the three services with ConfigUtils' names in the sc stand-in and starts those named.
     */
    public static void createServices(String... started) throws Exception {
        exec("sc", "create", "CNBWorkV5", "binPath=", "C:\\CNBWorkV5\\CNBWorkV5.exe");
        exec("sc", "create", "CNBDBWork", "binPath=", "C:\\CNBWorkV5\\mysql\\bin\\mysqld.exe");
        exec("sc", "create", "CNBDBCache", "binPath=", "C:\\CNBWorkV5\\redis\\redis-server.exe");
        for (String name : started) {
            exec("sc", "start", name);
        }
    }

    /**
     * inheritIO sends the process's output to the test console; the call blocks until the process
     * ends and returns its exit code.
     */
    public static int exec(String... command) throws Exception {
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    /**
     * Copies the sample install folder into dir and points MyFrame at it.
     */
    public static Path useInstall(Path dir) throws IOException {
        // The relative path is resolved against the working directory, so tests must run from the
        // project root; envVar gets the folder with a trailing separator.
        FileUtils.copyDirectory(new File("stubs/install"), dir.toFile());
        MyFrame.envVar = dir.toString() + File.separator;
        MyFrame.yml = null;
        return dir;
    }

    /**
     * Starts java stubs/NAME.java with args and waits for its first line.
     */
    public static Process startStub(String name, Object... args) throws IOException {
        List<String> command = new ArrayList<>();
        // Runs the stub's source file with the same JDK's launcher (single-file source launch), so
        // the stubs need no separate build.
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.add("stubs/" + name + ".java");
        for (Object arg : args) {
            command.add(arg.toString());
        }
        // With stderr merged, a compile error or stack trace becomes the line read below and ends
        // up in the IOException message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // readLine blocks until the stub prints its first line or exits (null); a "listening" line
        // means its socket is already bound, so callers can connect at once.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.contains("listening")) {
            process.destroy();
            throw new IOException(name + " did not start: " + line);
        }
        return process;
    }

    public static int freeTcpPort() throws IOException {
        // Port 0 lets the system pick a free port; the socket is closed on return so the caller or
        // a stub can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static int freeUdpPort() throws IOException {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Runs on the Swing thread and waits for it.
     */
    public static void onEdt(Action action) throws Exception {
        // A one-element array, because the lambda cannot assign a local; it carries the exception
        // from the Swing thread back to this one.
        Exception[] failure = new Exception[1];
        // invokeAndWait throws when called on the Swing thread itself, so onEdt is for the test
        // thread only; an empty action just waits until everything queued before it has run.
        SwingUtilities.invokeAndWait(() -> {
            // Only Exception is caught here; an Error such as a failed assertion escapes to
            // invokeAndWait, which rethrows it wrapped in InvocationTargetException, and the test
            // still fails.
            try {
                action.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Clicks on the Swing thread without waiting, for a click that opens a modal dialog.
     */
    public static void clickLater(AbstractButton button) {
        // doClick on a handler that shows a modal dialog returns only when the dialog closes, so
        // waiting as onEdt does would block the thread that must answer it.
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Waits for the next option dialog and returns its pane.
     */
    public static JOptionPane pane() throws InterruptedException {
        // 400 rounds of 50 ms give a dialog about 20 seconds to appear; Window.getWindows also
        // lists hidden windows, hence the isShowing filter below.
        for (int i = 0; i < 400; i++) {
            for (Window window : Window.getWindows()) {
                JOptionPane pane = window instanceof JDialog && window.isShowing() ? find(window, JOptionPane.class) : null;
                if (pane != null) {
                    return pane;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog came up");
    }

    /**
     * Waits for the next option dialog, answers it (input for an input dialog, null to cancel
     * one) and returns its message.
     */
    public static String answer(Object input) throws Exception {
        JOptionPane pane = pane();
        String[] message = new String[1];
        onEdt(() -> {
            message[0] = String.valueOf(pane.getMessage());
            if (input != null) {
                pane.setInputValue(input);
            }
            // answer("English") sets the input and presses OK; answer(null) sends CANCEL to an
            // input dialog but OK to a message dialog, which just closes it.
            pane.setValue(input == null && pane.getWantsInput() ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
        });
        return message[0];
    }

    /**
     * Fails when a dialog shows once the Swing thread has done what is queued.
     */
    public static void assertNoDialog() throws Exception {
        // A modal dialog opened by an earlier clickLater keeps dispatching events, so this check
        // still runs while it shows and then fails.
        onEdt(() -> Assertions.assertTrue(Arrays.stream(Window.getWindows()).noneMatch(window -> window instanceof JDialog && window.isShowing()), "a dialog shows"));
    }

    /**
     * Waits for a showing window of the type.
     */
    public static <T extends Window> T window(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " came up");
    }

    /**
     * Searches depth first and returns the first match in component order, or null; the container
     * passed in is not itself tested.
     */
    public static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The texts of every label and button below the container.
     */
    public static List<String> texts(Container container) {
        // Depth first, each label or button before its children; a component with no text adds a
        // null entry.
        List<String> texts = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel) {
                texts.add(((JLabel) component).getText());
            } else if (component instanceof AbstractButton) {
                texts.add(((AbstractButton) component).getText());
            }
            if (component instanceof Container) {
                texts.addAll(texts((Container) component));
            }
        }
        return texts;
    }

    /**
     * A private field of the frame, such as one of its buttons.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so a field inherited from a superclass
        // gives NoSuchFieldException; a wrong T fails with ClassCastException where the caller
        // assigns the result.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
