/*
 * Plain record of one call: the number, a start time compared with System.currentTimeMillis, the
 * length in whole seconds, and the type code.
 */
package com.carephone.app.logic;

// One call: type 0 received, 1 made, 2 blocked
public class CallLogEntry {
    public String phoneNumber;
    public long startTimestamp;
    public int secondsDuration;
    public int type;

    public CallLogEntry(String phoneNumber, long startTimestamp, int secondsDuration, int type) {
        this.phoneNumber = phoneNumber;
        this.startTimestamp = startTimestamp;
        this.secondsDuration = secondsDuration;
        this.type = type;
    }
}
