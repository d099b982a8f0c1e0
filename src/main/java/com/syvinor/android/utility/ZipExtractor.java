/*
 * Extracts a zip archive, given by path at construction, into a directory set with setFileDir,
 * which must be called first because every output path builds on it. unzip writes each entry under
 * that directory, skipping entries that resolve outside it. It then deletes the archive and an
 * Assets/iOS folder named after it, and logs any error. unzipAndEncrypt writes file entries into
 * one temp file and performs the same cleanup. Then writePlistFile encrypts that temp file with
 * the FileManager key into the plist file and removes the temp file.
 */
package com.syvinor.android.utility;

import app.common.util.crypto.FileCipher;
import app.log.Log2;
import com.syvinor.android.manager.FileManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    private String mLocation;
    private String mZipFilePath;

    public ZipExtractor(String zipFile) {
        mZipFilePath = zipFile;
    }

    public void setFileDir(String location) {
        mLocation = location;
        // Creates the target directory itself, along with any missing parents.
        _dirChecker("");
    }

    private void _dirChecker(String dir) {
        File f = new File(mLocation + "/" + dir);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    // true if the entry resolves to a path inside the target directory
    private boolean isInsideLocation(String entryName) throws IOException {
        // The trailing separator stops a sibling such as "dir2" from passing a prefix test for
        // "dir"; the second clause accepts an entry that resolves to the directory itself, such as
        // ".".
        String base = new File(mLocation).getCanonicalPath() + File.separator;
        String target = new File(mLocation + "/" + entryName).getCanonicalPath();
        return target.startsWith(base) || (target + File.separator).equals(base);
    }

    public void unzip() {
        try {
            FileInputStream fin = new FileInputStream(mZipFilePath);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fin);
            ZipInputStream zin = new ZipInputStream(bufferedInputStream);
            ZipEntry ze = null;
            try {
                while ((ze = zin.getNextEntry()) != null) {

                    // Entries whose canonical path leaves the target directory, for example
                    // through "..", are skipped without being read.
                    if (!isInsideLocation(ze.getName())) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        _dirChecker(ze.getName());
                    } else {
                        // Parent folders are created because an archive may list a file without a
                        // separate entry for its directory.
                        new File(mLocation + "/" + ze.getName()).getParentFile().mkdirs();
                        FileOutputStream fout = new FileOutputStream(mLocation + "/" + ze.getName());
                        BufferedOutputStream bufout = new BufferedOutputStream(fout);
                        try {
                            byte[] buffer = new byte[2048];
                            int read = 0;
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive.
                            while ((read = zin.read(buffer)) != -1) {
                                bufout.write(buffer, 0, read);
                            }

                            zin.closeEntry();
                        } finally {
                            bufout.close();
                        }
                    }

                }
            } finally {
                // Closing the zip stream also closes the buffered and file streams under it.
                zin.close();
            }
            File file = new File(mZipFilePath);
            if (file.exists()) {
                // Reached only when every entry was processed; an exception earlier leaves the
                // archive on disk.
                file.delete();
            }
            // Every ".zip" in the path is removed, e.g. "/x/pack.zip" becomes
            // "/x/pack/Assets/iOS".
            String iosAssetPath = mZipFilePath.replace(".zip", "");
            iosAssetPath += "/Assets/iOS";
            File iosAssetDir = new File(iosAssetPath);
            FileManager.getInstance().deleteIosDirectory(iosAssetDir);
        } catch (Exception e) {
            Log2.error("Decompress", "unzip", e);
        }

    }

    public void unzipAndEncrypt() throws IOException {
        FileInputStream fin = new FileInputStream(mZipFilePath);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(fin);
        ZipInputStream zin = new ZipInputStream(bufferedInputStream);
        ZipEntry ze = null;
        try {
            while ((ze = zin.getNextEntry()) != null) {

                if (ze.isDirectory()) {
                    if (isInsideLocation(ze.getName())) {
                        _dirChecker(ze.getName());
                    }
                } else {
                    // Each file entry overwrites the same temp file, so only the bytes of the last
                    // file entry remain.
                    FileOutputStream fout = new FileOutputStream(mLocation + File.separator + "temp.txt");
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    try {
                        byte[] buffer = new byte[2048];
                        int read = 0;
                        while ((read = zin.read(buffer)) != -1) {
                            bufout.write(buffer, 0, read);
                        }

                        zin.closeEntry();
                    } finally {
                        bufout.close();
                    }
                }

            }
        } finally {
            zin.close();
        }
        File file = new File(mZipFilePath);
        if (file.exists()) {
            file.delete();
        }
        String iosAssetPath = mZipFilePath.replace(".zip", "");
        iosAssetPath += "/Assets/iOS";
        File iosAssetDir = new File(iosAssetPath);
        FileManager.getInstance().deleteIosDirectory(iosAssetDir);

        // Exceptions propagate to the caller here, unlike unzip, which logs them.
        writePlistFile();
    }

    private void writePlistFile() throws IOException {

        // Reads the temp file from the FileManager plist directory, so that path must be the same
        // one passed to setFileDir.
        File encryptedFile = new File(FileManager.getInstance().getAppRootPath() + FileManager.getInstance().mPlistFileDir + "/" + "temp.txt");
        // The buffer is sized to the file length, and the loop fills it across partial reads until
        // it is full or the stream ends.
        byte[] fileBytes = new byte[(int) encryptedFile.length()];
        Log2.debug("Decompress", "unzip1 " + encryptedFile.toString());
        //convert file into array of bytes
        FileInputStream fileInputStream = new FileInputStream(encryptedFile);
        try {
            int offset = 0;
            int count;
            while (offset < fileBytes.length
                    && (count = fileInputStream.read(fileBytes, offset, fileBytes.length - offset)) != -1) {
                offset += count;
            }
        } finally {
            fileInputStream.close();
        }

        File plistFile = new File(FileManager.getInstance().getAppRootPath() + FileManager.getInstance().mPlistFileDir + FileManager.getInstance().mPlistFileName);
        Log2.debug("Decompress", "unzip2 " + plistFile.toString());
        // Encrypts the whole content with the FileManager key; writing then replaces any existing
        // plist file.
        byte[] outPutFile = new FileCipher().encodeFile(FileManager.getInstance().EncryptDecryptKey, fileBytes);
        BufferedOutputStream bufferedWriter = new BufferedOutputStream(new FileOutputStream(plistFile));
        try {
            bufferedWriter.write(outPutFile);
            bufferedWriter.flush();
        } finally {
            bufferedWriter.close();
        }

        // The temp file is removed only after a successful write; an exception earlier leaves it
        // in place.
        encryptedFile.delete();
        Log2.debug("Decompress", "unzip deleted");
    }
}
