/*
 * Pretty-prints a JSON string by scanning it one character at a time. A newline follows each
 * opening bracket and comma, each closing bracket goes on a new line, and every new line is
 * indented with one tab per open level. Quotes are not tracked, so brackets and commas inside
 * string values are also treated as structure.
 */
package com.zenvedex.mobile.util;

public class JsonHandleUtils {
    /**
     * 方法描述
     *返回一个指定长度的tab字符串
     */
    private static String getLevelStr(int level){
        StringBuffer levelStr = new StringBuffer();
        for(int levelI = 0;levelI<level ;levelI++){
            levelStr.append("\t");
        }
        return levelStr.toString();
    }

    public static String jsonHandle(String inputText){
        int level = 0;
        //存放格式化的json字符串
        StringBuffer jsonForMatStr = new StringBuffer();
        for(int index=0;index<inputText.length();index++){//将字符串中的字符逐个按行输出
            //获取字符串中的每个字符
            char c = inputText.charAt(index);

            // The level check also keeps an empty buffer from being read, because level rises only
            // after something has been appended.
            if(level>0&&'\n'==jsonForMatStr.charAt(jsonForMatStr.length()-1)){
                jsonForMatStr.append(getLevelStr(level));
            }

            switch (c) {
                case '{':
                case '[':
                    jsonForMatStr.append(c + "\n");
                    level++;
                    break;
                case ',':
                    jsonForMatStr.append(c + "\n");
                    break;
                case '}':
                case ']':
                    jsonForMatStr.append("\n");
                    // A stray closing bracket can push level below zero; getLevelStr then returns
                    // an empty string, and indentation stays off.
                    level--;
                    jsonForMatStr.append(getLevelStr(level));
                    jsonForMatStr.append(c);
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;

            }
        }

        return jsonForMatStr.toString();

    }
}
