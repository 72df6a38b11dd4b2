package sun.plugin.com;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * Stand-in for the Java Plug-in's TypeConverter, which JDK 17 no longer ships. It hands the
 * conversion on to commons-beanutils.
 */
public class TypeConverter {

    public static Object convertObject(Class<?> type, Object value) {
        return ConvertUtils.convert(value, type);
    }
}
