package c.c.b.l.f0;

// Stand-in (Firebase Auth): the signed-in user and its info (c_4: uid b, provider c_4, phone).
public class d0 extends c.c.b.l.q {
  public final a_2 c_4;

  public d0(String uid, String phone) {
    c_4 = new a_2(uid, phone);
  }

  public static class a_2 {
    public final String b;
    public final String c_4 = "phone";
    public final String phone;

    public a_2(String uid, String phone) {
      b = uid;
      this.phone = phone;
    }
  }
}
