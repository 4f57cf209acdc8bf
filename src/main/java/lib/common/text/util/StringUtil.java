package lib.common.text.util;

public class StringUtil {

    // 连接两个字符串
    public static String concat(String first, String second) {
        return first + second;
    }
}
