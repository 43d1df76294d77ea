package app.db;

// A user as the backend knows them: a cared person in a caretaker's list
public class CaredUser {
    public String uid;
    public String phone;

    public CaredUser(String uid, String phone) {
        this.uid = uid;
        this.phone = phone;
    }
}
