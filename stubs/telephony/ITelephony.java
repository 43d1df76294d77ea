package telephony;

// Stand-in: the device's hidden telephony interface; only its endCall() is used.
public interface ITelephony {
  boolean endCall();
}
