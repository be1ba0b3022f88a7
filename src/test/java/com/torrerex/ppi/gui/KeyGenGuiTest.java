/*
 * Drives the KeyGenGui window on the Swing event thread. Private components are read by reflection
 * and synthetic clicks are sent to its mouse area. The test checks that clicks count only after
 * Start, that Generate appears once the chosen number of clicks is reached, and that generating
 * writes key files PublicPrivateKeyUtils can read. The key files live in the JVM's working
 * directory and are deleted before and after the test.
 */
package com.torrerex.ppi.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.torrerex.ppi.PublicPrivateKeyUtils;

public class KeyGenGuiTest {

    /**
     * Relative paths, resolved against the working directory; these are the files the GUI is
     * expected to write.
     */
    private final File pub = new File("public.key");
    private final File priv = new File("private.key");
    private KeyGenGui gui;

    /**
     * Disposes every window, including the result dialog, and removes the key files so that no run
     * sees another's output.
     */
    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        pub.delete();
        priv.delete();
    }

    /**
     * Reads a private KeyGenGui field by name. The cast is unchecked, so a wrong target type fails
     * with ClassCastException where the value is assigned.
     */
    private <T> T field(String name) throws Exception {
        Field field = KeyGenGui.class.getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        T value = (T) field.get(gui);
        return value;
    }

    /**
     * The click is dispatched on the event thread with invokeAndWait, so it has been handled
     * before the next assertion runs.
     */
    private void click(JPanel area, int x, int y) throws Exception {
        SwingUtilities.invokeAndWait(() -> area.dispatchEvent(
                new MouseEvent(area, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
    }

    @Test
    public void clicksAfterStartMakeTheKeyPair() throws Exception {
        pub.delete();
        priv.delete();
        // MouseEvent is initialised before the window shows: initialising it on the event thread while
        // the X11 toolkit thread delivers the first pointer event deadlocks the two threads.
        Class.forName(MouseEvent.class.getName());
        SwingUtilities.invokeAndWait(() -> {
            gui = new KeyGenGui();
            gui.setVisible(true);
        });
        JPanel area = field("mouseAreaPanel");
        JProgressBar progress = field("progressBar");
        JButton generate = field("generateButton");

        // A click before Start must not count, so Generate stays hidden.
        click(area, 5, 5);
        assertFalse(generate.isVisible());

        JSpinner spinner = field("nValuesSpinner");
        JButton start = field("startButton");
        SwingUtilities.invokeAndWait(() -> {
            // Sets three clicks as the target and presses Start in one event-thread task.
            spinner.setValue(3);
            start.doClick();
        });
        // Progress starts at zero after Start.
        assertEquals(0, progress.getValue());
        click(area, 10, 20);
        click(area, 30, 40);
        // Two of three clicks are not enough.
        assertFalse(generate.isVisible());
        click(area, 50, 60);
        // The third click brings progress to 3 and shows Generate.
        assertEquals(3, progress.getValue());
        assertTrue(generate.isVisible());
        SwingUtilities.invokeAndWait(generate::doClick);

        JDialog dialog = null;
        // Polls every 100 ms, for at most 300 tries or about 30 seconds, until a dialog is
        // showing; the key files are read only after that.
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialog = (JDialog) window;
                }
            }
        }
        assertNotNull("no dialog after Generate", dialog);
        try (InputStream in = new FileInputStream(pub)) {
            assertNotNull(PublicPrivateKeyUtils.getPublicKeyFromHexStream(in));
        }
        try (InputStream in = new FileInputStream(priv)) {
            assertNotNull(PublicPrivateKeyUtils.getPrivateKeyFromHexStream(in));
        }
    }
}
