/*
 * Drives the license tool's window through Swing to check the order of the version list, the
 * messages shown when creating a license fails, and the messages for verifying a tampered, unnamed
 * or missing license file. Every Swing action goes through invokeAndWait, so it runs on the event
 * thread and has finished before anything is checked. Private widgets are read by reflection, and
 * each button press is followed by polling for the message dialog that the background work opens.
 */
package com.torrerex.license.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sourceforge.jdatepicker.impl.UtilDateModel;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torrerex.license.License;
import com.torrerex.license.LicenseType;

public class LicenseGUITest {

    /**
     * Gives each test a fresh directory, deleted afterwards, for the license files it writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LicenseGUI gui;

    @Before
    public void openWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            gui = new LicenseGUI();
            gui.setVisible(true);
        });
    }

    @After
    public void closeWindows() throws Exception {
        // Disposes every window, both the main frame and any dialog a failed test left open, so
        // the next test's dialog search finds only its own.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /**
     * Reads a private field of the window under test by name. The caller's variable type decides
     * T, so a wrong type fails with ClassCastException at the caller.
     */
    private <T> T field(String name) throws Exception {
        Field field = LicenseGUI.class.getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        T value = (T) field.get(gui);
        return value;
    }

    /** Presses the button, waits for the dialog the workers show, and returns its message after closing it. */
    private String pressAndReadDialog(String buttonField) throws Exception {
        JButton button = field(buttonField);
        SwingUtilities.invokeAndWait(button::doClick);
        // Polls every 100 ms up to 300 times, about 30 seconds, because the click returns before
        // the worker has shown its dialog.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    // Takes the first component of the dialog as the option pane that holds the
                    // message; the message stays readable after the dialog is disposed.
                    JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    SwingUtilities.invokeAndWait(window::dispose);
                    return String.valueOf(pane.getMessage());
                }
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void baseVersionsAreListedNewestFirst() throws Exception {
        JComboBox<?> versions = field("licenseVersionCombo");
        assertEquals("RP-license-1.10", versions.getItemAt(0).toString());
        assertEquals("RP-license-1.9", versions.getItemAt(1).toString());
    }

    @Test
    public void createWithDurationEndsAtThePlaceholderKey() throws Exception {
        JComboBox<LicenseType> types = field("licenseTypeCombo");
        JRadioButton duration = field("durationRadioButton");
        // Selects a duration instead of an end date, then tries every license type in turn with
        // the same settings.
        SwingUtilities.invokeAndWait(duration::doClick);
        for (LicenseType type : LicenseType.values()) {
            SwingUtilities.invokeAndWait(() -> types.setSelectedItem(type));
            String message = pressAndReadDialog("createLicenseButton");
            assertTrue(message, message.startsWith("The License could not be created"));
            // the private keys are placeholders that do not decode; EXTERNAL has none
            assertTrue(message, message.contains(type == LicenseType.EXTERNAL ? "No private key found" : "DecoderException"));
        }
    }

    @Test
    public void createRefusesStartAfterEnd() throws Exception {
        JRadioButton endDate = field("endDateRadioButton");
        UtilDateModel start = field("startDateModel");
        UtilDateModel end = field("endDateModel");
        SwingUtilities.invokeAndWait(() -> {
            endDate.doClick();
            // Sets the start one day (86400000 ms) from now and the end to now, so the start falls
            // after the end.
            start.setValue(new Date(System.currentTimeMillis() + 86400000L));
            end.setValue(new Date());
        });
        String message = pressAndReadDialog("createLicenseButton");
        assertTrue(message, message.contains("Start date must be before end date"));
    }

    @Test
    public void verifyReportsTamperedLicenseEmptyPathAndMissingFile() throws Exception {
        Properties attributes = new Properties();
        attributes.setProperty("ocelot.security.login", "true");
        // Builds an unsigned license and checks that its XML carries the attribute as a properties
        // entry before writing it out.
        String xml = License.create("AgileREPORTER", "client", attributes, LicenseType.EXTERNAL).marshal();
        assertTrue(xml, xml.contains("<entry key=\"ocelot.security.login\">true</entry>"));
        File licenseFile = folder.newFile("license.xml");
        // Inserts a made-up signature element right after the license type, so the file parses but
        // its signature cannot match its contents.
        FileUtils.writeStringToFile(licenseFile, xml.replace("</licenseType>",
                "</licenseType>\n    <signature>302c02140102030405060708090a0b0c0d0e0f101112131402140102030405060708090a0b0c0d0e0f1011121314</signature>"),
                StandardCharsets.UTF_8);

        JTextField path = field("selectedLicenseTextField");
        SwingUtilities.invokeAndWait(() -> path.setText(licenseFile.getAbsolutePath()));
        String message = pressAndReadDialog("verifyLicenseButton");
        assertTrue(message, message.startsWith("The License is not valid"));
        assertTrue(message, message.contains("signature does not match"));

        // An empty path gives its own reason inside the same invalid-license message.
        SwingUtilities.invokeAndWait(() -> path.setText(""));
        message = pressAndReadDialog("verifyLicenseButton");
        assertTrue(message, message.startsWith("The License is not valid"));
        assertTrue(message, message.contains("No license file selected"));

        // A path inside the temporary folder that was never created covers the missing-file case.
        SwingUtilities.invokeAndWait(() -> path.setText(new File(folder.getRoot(), "missing.xml").getPath()));
        message = pressAndReadDialog("verifyLicenseButton");
        assertTrue(message, message.startsWith("The License is not valid"));
        assertTrue(message, message.contains("exist"));
    }
}
