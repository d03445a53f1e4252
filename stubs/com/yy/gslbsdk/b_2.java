// Stand-in for the GSLB SDK's lookup result (obfuscated name b_2 as the app calls it): the IPs
// (gqO), where they came from (gqN, 1 = platform resolver) and an error code (0 = none).
package com.yy.gslbsdk;

public class b_2 {
    public String[] gqO = new String[0];
    public int gqN = 1;
    public int mErrorCode;
}
