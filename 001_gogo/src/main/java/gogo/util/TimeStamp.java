/*
 * Times code between calls through the shared t_time: start marks it, and each printStampTime
 * prints the milliseconds since the last mark and then resets it.
 */
package gogo.util;

public class TimeStamp
{
    static long t_time;

    public static void start()
    {
        t_time = System.currentTimeMillis();
    }

    public static void printStampTime()
    {
        long time = System.currentTimeMillis();
        System.out.println((time - t_time) + "ms");
        t_time = time;
    }

    public static void printStampTime(String label)
    {
        long time = System.currentTimeMillis();
        System.out.println(label + "\t: " + (time - t_time) + "ms");
        t_time = time;
    }
}
