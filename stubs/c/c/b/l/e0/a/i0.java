package c.c.b.l.e0.a;

import android.util.Log;

import c.c.a.b.h.f.l1;
import c.c.b.l.j;
import c.c.b.l.z;

import com.google.firebase.auth.FirebaseAuth;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// Stand-in (Firebase Auth): verifying a phone number. Instead of an SMS, the code is logged.
public class i0 extends w0 {
  public final l1 request;

  public i0(l1 request) {
    this.request = request;
  }

  @Override public void run() {
    FirebaseAuth auth = FirebaseAuth.getInstance(app);
    List<z.b_2> targets;
    synchronized (h) {
      targets = new ArrayList<z.b_2>(h);
    }
    if (!request.phone.matches("\\+[1-9][0-9]{6,14}")) {
      for (z.b_2 callback : targets) i.execute(() -> callback.d(new j("The phone number is invalid: " + request.phone)));
      return;
    }
    String verificationId = UUID.randomUUID().toString();
    String code = String.format("%06d", new SecureRandom().nextInt(1000000));
    auth.g.put(verificationId, new String[]{request.phone, code});
    Log.i("FirebaseAuth", "Verification code for " + request.phone + ": " + code);
    for (z.b_2 callback : targets) i.execute(() -> callback.b(verificationId, new z.a_2()));
  }
}
