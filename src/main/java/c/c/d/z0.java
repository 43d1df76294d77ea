package c.c.d;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface z0 {

  void A(List<Long> target);

  void B(List<Boolean> target);

  void C(List<Long> target);

  String D();

  long E();

  String F();

  int G();

  void H(List<Long> target);

  void I(List<Integer> target);

  boolean J();

  <T> void K(List<T> target, a1<T> schema, n extensionRegistry);

  void L(List<Integer> target);

  int M();

  void N(List<String> target);

  long O();

  <T> T P(a1<T> schema, n extensionRegistry);

  <K, V> void a(Map<K, V> target, f0.a_2<K, V> targetEntryType, n extensionRegistry);

  void b(List<Long> target);

  void c(List<String> target);

  @Deprecated
  <T> T d(a1<T> schema, n extensionRegistry);

  h_2 e();

  void f(List<Integer> target);

  int g();

  void h(List<Float> target);

  int i();

  int j();

  int k();

  long l();

  void m(List<Integer> target);

  long n();

  double o();

  void p(List<Integer> target);

  boolean q() throws IOException;

  int r();

  void s(List<Long> target);

  @Deprecated
  <T> void t(List<T> target, a1<T> schema, n extensionRegistry);

  float u();

  long v();

  int w();

  void x(List<h_2> target);

  void y(List<Integer> target);

  void z(List<Double> target);

}
