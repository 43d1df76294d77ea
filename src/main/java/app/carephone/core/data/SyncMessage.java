package app.carephone.core.data;

// The text of a whitelist SMS
public class SyncMessage {
    public StringBuilder text = new StringBuilder();
}
