/*
 * Stores an encrypted string in the comment area at the end of an APK (ZIP) file and reads it
 * back. Writing encrypts the UTF-8 text with the native key, appends the encrypted length and the
 * "TCY" marker, then overwrites the ZIP comment-length field and everything after it with the new
 * comment followed by a copy of its length, so the file's last two bytes give the comment size.
 * Reading walks backward from the end, past that copy and the marker to the encrypted length, then
 * to the encrypted bytes, which getApkComment decrypts. Write and delete each have a blocking form
 * returning a boolean and a callback form run on the shared single-thread executor.
 */
package com.uc108.mobile.commentsdk;

import android.util.Log;

import com.uc108.mobile.commentsdk.callback.WriteCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class CtCommentTool {

    private final static String CHARSET_NAME = "UTF-8";
    /**
     * Size of each little-endian length field: the ZIP comment-length field, the encrypted-length
     * field and the trailing copy.
     */
    private final static int SHORTLENGTH = 2;
    /**
     * Marker written after the encrypted length; read steps over its byte count.
     */
    private final static String SIG = "TCY";

    // 获取摘要信息
    public static String getApkComment(String path) {
        // Null when the file is missing or cannot be read; decrypting it then fails inside the try
        // and content stays null.
        byte[] comment = readApkContent(path);
        String content = null;
        try {
            // Key and IV both come from the native library through NativeData.
            byte[] decrypt = DecryptUtils.decrypt(new NativeData().getPassword(), comment);
            content = new String(decrypt, CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    // 根据指定key获取相应value
    public static String getApkCommentValueByKey(String path, String key) {
        String value = null;
        String apkComment = getApkComment(path);
        if(apkComment != null){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(apkComment);
                // getString throws for a missing key; the catch below leaves value null.
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    // 写入摘要信息
    public static void writeApkComment(String path, String content, WriteCallback callback) {
        if (content == null) {
            // Error codes reported by this path: 6 null content, 5 missing file, 4 encoding
            // failure, and from write 2 for an oversized comment and 1 for a failed write.
            callback.onError(6, "write null Comment errer!s");
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            callback.onError(5, "File not exits");
            return;
        }
        byte[] contentBytes = null;

        try {
            contentBytes = content.getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onError(4, "string to bytes error");
        }
        write(file, contentBytes, callback);
    }

    // 写入摘要信息 返回写入是否成功
    public static boolean writeApkComment(String path, String content) {
        boolean flag = false;

        if (content == null) {
            return flag;
        }

        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        byte[] contentBytes = null;

        try {
            contentBytes = content.getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return flag;
        }

        flag = write(file, contentBytes);

        return flag;
    }

    // 把摘要信息清空
    public static void deleteApkComment(final String path, final WriteCallback callback) {
        SingleThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (!file.exists()) {
                    callback.onError(5, "File not exists");
                    return;
                }
                try {
                    RandomAccessFile randomFile = new RandomAccessFile(path, "rw");
                    // The last two bytes are taken as the current comment length: 0 for a ZIP with
                    // an empty comment, or the trailing copy that write places there.
                    randomFile.seek(randomFile.length() - SHORTLENGTH);
                    byte[] lengthBytes = new byte[SHORTLENGTH];
                    randomFile.read(lengthBytes);

                    int commnetLength = stream2Short(lengthBytes, 0);

                    // Zero means there is no comment, so the file is left untouched.
                    if (commnetLength == 0) {
                        callback.onSuccess();
                        return;
                    }
                    Log.d("CommentSDKA", "file length:" + randomFile.length());
                    Log.d("CommentSDKA", "commnetLength:" + commnetLength);

                    // Example: a 1000-byte file ending in a 39-byte comment seeks to 1000 - 2 - 39
                    // = 959, the ZIP comment-length field, which is then zeroed.
                    randomFile.seek(randomFile.length() - SHORTLENGTH
                            - commnetLength);
                    randomFile.write(new byte[SHORTLENGTH]);
                    // length() is still the old size here because the two-byte write stayed inside
                    // the file, so 1000 - 39 = 961 leaves the file ending right after the zeroed
                    // field.
                    randomFile.setLength(randomFile.length() - commnetLength);

                    randomFile.close();
                    callback.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1, "写入文件出错");
                }
            }
        });
    }

    // 把摘要信息清空 返回是否成功
    public static boolean deleteApkComment(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            // The blocking form returns false for a missing file or any exception, and true when
            // there was no comment or it was removed.
            return false;
        }
        try {
            RandomAccessFile randomFile = new RandomAccessFile(path, "rw");
            randomFile.seek(randomFile.length() - SHORTLENGTH);
            byte[] lengthBytes = new byte[SHORTLENGTH];
            randomFile.read(lengthBytes);

            int commnetLength = stream2Short(lengthBytes, 0);

            if (commnetLength == 0) {
                flag = true;
            } else {

                Log.d("CommentSDKA", "file length:" + randomFile.length());
                Log.d("CommentSDKA", "commnetLength:" + commnetLength);

                randomFile.seek(randomFile.length() - SHORTLENGTH
                        - commnetLength);
                randomFile.write(new byte[SHORTLENGTH]);
                randomFile.setLength(randomFile.length() - commnetLength);

                randomFile.close();
                flag = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;

    }

    private static boolean write(File path, byte[] contentBytes) {
        boolean flag = false;

        if (path.exists()) {
            Log.d("CommentSDKA", path + "存在");
        }
        byte[] prefInfo = null;
        try {
            byte[] prefInfo2 = DecryptUtils.encrypt(
                    (new NativeData()).getPassword(), contentBytes);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(prefInfo2);
            // Encrypted length as a little-endian short, so read can find where the encrypted
            // bytes start.
            out.write(short2Stream((short) prefInfo2.length));
            out.write(SIG.getBytes(CHARSET_NAME));
            prefInfo = out.toByteArray();
            out.close();

            // A ZIP comment length is a 16-bit field and lengths are read back as a signed short,
            // so payloads over 32767 bytes are refused.
            if (prefInfo.length > 0x7fff) {
                return flag;
            }

            RandomAccessFile randomFile = new RandomAccessFile(path, "rw");
            randomFile.seek(randomFile.length() - SHORTLENGTH);
            byte[] lengthBytes = new byte[SHORTLENGTH];
            randomFile.read(lengthBytes);
            int commnetLength = stream2Short(lengthBytes, 0);

            // Moves to the ZIP comment-length field: the last two bytes when the comment is empty,
            // otherwise just before the old comment. Example: 32 encrypted bytes give a 37-byte
            // payload (32 + 2 + 3) and a comment length of 39.
            randomFile.seek(randomFile.length() - SHORTLENGTH - commnetLength);
            // The field counts the payload plus the trailing two-byte copy, since that copy is
            // part of the comment.
            randomFile.write(short2Stream((short) (prefInfo.length + 2)));// 注释长度包含末尾的两字节长度
            randomFile.write(prefInfo);
            // The same length again as the final two bytes, which is what later writes, deletes
            // and reads find from the end.
            randomFile.write(short2Stream((short) (prefInfo.length + 2)));
            // Cuts off anything left over from a longer previous comment.
            randomFile.setLength(randomFile.getFilePointer());

            randomFile.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private static void write(final File path, final byte[] contentBytes, final WriteCallback callback) {

        if (path.exists()) {
            Log.d("CommentSDKA", path + "存在");
        }
        // The encrypt-and-write work runs on the executor after this method returns; callbacks
        // come from that thread.
        SingleThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] prefInfo2 = DecryptUtils.encrypt(
                            (new NativeData()).getPassword(), contentBytes);

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    out.write(prefInfo2);
                    out.write(short2Stream((short) prefInfo2.length));
                    out.write(SIG.getBytes(CHARSET_NAME));
                    byte[] prefInfo = out.toByteArray();
                    out.close();

                    if (prefInfo.length > 0x7fff) {
                        callback.onError(2, "摘要信息超出允许长度");
                        // The thrown exception lands in the catch below, which then also reports
                        // code 1 after code 2.
                        throw new IllegalStateException("Zip comment length > 32767.");
                    }

                    RandomAccessFile randomFile = new RandomAccessFile(path, "rw");
                    randomFile.seek(randomFile.length() - SHORTLENGTH);
                    byte[] lengthBytes = new byte[SHORTLENGTH];
                    randomFile.read(lengthBytes);
                    int commnetLength = stream2Short(lengthBytes, 0);

                    randomFile.seek(randomFile.length() - SHORTLENGTH - commnetLength);
                    randomFile.write(short2Stream((short) (prefInfo.length + 2)));// 注释长度包含末尾的两字节长度
                    randomFile.write(prefInfo);
                    randomFile.write(short2Stream((short) (prefInfo.length + 2)));
                    randomFile.setLength(randomFile.getFilePointer());

                    randomFile.close();
                    callback.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1, "写入文件出错");
                }
            }
        });
    }

    private static byte[] read(File path) throws Exception {
        byte[] lengthBytes;
        byte[] prefInfo;
        byte[] sigBytes = SIG.getBytes(CHARSET_NAME);

        byte[] sigBytes2 = new byte[sigBytes.length];

        RandomAccessFile randomFile = new RandomAccessFile(path, "r");
        // Steps back over the trailing length copy and the 3-byte marker; the marker bytes are
        // only counted, not compared.
        long lengthtobeseek = randomFile.length() - sigBytes2.length - 2;

        lengthBytes = new byte[2];
        // Then two more bytes back, to the encrypted-length field.
        lengthtobeseek -= lengthBytes.length;
        readFully(randomFile, lengthtobeseek, lengthBytes);

        int lengthContent = stream2Short(lengthBytes, 0);
        Log.d("CommentSDKA", lengthContent + "");

        byte[] prefInfo2 = new byte[lengthContent];
        // The encrypted bytes sit right before that field. Example for a file of length N ending
        // in a 39-byte comment: marker at N-5, encrypted length 32 at N-7, data at N-39.
        lengthtobeseek -= prefInfo2.length;

        readFully(randomFile, lengthtobeseek, prefInfo2);

        prefInfo = prefInfo2;
        randomFile.close();

        return prefInfo;

    }

    private static void readFully(RandomAccessFile f, long offset, byte[] buffer)
            throws IOException {
        f.seek(offset);
        f.readFully(buffer);
    }

    private static byte[] readApkContent(String path) {
        byte[] all = null;
        File apk = new File(path);
        if (apk.exists()) {
            try {
                // Any exception from read is swallowed here, so callers see only null.
                all = read(apk);
            } catch (Exception e) {

            }
        }
        return all;
    }

    /**
     * Decodes two bytes at off as a signed little-endian short, the byte order of ZIP fields;
     * values above 32767 come out negative.
     */
    private static short stream2Short(byte[] b, int off) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.put(b[off]);
        buffer.put(b[off + 1]);
        return buffer.getShort(0);
    }

    /**
     * Encodes a short as two little-endian bytes; array() returns the whole two-byte backing array
     * regardless of the buffer position.
     */
    private static byte[] short2Stream(short s) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(s);
        buffer.flip();
        return buffer.array();
    }

}
