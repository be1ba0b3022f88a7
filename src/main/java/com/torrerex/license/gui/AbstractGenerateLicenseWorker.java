package com.torrerex.license.gui;

import com.torrerex.license.License;
import com.torrerex.license.LicenseType;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Builds a license from what the subclass supplies, signs it with the private key and saves its XML form where
 * the user picks. The result, or the root cause of a failure, is reported in a dialog on the parent component.
 */
public abstract class AbstractGenerateLicenseWorker extends SwingWorker<File, Void> {

	protected abstract Component getParentComponent();

	protected abstract LicenseType getLicenseType() throws Exception;

	protected abstract PrivateKey getPrivateKey() throws Exception;

	protected abstract Properties getLicenseAttributes() throws Exception;

	protected abstract String getProductName() throws Exception;

	protected abstract String getClientName() throws Exception;

	/**
	 * @return the file the license was saved to, or null when the user cancelled the save
	 */
	@Override
	protected File doInBackground() throws Exception {
		License license = License.create(getProductName(), getClientName(), getLicenseAttributes(), getLicenseType());
		license.sign(getPrivateKey());
		String xml = license.marshal();

		final AtomicReference<File> target = new AtomicReference<File>();
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));
				chooser.setSelectedFile(new File("license.xml"));
				if (chooser.showSaveDialog(getParentComponent()) == JFileChooser.APPROVE_OPTION) {
					target.set(chooser.getSelectedFile());
				}
			}
		});
		if (target.get() != null) {
			FileUtils.writeStringToFile(target.get(), xml, StandardCharsets.UTF_8);
		}
		return target.get();
	}

	@Override
	protected void done() {
		try {
			File file = get();
			if (file != null) {
				JOptionPane.showMessageDialog(getParentComponent(), MessageFormat.format("License written to {0}", file.getAbsolutePath()));
			}
		} catch (InterruptedException e) {
			JOptionPane.showMessageDialog(getParentComponent(), "Interrupted", "Interrupted", JOptionPane.WARNING_MESSAGE);
		} catch (ExecutionException e) {
			JOptionPane.showMessageDialog(getParentComponent(), "The License could not be created:\n" + ExceptionUtils.getRootCauseMessage(e),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
