package my;

import static my.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.ConfigUtils;
import utils.I18nUtil;

/**
 * Service states on the home tab, start, stop and restart, and rows 0-2 of the check tab.
 * The main service runs, MySQL is stopped, Redis was never created.
 */
class WindowsServicesTest {

    private MyFrame frame;

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        useStubState(dir);
        exec("sc", "create", "CNBWorkV5", "binPath=", "C:\\CNBWorkV5\\CNBWorkV5.exe");
        exec("sc", "create", "CNBDBWork", "binPath=", "C:\\CNBWorkV5\\mysql\\bin\\mysqld.exe");
        exec("sc", "start", "CNBWorkV5");
        // envVar is static and useInstall in other test classes sets it, so it is cleared here to
        // leave no install folder behind.
        MyFrame.envVar = null;
        // The frame is built after the services exist, so its first reading sees this state.
        onEdt(() -> frame = new MyFrame("t"));
    }

    @AfterEach
    void tearDown() throws Exception {
        onEdt(() -> frame.dispose());
    }

    @Test
    void homeTabFollowsStopStartAndRestart() throws Exception {
        assertRow("main", true);
        assertRow("data", false);
        // redisEntity is static on MyFrame and reflects what the frame read when it was built.
        assertFalse(MyFrame.redisEntity.getIsExists());

        JButton stop = field(frame, "mainStopJButton");
        clickLater(stop);
        assertEquals(I18nUtil.getMessage("success"), answer(null));
        // 1 is the state code sc reports for a stopped service.
        assertEquals("1", MyFrame.mainEntity.getState());
        assertRow("main", false);

        JButton start = field(frame, "mainStartJButton");
        clickLater(start);
        answer(null);
        assertRow("main", true);
        // The PID is kept so that the restart can be shown to produce a new process rather than
        // leave the old one running.
        String pid = MyFrame.mainEntity.getPid();

        JButton restart = field(frame, "mainRestartJButton");
        clickLater(restart);
        answer(null);
        assertRow("main", true);
        assertNotEquals(pid, MyFrame.mainEntity.getPid());
    }

    @Test
    void missingServiceOrFailedCommandShowsNoSuccess() throws Exception {
        JButton start = field(frame, "redisStartJButton");
        clickLater(start);
        assertEquals(I18nUtil.getMessage("error.1"), answer(null));
        // After the error message, no success message follows.
        assertNoDialog();
        assertFalse(MyFrame.redisEntity.getIsExists());

        // stopped outside the toolbox: the home tab still offers stop, and sc refuses it
        exec("sc", "stop", "CNBWorkV5");
        JButton stop = field(frame, "mainStopJButton");
        clickLater(stop);
        // The queued click runs before this check, so a success dialog from the refused stop would
        // fail the assertion.
        assertNoDialog();
    }

    @Test
    void checkRowsAreGreenOnlyForRunningServices() throws Exception {
        // tableModel is static and shared; its rows are cleared and rows 0-2 added with loading1,
        // so detectService has cells to overwrite.
        MyFrame.tableModel.setRowCount(0);
        for (int row = 0; row < 3; row++) {
            MyFrame.tableModel.addRow(new Object[]{"row " + row, ConfigUtils.loading1});
        }
        // These calls run on the test thread and set the table cells directly, so the cells can be
        // read right after them.
        frame.initData();
        frame.detectService(MyFrame.mainEntity, 0);
        frame.detectService(MyFrame.dataEntity, 1);
        frame.detectService(MyFrame.redisEntity, 2);
        // Only the running main service gets loading2; stopped MySQL and missing Redis both get
        // loading3.
        assertSame(ConfigUtils.loading2, MyFrame.tableModel.getValueAt(0, 1));
        assertSame(ConfigUtils.loading3, MyFrame.tableModel.getValueAt(1, 1));
        assertSame(ConfigUtils.loading3, MyFrame.tableModel.getValueAt(2, 1));

        // running, but the PID belongs to another process name
        MyFrame.mainEntity.setProcessName("other.exe");
        frame.detectService(MyFrame.mainEntity, 0);
        // With the process name changed, the running main service is no longer counted as up.
        assertSame(ConfigUtils.loading3, MyFrame.tableModel.getValueAt(0, 1));
    }

    /**
     * The row's icon and buttons show a running or a stopped service.
     */
    private void assertRow(String service, boolean running) throws Exception {
        // Waits for queued updates on the Swing thread before the fields are read.
        onEdt(() -> { });
        // Field names are built from the prefix, e.g. "main" gives mainStartImg, mainStartJButton,
        // mainStopJButton and mainRestartJButton.
        JLabel image = field(frame, service + "StartImg");
        JButton start = field(frame, service + "StartJButton");
        JButton stop = field(frame, service + "StopJButton");
        JButton restart = field(frame, service + "RestartJButton");
        assertSame(running ? ConfigUtils.startIcon : ConfigUtils.stopIcon, image.getIcon());
        assertEquals(!running, start.isEnabled());
        assertEquals(running, stop.isEnabled());
        assertEquals(running, restart.isEnabled());
    }
}
