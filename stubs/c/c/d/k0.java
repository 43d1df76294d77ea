package c.c.d;

// Stand-in (protobuf-lite runtime): MessageInfo: syntax (a), default instance (b), MessageSet format (c).
public class k0 {
  public final v0 syntax;
  public final m0 defaultInstance;
  public final boolean messageSet;

  public k0(v0 syntax, m0 defaultInstance, boolean messageSet) {
    this.syntax = syntax;
    this.defaultInstance = defaultInstance;
    this.messageSet = messageSet;
  }

  public v0 a() {
    return syntax;
  }

  public m0 b() {
    return defaultInstance;
  }

  public boolean c() {
    return messageSet;
  }
}
