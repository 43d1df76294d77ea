package c.c.d;

import java.io.IOException;

// Stand-in (protobuf-lite runtime): InvalidProtocolBufferException.
public class x extends IOException {
  public x(String message) {
    super(message);
  }
}
