package c.c.b.l;

// Stand-in (Firebase Auth): FirebaseAuthInvalidCredentialsException.
public class j extends c.c.b.e_2 {
  public j(String message) {
    super(message);
  }
}
