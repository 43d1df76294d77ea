/*
 * One allowed caller: a phone number and its display label.
 */
package app.db;

public class WhitelistEntry {
    public String phone;
    public String label;

    public WhitelistEntry(String phone, String label) {
        this.phone = phone;
        this.label = label;
    }
}
