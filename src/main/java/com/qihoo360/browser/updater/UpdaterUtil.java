/*
 * Backs up the app's databases and shared_prefs folders into a zip on external storage and later
 * restores them into the app's data folder. After restoring, it moves preferences saved under an
 * older package name to the current one. backup and restore are synchronized on the class and
 * raise the public isBackingUp and isRestoring flags while they run, so other code can poll them.
 * hasBackup decides whether a restore applies; deleteBackup removes the zip, and restore removes
 * it once extraction has run.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.os.Environment;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class UpdaterUtil {
    /**
     * Computed once when the class loads; backup, restore, hasBackup and deleteBackup all use this
     * single archive path.
     */
    public static String BACKUP_ZIP_PATH = Environment.getExternalStorageDirectory() + "/qihoo_browser/.backup.zip";
    /**
     * Appending a separator and the package name gives the folder whose databases and shared_prefs
     * are zipped and restored.
     */
    public static String DATA_DIR = Environment.getDataDirectory() + "/data";

    public static boolean isBackingUp;
    public static boolean isRestoring;

    /**
     * Copies in 1 KB chunks, overwriting any existing dst content. Nested finally blocks close
     * each stream that was opened, even if the other stream fails.
     */
    private static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
    /**
     * 将dirPath的文件压缩到zos中
     *
     * @throws IOException
     */
    private static void zipDirectory(String dirPath, ZipOutputStream zos, String relativePath) throws IOException {
        // Recurses into subfolders, extending relativePath with each folder name, and writes every
        // plain file as an entry named from relativePath and the file name. If dirPath is not a
        // folder, list returns null and the loop throws; backup catches that and returns false.
        File root = new File(dirPath);
        String[] files = root.list();
        byte[] data = new byte[1024];
        for (int i = 0; i < files.length; i++) {
            File file = new File(root, files[i]);
            if (file.isDirectory()) {
                zipDirectory(file.getPath(), zos, relativePath + file.getName() + "/");
            } else {
                FileInputStream fi = new FileInputStream(file);
                try {
                    zos.putNextEntry(new ZipEntry(relativePath + File.separator + file.getName()));
                    int bytesRead = 0;
                    while ((bytesRead = fi.read(data)) != -1) {
                        zos.write(data, 0, bytesRead);
                    }
                } finally {
                    fi.close();
                }
            }
        }
    }

    /**
     * 备份数据,databases,shared_prefs
     */
    public static synchronized boolean backup(Context context) {
        // Any existing backup is deleted first. Returns false if that delete, the create or the
        // zipping fails. Errors while zipping are printed, and the zip may then be partial.
        isBackingUp = true;
        boolean success = true;
        File dstFile = null;
        String fromDir = "";
        String path = BACKUP_ZIP_PATH;
        dstFile = new File(path);
        if (dstFile.exists()) {
            if (!dstFile.delete()) {
                success = false;
                isBackingUp = false;
                return success;
            }
        }
        try {
            if (!dstFile.createNewFile()) {
                success = false;
                isBackingUp = false;
                return success;
            }
            fromDir = DATA_DIR + File.separator + context.getPackageName();
            String[] sources = { "databases", "shared_prefs" };
            zipAppData(fromDir, sources, dstFile);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        isBackingUp = false;
        return success;
    }

    /**
     * Zips each named subfolder with its own name as the entry prefix. The stream closes in
     * finally, so a failure partway still releases the file. The result is always true, and
     * failures arrive only as exceptions.
     */
    private static boolean zipAppData(String fromDir, String[] sources, File target) throws IOException {
        boolean success = true;
        ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(target, true));
        try {
            for (String subDir : sources) {
                zipDirectory(fromDir + File.separator + subDir, zo, subDir);
            }
        } finally {
            zo.close();
        }
        return success;
    }

    /**
     * Canonical paths resolve ".." and symlinks, so an entry named "../x" resolves outside dir and
     * fails the check. Requiring dir itself or dir plus a separator as the prefix rejects a
     * sibling folder: with dir /data/app, the path /data/appX does not match.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
    }

    /**
     * Walks every entry and skips any whose resolved path lies outside toDir. Directory entries
     * become folders; file entries overwrite any existing file. An IOException on one entry is
     * printed and the loop moves on, and the method returns true in every case.
     */
    private static boolean extractZip(ZipFile zipFile, String toDir) {
        boolean success = true;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();

        FileOutputStream out = null;
        while (entries.hasMoreElements()) {
            try {
                ZipEntry entry = entries.nextElement();
                File file = new File(toDir + File.separator + entry.getName());
                if (!isInsideDir(new File(toDir), file)) {
                    continue;
                }

                // 创建文件
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    if (!file.exists()) {
                        // Parent folders are created here because a file entry may come before its
                        // directory entry, or may have no directory entry at all.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }

                    // 解压文件
                    InputStream in = zipFile.getInputStream(entry);
                    try {
                        byte[] data = new byte[1024];
                        int bytesRead = 0;
                        out = new FileOutputStream(file);
                        while ((bytesRead = in.read(data)) != -1) {
                            out.write(data, 0, bytesRead);
                        }
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return success;
    }
    /**
     * An IOException, for example from a missing zip, skips every later step and is only printed.
     * The method returns true in all cases.
     */
    synchronized public static boolean restore(Context context) {
        isRestoring = true;
        String dstDir = "";
        try {
            dstDir = DATA_DIR + File.separator + context.getPackageName();
            ZipFile zipFile = new ZipFile(BACKUP_ZIP_PATH);
            try {
                extractZip(zipFile, dstDir);
            } finally {
                zipFile.close();
            }

            // The old package name comes from a string resource; its preferences file is copied
            // over the current package's file.
            File oldPrefFile = new File(dstDir + File.separator + "shared_prefs" + File.separator
                    + context.getString(R.string.application_old_package_name) + "_preferences.xml");
            File newPrefFile = new File(dstDir + File.separator + "shared_prefs" + File.separator
                    + context.getPackageName() + "_preferences.xml");
            if (!newPrefFile.exists()) {
                newPrefFile.getParentFile().mkdirs();
            }
            try {
                if (oldPrefFile.exists()) {
                    copyFile(oldPrefFile, newPrefFile);
                }
            } catch (Exception e) {
                // A missing old file leaves the new file as is; any copy failure leaves no new preferences file.
                newPrefFile.delete();
            }
            // The old file is deleted whether or not the copy happened or succeeded.
            oldPrefFile.delete();
            File srcZip = new File(BACKUP_ZIP_PATH);
            if (srcZip.exists()) {
                boolean isDeleted = srcZip.delete();
                Logger.log("UpdaterUtil", "isDeleted srcZip? " + isDeleted);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        isRestoring = false;
        return true;
    }

    public static synchronized void deleteBackup(Context context) {
        try {
            File dstFile = new File(BACKUP_ZIP_PATH);
            if (dstFile.exists()) {
                dstFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the zip exists, this app's installed version code is above 9, and
     * UpdaterSettings reports that recovery is needed. Any exception, such as a failed package
     * lookup, gives false.
     */
    public static boolean hasBackup(Context context) {
        boolean isSuccess = false;
        try {
            isSuccess = new File(BACKUP_ZIP_PATH).exists()
                    && (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode > 9)
                    && (UpdaterSettings.getInstance().isNeedRecover());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

}
