/*
 * A Swing window that turns mouse clicks into a seed and writes a key pair to files from it. Start
 * creates a bounded queue sized from the spinner. Each later click in the centre panel becomes a
 * number that is offered into the queue, and the progress bar and Generate button are refreshed
 * after it. Generate drains the queue into one seed and hands it to a background worker, which
 * writes the keys and reports the outcome in a dialog. The started flag and the queue are set only
 * by Start, and they gate the click and refresh code.
 */
package com.torrerex.ppi.gui;

import com.torrerex.ppi.PublicPrivateKeyUtils;
import com.torrerex.ppi.util.ArrayNonBlockingQueue;
import com.torrerex.ppi.util.NonBlockingQueue;
import com.torrerex.ppi.util.PrimeUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

//CHECKSTYLE:OFF
public class KeyGenGui extends JFrame {
/**
 * Default for the spinner, which allows 1 to 100 clicks in steps of 1.
 */
private static final int DEFAULT_N_VALUES = 20;
private JButton            startButton;
private JLabel             infoLabel;
private JPanel             contentPane;
private JPanel             mouseAreaPanel;
private JProgressBar       progressBar;
private JButton            generateButton;
private JPanel             infoPanel;
private JPanel             settingsPanel;
private JSpinner           nValuesSpinner;

/**
 * Stays false until Start is pressed, so clicks before then are ignored; until then seedValues is
 * also null, which enoughValues relies on.
 */
private boolean started = false;
private NonBlockingQueue<Long> seedValues;

public KeyGenGui() throws HeadlessException {
    super("Random key generator");
    // setupUI must run first, because initComponents and setContentPane use the components it
    // creates.
    setupUI();
    initComponents();
    setContentPane(contentPane);
    
    pack();
    startButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            started = true;
            // A fresh queue sized from the spinner value; its capacity is both the number of
            // clicks needed and the progress bar maximum.
            seedValues = new ArrayNonBlockingQueue<Long>(((SpinnerNumberModel) nValuesSpinner.getModel()).getNumber().intValue());
            progressBar.setMinimum(0);
            progressBar.setMaximum(seedValues.capacity());
            progressBar.setValue(0);
            updateStatus();
            updateProgressBar();
            // Hiding the settings and Start keeps the queue and its capacity fixed for the rest of
            // the session.
            settingsPanel.setVisible(false);
            startButton.setVisible(false);
        }
    });
    mouseAreaPanel.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (started) {
                int x = e.getX();
                int y = e.getY();
                // The coordinates are combined in int arithmetic and then widened; a click at (10,
                // 20) gives 10*3 + 20*5 = 130.
                long value = x * 3 + y * 5;
                seedValues.offer(value);
                updateProgressBar();
                updateGenerateButton();
            }
        }
    });

    generateButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // getSeed polls as many values as the capacity, so the two refreshes below hide
            // Generate again until the queue is refilled.
            long seed = getSeed();
            GenerateKeyPair worker = new GenerateKeyPair(seed);
            // The key files are written on a worker thread, and the outcome is reported from
            // done().
            worker.execute();
            updateProgressBar();
            updateGenerateButton();
        }
    });
}

/**
 * Creates and lays out the components, as the GUI designer's form did.
 */
private void setupUI() {
    contentPane = new JPanel(new BorderLayout());
    settingsPanel = new JPanel();
    settingsPanel.add(new JLabel("N values"));
    nValuesSpinner = new JSpinner();
    settingsPanel.add(nValuesSpinner);
    startButton = new JButton("Start");
    JPanel topPanel = new JPanel();
    topPanel.add(settingsPanel);
    topPanel.add(startButton);
    contentPane.add(topPanel, BorderLayout.NORTH);
    mouseAreaPanel = new JPanel();
    mouseAreaPanel.setBorder(BorderFactory.createTitledBorder("Mouse area"));
    contentPane.add(mouseAreaPanel, BorderLayout.CENTER);
    infoPanel = new JPanel();
    infoLabel = new JLabel();
    infoPanel.add(infoLabel);
    progressBar = new JProgressBar();
    infoPanel.add(progressBar);
    generateButton = new JButton("Generate");
    infoPanel.add(generateButton);
    contentPane.add(infoPanel, BorderLayout.SOUTH);
}

