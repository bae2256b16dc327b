package com.beldaro.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 文件读写和删除
 */
public class FileUtils {

    public static String readFile(String path) throws Exception {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(path), "utf-8");
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[1024];
        int count;
        try {
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
        return builder.toString().trim();
    }

    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }
}
