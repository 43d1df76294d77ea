package c.c.b.l.f0;

// Stand-in (Firebase Auth): AdditionalUserInfo; d is true for a user signed in the first time.
public class v {
  public final boolean d;

  public v(boolean isNewUser) {
    d = isNewUser;
  }
}
