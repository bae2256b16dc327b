/*
 * Downloads a URL into a named file on a shared pool of three worker threads. Progress, success
 * and failure all go to a FileListener from the worker thread. The target is resolved to its
 * canonical form and refused if it lies outside the given folder.
 */
package com.beldaro.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {

    private static final int MAX_THREAD_COUNT = 3;

    /**
     * Static, so all instances share one pool, made on the first downloadFile call.
     */
    private static ExecutorService fixedThreadPool;

    public void downloadFile(final String url, final String path, final String fileName, final FileListener fileListener) {

        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
        }

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                download(url, path, fileName, fileListener);
            }
        });

    }

    private void download(String url, String path, String fileName, FileListener fileListener) {

        HttpURLConnection httpConn = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL fileUrl = new URL(url);
            httpConn = (HttpURLConnection) fileUrl.openConnection();

            File target = new File(path);
            if (!target.exists()) {
                target.mkdirs();
            }

            // Adds a slash so that path plus fileName names a child of the folder.
            if (!path.endsWith("/")) {
                path += "/";
            }
            target = new File(path + fileName);
            // A fileName such as "../x" resolves outside the folder, and the thrown IOException
            // ends in onFailed.
            if (!isInsideFolder(new File(path), target)) {
                throw new IOException("invalid file name: " + fileName);
            }
            inputStream = httpConn.getInputStream();
            target.createNewFile();
            outputStream = new FileOutputStream(target);
            byte[] bytes = new byte[1024];
            int count;
            int total = 0;
            while ((count = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, count);
                total += count;
                // total adds up the bytes written; getContentLength gives -1 when the server sends
                // no length.
                fileListener.onProgress(total, httpConn.getContentLength());
            }
            inputStream.close();
            // Success reports an empty string rather than the file path.
            fileListener.onSucceed("");
        } catch (Exception e) {
            e.printStackTrace();
            fileListener.onFailed("download failed");
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        // The trailing separator stops a folder "/a/dl" from matching a file under "/a/dl2".
        if (!folderPath.endsWith(File.separator)) {
            folderPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }
}
