package c.c.a.b.h.h;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in (Firebase Analytics): the measurement client, its executor (c_4) and user id.
public class h_2 {
  public final ExecutorService c_4 = Executors.newSingleThreadExecutor();
  public volatile String userId;
}
