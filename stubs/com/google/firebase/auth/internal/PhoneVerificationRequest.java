package com.google.firebase.auth.internal;

// Stand-in (Firebase Auth): the request to verify a phone number.
public class PhoneVerificationRequest {
  public final String phone;
  public final long timeoutSeconds;
  public final boolean forceResend;
  public final String languageCode;
  public final String tenantId;
  public final String recaptchaToken;

  public PhoneVerificationRequest(String phone, long timeoutSeconds, boolean forceResend, String languageCode, String tenantId, String recaptchaToken) {
    this.phone = phone;
    this.timeoutSeconds = timeoutSeconds;
    this.forceResend = forceResend;
    this.languageCode = languageCode;
    this.tenantId = tenantId;
    this.recaptchaToken = recaptchaToken;
  }
}
