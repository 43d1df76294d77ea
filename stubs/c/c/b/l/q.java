package c.c.b.l;

// Stand-in (Firebase Auth): FirebaseUser.
public abstract class q {}
