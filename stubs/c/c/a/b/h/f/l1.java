package c.c.a.b.h.f;

// Stand-in (Firebase Auth): the request to verify a phone number.
public class l1 {
  public final String phone;
  public final long timeoutSeconds;
  public final boolean forceResend;
  public final String languageCode;
  public final String tenantId;
  public final String recaptchaToken;

  public l1(String phone, long timeoutSeconds, boolean forceResend, String languageCode, String tenantId, String recaptchaToken) {
    this.phone = phone;
    this.timeoutSeconds = timeoutSeconds;
    this.forceResend = forceResend;
    this.languageCode = languageCode;
    this.tenantId = tenantId;
    this.recaptchaToken = recaptchaToken;
  }
}
