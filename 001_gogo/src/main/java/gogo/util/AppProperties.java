/*
 * Keeps string settings in a Properties table that is read from and written back to one file in
 * the charset named "Unicode". Values go in through putProperty, which rewrites backslashes, and
 * arrays are joined with commas. The getters that take a default also store that default, so a
 * later store writes it to the file. loadPropertyFile runs before reading and store after changes.
 */
package gogo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;

public class AppProperties
{
    public Properties props;
    private final File propFile;
    private String encoding = "Unicode";

    public AppProperties(File propFile)
    {
        this.propFile = propFile;
        this.props = new Properties();
    }

    /**
     * A missing file is created empty and nothing is loaded. An existing file is merged into
     * props, so keys already set stay unless the file overrides them.
     */
    public void loadPropertyFile() throws IOException
    {
        if (propFile.exists() == false)
        {
            propFile.createNewFile();
        }
        else
        {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(propFile), encoding);
            props.load(isr);
            isr.close();
        }
    }

    public void store(String comments, boolean sort) throws IOException
    {
        // With sort true, each entry is written as a plain key=value line in key order, with no
        // escaping and no comments header. Otherwise Properties.store writes escaped entries with
        // comments as the header.
        if (sort)
        {
            OutputStreamWriter ow = new OutputStreamWriter(new FileOutputStream(propFile), encoding);
            PrintWriter pw = new PrintWriter(ow);
            Set<Object> keys = props.keySet();
            String[] names = keys.toArray(new String[keys.size()]);
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++)
                pw.println(names[i] + "=" + props.getProperty(names[i]));
            pw.close();
        }
        else
        {
            OutputStreamWriter ow = new OutputStreamWriter(new FileOutputStream(propFile), encoding);
            props.store(ow, comments);
            ow.close();
        }
    }

    public void putProperty(String key, String value)
    {
        // The regex \x5C matches a backslash, so "C:\dir" is stored as "C:/dir". A null value
        // throws NullPointerException.
        value = value.replaceAll("\\x5C", "/");
        props.setProperty(key, value);
    }

    public void putArrayProperty(String key, String[] values)
    {
        this.putProperty(key, this.createArrayProperty(values));
    }

    public void putIntegerProperty(String key, int num)
    {
        this.putProperty(key, String.valueOf(num));
    }

    public String getProperty(String key)
    {
        return props.getProperty(key);
    }

    public String getProperty(String key, String defaultValue)
    {
        // defaultValue must not be null, since it is passed to putProperty when the key is absent.
        String stored = this.getProperty(key);
        if (stored == null)
        {
            putProperty(key, defaultValue);
            return defaultValue;
        }
        return stored;
    }

    public int getIntegerProperty(String key, int defaultValue)
    {
        String stored = this.getProperty(key);
        if (stored == null)
        {
            this.putProperty(key, String.valueOf(defaultValue));
            return defaultValue;
        }
        // A stored value that is not a decimal int throws NumberFormatException.
        return Integer.parseInt(stored);
    }

    public String[] getArrayStringProperty(String key)
    {
        String stored = this.getProperty(key);
        if (stored == null)
        {
            return null;
        }
        return stored.split(",");
    }

    public String[] getArrayStringProperty(String key, String[] defaultValue)
    {
        String stored = getProperty(key);
        if (stored == null)
        {
            putArrayProperty(key, defaultValue);
            return defaultValue;
        }
        return stored.split(",");
    }

    /**
     * Each element gets a trailing comma: {"a","b"} becomes "a,b,". String.split drops the
     * trailing empty string, so it reads back as {"a","b"}.
     */
    private String createArrayProperty(String[] values)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++)
        {
            sb.append(values[i]).append(",");
        }
        return sb.toString();
    }

    public static String createKey(Class<?> c, String propName)
    {
        // For example, FileUtil.class with "width" gives "gogo.util.FileUtil.width".
        StringBuffer sb = new StringBuffer();
        sb.append(c.getName()).append(".").append(propName);
        return sb.toString();
    }
}
