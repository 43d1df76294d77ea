package c.c.b.l.e0.a;

// Stand-in (Firebase Auth): the API client; d() prepares an operation, e() runs it.
public class g_2 {
  public w0 d(w0 operation) {
    return operation;
  }

  public void e(w0 prepared, w0 operation) {
    prepared.run();
  }
}
