package com.ct108.tcysdk.tools;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 敏感词过滤：词库为下载到外部存储的 tcy/tcysdk/SensitiveWord.txt（一行或以逗号、| 分隔的词），
 * 没有词库时原样返回
 */
public class SensitiveWord {

    private static SensitiveWord instance;

    private List<String> words = new ArrayList<String>();
    private long loadedModified = -1;

    public static synchronized SensitiveWord getInstance() {
        if (instance == null) {
            instance = new SensitiveWord();
        }
        return instance;
    }

    public synchronized String filterInfo(String text) {
        if (text == null) {
            return null;
        }
        load();
        String result = text;
        for (String word : words) {
            if (result.contains(word)) {
                StringBuilder stars = new StringBuilder();
                for (int i = 0; i < word.length(); i++) {
                    stars.append('*');
                }
                result = result.replace(word, stars.toString());
            }
        }
        return result;
    }

    private void load() {
        File file = new File(Environment.getExternalStorageDirectory(), "tcy/tcysdk/SensitiveWord.txt");
        if (!file.exists()) {
            words = new ArrayList<String>();
            loadedModified = -1;
            return;
        }
        if (file.lastModified() == loadedModified) {
            return;
        }
        List<String> list = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                for (String word : line.split("[,|，]")) {
                    if (word.trim().length() > 0) {
                        list.add(word.trim());
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        words = list;
        loadedModified = file.lastModified();
    }
}
