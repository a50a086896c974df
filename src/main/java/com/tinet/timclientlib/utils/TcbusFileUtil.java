/*
 * Works out a file's type by checking its extension against an allow-list and then matching the
 * hex of its first ten bytes against a table of header signatures. It also sorts type names into
 * image, document, audio/video or generic groups. The static block fills four shared tables when
 * the class loads. getFileRealType opens a file and hands the stream to getFileType, which gates
 * on the extension, takes the longest matching signature, then lets the extension settle formats
 * that share a header. Hashing helpers sit alongside: getHashKey chains shaEncode into md5Encode,
 * and md5 returns uppercase hex through printHexBinary.
 */
package com.tinet.timclientlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 公共工具类
 */
public class TcbusFileUtil {

    /**
     * 文件头16进制特征码对应的文件类型
     */
    private static final Map<String, String> FILE_TYPE_MAP = new HashMap<>();
    /**
     * 文件(图片、视频、音频、文档)文件类型
     */
    private static final Map<String, String> FILE_TYPE_MAP_NEW = new HashMap<>();
    /**
     * 图片文件类型
     */
    private static final Set<String> FILE_TYPE_IMG = new HashSet<>();
    /**
     * 音视频文件格式
     */
    private static final Set<String> FILE_TYPE_MP4 = new HashSet<>();

    /**
     * 文档文件格式
     */
    private static final Set<String> FILE_TYPE_TXT = new HashSet<>();


    /**
     * Only static methods are offered, so instances are not needed.
     */
    private TcbusFileUtil() {
    }

