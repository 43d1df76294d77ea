package c.c.b.l;

import androidx.annotation.NonNull;

// Stand-in (Firebase Auth): PhoneAuthProvider, its resend token (a_2) and callbacks (b_2).
public class z {
  public static y a(String verificationId, String code) {
    return new y(verificationId, code);
  }

  public static class a_2 {}

  public abstract static class b_2 {
    // Code sent
    public void b(@NonNull String verificationId, @NonNull a_2 token) {}

    // Verified without a typed code
    public abstract void c(@NonNull y credential);

    public abstract void d(@NonNull c.c.b.e_2 e);
  }
}
