// Stand-in for the GSLB SDK's event holder: a_2 is the listener the app registers for log lines.
package com.yy.gslbsdk;

public class GslbEvent {
    public interface a_2 {
        void onMessage(String info);
    }
}