    public static String getFileRealType(File f) throws Exception {
        String res = null;
        // The stream is closed once getFileType returns; the result comes entirely from
        // getFileType.
        FileInputStream is = new FileInputStream(f);
        System.out.println(f.getName());

        // 读取文件的前几个字节

        res = getFileType(is, f.getName());
        is.close();
        return res;
    }
    /**
     * Because every value in FILE_TYPE_MAP_NEW equals its key, this returns the lowercased
     * extension when it is on the allow-list and null otherwise, e.g. "1213.JPEG" gives "jpeg".
     */
    public static String getFileType(String fileName) {

        // With no dot, lastIndexOf gives -1, so the substring starts at 0 and the whole name is
        // used as the extension.
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        return FILE_TYPE_MAP_NEW.get(fileType);
    }
    public static String getFileType(InputStream is, String fileName) {
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        // Extensions outside the allow-list return null before the stream is read.
        if(Objects.isNull(FILE_TYPE_MAP_NEW.get(fileType))){

            return null;
        }

        // Ten bytes give a 20-character hex header, the length of the longest keys that can fully
        // match it.
        byte[] b = new byte[10];
        String value = null;
        String realType = null;
        try {
            // read may fill fewer than ten bytes or return -1; the len check below then skips
            // every key, leaving realType null.
            int len = is.read(b, 0, b.length);


            // Unread trailing bytes stay zero and are still converted, so the hex string is always
            // 20 characters here.
            value = bytesToHexString(b);
            System.out.println(value);
            // 查找与这些16进制头字符相匹配的文件类型，取最长的特征码
            String matchKey = "";
            for (String key : FILE_TYPE_MAP.keySet()) {
                // A key is kept only if it is longer than the best so far and one string prefixes
                // the other, compared case-insensitively because keys mix cases. For example, when
                // a 4-byte key and a 10-byte key both prefix the header, the 10-byte key wins. A
                // 16-byte key matches when it starts with the whole 20-character header.
                if (len < b.length || key.length() <= matchKey.length() || (!key.toLowerCase().startsWith(value.toLowerCase()) && !value.toLowerCase().startsWith(key.toLowerCase()))) {
                    continue;
                }
                matchKey = key;
                realType = FILE_TYPE_MAP.get(key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // These rules let the extension decide between types that share a signature, so a ".xls"
        // file with the "doc" header is reported as "xls". Otherwise the signature result stands,
        // even if it differs from the extension.
        if("xls".equals(fileType) && ("doc").equals(realType)){
            realType = "xls";
        }
        if("ppt".equals(fileType) && ("doc").equals(realType)){
            realType = "ppt";
        }
        if("xlsx".equals(fileType) && ("docx").equals(realType)){
            realType = "xlsx";
        }
        if("pptx".equals(fileType) && ("docx").equals(realType)){
            realType = "pptx";
        }
        if("jpg".equals(fileType) && ("jpeg").equals(realType)){
            realType = "jpg";
        }
        // Plain text has no signature, so an allowed ".txt" with no match is reported as "txt".
        // Other allowed extensions with no match give null.
        if("txt".equals(fileType) && (Objects.isNull(realType))){
            realType = "txt";
        }
        if("avi".equals(fileType) && ("wav").equals(realType)){
            realType = "avi";
        }
        return realType;
    }

    /**
     * Lowercase hex, two characters per byte, e.g. {-1, 5} gives "ff05"; a null or empty array
     * gives null.
     */
    public static String bytesToHexString(byte[] b) {
        // 构造一个空的StringBuilder累加字符串
        StringBuilder stringBuilder = new StringBuilder();
        if (Objects.isNull(b) || b.length <= 0) {
            return null;
        }
        // 遍历字节数组
        for (int i = 0; i < b.length; i++) {
            // 使用Hex格式把字节对象依次格式化为字符串类型
            int v = b[i] & 0xFF;
            // The & 0xFF above turns a negative byte into 0 to 255, so the hex is never
            // sign-extended.
            String hv = Integer.toHexString(v);
            // 只有一位的16进制结果需要补0
            if (hv.length() < 2) {
                // A single-digit result such as "5" is padded to "05" so every byte takes exactly
                // two characters.
                stringBuilder.append(0);
            }
            // 累加这个转化结果
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 判断文件
     */
    public static String judgeType(String fileType) {

        //图片
        if (FILE_TYPE_IMG.contains(fileType)) {
            // The sets do not overlap, so the check order does not change the result; a null or
            // unknown type falls through to "file".
            return "img";
        } else if (FILE_TYPE_TXT.contains(fileType)) {
            return "txt";
        } else if (FILE_TYPE_MP4.contains(fileType)) {
            return "audio";
        } else {
            return "file";
        }
    }

    static {
        //常见文件(图片,音频视频,文档)编码
        FILE_TYPE_MAP.put("FFD8FF", "jpeg"); //JPEG (jpeg)
        // Keys are hex prefixes of file headers and may differ in length; getFileType picks the
        // longest one that matches.
        FILE_TYPE_MAP.put("89504E47", "png"); //PNG (png)
        FILE_TYPE_MAP.put("47494638", "gif"); //GIF (gif)
        FILE_TYPE_MAP.put("49492a00", "tif"); //TIFF (tif)
        FILE_TYPE_MAP.put("d0cf11e0a1b11ae10000", "doc"); //微软Office 2003/2007及公式编辑器通用 (doc)
        FILE_TYPE_MAP.put("255044462D312E", "pdf"); //Adobe Acrobat (pdf)
        FILE_TYPE_MAP.put("504b0304140006000800", "docx"); //微软Office 2007及以上通用 (docx)
        FILE_TYPE_MAP.put("000000", "mp4"); //MP4 (mp4)
        FILE_TYPE_MAP.put("49443303000000002176", "mp3"); //MP3 (mp3)
        FILE_TYPE_MAP.put("3026b2758e66cf11a6d9", "wmv"); //windows media video (wmv)
        FILE_TYPE_MAP.put("52494646", "wav"); //Wave (wav)
        FILE_TYPE_MAP.put("1a45dfa", "wav"); //Wave (wav)
        FILE_TYPE_MAP.put("2321414d", "amr"); //amr (amr)
        FILE_TYPE_MAP.put("00000020667479704d34412000000000", "m4a"); //m4a (m4a)
        FILE_TYPE_MAP.put("504B0304", "zip"); //ZIP Archive (zip)
        FILE_TYPE_MAP.put("52617221", "rar"); //RAR Archive (rar)

        //常见文件(图片,音频视频,文档)类型
        FILE_TYPE_MAP_NEW.put("jpeg", "jpeg");
        // Values repeat their keys, so this map works as the allow-list of extensions getFileType
        // accepts.
        FILE_TYPE_MAP_NEW.put("jpg", "jpg");
        FILE_TYPE_MAP_NEW.put("png", "png");
        FILE_TYPE_MAP_NEW.put("gif", "gif");
        FILE_TYPE_MAP_NEW.put("tif", "tif");
        FILE_TYPE_MAP_NEW.put("doc", "doc");
        FILE_TYPE_MAP_NEW.put("xls", "xls");
        FILE_TYPE_MAP_NEW.put("ppt", "ppt");

        FILE_TYPE_MAP_NEW.put("pdf", "pdf");
        FILE_TYPE_MAP_NEW.put("docx", "docx");
        FILE_TYPE_MAP_NEW.put("xlsx", "xlsx");
        FILE_TYPE_MAP_NEW.put("pptx", "pptx");
        FILE_TYPE_MAP_NEW.put("rar", "rar");
        FILE_TYPE_MAP_NEW.put("zip", "zip");
        FILE_TYPE_MAP_NEW.put("txt", "txt");
        FILE_TYPE_MAP_NEW.put("mp4", "mp4");
        FILE_TYPE_MAP_NEW.put("mp3", "mp3");
        FILE_TYPE_MAP_NEW.put("wmv", "wmv");
        FILE_TYPE_MAP_NEW.put("avi", "avi");
        FILE_TYPE_MAP_NEW.put("wav", "wav");
        FILE_TYPE_MAP_NEW.put("amr", "amr");
        FILE_TYPE_MAP_NEW.put("m4a", "m4a");

        //文件类型分类
        //图片
        List<String> fileTypeImg = new ArrayList<>();
        fileTypeImg.add("jpeg");
        fileTypeImg.add("jpg");
        fileTypeImg.add("png");
        fileTypeImg.add("gif");
        fileTypeImg.add("tif");
        // The duplicate "jpg" collapses when the list is added to the set.
        fileTypeImg.add("jpg");
        FILE_TYPE_IMG.addAll(fileTypeImg);

        //音视频
        List<String> fileTypeMp4 = new ArrayList<>();
        fileTypeMp4.add("mp4");
        fileTypeMp4.add("mp3");
        fileTypeMp4.add("wmv");
        fileTypeMp4.add("wav");
        fileTypeMp4.add("amr");
        fileTypeMp4.add("avi");
        fileTypeMp4.add("m4a");
        FILE_TYPE_MP4.addAll(fileTypeMp4);

        //文档
        List<String> fileTypeTxt = new ArrayList<>();
        fileTypeTxt.add("doc");
        fileTypeTxt.add("xls");
        fileTypeTxt.add("docx");
        fileTypeTxt.add("xlsx");
        fileTypeTxt.add("ppt");
        fileTypeTxt.add("pptx");
        fileTypeTxt.add("zip");
        fileTypeTxt.add("pdf");
        fileTypeTxt.add("rar");
        fileTypeTxt.add("txt");
        FILE_TYPE_TXT.addAll(fileTypeTxt);

    }

    /**
     * 二进制流转换成16进制的，高效的
     */
    private static final char[] hexCode = "0123456789ABCDEF".toCharArray();

    /**
     * 对key进行两次hash变成新key
     */
    public static String getHashKey(String msg) {
        // SHA-1 hex of the UTF-8 input, then MD5 of that hex, gives a 32-character lowercase key;
        // any exception yields null.
        try {
            return md5Encode(shaEncode(msg));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns uppercase hex of the MD5 digest of the default-charset bytes, or an empty string if
     * hashing throws.
     */
    public static String md5(String text) {
        String output = "";

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());
            byte[] digest = md5.digest();
            output = printHexBinary(digest);
        } catch (Exception e) {
        }

        return output;
    }

    public static String printHexBinary(byte[] data) {
        // Each byte becomes two characters, so the capacity is set up front.
        StringBuilder r = new StringBuilder(data.length * 2);

        for (byte b : data) {
            // Shift binds tighter than &, so this is (b >> 4) & 15; masking drops sign extension,
            // e.g. byte -85 (0xAB) gives -6 & 15 = 10, 'A', then -85 & 15 = 11, 'B'.
            r.append(hexCode[b >> 4 & 15]);
            r.append(hexCode[b & 15]);
        }

        return r.toString();
    }

    /**
     * 生成md5 32位小写
     */
    public static String md5Encode(String data) {
        // Returns lowercase MD5 hex, or null if an exception is thrown.
        BigInteger bigInteger;

        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(data.getBytes());
            // Signum 1 keeps the value non-negative, so the high bit of the digest does not give a
            // minus sign.
            bigInteger = new BigInteger(1, m.digest());
            String digest = bigInteger.toString(16);
            int digestLen = digest.length();

            // toString(16) drops leading zeros, so a digest whose first byte is 0x0f gives 31
            // digits and one "0" is prepended to reach 32.
            for (int i = 0; i < 32 - digestLen; ++i) {
                digest = "0" + digest;
            }

            return digest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 采用SHA-1加密
     *
     * @param strSrc 内容
     */
    public static String shaEncode(String strSrc) throws Exception {
        MessageDigest md = null;
        String strDes = null;

        try {
            // "SHA" selects SHA-1 in the standard Java providers, a 20-byte digest written as 40
            // hex characters; an unavailable algorithm yields an empty string.
            md = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // An encoding failure here is not caught and propagates to the caller.
        byte[] bt = strSrc.getBytes("UTF-8");
        md.update(bt);
        strDes = bytes2Hex(md.digest());
        return strDes;
    }

    /**
     * bytes2Hex(该函数的功能是对二进制数据进行十六进制的编码，将由中括号括起的byte类型的数据转化为十六进制的String类型的数据)
     */
    private static String bytes2Hex(byte[] bts) {
        // Same per-byte encoding as bytesToHexString, but an empty array yields "" instead of
        // null.
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));

            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * Returns the shared static set itself, so a caller that changes it also changes what
     * judgeType treats as an image.
     */
    public static Set<String> getFileTypeImg() {
        return FILE_TYPE_IMG;
    }

    /**
     * Prints the detected type of a local file, an extension lookup and a hash key, as a manual
     * check of the methods above.
     */
    public static void main(String[] args) throws Exception {

            File file = new File("/Users/devuser/IdeaProjects/tcbus-im/tcbus-im-file-api/src/main/java/com/tinet/tcbus/im/file/util/1592990385679.wav");
            String fileRealType = getFileRealType(file);
            System.out.println(fileRealType);

        String fileType = getFileType("1213.JPEG");
        System.out.println(fileType);
        System.out.println("-----------------------------------------");
        String token = getHashKey("12312121");
        System.out.println(token);

    }


}
