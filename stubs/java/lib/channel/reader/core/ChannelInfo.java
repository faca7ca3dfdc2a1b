/*
 * Stand-in for the channel reader library (not served): the distribution channel would be read from the
 * APK's signing block; here it comes from the system property cytavo.channel (empty by default).
 */
package lib.channel.reader.core;

import android.content.Context;

public class ChannelInfo {

    public static String getChannel(Context context) {
        return System.getProperty("cytavo.channel", "");
    }
}
