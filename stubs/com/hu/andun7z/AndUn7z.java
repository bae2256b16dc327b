// Stand-in for the un7z JNI library com.hu.andun7z.AndUn7z: extracts a 7z archive with commons-compress.
package com.hu.andun7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AndUn7z {

    public static boolean extract7z(String filePath, String outPath) {
        File outDir = new File(outPath);
        try (SevenZFile archive = SevenZFile.builder().setFile(filePath).get()) {
            byte[] buffer = new byte[8192];
            for (SevenZArchiveEntry entry = archive.getNextEntry(); entry != null; entry = archive.getNextEntry()) {
                File file = new File(outDir, entry.getName());
                if (!file.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = archive.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
