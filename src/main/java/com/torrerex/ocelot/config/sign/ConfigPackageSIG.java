/*
 * Command-line tool that reads a configuration zip archive and writes its encrypted form, through
 * ConfigPackageUtil.encrypt, to a file named after the source with the extension replaced by
 * _sign.lrm. The output goes beside the source unless a second argument names a folder. Failures
 * are only logged, so the process ends normally either way, and the finally block closes the
 * archive and then the output stream.
 */
package com.torrerex.ocelot.config.sign;

import com.google.common.io.Files;
import com.torrerex.ocelot.config.signcoreException.ConfigPackageEncryptException;
import com.torrerex.ocelot.config.utils.ConfigPackageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigPackageSIG {
  private final static Logger logger = LoggerFactory.getLogger(ConfigPackageSIG.class);

  /**
   * Appended to the source base name, so pkg.zip becomes pkg_sign.lrm.
   */
  private final static String SUFFIX = "_sign.lrm";

  public static void main(String[] args) {
    FileOutputStream fos = null;
    ZipFile file = null;
    try {
      if (args.length < 1) {
        logger.error("usage: java jar ocelot-config-signature.jar <sourceCfg> [<targetFolder>]");
        return;
      }
      File sourceFile = null;
      File targetFile = null;
      // Exactly one argument keeps the output beside the source; two or more use args[1] as the
      // folder and ignore the rest.
      if (args.length == 1) {
        //using the default target folder (the same as the source file)
        sourceFile = new File(args[0]);
        String targetFileName = Files.getNameWithoutExtension(sourceFile.getName()) + SUFFIX;
        targetFile = new File(sourceFile.getAbsoluteFile().getParent() + File.separator + targetFileName);
      } else {
        //generate using the target folder file
        sourceFile = new File(args[0]);
        String targetFileName = Files.getNameWithoutExtension(sourceFile.getName()) + SUFFIX;
        targetFile = new File(args[1] + File.separator + targetFileName);

        // Creates the missing folder and its parents so the FileOutputStream below can open the
        // file.
        if (!targetFile.getParentFile().exists()) {
          targetFile.getParentFile().mkdirs();
        }
      }
      // Opening the stream creates or truncates the target file.
      fos = new FileOutputStream(targetFile);
      file = new ZipFile(sourceFile);
      ConfigPackageUtil.encrypt(file, fos);
    } catch (ConfigPackageEncryptException e) {
      logger.error(e.getMessage(), e);
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    } finally {
      try {
        if (file != null) {
          file.close();
        }
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        logger.error(e.getMessage(), e);
      }
    }
  }
}