private void initComponents() {
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setMinimumSize(new Dimension(800, 800));
    mouseAreaPanel.setMinimumSize(new Dimension(750, 650));
    infoLabel.setMaximumSize(new Dimension(800, 30));
    progressBar.setStringPainted(true);
    nValuesSpinner.setModel(new SpinnerNumberModel(DEFAULT_N_VALUES, 1, 100, 1));
    updateStatus();
    updateGenerateButton();
}

/**
 * Before Start the progress bar is hidden; after it, the label states the click count taken from
 * the queue capacity.
 */
private void updateStatus() {
    if (!started) {
        infoLabel.setText("Click start to start generating a random seed");
        progressBar.setVisible(false);
    } else {
        infoLabel.setText(MessageFormat.format("Click in the area to generate a random seeds. The last {0} clicks will be used.", seedValues.capacity()));
        progressBar.setVisible(true);
    }
}

private void updateGenerateButton() {
    if (enoughValues()) {
        generateButton.setVisible(true);
    } else {
        generateButton.setVisible(false);
    }
}

/**
 * Reads seedValues without a null check, so it must only be called after Start has created the
 * queue.
 */
private void updateProgressBar() {
    progressBar.setValue(seedValues.size());
    progressBar.setString(MessageFormat.format("{0}/{1}", seedValues.size(), seedValues.capacity()));
    progressBar.repaint();
}

/**
 * True only after Start and only when the queue has no room left, which is what makes Generate
 * visible.
 */
private boolean enoughValues() {
    return seedValues != null && seedValues.remainingCapacity() == 0;
}

/**
 * Adds up each polled value times the prime at the same index from PrimeUtils.getPrimes(capacity),
 * in long arithmetic; with values 130 and 50 and primes 2 and 3 the seed would be 130*2 + 50*3 =
 * 410.
 */
private long getSeed() {
    List<Integer> primes = PrimeUtils.getPrimes(seedValues.capacity());
    long seed = 0L;
    for (int i=0; i<seedValues.capacity(); i++) {
        seed += seedValues.poll() * primes.get(i);
    }
    return seed;
}

public static void main(String[] args) {
    // The window is built and shown on the event dispatch thread, as Swing requires.
    SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
            new KeyGenGui().setVisible(true);
        }
    });
}

/**
 * pub and priv are assigned on the worker thread and read in done(), which Swing calls on the
 * event dispatch thread after doInBackground finishes.
 */
private class GenerateKeyPair extends SwingWorker<Void, Void> {
    private final long seed;
    private File        pub;
    private File        priv;

    private GenerateKeyPair(long seed) {
        this.seed = seed;
    }

    @Override
    protected Void doInBackground() throws Exception {
        // Relative names, so both files are created in the process's working directory; the dialog
        // shows their absolute paths.
        pub = new File("public.key");
        priv = new File("private.key");
        PublicPrivateKeyUtils.generateKeyPairInFiles(priv, pub, seed);
        return null;
    }

    @Override
    protected void done() {
        try {
            get();
            JOptionPane.showMessageDialog(KeyGenGui.this, MessageFormat.format("Written public key to {0} and private key to {1}", pub.getAbsolutePath(), priv.getAbsolutePath()));
        } catch (InterruptedException e) {
            JOptionPane.showMessageDialog(KeyGenGui.this, "Interrupted");
        } catch (ExecutionException e) {
            JOptionPane.showMessageDialog(KeyGenGui.this, "Error while generating keys:\n" + getMessage(e));
        }
        super.done();
    }
}

/**
 * Uses the cause's message, or the cause's class name when that message is null or empty.
 */
private String getMessage(ExecutionException e) {
    Throwable cause = e.getCause();
    if (StringUtils.isEmpty(cause.getMessage())) {
        return cause.getClass().getName();
    }
    return cause.getMessage();
}

}
//CHECKSTYLE:ON
