/*
 * Builds paths under the app's external files area and reads, writes and deletes what is kept
 * there: config text, video id lists, a subscription record, a video-quality setting, and
 * directories for videos, games and colour packs. Every path starts from getAppRootPath, which
 * reads a preference flag to pick one of two roots derived from the external files directory.
 * Config, id-list and subscription files are encoded with FileCipher using one shared key field
 * and decoded on read, and videos can be AES/CTR encrypted into a second file. A shared instance
 * comes from getInstance, and among instance methods only the id-list read and write are
 * synchronized.
 */
package com.syvinor.android.manager;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.RawRes;

import app.common.util.crypto.FileCipher;

import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.utility.PreferenceData;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileManager {

    /**
     * Each name below begins with File.separator, so it is appended straight onto a directory path
     * with no separator added, as in root + directory + file name.
     */
    public final String mPlistAPIFileName = File.separator + "ipa.txt";
    public final String mPlistFileName = File.separator + "gifnoc.txt";
    public final String mLocalNotifyFileName = File.separator + "yfitonlacol.txt";
    public final String mPlistFileDir = File.separator + "gifnoc";
    /**
     * Every FileCipher encode and decode in this class uses this one field, so files written under
     * one value cannot be decoded after it changes.
     */
    public final String EncryptDecryptKey = "password";
    /**
     * These three end with a separator so a file name can be appended directly.
     */
    public final String CB_SavedColoring = File.separator + "MyDesigns" + File.separator + "Coloring" + File.separator;
    public final String CB_SavedDrawing = File.separator + "MyDesigns" + File.separator + "Drawing" + File.separator;
    public final String CB_AssetsPath = File.separator + "files" + File.separator + "unzipped" + File.separator;
    public final String CB_BLANK_IMAGE = File.separator + "blank";
    public final String CB_HINT_IMAGE = File.separator + "hint";
    public final String mDownloadVideoIdList = File.separator + "tsildioedivdaolnwod";
    public final String mInProgressVideoIdList = File.separator + "tsildioedivssergorp";
    public final String mLockedVideoFile = File.separator + "oedivdekcol";
    public final String mLitePlistFileDir = File.separator + "Config";
    public final String mLitePlistFileName = File.separator + "config.txt";
    public final String mLiteVideoQuality = File.separator + "VideosQuality";
    public final String mPreUserDownloadVideoIdList = File.separator + "tsildioedivdaolnwodresUerP";
    public final String mAnyDownloadVideoIdList = File.separator + "tsildioedivdaolnwodynA";
    public final String mFavVideoIdList = File.separator + "oedivetirovaf";
    public final String mMoreAppsFileName = File.separator + "sppaerom.txt";

    public final String mTrendingPopularIdList = File.separator + "trendingpopular";
    public final String mGlobalRankList = File.separator + "globalranklist";
    private final String TAG = "FileManager";
    private final String mVideoIdFileDir = File.separator + "tsiloediv";
    private final String mOriginalVideoTempDir = File.separator + "soediv" + File.separator + "lanigiro" + File.separator + "pmet";
    private final String mVideoQualityDir = File.separator + "ytilauqsoediv";
    private final String mVideoQualityFileName = File.separator + "ytilauqsoediv.txt";
    private final String mOriginalVideoDir = File.separator + "soediv" + File.separator + "lanigiro";
    private final String mLiteOriginalVideoDir = File.separator + "videos" + File.separator + "original";
    private final String mSubsTSFileDir = File.separator + "sbus";
    private final String mSubsTSFilePath = File.separator + "sbusts.tc";
    private final String mGameDir = File.separator + "emag" + File.separator;
    private final String mColorPackDir = File.separator + "clrpack" + File.separator;
    private final String mLiteVideosDir = File.separator + "videos";
    /**
     * Reassigned by each readFile and writeFile call; it holds the quality file's path and carries
     * no state between calls.
     */
    private File mVideoQualityFile = null;

    /**
     * Created lazily by getInstance; the constructor is public, so other instances can exist
     * beside this one.
     */
    private static FileManager mInstance;

    public FileManager() {

    }


    /**
     * Children are deleted before their parent because File.delete does not remove a directory
     * that still has entries.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Synchronized so two threads making the first call do not each create an instance.
     */
    public static synchronized FileManager getInstance() {
        if (mInstance == null)
            mInstance = new FileManager();
        return mInstance;
    }

    /**
     * pFileName is concatenated with no separator, so it must start with one, as in "/recent".
     */
    public void DeleteVideoIdArrayFile(String pFileName) {
        File lSaveDir = new File(getAppRootPath() + mVideoIdFileDir + pFileName);
        if (lSaveDir.exists()) {
            lSaveDir.delete();
        }

    }

    /**
     * The name is resolved inside the original video directory, and getOriginalVideoDir creates
     * that directory as a side effect.
     */
    public boolean IsFileExist(String pVideoPath) {

        File vidSaverDir = new File(getOriginalVideoDir().getPath() + File.separator + pVideoPath);
        return vidSaverDir.exists();
    }

    /**
     * Deletes the named file under the original video directory if it exists; no result is
     * returned.
     */
    public void IsFileExistOnDeleteOrgVideo(Context context, String pVideoPath) {

        String filePaths = getOriginalVideoDir().getPath() + "/" + pVideoPath;
        File lSaveDir = new File(filePaths);
        if (lSaveDir.exists()) {
            lSaveDir.delete();
        }

    }

    /**
     * Takes a complete path, unlike IsFileExist, which resolves a name inside the video directory.
     */
    public boolean IsFileExists(String pVideoPath) {
        File vidSaverDir = new File(pVideoPath);

        return vidSaverDir.exists();
    }

    /**
     * Returns false without creating anything when the lite video directory is missing.
     */
    public boolean IsLiteAppFileExist(String pVideoPath) {
        File lDir = getLiteAppOriginalVideoDir();
        if (lDir == null) {
            return false;
        }
        File vidSaverDir = new File(lDir.getPath() + File.separator + pVideoPath);
        return vidSaverDir.exists();
    }

    /**
     * Both names are resolved in the lite video directory; when that directory does not exist the
     * call does nothing.
     */
    public void RenameTo(String oldName, String newName) {
        File lDir = getLiteAppOriginalVideoDir();
        if (lDir == null) {
            return;
        }
        File lOldFile = new File(lDir.getPath() + File.separator + oldName);
        File lNewFile = new File(lDir.getPath() + File.separator + newName);
        lOldFile.renameTo(lNewFile);
    }

    /**
     * Checks only the default config name; the overload further down checks any name in the same
     * directory.
     */
    public boolean checkPlistIsAvailable(Context context) {
        String mPlistFilePath = getAppRootPath() + mPlistFileDir + mPlistFileName;
        File lSavedPlistFile = new File(mPlistFilePath);
        return lSavedPlistFile.exists();
    }

    public void deleteFile(File dir) {
        if (dir.exists())
            dir.delete();
    }

    /**
     * Removes every file under dir, recursing into subdirectories, but leaves the directories
     * themselves, dir included, in place; a null listing stops the walk at that level.
     */
    public void deleteIosDirectory(File dir) {

        if (dir.exists()) {
            File[] listFiles = dir.listFiles();
            if (listFiles == null) {
                return;
            }
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    deleteIosDirectory(listFiles[i]);
                } else {
                    listFiles[i].delete();
                }
            }
        }
    }

    /**
     * Removes the lite config directory and the lite quality path with all their contents; the
     * result is false in every case.
     */
    public boolean deleteLiteAppFileDir() {
        File lSavedConfigFile = new File(getAppRootPath() + mLitePlistFileDir);
        if (lSavedConfigFile.exists()) {
            deleteRecursive(lSavedConfigFile);

        }

        lSavedConfigFile = new File(getAppRootPath() + mLiteVideoQuality);
        if (lSavedConfigFile.exists()) {
            deleteRecursive(lSavedConfigFile);

        }

        return false;
    }

    /**
     * Clears the main config, the API config, the cached "recent" and "popular" id lists and the
     * saved search keywords, so the next launch starts without them.
     */
    public void deletePlistFile(Context context) {
        File lSavedPlistFile = new File(getAppRootPath() + mPlistFileDir + mPlistFileName);

        if (lSavedPlistFile.exists()) {
            lSavedPlistFile.delete();
        }

        lSavedPlistFile = new File(getAppRootPath() + mPlistFileDir + mPlistAPIFileName);

        if (lSavedPlistFile.exists()) {
            lSavedPlistFile.delete();
        }


        lSavedPlistFile = new File(getAppRootPath() + mVideoIdFileDir + "/recent");

        if (lSavedPlistFile.exists()) {
            lSavedPlistFile.delete();
        }

        lSavedPlistFile = new File(getAppRootPath() + mVideoIdFileDir + "/popular");

        if (lSavedPlistFile.exists()) {
            lSavedPlistFile.delete();
        }

        if (PreferenceData.getInstance().IsKeyContains("search_key_words")) {
            PreferenceData.getInstance().removeKey("search_key_words");
        }
    }

    /**
     * deleteOnExit also queues the path for removal when the VM ends normally, which affects a
     * file written there again later in the same run.
     */
    public void deleteSubscriptionTSFile() {
        String mPlistFilePath = getAppRootPath() + mSubsTSFileDir + mSubsTSFilePath;
        File lSubscriptionFile = new File(mPlistFilePath);
        if (lSubscriptionFile.exists()) {
            lSubscriptionFile.delete();
            lSubscriptionFile.deleteOnExit();
        }
    }

    /**
     * Streams actualPath through AES in CTR mode, so output length equals input length; a 120 KB
     * file is read in chunks of at most 51,200 bytes (51,200, 51,200 and 20,480) and written as
     * 122,880 encrypted bytes.
     */
    public void fileEncrypt(File actualPath, File encryptPath, boolean isDelete) {
        try {
            Cipher enc;
            FileInputStream fis;
            FileOutputStream fos;
            int data;
            byte[] buf = new byte[50 * 1024];
            enc = Cipher.getInstance("AES/CTR/NoPadding");

            // Key and IV are fixed, so reading a file back needs a cipher initialised in
            // DECRYPT_MODE with these same byte arrays.
            enc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_CHARS".getBytes(), "AES"), new IvParameterSpec("AES_IV_16_CHARS_".getBytes()));
            fis = new FileInputStream(actualPath);
            try {
                fos = new FileOutputStream(encryptPath);
                // Closing the CipherOutputStream finishes the cipher and also closes fos.
                try (CipherOutputStream cos = new CipherOutputStream(fos, enc)) {
                    while ((data = fis.read(buf)) != -1) {
                        cos.write(buf, 0, data);
                    }
                }
            } finally {
                // The input stream is closed even when the write fails.
                fis.close();
            }
            // The source is deleted only after the whole copy succeeds; an exception skips this
            // line.
            actualPath.delete();

            AppState.isDownloadVideoEncryption = false;
        } catch (Exception e) {
            // The flag is cleared on failure as well as on success.
            AppState.isDownloadVideoEncryption = false;
        }
    }

    public String getAppRootPath() {

        String lRootPath = getExtStoragePath();

        return lRootPath;
    }

    public File getColorPackDir(Context context) {
        File mFile = new File(getAppRootPath() + mColorPackDir);

        if (!mFile.exists()) {
            mFile.mkdirs();

        }
        return mFile;
    }

    /**
     * Both branches start from getExternalFilesDir(""); when the flag is unset every "files"
     * substring is removed, so ".../Android/data/app/files" becomes ".../Android/data/app/", and
     * any other "files" in the path is removed too.
     */
    public String getExtStoragePath() {

        String storagePath = null;

        if (PreferenceData.getInstance().getBooleanData("app_launch_android_11_path")) {
            storagePath = AppController.getInstance().getApplicationContext().getExternalFilesDir("").getPath();
        } else {
            storagePath = AppController.getInstance().getApplicationContext().getExternalFilesDir("").getPath();
            storagePath = storagePath.replace("files", "");
        }

        return storagePath;
    }

    /**
     * When the path is missing, its extension is swapped for .png, then .jpeg, then .jpg, stopping
     * at the first that exists; for "a/b.gif" with only "a/b.jpeg" present, "a/b.png" is tried and
     * then "a/b.jpeg" is returned, and if none exist the .jpg variant comes back.
     */
    public String getFileExtension(String pPngFilePath) {
        File mFile = new File(pPngFilePath);
        String mFileExtionSupport[] = {".png", ".jpeg", ".jpg"};
        String mFileFinalPath = pPngFilePath;
        int k = 0;
        while (!mFile.exists() && mFileExtionSupport.length > k) {
            // The pattern strips the last dot and everything after it, so a name without an
            // extension simply gains one.
            mFileFinalPath = mFileFinalPath.replaceFirst("[.][^.]+$", "") + mFileExtionSupport[k];
            mFile = new File(mFileFinalPath);
            k++;
        }

        return mFileFinalPath;
    }

    /**
     * Creates the game directory tree on first use and returns the File whether or not mkdirs
     * succeeded.
     */
    public File getGameDir(Context context) {
        File mFile = new File(getAppRootPath() + mGameDir);

        if (!mFile.exists()) {
            mFile.mkdirs();

        }
        return mFile;
    }

    /**
     * Unlike the other directory getters this one never creates the directory and returns null
     * when it is missing, which is why callers test for null.
     */
    public File getLiteAppOriginalVideoDir() {
        File mFile = new File(getAppRootPath() + mLiteOriginalVideoDir);

        if (!mFile.exists()) {
            return null;
        }
        return mFile;
    }

    /**
     * The result is the absolute path under the original video directory whether or not the file
     * exists.
     */
    public String getOrgVideoFilePath(Context context, String filePath) {
        File lDirOne = getOriginalVideoDir();
        File mediaFile = null;
        mediaFile = new File(lDirOne.getPath(), filePath);
        if (mediaFile.exists()) {
            filePath = mediaFile.getAbsolutePath();
        }

        return mediaFile.getAbsolutePath();
    }

    public File getOriginalVideoDir() {
        File lDirOne = new File(getAppRootPath() + mOriginalVideoDir);
        if (!lDirOne.exists()) {
            lDirOne.mkdirs();
        }
        return lDirOne;
    }

    public File getOriginalVideoTempDir(Context context) {
        File lDirOne = new File(getAppRootPath() + mOriginalVideoTempDir);
        if (!lDirOne.exists()) {
            lDirOne.mkdirs();
        }
        return lDirOne;
    }

    /**
     * The directory File's toString gives its path, so the result is that path plus a fixed file
     * name.
     */
    public String getTempPath() {

        return getOriginalVideoDir() + File.separator + "gnostnerruc.mp4";
    }

    /* Checks if external storage is available at least for reading */
    public boolean isExternalStorageReadable() {
        // Mounted read-write and mounted read-only both count as readable.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Lines are joined with no line breaks, so "720\nhigh" reads back as "720high"; a missing file
     * or an IOException gives null.
     */
    public String readFile(Context context) {
        String ret = null;

        try {
            mVideoQualityFile = new File(getAppRootPath() + mVideoQualityDir + mVideoQualityFileName);
            if (mVideoQualityFile.exists()) {
                try (InputStream inputStream = new FileInputStream(mVideoQualityFile)) {

                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    while ((receiveString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(receiveString);
                    }

                    ret = stringBuilder.toString();
                }
            }
        } catch (IOException e) {
            return ret;
        }

        return ret;
    }

    /**
     * filePath must begin with a separator; the whole file is read into one array, decoded with
     * FileCipher and turned into a String with the platform charset, and checked exceptions leave
     * unchecked through sneakyThrow.
     */
    public String readPlistDataFromFile(Context context, String filePath) {
        try {
            File lSavedPlistFile = new File(getAppRootPath() + mPlistFileDir + filePath);
            if (!lSavedPlistFile.exists()) {
                return null;
            }
            // The int cast limits the buffer to files under 2 GB.
            byte[] arrayOfByte = new byte[(int) lSavedPlistFile.length()];
            try (FileInputStream localFileInputStream = new FileInputStream(lSavedPlistFile)) {
                localFileInputStream.read(arrayOfByte);
            }
            FileCipher localFileCipher = new FileCipher();
            byte[] byte2 = localFileCipher.decodeFile(EncryptDecryptKey, arrayOfByte);
            String strXml = new String(byte2);

            return strXml;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same decoding as readPlistDataFromFile, but IOException is declared, and the stream is
     * closed after decoding rather than by try-with-resources.
     */
    public String readSubscriptionTSFile() throws IOException {

        File lSavedPlistFile = new File(getAppRootPath() + mSubsTSFileDir + mSubsTSFilePath);
        if (!lSavedPlistFile.exists()) {
            return null;
        }
        byte[] arrayOfByte = new byte[(int) lSavedPlistFile.length()];
        FileInputStream localFileInputStream = new FileInputStream(lSavedPlistFile);
        localFileInputStream.read(arrayOfByte);
        FileCipher localFileCipher = new FileCipher();
        byte[] byte2 = localFileCipher.decodeFile(EncryptDecryptKey, arrayOfByte);
        String strXml = new String(byte2);
        localFileInputStream.close();

        return strXml;
    }

    /**
     * Decoded text has brackets, quotes and every space removed and is then split on commas, so
     * ["a1", "b2"] yields [a1, b2] and "[]" yields a list holding one empty string.
     */
    public synchronized ArrayList<String> readVideoIdArrayFile(String pFileName) throws IOException {
        File lSavedPlistFile = new File(getAppRootPath() + mVideoIdFileDir + pFileName);
        if (!lSavedPlistFile.exists()) {
            return null;
        }
        byte[] arrayOfByte = new byte[(int) lSavedPlistFile.length()];
        try (FileInputStream localFileInputStream = new FileInputStream(lSavedPlistFile)) {
            localFileInputStream.read(arrayOfByte);
        }
        FileCipher localFileCipher = new FileCipher();
        byte[] byte2 = localFileCipher.decodeFile(EncryptDecryptKey, arrayOfByte);
        String strXml = new String(byte2);
        strXml = strXml.replace("[", "");
        strXml = strXml.replace("]", "");
        if (strXml.contains("\"")) {
            strXml = strXml.replace("\"", "");
        }
        ArrayList<String> myList = new ArrayList<String>(Arrays.asList(strXml
                .trim().replace(" ", "").split(",")));
        // The copy is still an ArrayList, so the cast on return succeeds.
        List<String> list = new ArrayList<String>(myList);

        return (ArrayList<String>) list;
    }

    /**
     * Creates the directory and file as needed and overwrites the content with data in the
     * platform charset; any exception is printed and not rethrown.
     */
    public void writeFile(String data) {
        try {

            File lDir = new File(getAppRootPath() + mVideoQualityDir);
            if (!lDir.exists()) {
                lDir.mkdirs();
            }
            mVideoQualityFile = new File(getAppRootPath() + mVideoQualityDir + mVideoQualityFileName);
            if (!mVideoQualityFile.exists()) {
                mVideoQualityFile.createNewFile();
            }

            if (mVideoQualityFile != null) {
                FileOutputStream fileOutputStream = new FileOutputStream(mVideoQualityFile);

                fileOutputStream.write(data.getBytes());
                fileOutputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete then create gives a fresh file each time; fileName must start with a separator, and
     * readPlistDataFromFile with the same name reverses the encoding.
     */
    public void writePlistFile(Context context, String outputString, String fileName) throws IOException {
        File lDir = new File(getAppRootPath() + mPlistFileDir);

        if (!lDir.exists()) {
            lDir.mkdirs();
        }

        File lSavedPlistFile = new File(getAppRootPath() + mPlistFileDir + fileName);
        lSavedPlistFile.delete();
        lSavedPlistFile.createNewFile();
        FileCipher localFileCipher = new FileCipher();
        byte[] byte2 = localFileCipher.encodeFile(EncryptDecryptKey, outputString.getBytes());
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(lSavedPlistFile));
        bufferedOutputStream.write(byte2);
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
    }

    /**
     * Mirrors writePlistFile for the single subscription file that readSubscriptionTSFile decodes.
     */
    public void writeSubscriptionTSFile(String outputString) throws IOException {
        File lDirPath = new File(getAppRootPath() + mSubsTSFileDir);
        if (!lDirPath.exists()) {
            lDirPath.mkdirs();
        }

        File lSubscriptionFile = new File(getAppRootPath() + mSubsTSFileDir + mSubsTSFilePath);
        lSubscriptionFile.delete();
        lSubscriptionFile.createNewFile();

        FileCipher localFileCipher = new FileCipher();
        byte[] byte2 = localFileCipher.encodeFile(EncryptDecryptKey, outputString.getBytes());
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(lSubscriptionFile));
        bufferedOutputStream.write(byte2);
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
    }

    /**
     * Synchronized with readVideoIdArrayFile on the same instance, so a read cannot see a file
     * this method is halfway through writing; the reader accepts comma-separated ids, with or
     * without brackets and quotes.
     */
    public synchronized void writeVideoIdArrayFile(String outputString, String pFileName) {
        try {
            File lDir = new File(getAppRootPath() + mVideoIdFileDir);

            if (!lDir.exists()) {
                lDir.mkdirs();
            }

            File lSavedPlistFile = new File(getAppRootPath() + mVideoIdFileDir + pFileName);
            lSavedPlistFile.delete();
            lSavedPlistFile.createNewFile();
            FileCipher localFileCipher = new FileCipher();
            byte[] byte2 = localFileCipher.encodeFile(EncryptDecryptKey, outputString.getBytes());
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(lSavedPlistFile));
            bufferedOutputStream.write(byte2);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean checkPlistIsAvailable(Context context, String fileName) {
        String mPlistFilePath = getAppRootPath() + mPlistFileDir + fileName;
        File lSavedPlistFile = new File(mPlistFilePath);
        return lSavedPlistFile.exists();
    }

    /**
     * Reads a raw resource line by line, ending each line with '\n', stores it encoded under
     * fileName and returns the text even when that write throws, because the builder is filled
     * before the write.
     */
    public String writePlistFile(Context context, @RawRes int rawFileId, String fileName) {
        StringBuilder lBuilder = null;
        try (final InputStream resources = context.getResources().openRawResource(rawFileId);
             final BufferedReader bufferedReader =
                     new BufferedReader(new InputStreamReader(resources))) {
            lBuilder = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                lBuilder.append(line);
                lBuilder.append('\n');
            }

            // The write goes through the shared instance, not necessarily this one.
            FileManager.getInstance().writePlistFile(context, lBuilder.toString(),
                    fileName);
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lBuilder.toString();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, and T is inferred as RuntimeException at
        // each call, so checked exceptions pass through undeclared; writing "throw sneakyThrow(t)"
        // tells the compiler the statement never completes.
        throw (T) thrown;
    }

}
