/*
 * Turns relative URLs into local file paths under a root directory, fetches URL contents into
 * memory, and writes byte arrays to disk, optionally after passing them through
 * XXTEATOOL.ByteEncrypt on a background thread. init must run first, because getFullPath builds on
 * ROOT_PATH. download returns either a complete buffer or null, and saveFile deletes a
 * half-written file when writing fails.
 */
package com.belrelor.downlocal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载文件并且保存
 */

public class DownloadTask {
    private static final String TAG = "DownloadTask";
    /**
     * Separator used both to split URLs and to join local paths.
     */
    private String BIAS = "/";
    private String ROOT_PATH = null;
    public void init(String path) {
        ROOT_PATH = path;
    }

    /**
     * Mirrors the directory part of url under ROOT_PATH, creating each level, then appends the
     * last segment. For url "a/b/c.png" with root "/r": path is "c.png", relPath is "a/b", the
     * folders "/r/a" and "/r/a/b" are created, and the result is "/r/a/b/c.png". A url with no
     * slash yields root + "/" + url, and ".." segments are dropped rather than followed.
     */
    public String getFullPath(final String url) {
        String result = ROOT_PATH;
        String path = url.substring(url.lastIndexOf(BIAS) + 1);
        if (url.length() > path.length()) {
            String relPath = url.substring(0, url.length() - path.length() - 1);
            String[] dirs = relPath.split(BIAS);
            for (int i = 0; i < dirs.length; i++) {
                if ("..".equals(dirs[i])) {
                    continue;
                }
                result += BIAS + dirs[i];
                File file = new File(result);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
        return result + BIAS + path;
    }

    /**
     * Fire-and-forget: the caller gets no result or error signal, and each call starts its own
     * thread.
     */
    public void saveThread(final byte[] bytes, final int[] INT_XXTEA_KEY, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                encryptSave(bytes, INT_XXTEA_KEY, name);
            }
        }).start();
    }

    public void encryptSave(byte[] bytes, int[] INT_XXTEA_KEY, String name) {
        byte[] ret = XXTEATOOL.ByteEncrypt(bytes, INT_XXTEA_KEY);
        saveFile(ret, name);
    }

    public void saveFile(byte[] buff, String name) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(name);
            fos.write(buff, 0, buff.length);
            fos.close();
        } catch (Exception e) {
            WTLog.e(TAG, "保存错误: " + e.getMessage(), e);
            if (fos != null) {
                try { fos.close(); } catch (Exception ignored) { }
                new File(name).delete(); //不留下不完整的文件
            }
        }
    }

    /**
     * Reads exactly Content-Length bytes, capping each read so the buffer is never overrun; a
     * 2500-byte file arrives as reads of 1024, 1024 and 452. Returns null when the length is
     * unknown or zero, when the stream ends early, or when any exception occurs.
     */
    public byte[] download(String url) {
        byte[] buffer = null;
        InputStream in = null;
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection(); //打开URL
            conn.connect();
            in = conn.getInputStream();//得到输入流
            int fileSize   = conn.getContentLength();//获取文件大小
            WTLog.d(TAG, "下载文件尺寸: fileSize = " + fileSize + "    url = " + url);
            if (in != null && fileSize > 0) {
                buffer = new byte[fileSize];
                int pos = 0;
                byte[] temp = new byte[1024];
                int len;
                while (pos < fileSize && (len = in.read(temp, 0, Math.min(temp.length, fileSize - pos))) != -1) {
                    //写入到缓冲区
                    System.arraycopy(temp, 0, buffer, pos, len);
                    pos += len;
                }
                if (pos < fileSize) {
                    buffer = null; //连接中断, 文件不完整
                }
            }
        } catch (Exception e) {
            buffer = null;
            WTLog.e(TAG, "下载错误: " + e.getMessage(), e);
        } finally {
            try { if (in != null) in.close(); } catch (Exception ignored) { }
        }
        return buffer;
    }

}
