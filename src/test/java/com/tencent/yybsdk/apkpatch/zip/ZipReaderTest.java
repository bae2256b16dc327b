package com.tencent.yybsdk.apkpatch.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

@RunWith(RobolectricTestRunner.class)
public class ZipReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] stored = "stored-bytes".getBytes();
    private final byte[] deflated = new byte[4000];

    private File makeZip() throws IOException {
        File file = tmp.newFile("test.apk");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        ZipEntry s = new ZipEntry("assets/a.txt");
        s.setMethod(ZipEntry.STORED);
        s.setSize(stored.length);
        CRC32 crc = new CRC32();
        crc.update(stored);
        s.setCrc(crc.getValue());
        out.putNextEntry(s);
        out.write(stored);
        out.putNextEntry(new ZipEntry("lib/b.so"));
        out.write(deflated);
        out.close();
        return file;
    }

    @Test
    public void listsEntriesWithDataPositionLengthAndMd5() throws Exception {
        File file = makeZip();
        byte[] all = Files.readAllBytes(file.toPath());
        ZipReader reader = new ZipReader(file.getPath());

        assertEquals(Arrays.asList("assets/a.txt", "lib/b.so"), Arrays.asList(reader.getEntries().keySet().toArray()));
        int pos = reader.getFileDataPosition("assets/a.txt");
        assertArrayEquals(stored, Arrays.copyOfRange(all, pos, pos + reader.getFileDataLength("assets/a.txt")));

        int bPos = reader.getFileDataPosition("lib/b.so");
        byte[] compressed = Arrays.copyOfRange(all, bPos, bPos + reader.getFileDataLength("lib/b.so"));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(compressed)));
        assertEquals(md5, reader.getFileMd5("lib/b.so"));
        CRC32 crc = new CRC32();
        crc.update(stored);
        assertEquals(String.valueOf(crc.getValue() << 32 | stored.length), reader.getFileMd5("assets/a.txt")); // both whole
        reader.close();
    }

    @Test
    public void anEntryWithALongNameIsRead() throws Exception {
        File file = tmp.newFile("long.apk");
        String name = "assets/" + String.join("", Collections.nCopies(40, "folder/")) + "c.txt"; // 292 bytes
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry(name));
        out.write(stored);
        out.close();
        ZipReader reader = new ZipReader(file.getPath());
        assertEquals(Arrays.asList(name), Arrays.asList(reader.getEntries().keySet().toArray()));
        reader.close();
    }

    @Test
    public void truncatedFileIsRefused() throws Exception {
        File file = makeZip();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(raf.length() - 30);
        raf.close();
        try {
            new ZipReader(file.getPath());
            fail();
        } catch (Exception e) {
            assertEquals(IOException.class, e.getClass());
        }
    }
}
