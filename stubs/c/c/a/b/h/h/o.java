package c.c.a.b.h.h;

// Stand-in (Firebase Analytics): sets the client's user id.
public class o implements Runnable {
  public final h_2 client;
  public final String userId;

  public o(h_2 client, String userId) {
    this.client = client;
    this.userId = userId;
  }

  @Override public void run() {
    client.userId = userId;
  }
}
