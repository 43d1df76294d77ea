package c.c.b.l;

// Stand-in (Firebase Auth): PhoneAuthCredential, a verification id and the code typed for it.
public class y {
  public final String verificationId;
  public final String code;

  public y(String verificationId, String code) {
    this.verificationId = verificationId;
    this.code = code;
  }
}
