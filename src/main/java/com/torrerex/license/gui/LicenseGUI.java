/*
 * A Swing window with two tabs, one for creating license files and one for checking them. On the
 * create tab the user fills in product, client and license type, picks a base properties file from
 * the licenseBase class path folder and chooses a validity mode; a GenerateLicenseWorker then
 * reads those inputs through the hook methods it overrides. On the verify tab a path is typed or
 * picked with the file chooser, and a VerifyLicenseWorker parses it with License.unmarshal in the
 * background and reports the outcome in a dialog. The validity radio buttons only change which
 * inputs are visible, and the generate worker checks which button is selected when it runs.
 * Components are built in setupUI before any listener is attached to them.
 */
package com.torrerex.license.gui;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.torrerex.license.License;
import com.torrerex.license.LicenseException;
import com.torrerex.license.LicenseType;
import com.torrerex.license.LicenseUtils;
import com.torrerex.license.util.ComboBoxFileWrapper;
import com.torrerex.utils.comparator.AlphanumComparator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

import net.sourceforge.jdatepicker.impl.JDatePanelImpl;
import net.sourceforge.jdatepicker.impl.JDatePickerImpl;
import net.sourceforge.jdatepicker.impl.UtilDateModel;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseGUI extends JFrame {

	private static final Logger LOGGER = LoggerFactory.getLogger(LicenseGUI.class);

	/**
	 * The whole file name must match, so "RP-license-2.1.properties" is accepted with "2.1"
	 * captured, while "RP-license-2.1.properties.bak" is rejected; letters, digits, underscores
	 * and dots are allowed in the captured part.
	 */
	public static final Pattern LICENSE_BASE_PATTERN = Pattern.compile("RP-license-([\\w\\.]*)\\.properties");
	private static final int TRIAL_LICENSE_DURATION_DAYS = 60;
	/**
	 * The same charset is used to read base license files and to verify selected files, so
	 * non-ASCII property values are read the same way in both flows.
	 */
	private static final Charset UT_8 = Charset.forName("UTF8");
	private JTabbedPane tabbedPane;
	private JTextField productNameText;
	private JTextField clientNameText;
	private JDatePickerImpl endDatePicker;
	private JComboBox<ComboBoxFileWrapper> licenseVersionCombo;
	private JButton createLicenseButton;
	private JLabel productNameLabel;
	private JLabel clientNameLabel;
	private JLabel endDateLabel;
	private JLabel licenseVersionLabel;
	private JPanel verifyLicenseTab;
	private JPanel createLicenseTab;
	private JButton uploadLicenseButton;
	private JLabel licenseFileLabel;
	private JButton verifyLicenseButton;
	private JTextField selectedLicenseTextField;
	private JDatePickerImpl startDatePicker;
	private JComboBox<LicenseType> licenseTypeCombo;
	private JSpinner durationSpinner;
	private JRadioButton endDateRadioButton;
	private JRadioButton durationRadioButton;
	private JRadioButton noneRadioButton;
	private JLabel startDateLabel;
	private JLabel durationLabel;
	private UtilDateModel endDateModel;
	private UtilDateModel startDateModel;
	private JDatePanelImpl endDatePanel;
	private JDatePanelImpl startDatePanel;
	private JFileChooser fileChooser;

	public LicenseGUI() throws HeadlessException {
		// setupUI must run first because every field used below, including tabbedPane, is created
		// there; pack follows setContentPane so the size is computed from the tabs.
		setupUI();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setMinimumSize(new Dimension(600, 500));
		setContentPane(tabbedPane);
		this.pack();
		this.setLocationRelativeTo(null);
		// Prefills the product field with a default; the user can overwrite it before creating.
		productNameText.setText("AgileREPORTER");
		// A new worker is made per click because a SwingWorker instance can only be executed once.
		createLicenseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				GenerateLicenseWorker worker = new GenerateLicenseWorker();
				worker.execute();
			}
		});
		uploadLicenseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only an approved selection replaces the path; cancelling keeps whatever was
				// already in the field.
				int returnVal = fileChooser.showOpenDialog(tabbedPane);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					selectedLicenseTextField.setText(fileChooser.getSelectedFile().getAbsolutePath());
				}

			}
		});
		verifyLicenseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				VerifyLicenseWorker worker = new VerifyLicenseWorker();
				worker.execute();
			}
		});

		// Date mode shows both pickers, their labels and popup panels, and hides the duration
		// inputs; the other two listeners set the complementary visibility.
		endDateRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				startDatePicker.setVisible(true);
				startDateLabel.setVisible(true);
				startDatePanel.setVisible(true);
				endDatePicker.setVisible(true);
				endDateLabel.setVisible(true);
				endDatePanel.setVisible(true);
				durationLabel.setVisible(false);
				durationSpinner.setVisible(false);
			}
		});
		durationRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				startDatePicker.setVisible(false);
				startDateLabel.setVisible(false);
				startDatePanel.setVisible(false);
				endDatePicker.setVisible(false);
				endDateLabel.setVisible(false);
				endDatePanel.setVisible(false);
				durationLabel.setVisible(true);
				durationSpinner.setVisible(true);
			}
		});
		noneRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				startDatePicker.setVisible(false);
				startDateLabel.setVisible(false);
				startDatePanel.setVisible(false);
				endDatePicker.setVisible(false);
				endDateLabel.setVisible(false);
				endDatePanel.setVisible(false);
				durationLabel.setVisible(false);
				durationSpinner.setVisible(false);
			}
		});
		// Firing the None button runs its listener, so the form opens with all date and duration
		// inputs hidden to match the preselected None option.
		noneRadioButton.doClick();
	}

	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				LicenseGUI gui = new LicenseGUI();
				gui.setVisible(true);
			}
		});
	}

	/**
	 * Creates and lays out the components, as the GUI designer's form did; the custom-created ones come
	 * from {@link #createUIComponents()}.
	 */
	private void setupUI() {
		createUIComponents();
		// Zero rows with two columns lets the grid grow one row per label/field pair, so
		// createRows must alternate label and component; the empty JLabel pads the Create button
		// into the right-hand column.
		createLicenseTab = new JPanel(new GridLayout(0, 2, 5, 5));
		productNameLabel = new JLabel("Product");
		productNameText = new JTextField();
		clientNameLabel = new JLabel("Client");
		clientNameText = new JTextField();
		licenseVersionLabel = new JLabel("License version");
		noneRadioButton = new JRadioButton("None", true);
		endDateRadioButton = new JRadioButton("Start and end date");
		durationRadioButton = new JRadioButton("Duration");
		ButtonGroup validityGroup = new ButtonGroup();
		validityGroup.add(noneRadioButton);
		validityGroup.add(endDateRadioButton);
		validityGroup.add(durationRadioButton);
		JPanel validityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		validityPanel.add(noneRadioButton);
		validityPanel.add(endDateRadioButton);
		validityPanel.add(durationRadioButton);
		startDateLabel = new JLabel("Start date");
		endDateLabel = new JLabel("End date");
		durationLabel = new JLabel("Duration (days)");
		createLicenseButton = new JButton("Create");
		Component[] createRows = { productNameLabel, productNameText, clientNameLabel, clientNameText,
				new JLabel("License type"), licenseTypeCombo, licenseVersionLabel, licenseVersionCombo,
				new JLabel("Validity"), validityPanel, startDateLabel, startDatePicker, endDateLabel, endDatePicker,
				durationLabel, durationSpinner, new JLabel(), createLicenseButton };
		for (Component component : createRows) {
			createLicenseTab.add(component);
		}

		// The verify tab is a single left-aligned row: label, path field, Browse and Verify.
		verifyLicenseTab = new JPanel(new FlowLayout(FlowLayout.LEFT));
		licenseFileLabel = new JLabel("License file");
		selectedLicenseTextField = new JTextField(30);
		uploadLicenseButton = new JButton("Browse...");
		verifyLicenseButton = new JButton("Verify");
		verifyLicenseTab.add(licenseFileLabel);
		verifyLicenseTab.add(selectedLicenseTextField);
		verifyLicenseTab.add(uploadLicenseButton);
		verifyLicenseTab.add(verifyLicenseButton);

		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Create License", createLicenseTab);
		tabbedPane.addTab("Verify License", verifyLicenseTab);
	}

	private void createUIComponents() {
		endDateModel = new UtilDateModel();
		endDatePanel = new JDatePanelImpl(endDateModel);
		endDatePicker = new JDatePickerImpl(endDatePanel);

		startDateModel = new UtilDateModel();
		startDatePanel = new JDatePanelImpl(startDateModel);
		startDatePicker = new JDatePickerImpl(startDatePanel);

		// The chooser opens in the process's working directory.
		fileChooser = new JFileChooser(new File(System.getProperty("user.dir")));

		// The combos and spinner are created here because setupUI places them into the grid right
		// after this method returns.
		createLicenseVersionCombo();
		createLicenseTypeCombo();
		// The duration starts at 30 days and may range from 0 to 999 in steps of 1.
		SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(30, 0, 999, 1);
		durationSpinner = new JSpinner(spinnerNumberModel);
	}

	private void createLicenseTypeCombo() {
		licenseTypeCombo = new JComboBox<>(LicenseType.values());
	}

	/**
	 * Each matching file is wrapped for display in the combo, keeping the descending order from
	 * loadLicenseBase. On failure the error is logged and the dialog is queued with invokeLater
	 * instead of shown directly, since the window is still under construction.
	 */
	private void createLicenseVersionCombo() {
		try {
			List<File> files = loadLicenseBase();
			ComboBoxFileWrapper[] items = FluentIterable.from(files).transform(ComboBoxFileWrapper.fromFile()).toArray(ComboBoxFileWrapper.class);
			licenseVersionCombo = new JComboBox<ComboBoxFileWrapper>(items);
		} catch (URISyntaxException | IOException e) {
			LOGGER.error("Could not retrieve content from license dropdown", e);
			EventQueue.invokeLater(new Runnable() {

				@Override
				public void run() {
					JOptionPane.showMessageDialog(null, "The application could not be started properly. Please send the log file to Northwind Technical Support",
							"Could not start application", JOptionPane.ERROR_MESSAGE);

				}
			});
		}
	}

	private List<File> loadLicenseBase() throws URISyntaxException, IOException {
		// getResource returns null when the folder is not on the class path; that case is turned
		// into an IOException so createLicenseVersionCombo handles it in the same catch as URI
		// errors.
		URL licenseBaseURL = getClass().getClassLoader().getResource("licenseBase/");
		if (licenseBaseURL == null) {
			throw new IOException("Could not load license folder");
		}
		File licenseBaseFolder = new File(licenseBaseURL.toURI());
		FilenameFilter filenameFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return LICENSE_BASE_PATTERN.matcher(name).matches();
			}
		};

		// Only names that fully match LICENSE_BASE_PATTERN are listed; other files in the folder
		// are ignored.
		ArrayList<File> result = Lists.newArrayList(licenseBaseFolder.listFiles(filenameFilter));

		AlphanumComparator alphanumComparator = new AlphanumComparator();
		// Files are ordered by name with AlphanumComparator and then reversed into descending
		// order, so the first item, which the combo selects by default, is the one that sorts last
		// by name.
		Ordering<File> ordering = Ordering.from(alphanumComparator).onResultOf(new Function<File, String>() {
			@Override
			public String apply(File input) {
				return input.getName();
			}
		}).reverse();
		Collections.sort(result, ordering);
		return result;
	}

	/**
	 * Each hook reads the live Swing inputs at the moment it is called, so the values reflect the
	 * form as it stands when the worker runs.
	 */
	private class GenerateLicenseWorker extends AbstractGenerateLicenseWorker {

		@Override
		protected Component getParentComponent() {
			return LicenseGUI.this;
		}

		@Override
		protected LicenseType getLicenseType() throws Exception {
			// getItemAt returns null when the index is -1, so with nothing selected the license
			// type is null.
			LicenseType licenseType = licenseTypeCombo.getItemAt(licenseTypeCombo.getSelectedIndex());
			return licenseType;
		}

		@Override
		protected PrivateKey getPrivateKey() throws Exception {

			LicenseType licenseType = licenseTypeCombo.getItemAt(licenseTypeCombo.getSelectedIndex());
			// The key pair is looked up per license type; a pair without a private key is reported
			// as a LicenseException naming the type.
			PrivateKey privateKey = License.getKeyPair(licenseType).getPrivate();
			if (privateKey == null) {
				throw new LicenseException(MessageFormat.format("No private key found for type: {0}", licenseType));
			}
			return privateKey;
		}

		@Override
		protected Properties getLicenseAttributes() throws Exception {
			// Attributes start from the selected base file, read as UTF-8 into a fresh Properties;
			// the finally block closes the reader even when load throws.
			ComboBoxFileWrapper baseLicense = licenseVersionCombo.getItemAt(licenseVersionCombo.getSelectedIndex());
			Properties licenseAttributes = new Properties();
			InputStreamReader reader = null;
			try {
				reader = new InputStreamReader(new FileInputStream(baseLicense.getFile()), UT_8);
				licenseAttributes.load(reader);
			} finally {
				IOUtils.closeQuietly(reader);
			}
			// Only the selected validity mode adds attributes; with None the base file's
			// properties are returned as loaded. before is strict, so equal start and end dates
			// pass the check, while an end date earlier than the start date throws.
			if (endDateRadioButton.isSelected()) {
				Date endDate = (Date) endDateModel.getValue();
				Date startDate = (Date) startDateModel.getValue();
				if (endDate.before(startDate)) {
					throw new LicenseException("Start date must be before end date");
				}
				LicenseUtils.addLicenseEndDate(endDate, licenseAttributes);
				LicenseUtils.addLicenseStartDate(startDate, licenseAttributes);
			} else if (durationRadioButton.isSelected()) {
				// The spinner value is read back from its number model as an int in the 0 to 999
				// range set in createUIComponents.
				int duration = ((SpinnerNumberModel) durationSpinner.getModel()).getNumber().intValue();
				LicenseUtils.addLicenseDuration(duration, licenseAttributes);
			}

			return licenseAttributes;
		}

		@Override
		protected String getProductName() throws Exception {
			return productNameText.getText();
		}

		@Override
		protected String getClientName() throws Exception {
			return clientNameText.getText();
		}

	}

	/**
	 * Parsing runs off the event thread in doInBackground; done runs back on the event thread and
	 * turns the outcome into a dialog.
	 */
	private class VerifyLicenseWorker extends SwingWorker<Void, Void> {

		@Override
		protected Void doInBackground() throws Exception {
			Reader reader = null;
			try {
				String filePath = selectedLicenseTextField.getText();
				// A blank path or a missing file fails with an IOException before anything is
				// opened; any exception from unmarshal likewise propagates and marks the worker as
				// failed.
				if (StringUtils.isBlank(filePath)) {
					throw new IOException("No license file selected");
				}
				File file = new File(filePath);
				if (!file.exists()) {
					throw new IOException("File doesn't not exist");
				}
				reader = new InputStreamReader(new FileInputStream(file), UT_8);
				License.unmarshal(reader);
			} finally {
				IOUtils.closeQuietly(reader);
			}
			return null;
		}

		@Override
		protected void done() {
			// get rethrows a failure from doInBackground wrapped in an ExecutionException, so the
			// valid message is shown only when parsing returned normally.
			try {
				get();
				JOptionPane.showMessageDialog(LicenseGUI.this, "License is valid");
			} catch (InterruptedException e) {
				JOptionPane.showMessageDialog(LicenseGUI.this, "Interrupted", "Interrupted", JOptionPane.WARNING_MESSAGE);
			} catch (ExecutionException e) {
				// The root cause message unwraps the ExecutionException, so the user sees the
				// underlying error, for example "IOException: No license file selected".
				JOptionPane.showMessageDialog(LicenseGUI.this, "The License is not valid:\n" + ExceptionUtils.getRootCauseMessage(e), "Invalid",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
