package c.c.b.l;

import c.c.b.l.f0.v;

// Stand-in (Firebase Auth): AuthResult, the user (q()) and additional info (z0()).
public class d_2 {
  public final q user;
  public final v info;

  public d_2(q user, v info) {
    this.user = user;
    this.info = info;
  }

  public q q() {
    return user;
  }

  public v z0() {
    return info;
  }
}
