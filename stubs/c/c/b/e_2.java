package c.c.b;

// Stand-in (Firebase): FirebaseException.
public class e_2 extends Exception {
  public e_2(String message) {
    super(message);
  }
}
