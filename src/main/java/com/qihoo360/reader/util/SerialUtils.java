/*
 * Java serialization to and from byte arrays, plus helpers that build SQL-style condition strings.
 */
package com.qihoo360.reader.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerialUtils {

    public static byte[] serialize(Serializable value) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(value);
        byte[] data = bos.toByteArray();
        bos.close();
        oos.close();
        return data;
    }

    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        Object object;
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bis);
        object = ois.readObject();
        ois.close();
        bis.close();
        return object;
    }

    /**
     * please make sure that the conditions is not empty.
     * 
     * @param operator Operator between the conditions.
     */
    public static String joinConditions(LogicalOperator operator, String... conditions) {
        // Null or empty input gives null; a single condition is returned as is, unchecked.
        String oper, stmt = null;
        if (conditions != null && conditions.length != 0) {
            if (conditions.length == 1) {
                stmt = conditions[0];
            } else {
                switch (operator) {
                    case And:
                        oper = " AND ";
                        break;
                    case Or:
                        oper = " OR ";
                        break;
                    default:
                        oper = null;
                }
                StringBuilder builder = new StringBuilder();
                for (String s : conditions) {
                    // Null and empty conditions are skipped: (And, "a=1", "", "b=2") gives "a=1
                    // AND b=2".
                    if (!TextUtils.isEmpty(s)) {
                        builder.append(s).append(oper);
                    }
                }
                if (builder.length() > 0) {
                    // Removes the operator left after the last condition; if all were empty the
                    // result is "".
                    builder.delete(builder.length() - oper.length(), builder.length());
                }
                stmt = builder.toString();
            }
        }
        return stmt;
    }

    public static String formatIfNotNull(String format, String column, Object value) {
        // A null value yields null, which joinConditions then skips; ("%s=%s", "id", 5) gives
        // "id=5".
        return value == null ? null : String.format(format, column, value);
    }
}
